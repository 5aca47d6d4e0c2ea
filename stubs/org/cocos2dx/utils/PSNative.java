// Stand-in for the engine's PSNative helper; the engine keeps no device id here, so
// getOpenUDID gives "" and the caller's own fallback runs.
package org.cocos2dx.utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PSNative {
	static Cocos2dxActivity mContext;

	public static void init(Cocos2dxActivity context) {
		mContext = context;
	}

	public static String getOpenUDID() {
		return "";
	}
}
