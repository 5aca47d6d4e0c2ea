package common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.raldevel.szp.GameActivity;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareSDKUtilTest {
	private GameActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static String params(int platformCode) {
		return "{\"imageUrl\":\"http://a/i.png\",\"title\":\"Come play\",\"url\":\"http://a/p\",\"text\":\"Join my table\","
				+ "\"comment\":\"c\",\"siteName\":\"s\",\"platformCode\":" + platformCode + "}";
	}

	private static List<String> lua(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return Cocos2dxLuaJavaBridge.calledWith(id);
	}

	@Test
	public void smsShareOpensMessaging() {
		ShareSDKUtil.share(params(6), 91);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("Join my table", sms.getStringExtra("sms_body"));
		assertEquals(Arrays.asList("1"), lua(91));
	}

	@Test
	public void qqShareNeedsQQ() {
		ShareSDKUtil.share(params(1), 92);
		assertEquals(Arrays.asList("-3"), lua(92));
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(activity.getPackageManager()).installPackage(qq);
		ShareSDKUtil.share(params(1), 93);
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq", send.getPackage());
		assertEquals("Join my table http://a/p", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Arrays.asList("1"), lua(93));
	}

	@Test
	public void missingFieldGivesJsonErrorAndUnknownPlatformFails() {
		ShareSDKUtil.share("{\"title\":\"t\",\"platformCode\":6}", 94);
		assertEquals(Arrays.asList("-1"), lua(94));
		ShareSDKUtil.share(params(3), 95);
		assertEquals(Arrays.asList("-3"), lua(95));
	}
}
