/*
 * Defines the integer codes that the pay classes put in Message.what when they report progress and
 * results to the caller's Handler; PayBase.sendMessage places them there, with the text under the
 * "result" key.
 */
package com.dj.pay;

public class HandlerStatus {
	public static final int JSONREQUEST_ORRER = 21;
	public static final int JSONSTR_ORRER = 22;
	public static final int PAY_ALIPAY=5;
	
	public static final int CKYX_PAY=603;
	public static final int SK_PAY=602;
	public static final int YDMM_PAY=601;	
	public static final int YDMM_PAYSUCCESS = 31;
	public static final int YDMM_PAYERROR=32;	
	public static final int ALIPAY_CANCLE =6;
	public static final int PARAM_ERROR = 64;// 参数错误
	/**
	 * PayBase.pay sends this as an empty message just before the request goes to the HTTP agent.
	 */
	public static final int HTTP_PAYMENT_START = 71;// 支付开始
	/**
	 * Each onSuccess shown sends this as an empty message first, before it parses the response
	 * body, so a receiver sees it even when parsing then fails.
	 */
	public static final int HTTP_OK_PAYMENT = 72;// 支付开始成功
	
	public static final int WX_PAY_SUCCESS = 51; // 微信支付成功
	public static final int WX_PAY_ERROR = 50; // 微信支付错误
	public static final int WX_PAY_CANCLE = 52; // 微信支付取消
	public static final int WX_UNINSTALLED = 49; // 没有安装微信
	

	
	public static final int PAY_YDMM_SUCCESS = 201;
	public static final int PAY_YDMM_FAILURE = 204;
	
	public static final int PAY_CKYX_SUCCESS =11 ;
	public static final int PAY_CKYX_ERROR = 12;
	public static final int PAY_CKYX_CLOSE = -45;
	
	public static final int PAY_REQUEST = 88;// 直接开启支付请求
	
	public static final int PAY_SMS_ERROR = 43;// 支付发送短信错误
	public static final int PAY_WEB_CLOSE = 44;// 支付网页被关闭
	
	public static final int PAY_HTTP_ERROR = 45;// 网络请求通讯错误
	public static final int PAY_WEB_RESULT = 201;
	public static final int PAY_DIALOG_CLOSE = 48;
	public static final int WEB_URLENCODER_ERROR = 402;// URL编码错误
	public static final int SMS_NO_CODE = 47;

	
}
