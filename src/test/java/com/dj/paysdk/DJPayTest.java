/*
 * Drives DJPay.pay end to end under Robolectric against a local pay server, reading what each Lua
 * callback id received through Cocos2dxLuaJavaBridge.calledWith. The order's code picks the path:
 * 1 Alipay, 2 WeChat, 3 to 5 the web pay page and 0 the pay dialog. Results reach Lua as JSON with
 * order and status. DJPay.TIMEPAY is set to 0 before each further pay, since a second pay without
 * the reset gets no answer.
 */
package com.dj.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dj.bean.Constant;
import com.dj.jsb.JavascriptBridge;
import com.dj.util.EncryptUtil;
import com.dj.util.HTTPParamsUtil;
import com.raldevel.szp.GameActivity;
import com.raldevel.szp.R;
import com.raldevel.szp.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class DJPayTest {
	private static HttpServer server;
	private GameActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		// One server serves every test, on the fixed PayServer.PORT.
		server = PayServer.start(PayServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Each test starts with TIMEPAY cleared and no dialog left from an earlier test.
		DJPay.TIMEPAY = 0;
		DJPay.pDialog = null;
	}

	/**
	 * price goes in as a JSON string while the other numbers are ints; code picks the payment
	 * path.
	 */
	static String order(int code, int price) {
		return "{\"channel\":1,\"uid\":\"u9\",\"goodsId\":3,\"gameId\":7,\"source\":\"s\",\"remarkDesc\":\"\","
				+ "\"remark\":\"\",\"price\":\"" + price + "\",\"tradeName\":\"Gold\",\"nickname\":\"Ann\","
				+ "\"vipType\":0,\"code\":" + code + ",\"userData\":\"x\"}";
	}

	/**
	 * Polls up to 1000 times, idling the main looper and sleeping 10 ms, then fails if the
	 * condition still is not met.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static List<String> lua(final int id, final int calls) throws InterruptedException {
		// After enough answers arrive, one more idle lets any trailing posted work run before the
		// list is read.
		await(() -> Cocos2dxLuaJavaBridge.calledWith(id).size() >= calls);
		shadowOf(Looper.getMainLooper()).idle();
		return Cocos2dxLuaJavaBridge.calledWith(id);
	}

	/** Waits for the Lua callback's call number call, a pay result for the server's order. */
	static void assertPayResult(int id, int call, int status) throws InterruptedException {
		// call is zero-based, so this waits for call + 1 answers.
		String result = lua(id, call + 1).get(call);
		// The expected order is whatever DJPay.order holds after the pay.
		assertEquals("{\"order\":\"" + DJPay.order + "\",\"status\":" + status + "}", result);
	}

	@Test
	public void alipayGivesLuaTheServersOrderAndStatus() throws Exception {
		DJPay.pay(order(1, 600), 11);
		// With PayTask's status at 4000, the value restored below, the first Alipay pay answers
		// -1.
		assertPayResult(11, 0, -1);
		// The order number from the server is 18 digits.
		assertTrue(DJPay.order.matches("\\d{18}"));
		// 9000 makes the next Alipay pay answer status 1.
		PayTask.setResultStatus("9000");
		try {
			DJPay.TIMEPAY = 0;
			DJPay.pay(order(1, 600), 12);
			assertPayResult(12, 0, 1);
		} finally {
			PayTask.setResultStatus("4000");
		}
	}

	@Test
	public void wechatNeedsItsAppThenReportsItsAnswer() throws Exception {
		DJPay.pay(order(2, 600), 21);
		// Without WeChat installed, pay shows this toast.
		await(() -> "本机未安装微信，请先安装！".equals(ShadowToast.getTextOfLatestToast()));
		// Marks WeChat installed, with errCode 0 as its answer, giving status 1 below.
		WXAPIFactory.setWXAppInstalled(true, 0);
		try {
			DJPay.TIMEPAY = 0;
			DJPay.pay(order(2, 600), 22);
			await(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent answer = shadowOf(activity).getNextStartedActivity();
			assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
			// Handling the answer in onCreate finishes the activity at once.
			assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
			assertPayResult(22, 0, 1);
			// a cancel sends nothing to Lua, another error status -1
			for (int errCode : new int[] { -2, -1 }) {
				WXAPIFactory.setWXAppInstalled(true, errCode);
				// Each new request makes the fake SDK start another WXPayEntryActivity carrying
				// that errCode.
				WXAPIFactory.createWXAPI(activity, "").sendReq(new PayReq());
				Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
			}
			// Only the -1 answer added a result, so callback 22 ends with two.
			assertPayResult(22, 1, -1);
			assertEquals(2, Cocos2dxLuaJavaBridge.calledWith(22).size());
		} finally {
			WXAPIFactory.setWXAppInstalled(false, -1);
		}
	}

	@Test
	public void webPaymentsOpenThePayPageWithSignedParams() throws Exception {
		// Codes 3, 4 and 5 give payment values 102, 103 and 109 in the page's params.
		int[] payments = { 102, 103, 109 };
		Intent page = null;
		for (int code = 3; code <= 5; code++) {
			DJPay.TIMEPAY = 0;
			DJPay.pay(order(code, 600), 30 + code);
			// Idling lets the pay's posted work start the page.
			shadowOf(Looper.getMainLooper()).idle();
			page = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(Constant.WEBPAY_API, page.getStringExtra("url"));
			JSONObject params = new JSONObject(page.getStringExtra("params"));
			assertEquals(String.valueOf(payments[code - 3]), params.getString("payment"));
			HashMap<String, String> signed = new HashMap<String, String>();
			for (Iterator<String> keys = params.keys(); keys.hasNext();) {
				String key = keys.next();
				signed.put(key, params.getString(key));
			}
			// The sign is the MD5 of the other params, sorted as key=value text, plus a key
			// suffix, so it is removed before recomputing.
			String sign = signed.remove("sign");
			assertEquals(EncryptUtil.md5(HTTPParamsUtil.createLinkString(signed, true) + "&key=YOUR_AGREEMENT_KEY"), sign);
		}
		// the page's result reaches Lua as sent
		assertEquals("{\"order\":\"W7\",\"status\":1}", messagebox(page, "{\"order\":\"W7\",\"status\":1}"));
		// status -44, the back button and a double back press close the page and send status -12
		messagebox(page, "{\"status\":-44}");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		web.findViewById(R.id.back_btn).performClick();
		assertTrue(web.isFinishing());
		web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast and keeps the page; the second closes it.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(web.isFinishing());
		assertEquals("再按一次退出支付窗口", ShadowToast.getTextOfLatestToast());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(web.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		// Callback 35 got the page result and then -12 three times, for status -44, the back
		// button and the double press: four answers in all.
		assertEquals(4, Cocos2dxLuaJavaBridge.calledWith(35).size());
	}

	/**
	 * Opens the page and calls messagebox through the bridge as page script would. It checks that
	 * the page closed and returns callback 35's first answer, which later calls still return.
	 */
	private String messagebox(Intent page, String result) throws Exception {
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		WebView view = web.findViewById(R.id.web_pay);
		((JavascriptBridge) shadowOf(view).getJavascriptInterface("JavascriptBridge")).callJava("messagebox", result);
		assertTrue(web.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		return Cocos2dxLuaJavaBridge.calledWith(35).get(0);
	}

	@Test
	public void otherCodesOpenThePayDialogForThePriceBand() throws Exception {
		// Prices in fen are shown in yuan divided by 100, e.g. 150 as 1.5 and 60000 as 600. SMS
		// shows for 50 and 150, phone only for 3000, and neither for 60000.
		int[] prices = { 50, 150, 3000, 60000 };
		String[] shown = { "0.5", "1.5", "30", "600" };
		int[][] smsTel = { { View.VISIBLE, View.INVISIBLE }, { View.VISIBLE, View.INVISIBLE }, { View.INVISIBLE, View.VISIBLE },
				{ View.INVISIBLE, View.INVISIBLE } };
		for (int i = 0; i < prices.length; i++) {
			DJPay.TIMEPAY = 0;
			DJPay.pay(order(0, prices[i]), 41 + i);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("商品：Gold　价格：" + shown[i] + "元", ((TextView) dialog.findViewById(R.id.goods_name)).getText().toString());
			assertEquals(smsTel[i][0], dialog.findViewById(R.id.sms_pay).getVisibility());
			assertEquals(smsTel[i][1], dialog.findViewById(R.id.tel_pay).getVisibility());
			dialog.findViewById(R.id.paydialog_closetv).performClick();
			// Closing the dialog answers order 0 with status -48 and clears pDialog.
			assertEquals("{\"order\":\"0\",\"status\":-48}", lua(41 + i, 1).get(0));
			assertFalse(dialog.isShowing());
			assertNull(DJPay.pDialog);
		}
	}

	@Test
	public void payDialogButtonsPay() throws Exception {
		DJPay.pay(order(0, 500), 51);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		DJPay.TIMEPAY = 0;
		// The test device has no SIM, so SMS pay only shows this toast.
		dialog.findViewById(R.id.sms_pay).findViewById(R.id.item_layout).performClick();
		assertEquals("您的手机无手机卡，请选用其它支付方式充值", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.paydialog_helptv).performClick();
		// The dialog's help link and openHelp load different help pages.
		assertHelpPage("https://payhelp.example:9102/index.php?m=Pay&a=hellper");
		DJPay.TIMEPAY = 0;
		dialog.findViewById(R.id.ap_pay).findViewById(R.id.item_layout).performClick();
		// Alipay from the dialog answers -1, since PayTask's status is 4000, and closes the
		// dialog.
		assertPayResult(51, 0, -1);
		assertFalse(dialog.isShowing());
		DJPay.openHelp();
		assertHelpPage("https://pay.example:9102/index.php?m=Pay&a=hellper");
	}

	private void assertHelpPage(String url) {
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebHelpActivity.class.getName(), help.getComponent().getClassName());
		WebView view = Robolectric.buildActivity(WebHelpActivity.class, help).setup().get().findViewById(R.id.web_help_pay);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void badParamsAndRepeatsAndAlipayStatuses() throws Exception {
		// Params missing the order fields answer -21 and open no dialog. The pay right after, with
		// TIMEPAY not reset, gets no answer.
		DJPay.pay("{\"code\":1}", 61);
		DJPay.pay(order(0, 500), 62);
		assertEquals("{\"order\":\"0\",\"status\":-21}", lua(61, 1).get(0));
		assertNull(DJPay.pDialog);
		assertTrue(Cocos2dxLuaJavaBridge.calledWith(62).isEmpty());
		// 8000 waits for confirmation (status 0); 6001 is not sent to Lua
		for (String status : new String[] { "8000", "6001" }) {
			// Message 5 carries a raw Alipay result under "result" in its data.
			Message msg = Message.obtain(DJPay.handler, 5);
			Bundle data = new Bundle();
			data.putString("result", "resultStatus={" + status + "};result={};memo={}");
			msg.setData(data);
			msg.sendToTarget();
		}
		// The 8000 result goes to callback 61, the last pay that ran, as its second answer with
		// status 0.
		assertPayResult(61, 1, 0);
		// the server's refusal is shown, and Lua gets no empty result
		Message refused = Message.obtain(DJPay.handler, 64);
		refused.getData().putString("result", "商品已下架");
		refused.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("商品已下架，请选择其它支付方式！", ShadowToast.getTextOfLatestToast());
		// Two answers: -21 and the 8000 result.
		assertEquals(2, Cocos2dxLuaJavaBridge.calledWith(61).size());
	}
}
