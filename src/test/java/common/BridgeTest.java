/*
 * Exercises the static Bridge API on a fresh GameActivity per test. It covers Lua callbacks and
 * event handlers, device and app info, storage, network, toasts, vibration, wake lock, clipboard,
 * orientation, the photo picker and the battery event. Lua answers are read through
 * Cocos2dxLuaJavaBridge.calledWith after idling the main looper, so work posted there has run.
 * retainCount shows which callback ids are still held.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.raldevel.szp.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private GameActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/**
	 * Idles first so posted callbacks have reached the fake bridge.
	 */
	private static List<String> lua(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return Cocos2dxLuaJavaBridge.calledWith(id);
	}

	@Test
	public void luaCallbacksAndEventHandlers() {
		// A plain script callback runs once and is released, passing true keeps it retained, and
		// id 0 gets nothing.
		Bridge.executeScriptHandler(1, "once");
		Bridge.executeScriptHandler(2, "kept", true);
		Bridge.executeScriptHandler(0, "nobody");
		assertEquals(Arrays.asList("once"), lua(1));
		assertEquals(0, Cocos2dxLuaJavaBridge.retainCount(1));
		assertEquals(1, Cocos2dxLuaJavaBridge.retainCount(2));
		assertTrue(lua(0).isEmpty());

		Bridge.registerEventHandler("onPush", 3);
		Bridge.registerEventHandler("onTick", 4);
		Bridge.executeEventHandler("onPush", "a");
		// Without an argument the handler receives an empty string; unknown names are ignored.
		Bridge.executeEventHandler("onPush");
		Bridge.executeEventHandler("unknown", "b");
		assertEquals(Arrays.asList("a", ""), lua(3));
		assertEquals(2, Cocos2dxLuaJavaBridge.retainCount(3));
		// Unregistering stops calls and lowers id 3's retain count from 2 to 1.
		Bridge.unregisterEventHandler("onPush");
		Bridge.executeEventHandler("onPush", "c");
		assertEquals(2, lua(3).size());
		assertEquals(1, Cocos2dxLuaJavaBridge.retainCount(3));
		// The no-argument form clears all handlers, so onTick stops receiving while its count
		// stays at 1.
		Bridge.unregisterEventHandler();
		assertEquals(1, Cocos2dxLuaJavaBridge.retainCount(4));
		Bridge.executeEventHandler("onTick", "d");
		assertTrue(lua(4).isEmpty());
	}

	@Test
	public void device() {
		// The UDID is 1 to 16 lowercase hex digits and repeats on each call.
		String udid = Bridge.getOpenUDID();
		assertTrue(udid.matches("[0-9a-f]{1,16}"));
		assertEquals(udid, Bridge.getOpenUDID());

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(TelephonyManager.SIM_STATE_ABSENT, Bridge.getSimState());
		// Null IMSI and IMEI come back as empty strings.
		shadowOf(tm).setSubscriberId(null);
		shadowOf(tm).setDeviceId(null);
		assertEquals("", Bridge.getImsi());
		assertEquals("", Bridge.getImei());
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setDeviceId("861234567890123");
		assertEquals("460001234567890", Bridge.getImsi());
		assertEquals("861234567890123", Bridge.getImei());

		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("02:11:22:33:44:55");
		assertEquals("02:11:22:33:44:55", Bridge.getMacAddr());

		// ShadowBuild sets the Build fields the three getters return.
		ShadowBuild.setModel("M1");
		ShadowBuild.setDevice("d1");
		ShadowBuild.setManufacturer("Maker");
		assertEquals("M1", Bridge.getDeviceModel());
		assertEquals("d1", Bridge.getDevice());
		assertEquals("Maker", Bridge.getDeviceManufacturer());
	}

	@Test
	public void app() throws Exception {
		// Version name, channel meta-data and package name come from the test app's manifest.
		assertEquals("1.0", Bridge.getVersionName());
		assertEquals("official", Bridge.getMetaData("CHANNEL"));
		assertEquals("{\"CHANNEL\":\"official\"}", Bridge.getMetaData());
		assertEquals("com.raldevel.szp", Bridge.getPackageName());

		File apk = File.createTempFile("app", ".apk");
		// Pointing sourceDir at a temp file makes getChannelId read it as the APK: 0 while the
		// file is empty, 12 once it holds a META-INF/channel_12 entry.
		activity.getApplicationInfo().sourceDir = apk.getPath();
		assertEquals(0, Bridge.getChannelId());
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		zip.putNextEntry(new ZipEntry("META-INF/channel_12"));
		zip.close();
		assertEquals(12, Bridge.getChannelId());
		apk.delete();
	}

	@Test
	public void storage() {
		String sd = Environment.getExternalStorageDirectory().getPath();
		assertEquals(sd, Bridge.getExternalStorageDirectory());
		// Fixed block counts for the cache and SD paths give the size getters known stats.
		ShadowStatFs.registerStats(activity.getCacheDir(), 2000000, 1000000, 1000000);
		ShadowStatFs.registerStats(sd, 4000000, 2621440, 2621440);
		assertEquals(3906, Bridge.getDataTotalSize());
		assertEquals(10240, Bridge.getSdAvailableSize());

		// An asset's whole text is returned; a missing file or a null name gives null.
		assertEquals("asset text\n", Bridge.readFileFromAssets("hello.txt"));
		assertNull(Bridge.readFileFromAssets("missing.txt"));
		assertNull(Bridge.readFileFromAssets(null));
	}

	@Test
	public void network() throws Exception {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByAddress(new byte[] { 10, 1, 2, 30 }));
		assertEquals("10.1.2.30", Bridge.getLocalIpAddress());
		String ip = Bridge.getIpAddress();
		// The other address may be null; otherwise it must belong to a local interface.
		assertTrue(ip == null || NetworkInterface.getByInetAddress(InetAddress.getByName(ip)) != null);

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State up = NetworkInfo.State.CONNECTED;
		// Connection types: Wi-Fi 1, LTE 4, EDGE 2 and no network 0.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, up));
		assertEquals(1, Bridge.getInternetConnectionType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE,
				TelephonyManager.NETWORK_TYPE_LTE, true, up));
		assertEquals(4, Bridge.getInternetConnectionType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE,
				TelephonyManager.NETWORK_TYPE_EDGE, true, up));
		assertEquals(2, Bridge.getInternetConnectionType());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, Bridge.getInternetConnectionType());
	}

	@Test
	public void screenAndFeedback() throws Exception {
		Bridge.showJavaToast("hello", 0, 0, 0);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		Bridge.setVibrate(100);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		// A float duration is cut to whole ms, 150.9 to 150.
		Bridge.vibrator(150.9f);
		assertEquals(150, shadowOf(vibrator).getMilliseconds());

		// false with no lock does nothing; a second true reuses the held lock rather than making
		// another, and false releases it.
		Bridge.keepScreenOn(false);
		Bridge.keepScreenOn(true);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		Bridge.keepScreenOn(true);
		assertSame(lock, ShadowPowerManager.getLatestWakeLock());
		Bridge.keepScreenOn(false);
		assertFalse(lock.isHeld());

		// The text is put on the clipboard as the primary clip.
		Bridge.copy("invite 42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GameActivity.resume();
		Thread.sleep(500);
		// the delayed onResume waits for the main thread
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling runs the posted resume, which sets landscape again.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void photoPicker() throws Exception {
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver returns these three bytes for the photo URI.
		shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		Bridge.showPicker(5);
		// Idling lets the picker start the pick intent on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		// The answer is the path of a cache-dir copy holding the same bytes.
		File copy = new File(lua(5).get(0));
		assertEquals(activity.getCacheDir(), copy.getParentFile());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(copy.toPath()));

		Bridge.showPicker(6);
		shadowOf(Looper.getMainLooper()).idle();
		// A cancelled pick answers with an empty path.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(""), lua(6));
	}

	@Test
	public void batteryChangeReachesTheHandler() {
		Bridge.registerEventHandler(BatteryBridge.EVENT_NAME, 8);
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
		// Level 30 of scale 200 reaches the handler as 15 percent.
		assertEquals(Arrays.asList("15"), lua(8));
	}
}
