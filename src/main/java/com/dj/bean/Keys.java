/*
 * Shares the WeChat app ID, which WXPayEntryActivity reads on each launch.
 */
package com.dj.bean;

public class Keys {
	// 微信应用ID，由服务端下单时返回
	public static String WXAPP_ID = "";
}
