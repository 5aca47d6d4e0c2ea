/*
 * Requests an SMS payment (payment code 10) from the payment API and, when the reply arrives,
 * forwards the server's billing configuration to the handler according to the payment type it
 * returns.
 */
package com.dj.pay.base;

import com.dj.bean.Constant;
import com.dj.bean.OrderInfo;
import com.dj.pay.HandlerStatus;
import com.dj.paysdk.DJPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信支付
 * 
 *
 */
public class SmsPay extends PayBase {

	public SmsPay(OrderInfo orderInfo) {
		super.setMethod(POST);
		super.setUrl(Constant.PAYMENT_API);
		orderInfo.setPayment(10);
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
			int status = json.getInt("status");
			if (status != 1) {
				sendMessage(json.getString("desc"),
						HandlerStatus.PAY_SMS_ERROR);
			} else {

				JSONObject data = json.getJSONObject("data");
				DJPay.order=data.getString("order");
				int payment = data.getInt("payment");
				// configure is read before the type check, so a reply without it fails as a JSON
				// error even for types 104 and 105.
				JSONObject configure = data.getJSONObject("configure");

				// For 104 or 105 nothing is posted beyond HTTP_OK_PAYMENT; 106 sends the configure
				// object as JSON text with SK_PAY; any other type reports SMS_NO_CODE.
				if (payment == 104 || payment == 105) {
					// 104、105 计费方式在此不做处理
				} else if (payment == 106) {
					String jsonStr = configure.toString();
					sendMessage(jsonStr, HandlerStatus.SK_PAY);
				}

				else {
					sendMessage("没有此短信计费方式", HandlerStatus.SMS_NO_CODE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			String info = "json解析错误";
			// Unlike the other payments, this sends a fixed text rather than the raw response.
			sendMessage(info, HandlerStatus.JSONSTR_ORRER);
		}
	}
}
