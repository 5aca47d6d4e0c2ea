/*
 * Reads the SIM's operator code and maps it to a carrier category, returning 0 when the SIM is not
 * ready or gives no code.
 */
package com.dj.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

	/**
	 * 运营商：0 无SIM卡，1 移动，2 联通，3 电信，4 其它
	 */
	public static int getOperators(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY || operator == null || operator.length() == 0) {
			return 0;
		}
		// Matches are exact: 46002 gives 1, and any code outside the three lists, such as 310260,
		// gives 4.
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")) {
			return 1;
		}
		if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return 2;
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return 3;
		}
		return 4;
	}
}
