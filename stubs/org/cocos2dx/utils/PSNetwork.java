// Stand-in for the engine's PSNetwork helper: it only keeps the context.
package org.cocos2dx.utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PSNetwork {
	static Cocos2dxActivity mContext;

	public static void init(Cocos2dxActivity context) {
		mContext = context;
	}
}
