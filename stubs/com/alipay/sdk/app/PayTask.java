// Stand-in for Alipay's PayTask; billing is not rebuilt here. It answers unpaid (resultStatus 4000)
// unless a test's own call sets another resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String resultStatus = "4000";

	/** For tests only. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};result={" + payInfo + "};memo={}";
	}
}
