/*
 * Connects a Cocos2d-x Lua script to native payment flows. pay() throttles repeated requests and
 * posts a request message to the shared static handler. The handler calls topay, which parses the
 * order JSON and passes it to Alipay, WeChat, web payment or a chooser dialog, each of which sends
 * its status back to the same handler. The handler turns each status into a result JSON string,
 * closes any open chooser and calls the stored Lua function on the GL thread. Statuses that only
 * need a toast or a log return early and leave the callback pending; init must run before anything
 * else because every path uses mContext.
 */
package com.dj.paysdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.bean.Constant;
import com.dj.bean.OrderInfo;
import com.dj.pay.AliPayResult;
import com.dj.pay.HandlerStatus;
import com.dj.pay.WebPay;
import com.dj.pay.base.AlipayPay;
import com.dj.pay.base.WeiXinPay;
import com.dj.util.JSONUtil;
import com.dj.util.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class DJPay {
    private static final String			TAG	= "TAG";
    /**
     * Order id put into success, pending and failure results; dialog-close and parse-error results
     * pass "0" instead.
     */
    public static String				order					= "0";
    public static int					operators;
    public static Cocos2dxActivity		mContext				= null;
    public static PayDialog				pDialog					= null;
    /**
     * Set by pay, then used once by callBackLua and released there.
     */
    private static int					callbackId;				// 回调函数Id
    private static ProgressDialog		mProgress;
    public static int					scriptHandlerIdLua		= 0;
    /**
     * Time in milliseconds of the last pay call that timeCount let through.
     */
    public static long					TIMEPAY					= 0;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * the toasts and dialogs shown here need that to be the UI thread.
     */
    public static Handler handler = new Handler() {
							public void handleMessage(android.os.Message msg) {
								String result = "";
								switch (msg.what) {
								case HandlerStatus.PAY_CKYX_CLOSE:
									toToastShow("您关闭了短信支付，可选择其它支付方式！");
									return;
								case HandlerStatus.PAY_ALIPAY:
									String paResult = msg.getData().getString(
											"result");
									AliPayResult payResult = new AliPayResult(
											paResult);
									// 获取展示信息
									payResult.getResult();

									String resultStatus = payResult
											.getResultStatus();
									
									// 判断resultStatus 为“9000”则代表支付成功
									if (TextUtils.equals(resultStatus,
											"9000")) {
										result = JSONUtil.payToJson(order, 1);
										Log.i(TAG, "tag>>>>>支付宝>>>支付成功");
									} else {
										// “8000”代表支付结果还在等待确认
										if (TextUtils.equals(resultStatus,
												"8000")) {
											result = JSONUtil.payToJson(order,
													0);
											Log.i(TAG, "tag>>>支付宝>>支付结果确认中");
											break;
										} else {
											// “6001”时不回调lua
											if (TextUtils
													.equals(
															resultStatus,
															"6001")) {
												// Returning here skips the dialog exit and the Lua
												// call, so the chooser stays open and the stored
												// callback stays pending.
												return;
											} else {
												result = JSONUtil.payToJson(
														order, -1);
												Log.i(TAG, "tag>>>支付宝>>>支付失败");
											}

										}
									}
									break;
								case HandlerStatus.WX_PAY_ERROR:
									result = JSONUtil.payToJson(order, -1);
									break;
								case HandlerStatus.WX_PAY_SUCCESS:
									result = JSONUtil.payToJson(order, 1);
									break;
								case HandlerStatus.PAY_WEB_RESULT:
									// Web payment supplies an already built result string in
									// msg.obj.
									result = (String) msg.obj;
									break;
								case HandlerStatus.PAY_DIALOG_CLOSE:
									// Error results use order "0" with a negative code that tells
									// the Lua side which failure occurred.
									result = JSONUtil.payToJson("0", -48);
									break;
								case HandlerStatus.SMS_NO_CODE:
									toToastShow("无匹配短信支付方式，请选择其它支付方式！");
									return;
								case HandlerStatus.YDMM_PAYERROR:
									toToastShow("短信支付失败，请选择其它支付方式！");
									return;
								case HandlerStatus.YDMM_PAY:
									String paycode = msg.getData().getString(
											"result");
									Log.i(TAG, "HandlerStatus.YDMM_PAY>>"
											+ "paycode:" + paycode);
									return;
								case HandlerStatus.SK_PAY:
									msg.getData().getString("result");
									return;
								case HandlerStatus.WX_UNINSTALLED:
									// 微信未安装
									toToastShow("本机未安装微信，请先安装！");
									return;
								case HandlerStatus.HTTP_OK_PAYMENT:
									// mProgress is created only in topay, so these cases expect a
									// request to have been made first.
									mProgress.dismiss();
									return;
								case HandlerStatus.HTTP_PAYMENT_START:
									mProgress.show();
									return;
								case HandlerStatus.WX_PAY_CANCLE:// 微信支付关闭
									Log.i(TAG, "执行到这里。。。。微信支付关闭");
									return;
								case HandlerStatus.PAY_HTTP_ERROR:
									toToastShow("网络请求异常，请重试！");
									mProgress.dismiss();
									return;
								case HandlerStatus.PAY_SMS_ERROR:
									String data = msg.getData().getString(
											"result");
									toToastShow(data
											+ "，请选择其它支付方式！");
									return;
								case HandlerStatus.PARAM_ERROR:
									toToastShow(msg.getData().getString("result")
											+ "，请选择其它支付方式！");
									return;
								case HandlerStatus.PAY_REQUEST:
									String param = (String) msg.obj;
									// topay runs here, on the handler's thread, not on the thread
									// that called pay.
									DJPay.topay(param);
									return;
								case HandlerStatus.JSONREQUEST_ORRER:
									result = JSONUtil.payToJson("0", -21);
									break;
								case HandlerStatus.JSONSTR_ORRER:
									result = JSONUtil.payToJson("0", -22);
									break;
								case HandlerStatus.PAY_WEB_CLOSE:
									result = JSONUtil.payToJson("0", -12);
									break;
								case HandlerStatus.YDMM_PAYSUCCESS:
									result = JSONUtil.payToJson(order, 1);
									break;
								case HandlerStatus.PAY_CKYX_SUCCESS:
									result = JSONUtil.payToJson(order, 1);
									break;
								case HandlerStatus.PAY_CKYX_ERROR:
									toToastShow("短信支付失败，请选择其它支付方式！");
									Log.i(TAG, "PAY_CKYX_ERROR");
									return;
								default:
									break;
								}

								// Reached only by result cases, so any open chooser is closed once
								// a final result exists.
								if (pDialog != null) {
									pDialog.exit();
								}

								Log.i(TAG, "tag>>>>result:" + result);
								callBackLua(callbackId, result);
							};
						};

	/**
	 * 回调lua脚本
	 * 
	 * @param _callbackId
	 *            函数Id
	 * @param result
	 *            String
	 */
	private static void callBackLua(final int _callbackId, final String result) {
		// Clearing pDialog lets pay accept a new request, since pay rejects calls while a chooser
		// is set.
		pDialog = null;
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// An id of 0 means no Lua function; otherwise it is called once and released, so
				// each callback fires at most once.
				if (_callbackId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							_callbackId, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(_callbackId);
				}
			}
		});
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            Cocos2dxActivity
	 */
	public static void init(Cocos2dxActivity context) {
		mContext = context;
		operators = Utils.getOperators(mContext);
	}

    public static void pay(String params, int _callbackId) {
		// timeCount runs first, so it updates TIMEPAY even when an open chooser then rejects the
		// call. Example: TIMEPAY 8000 and a call at 10000 gives 2000 < 3000, so the call is
		// rejected; a call at 11500 is accepted.
		if(timeCount()||pDialog!=null){
			return;
		}
		callbackId = _callbackId;
		// Posting the request, not calling topay directly, keeps the payment start on the
		// handler's thread.
		Message msg = new Message();
		msg.obj = params;
		msg.what = HandlerStatus.PAY_REQUEST;
		handler.sendMessage(msg);
	}

	public static void openHelp() {
		Intent mainIntent = new Intent(mContext, WebHelpActivity.class);
		mainIntent.putExtra("url", Constant.WEBHELP_API);
		mContext.startActivity(mainIntent);
	}

	// 请求订单信息
	private static void topay(String params) {
		// Creates the spinner without showing it; the HTTP_PAYMENT_START status shows it later.
		progressDialog();
		OrderInfo orderInfo = JSONUtil.jsonToTarget(params);
		if (orderInfo != null) {
			orderInfo.setOperators(operators);
			int code = orderInfo.getCode();
			// Codes 1 and 2 go to the app SDK flows, codes 3 to 5 go to web payment with different
			// payment values, and any other code opens the chooser.
			switch (code) {
			case 1:
				new AlipayPay(orderInfo).pay(mContext, handler);// 支付宝
				break;
			case 2:
				new WeiXinPay(orderInfo).pay(mContext, handler);// 微信支付
				break;
			case 3:
				// 网页支付
				orderInfo.setPayment(102);
				new WebPay(orderInfo).toWebPay(mContext, handler);
				break;
			case 4:
				orderInfo.setPayment(103);
				new WebPay(orderInfo).toWebPay(mContext, handler);
				break;
			case 5:
				orderInfo.setPayment(109);
				new WebPay(orderInfo).toWebPay(mContext, handler);
				break;
			default:
				// 选择支付方式
				pDialog = new PayDialog(mContext, handler);
				pDialog.initView(orderInfo);
				break;
			}
		} else {
			// A parse failure is reported through the handler as result code -21.
			handler.sendEmptyMessage(HandlerStatus.JSONREQUEST_ORRER);
		}
	}

	private static void toToastShow(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	private static void progressDialog() {
		mProgress = new ProgressDialog(mContext);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgress.setMessage("正在请求订单...");
	}

	/**
	 * Returns true for calls less than 3000 ms after the last accepted one; only accepted calls
	 * move TIMEPAY forward.
	 */
	private static boolean timeCount(){
		long time = System.currentTimeMillis();
		if(time-TIMEPAY<3000){
			return true;
        }else{
            TIMEPAY = time;
        }
		return false;
	}
}
