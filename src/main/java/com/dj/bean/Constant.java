/*
 * Holds the fixed payment-server endpoints and the SDK version string as shared constants for the
 * pay classes.
 */
package com.dj.bean;

//常量
public class Constant {
	// 配置
	//手动支付的url
	public static final String WEBPAY_API = "https://pay.example:9102/Pay/webpay.php";	
	public static final String WEBHELP_API = "https://pay.example:9102/index.php?m=Pay&a=hellper";
	public static final String PAYMENT_API = "https://pay.example:9102/index.php?m=Pay&a=payment_api";
	public static final String SDK_VERSION = "zjh_1_1";	
	
}
