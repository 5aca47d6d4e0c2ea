/*
 * Receives the WeChat payment answer: onCreate hands the launching intent to the SDK, which calls
 * onResp. errCode 0 sends WX_PAY_SUCCESS to DJPay.handler, -2 sends WX_PAY_CANCLE and any other
 * value sends WX_PAY_ERROR, and the activity then finishes at once.
 */
package com.raldevel.szp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dj.bean.Keys;
import com.dj.pay.HandlerStatus;
import com.dj.paysdk.DJPay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app ID is read from Keys.WXAPP_ID at each launch, so it has to be set by then.
		WXAPIFactory.createWXAPI(this, Keys.WXAPP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			DJPay.handler.sendEmptyMessage(HandlerStatus.WX_PAY_SUCCESS);
		} else if (resp.errCode == -2) {
			DJPay.handler.sendEmptyMessage(HandlerStatus.WX_PAY_CANCLE);
		} else {
			DJPay.handler.sendEmptyMessage(HandlerStatus.WX_PAY_ERROR);
		}
		finish();
	}
}
