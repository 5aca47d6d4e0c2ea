/*
 * Requests a WeChat payment (payment code 110) from the payment API and, on success, turns the
 * server's prepay fields into a PayReq sent through the WeChat SDK. The app id from the server is
 * written to the shared Keys.WXAPP_ID before the API object is created, and the order id goes to
 * DJPay.order.
 */
package com.dj.pay.base;

import android.util.Log;

import com.dj.bean.Constant;
import com.dj.bean.Keys;
import com.dj.bean.OrderInfo;
import com.dj.pay.HandlerStatus;
import com.dj.paysdk.DJPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 *
 */
public class WeiXinPay extends PayBase {

	public WeiXinPay(OrderInfo orderInfo) {
		super.setMethod(POST);
		super.setUrl(Constant.PAYMENT_API);

		orderInfo.setPayment(110);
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
		Log.i("TAG", "tag>>>>.微信 paramString:" + result);
		handler.sendEmptyMessage(HandlerStatus.HTTP_OK_PAYMENT);
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if (status != 1) {
				sendMessage(json.getString("desc"), HandlerStatus.PARAM_ERROR);
			} else {
				JSONObject jsonData = json.getJSONObject("data");
				// All eight fields are required; a missing one throws JSONException, and the raw
				// response is reported as JSONSTR_ORRER.
				String order = jsonData.getString("order");
				DJPay.order = order;

				String appid = jsonData.getString("appid");
				String partnerid = jsonData.getString("partnerid");
				String prepayid = jsonData.getString("prepayid");
				String noncestr = jsonData.getString("noncestr");
				String timestamp = jsonData.getString("timestamp");
				String sign = jsonData.getString("sign");
				String packagevalue = jsonData.getString("packagevalue");
				Keys.WXAPP_ID = appid;

				// 跳转微信支付
				boolean sIsWXAppInstalled = false;
				IWXAPI msgApi = WXAPIFactory.createWXAPI(activity,
						Keys.WXAPP_ID);
				// WeChat counts as installed only when it is present and its API is supported;
				// otherwise WX_UNINSTALLED is sent and no request is made.
				if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
					sIsWXAppInstalled = true;
				}
				// 没有安装微信
				if (!sIsWXAppInstalled) {
					sendMessage("未安装微信", HandlerStatus.WX_UNINSTALLED);
				} else {
					PayReq req = new PayReq();
					req.appId = Keys.WXAPP_ID;// 应用ID
					req.partnerId = partnerid;// 商户号
					req.prepayId = prepayid;// 预支付交易会话ID
					req.packageValue = packagevalue;// 扩展字段
					req.nonceStr = noncestr;// 随机串
					req.timeStamp = timestamp;// 时间戳
					req.sign = sign;// 签名

					// The request carries the server's values unchanged; this method posts nothing
					// after sending it.
					msgApi.sendReq(req);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(result, HandlerStatus.JSONSTR_ORRER);
		}
	}
}
