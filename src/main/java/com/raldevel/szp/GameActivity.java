/*
 * Cocos2d-x host activity. onCreate passes this activity to the native, network, bridge, battery,
 * payment, share and install helpers, then publishes it in the static gameActivity field, which
 * resume and mHandler depend on. onCreateView requests an OpenGL ES 2.0 surface with 8-bit RGBA, a
 * 16-bit depth buffer and an 8-bit stencil buffer. onResume forces landscape. onDestroy releases
 * the photo and battery helpers and then ends the process.
 */
package com.raldevel.szp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dj.helper.TakePhotoHelper;
import com.dj.paysdk.DJPay;

import common.BatteryBridge;
import common.Bridge;
import common.InstallApkBridge;
import common.ShareSDKUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class GameActivity extends Cocos2dxActivity {

	public static  GameActivity gameActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		PSNative.init(this);
		PSNetwork.init(this);

		Bridge.setContext(this);

		BatteryBridge.init(this);

		DJPay.init(this);

		ShareSDKUtil.init(this);

		InstallApkBridge.setContext(this);

		// Assigned last, so the static callers see null until onCreate has finished.
		gameActivity = this;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		glSurfaceView.setEGLContextClientVersion(2);

		return glSurfaceView;
	}

	
	/**
	 * Calls onResume once on the main thread after 300 ms; the Timer ends its thread once the
	 * task has run.
	 */
	public static void resume() {
		final Timer timer=new Timer();
		TimerTask task=new TimerTask() {
			
			@Override
			public void run() {
				timer.cancel();
				// onResume is called directly on the UI thread, which reapplies landscape and the
				// superclass resume logic.
				gameActivity.runOnUiThread(new Runnable() {
					public void run() {
						gameActivity.onResume();
					}
				});
			}
		};
		timer.schedule(task, 300);
	}
	@Override
	protected void onResume() {
		// Asks only when the orientation differs, so there is no redundant orientation request.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TakePhotoHelper.getClient(this).onDestroy();
		BatteryBridge.close();

		// Cleanup has to come first, because the process ends here.
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that the photo helper can match its own request codes.
		TakePhotoHelper.getClient(this).onActivityResult(requestCode, resultCode, data);
	}

	public static void gameLogin(int _callbackId) {

	}

	public static void gameExit(int _callbackId) {

	}

	public static void gameUser(String strUser) {

	}

	/**
	 * Logs at error level, so the output shows under the default logcat filters.
	 */
	public static void androidPrint(String strContent){
		Log.e("TAG", "androidPrint: " + strContent);
	}


	public static Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message code 10 starts photo picking with arg1 passed through; every other code is
			// ignored.
			if (msg.what == 10) {
				TakePhotoHelper.getClient(gameActivity).pickPhoto(msg.arg1);
			}
		};
	};
}
