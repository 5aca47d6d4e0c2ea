// Stand-in for Cocos2d-x's Cocos2dxActivity: the engine that hosts the game and its Lua scripts is
// not rebuilt here. It shows the view from onCreateView() and runs GL-thread tasks on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
