// Stand-in for the WeChat SDK's WXAPIFactory; billing is not rebuilt here. WeChat counts as not
// installed, and a pay request is answered unpaid (-1), unless a test's own call sets otherwise.
// The answer goes to the app's <package>.wxapi.WXPayEntryActivity, as WeChat sends it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String ERR_CODE = "_wxapi_errcode";
	private static boolean installed = false;
	private static int payResult = -1;

	/** For tests only. */
	public static void setWXAppInstalled(boolean wxAppInstalled, int payErrCode) {
		installed = wxAppInstalled;
		payResult = payErrCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(ERR_CODE, payResult);
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
