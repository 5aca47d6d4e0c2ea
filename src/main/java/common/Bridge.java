/*
 * Static helpers that let Lua code in a Cocos2d-x game reach Android services: device and network
 * details, storage sizes, vibration, clipboard, toasts, a screen wake lock, manifest meta-data and
 * a channel number read from the APK. setContext must run first, because most methods read
 * mContext, and it also creates the telephony manager and the handler map used later. Lua
 * callbacks are integer function ids and are always invoked on the GL thread through
 * executeScriptHandler. An id is either called once and then released, or stored by name in
 * mHandlers and called repeatedly through executeEventHandler. UI work such as toasts and
 * clipboard writes is posted to the UI thread.
 */
package common;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.raldevel.szp.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.json.JSONObject;

public class Bridge {
	static String TAG = "Bridge";
	static Cocos2dxActivity mContext;
	static TelephonyManager mTelephonyManager;
	/**
	 * Maps an event name to a retained Lua function id. It is filled by registerEventHandler and
	 * emptied by the unregister methods.
	 */
	static HashMap<String, Integer> mHandlers;

	/**
	 * Must be called before any other method that uses the context. It acquires the screen wake
	 * lock right away and replaces mHandlers with an empty map, so a second call discards earlier
	 * name registrations.
	 */
	public static void setContext(Cocos2dxActivity context) {
		mContext = context;
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mHandlers = new HashMap<String, Integer>();
		keepScreenOn(true);
	}
	/**
	 * Posts to the UI thread, because a Toast has to be created there and calls from Lua may
	 * arrive on another thread.
	 */
	public static void showJavaToast(final String data, final int duration, int xOffset, int yOffset) {
		mContext.runOnUiThread(new Runnable() {
			
			public void run() {
				Toast.makeText(mContext, data, duration).show();
			}
		});
	}
	public static void setVibrate(int milliseconds) {
		Vibrator vib= (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);  
        vib.vibrate(milliseconds); 
	}
	/**
	 * Starts the home screen before terminating the process, so the launcher is shown as the game
	 * ends.
	 */
	public static void exitApp(){
		Log.i("TAG", "tag=============执行到exitApp方法 ");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * 扩展
	 * @param scriptHandlerId
	 * @param data
	 */
	public static void executeScriptHandler(final int scriptHandlerId,final String data,final boolean isRetain){
		// Lua functions have to be called on the GL thread, so the call is queued there, and an id
		// of 0 means there is no callback. Unless isRetain is true, the function reference is
		// released after this single call, so the id must not be used again. Retained ids stay
		// valid until releaseLuaFunction is called, as unregisterEventHandler does.
		mContext.runOnGLThread(new Runnable() {
			public void run() {
				if (scriptHandlerId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(scriptHandlerId, data);
					if (!isRetain){
						Cocos2dxLuaJavaBridge.releaseLuaFunction(scriptHandlerId);
					}
				}
			}
		});
	}
	
	/**
	 * One-shot form: the handler is released after it runs.
	 */
	public static void executeScriptHandler(int scriptHandlerId,String data){
		executeScriptHandler(scriptHandlerId, data, false);
	}
	
	public static String getExternalStorageDirectory(){
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Returns the free space, in whole megabytes, of the file system that holds the app's cache
	 * directory: available blocks times block size, divided by 1024 twice. The long cast before
	 * the multiplication keeps the product from overflowing an int. For example, 1,000,000 blocks
	 * of 4096 bytes is 4,096,000,000 bytes, which gives 3906 MB.
	 */
	public static int getDataTotalSize(){
		final StatFs sf = new StatFs(mContext.getCacheDir().getAbsolutePath());
		return (int)((long) sf.getAvailableBlocks() * sf.getBlockSize() / 1024 / 1024);
	}

	/**
	 * Same calculation for the external storage root. The block size is read into a long, so the
	 * product is computed in long arithmetic.
	 */
	public static int getSdAvailableSize(){
		final String path = Environment.getExternalStorageDirectory().getPath();
		final StatFs sf = new StatFs(path);
		final long blocks = sf.getBlockSize();
		final long b = sf.getAvailableBlocks();
		return (int)(blocks * b / 1024 / 1024);
	}

	public static String getOpenUDID() {
		// 优先通过 sdk 获取
		String x = PSNative.getOpenUDID();
		// 通过获取之前存储的文件
		if (x.equals(""))
		{
			final SharedPreferences prefs = mContext.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
			x = prefs.getString("openudid", "");
			if (x.equals(""))
			{
				// When neither source has a value, a random 64-bit number is generated and stored,
				// so later calls return the same id. toString(16) gives up to 16 lowercase hex
				// digits with no leading zeros.
				final SecureRandom random = new SecureRandom();
				x = (new BigInteger(64, random)).toString(16);
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putString("openudid", x);
				// commit writes synchronously, so the id is saved before it is returned.
				editor.commit();
			}
		}
		return x;
	}
	/**
	 * The float is truncated toward zero, so 1.9 vibrates for 1 ms and any value below 1 gives 0
	 * ms.
	 */
	public static void vibrator(float t) {
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		int ms = (int) t;
		vibrator.vibrate(ms);
	}
	
	/**
	 * Returns the raw TelephonyManager SIM state constant unchanged.
	 */
	public static int getSimState() {
		return mTelephonyManager.getSimState();
	}

	/**
	 * A null or empty subscriber id becomes an empty string. If the lookup throws, null is
	 * returned instead.
	 */
	public static String getImsi() {
		String imsi = null;
		try {
			TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(
					Context.TELEPHONY_SERVICE);
			imsi = telManager.getSubscriberId();
			if (imsi == null || imsi == "false" || imsi.equals("")) {
				imsi = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  imsi;
	}
	/**
	 * Unlike getImsi, this returns an empty string rather than null when the lookup throws.
	 */
	public static String getImei() {
		String imei = null;
		try {
			TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(
					Context.TELEPHONY_SERVICE);
			imei = telManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei == null ? "" : imei;
	}

	/**
	 * Returns null when there is no Wi-Fi service or the lookup throws. Returns an empty string
	 * when the service reports no MAC address.
	 */
	public static String getMacAddr() {
		String macAddr = null;
		try {
			WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
			if (wifi == null) {
				macAddr = null;
			} else {
				WifiInfo info =wifi.getConnectionInfo();
				macAddr = info.getMacAddress();
				if (macAddr == null) {
					macAddr = "";
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return macAddr;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * Returns an empty string when the package is not found; otherwise it returns the manifest's
	 * versionName.
	 */
	public static String getVersionName() {
		String version = "";
		try {
			PackageInfo pkg = mContext.getPackageManager()
					.getPackageInfo(mContext.getApplication().getPackageName(), 0);
			version = pkg.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Holds the wake lock while one is held and is null otherwise. keepScreenOn checks it so it
	 * never acquires twice or releases a lock that is not held.
	 */
	static PowerManager.WakeLock wl = null;
	/**
	 * Turning on twice keeps a single lock, and turning off when no lock is held does nothing.
	 * FULL_WAKE_LOCK keeps the screen on. ON_AFTER_RELEASE resets the user-activity timer when the
	 * lock is released, so the screen stays lit a little longer afterwards.
	 */
	public static void keepScreenOn(boolean on){
		if(on){
			if(wl==null){
				PowerManager pm=(PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
				wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
				wl.acquire();
			}
		}else{
			if(wl!=null){
				wl.release();
				wl = null;
			}
		}
	}

	/**
	 * Reads the whole asset into memory in 1 KB chunks and decodes it with the platform default
	 * charset. Returns null when no context is set, the name is null, or opening or reading fails.
	 */
	public static String readFileFromAssets(String fileName) {
		if (mContext == null || fileName == null)
			return null;

		String result = null;
		try {
			AssetManager am = mContext.getAssets();
			InputStream is = am.open(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] ch = new byte[1024];
			int len = 0;
			while ((len = is.read(ch)) != -1) {
				baos.write(ch, 0, len);
			}
			baos.close();
			is.close();
			result = baos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the string value of one manifest meta-data key, or null if the key is absent or its
	 * value is not a string.
	 */
	public static String getMetaData(String key) {
		String val = null;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			val = appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Serializes every meta-data entry into one JSON object string. Returns null if anything
	 * fails, including an application that has no meta-data at all.
	 */
	public static String getMetaData() {
		String ret = null;
		try{
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			Set<String> keySet = appInfo.metaData.keySet();
			JSONObject json = new JSONObject();
			for(String key : keySet){
				json.put(key, bundle.get(key));
			}
			ret = json.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public static String getPackageName() {
		return mContext.getPackageName();
	}

	/**
	 * Opens the installed APK as a zip and finds the first entry whose name starts with
	 * META-INF/channel. Everything after that name's first underscore is parsed as an integer. For
	 * an entry named META-INF/channel_123, the split yields two parts, the text before the first
	 * underscore is skipped, and 123 is returned. With no such entry, or no underscore in its
	 * name, the result is 0.
	 */
	public static final int getChannelId(){
		int channelId = 0;
		ApplicationInfo appinfo = mContext.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String key = "META-INF/channel";
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					/** 得到渠道名 **/
					ret = entryName;
					break;
				}
			}
			String[] split = ret.split("_");
			if (split != null && split.length >= 2) {
				channelId = Integer.parseInt(ret.substring(split[0].length() + 1));
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
					zipfile = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.w(TAG, "getChannelId:" + channelId);
		return channelId;
	}


	/**
	 * Retains the Lua function, so it can be called many times through executeEventHandler until
	 * it is unregistered.
	 */
	public static void registerEventHandler(String handlerName,int handlerId){
		mHandlers.put(handlerName, handlerId);
		Cocos2dxLuaJavaBridge.retainLuaFunction(handlerId);
	}

	/**
	 * Releases the function and drops the name. The name must be registered: a missing name yields
	 * null, and unboxing null to int throws.
	 */
	public static void unregisterEventHandler(String handlerName){
		int handlerId = mHandlers.get(handlerName);
		if ( handlerId != 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(handlerId);
		}
		mHandlers.remove(handlerName);
	}

	/**
	 * Unregisters every name, which releases each retained function.
	 */
	public static void unregisterEventHandler(){
		Set<String> names = mHandlers.keySet();
		// iterate over a copy, since each call removes from mHandlers
		Iterator<String> it = new ArrayList<String>(names).iterator();
		while (it.hasNext()){
			String key = it.next();
			unregisterEventHandler(key);
		}
		mHandlers.clear();
	}

	/**
	 * A missing or zero id is logged and ignored. Otherwise the handler runs on the GL thread and
	 * stays retained for later events.
	 */
	public static void executeEventHandler(String handlerName,String data){
		final Integer handlerId = mHandlers.get(handlerName);
		if (handlerId == null || handlerId == 0){
			Log.w(TAG, "executeEventHandler failed! handlerId not found");
			return;
		}
		executeScriptHandler(handlerId, data, true);
	}

	/**
	 * Fires the event with an empty string as its data.
	 */
	public static void executeEventHandler(String handlerName){

		executeEventHandler(handlerName, "");
	}

	//复制
	@SuppressLint("NewApi")
	public static void copy(final String content) {
		Log.i("TAG", "tag=============copy: "+content);
		// Runs on the UI thread; the plain-text clip built from content becomes the primary clip.
		mContext.runOnUiThread(new Runnable() {

			public void run() {
				ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

				ClipData clip = ClipData.newPlainText("simple text", content);

				Intent appIntent = new Intent(mContext, GameActivity.class);
				ClipData.newIntent("Intent", appIntent);

				clipboard.setPrimaryClip(clip);
			}
		});

	}


	/**
	 * Formats the Wi-Fi IPv4 address, which WifiInfo packs into an int with the first octet in the
	 * lowest byte. For example, 0x0100A8C0 gives 192.168.0.1. With no Wi-Fi connection the int is
	 * 0 and the result is 0.0.0.0.
	 */
	public static String getLocalIpAddress(){
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		Log.i("TAG", "tag=============getLocalIpAddress: " + ipAddress);
		return String.format(
				"%d.%d.%d.%d",
				(ipAddress & 0xff),
				(ipAddress >> 8 & 0xff),
				(ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
	}

	/**
	 * Scans all network interfaces and returns the first non-loopback IPv4 address found, whatever
	 * the interface type. Returns null when there is none or enumeration throws.
	 */
	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						Log.i("TAG", "tag=============getIpAddress: " + inetAddress.getHostAddress());
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Codes returned by getInternetConnectionType.
	 */
	static int INTERNET_TYPE_UNKNOWN = 0;
	static int INTERNET_TYPE_WIFI = 1;
	static int INTERNET_TYPE_2G = 2;
	static int INTERNET_TYPE_3G = 3;
	static int INTERNET_TYPE_4G = 4;

	/**
	 * Returns 0 in each of these cases: there is no active network, it is neither connected nor
	 * connecting, its type is neither Wi-Fi nor mobile, its mobile subtype is not listed, or the
	 * lookup throws. Listed mobile subtypes are grouped into 2G, 3G and 4G codes, and only LTE
	 * maps to 4G.
	 */
	public static int getInternetConnectionType(){
		ConnectivityManager mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		int stateCode = INTERNET_TYPE_UNKNOWN;
		try {
			NetworkInfo ni = mConnManager.getActiveNetworkInfo();
			if (ni != null && ni.isConnectedOrConnecting() ) {
				switch (ni.getType()) {
					case ConnectivityManager.TYPE_WIFI:
						stateCode = INTERNET_TYPE_WIFI;
						break;
					case ConnectivityManager.TYPE_MOBILE:
						switch (ni.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_IDEN: {
								stateCode = INTERNET_TYPE_2G;
							}
							break;
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_EHRPD:
							case TelephonyManager.NETWORK_TYPE_HSPAP: {
								stateCode = INTERNET_TYPE_3G;
							}
							break;
							case TelephonyManager.NETWORK_TYPE_LTE: {
								stateCode = INTERNET_TYPE_4G;
							}
							break;
							default:
								stateCode = INTERNET_TYPE_UNKNOWN;
								break;
						}
						break;
					default:
						stateCode = INTERNET_TYPE_UNKNOWN;
						break;
				}
			}
		} catch (Exception e) {
			stateCode = INTERNET_TYPE_UNKNOWN;
		}
		return stateCode;
	}

	/**
	 * Hands the Lua callback id to GameActivity's handler in arg1, with what set to 10.
	 * sendMessage delivers it on that handler's own thread.
	 */
	public static void showPicker(int callbackId) {
		Message msg = new Message();
		msg.arg1 = callbackId;
		msg.what = 10;
		GameActivity.mHandler.sendMessage(msg);
	}
}
