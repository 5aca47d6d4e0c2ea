/*
 * Holds a Context in a static field, set through setContext.
 */
package common;

import android.content.Context;

public class InstallApkBridge {
	static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}
}
