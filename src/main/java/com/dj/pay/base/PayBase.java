/*
 * Base for server-backed payments: a subclass constructor sets the method, URL and order
 * parameters; pay stores the activity and handler, signs the parameters into a single "params"
 * form pair, posts HTTP_PAYMENT_START and passes itself to the shared HttpAgent. The subclass
 * callbacks parse the reply and report through sendMessage, so they rely on pay having set handler
 * and activity first.
 */
package com.dj.pay.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dj.http.HttpAgent;
import com.dj.pay.HandlerStatus;
import com.dj.util.EncryptUtil;
import com.dj.util.HTTPParamsUtil;
import com.dj.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class PayBase {
	public static final int GET = 1;
	public static final int POST = 2;
	protected int method;

	protected String url;

	private HashMap<String, String> params=new HashMap<String, String>();

	protected Handler handler;


	protected List<NameValuePair> params_list = new ArrayList<NameValuePair>();

	protected Activity activity;

	/**
	 * Signs the same way as WebPay: MD5 over the linked parameters plus "&key=" and a fixed key,
	 * stored in the map as "sign"; each call appends another "params" pair to params_list, so the
	 * list grows if pay runs twice.
	 */
	public void builderParams() {
		Log.i("TAG", "tag>>>>传递给服务端参数："+HTTPParamsUtil.createLinkString(params, true));
		String text = HTTPParamsUtil.createLinkString(params, true)+"&key="+"YOUR_AGREEMENT_KEY";
		String sign=EncryptUtil.md5(text);
		params.put("sign", sign);
		String urlStr = JSONUtil.simpleMapToJsonStr(params);
		BasicNameValuePair pair=new BasicNameValuePair("params",urlStr); 
		params_list.add(pair);
	}

	public Handler getHandler() {
		return handler;
	}

	public int getMethod() {
		return method;
	}

	public List<NameValuePair> getParams() {
		return params_list;
	}

	public String getUrl() {
		return url;
	}

	public abstract void onException(String result);

	public abstract void onFailure(String ex);

	public abstract void onSuccess(String result);

	public void pay(Activity activity, Handler handler) {
		this.activity=activity;
		this.handler = handler;
		builderParams();
		handler.sendEmptyMessage(HandlerStatus.HTTP_PAYMENT_START);
		HttpAgent.sharedHttpAgent().sendRequest(this);
	}

	public void putParam(String key, String value) {
		params.put(key, value);
	}

	public void putParam(HashMap<String, String> map) {
		params.putAll(map);
	}

	protected void sendMessage(String str) {
		// Uses -1 as the what code, which matches no HandlerStatus constant.
		sendMessage(str, -1);
	}

	protected void sendMessage(String str, int what) {
		// Message.obtain(handler) sets the handler as the target, so handler.sendMessage delivers
		// the message on the handler's thread; the text travels under the "result" key.
		Message message = Message.obtain(handler);
		Bundle data = new Bundle();
		Log.i("TAG", "tag>>>>handler result:"+str+",paramInt="+what);
		data.putString("result", str);
		message.setData(data);
		message.what = what;
		handler.sendMessage(message);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
