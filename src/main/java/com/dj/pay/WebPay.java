/*
 * Opens a web payment page: the constructor copies the order's fields into a parameter map, and
 * toWebPay signs them and starts WebActivity with the endpoint and the signed JSON as the "url"
 * and "params" extras.
 */
package com.dj.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.dj.bean.Constant;
import com.dj.bean.OrderInfo;
import com.dj.paysdk.WebActivity;
import com.dj.util.EncryptUtil;
import com.dj.util.HTTPParamsUtil;
import com.dj.util.JSONUtil;

import java.util.HashMap;

/**
 * web支付
 */
public class WebPay {
	private String url;

	private HashMap<String, String> params;

	public WebPay(OrderInfo orderInfo) {
		params = new HashMap<String, String>();
		putParam(orderInfo.toMap());
		url =  Constant.WEBPAY_API;
	}

	public void toWebPay(Activity activity, Handler handler) {
		String urlStr = builderParams();
		Intent it = new Intent(activity, WebActivity.class);
		it.putExtra("url", url);	
		it.putExtra("params", urlStr);	
		activity.startActivity(it);
	}

	public void putParam(HashMap<String, String> map) {
		params.putAll(map);
	}

	/**
	 * Hashes with MD5 the linked parameter string followed by "&key=" and a fixed key, adds the
	 * result to the map itself as "sign", then turns the whole map, signature included, into JSON.
	 */
	public String builderParams() {
		String text = HTTPParamsUtil.createLinkString(params, true)+"&key="+"YOUR_AGREEMENT_KEY";
		String sign=EncryptUtil.md5(text);
		params.put("sign", sign);
		String urlStr = JSONUtil.simpleMapToJsonStr(params);
		return urlStr;
	}
}
