/*
 * Runs an Alipay payment in two stages: the constructor prepares a POST to the payment API with
 * payment code 101, and onSuccess takes the order text and private key from the server's reply,
 * signs the text with RSA and hands it to the Alipay PayTask on a background thread. Progress and
 * results reach the handler as HandlerStatus codes.
 */
package com.dj.pay.base;

import com.alipay.sdk.app.PayTask;
import com.dj.bean.Constant;
import com.dj.bean.OrderInfo;
import com.dj.pay.HandlerStatus;
import com.dj.paysdk.DJPay;
import com.dj.util.Rsa;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付
 */
public class AlipayPay extends PayBase {

	public AlipayPay(OrderInfo orderInfo) {
		super.setMethod(POST);
		super.setUrl(Constant.PAYMENT_API);
		orderInfo.setPayment(101);
		putParam(orderInfo.toMap());
	}

	@Override
	public void onFailure(String result) {
		sendMessage(result, HandlerStatus.PAY_HTTP_ERROR);
	}

	@Override
	public void onException(String ex) {
		sendMessage(ex, HandlerStatus.PAY_HTTP_ERROR);
	}

	@Override
	public void onSuccess(String result) {
		handler.sendEmptyMessage(HandlerStatus.HTTP_OK_PAYMENT);
		try {
			JSONObject json = new JSONObject(result);
			// getInt and getString throw on a missing key, which lands in the catch and reports
			// the raw response as JSONSTR_ORRER.
			int status = json.getInt("status");
			if (status != 1) {
				sendMessage(json.getString("desc"), HandlerStatus.PARAM_ERROR);
			} else {
				JSONObject jsonData = json.getJSONObject("data");
				DJPay.order=jsonData.getString("order");
				// 跳转alipay 支付
				String orderInfo = jsonData.getString("orderInfo");
				String privateKey = jsonData.getString("privateKey");
				aliPayHandler(orderInfo, privateKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(result, HandlerStatus.JSONSTR_ORRER);
		}
	}

	/**
	 * 支付宝
	 */
	private void aliPayHandler(String orderInfo, String privateKey) {
		String source = Rsa.sign(orderInfo, privateKey);
		try {
			source = URLEncoder.encode(source, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The pay string is the order text, then the URL-encoded signature in quotes, then
		// sign_type="RSA"; if encoding failed, the signature goes in unencoded.
		final String  payInfo = orderInfo + "&sign=\"" + source
				+ "\"&" + getSignType();
		// PayTask.pay blocks until the user finishes, so it runs off the calling thread; its
		// result string is posted as PAY_ALIPAY.
		Thread payThread = new Thread() {
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				sendMessage(result, HandlerStatus.PAY_ALIPAY);
			}
		};
		payThread.start();
	}
	
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
