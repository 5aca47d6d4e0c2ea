/*
 * Launches GameActivity as the launcher would and checks that it is resumed and landscape, shows a
 * Cocos2dxGLSurfaceView as the first child of the content view, and has set both
 * GameActivity.gameActivity and DJPay.mContext to itself. The same facts are printed before the
 * asserts so they show in the test output.
 */
package com.raldevel.szp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.dj.paysdk.DJPay;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: launches GameActivity as the launcher does and prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void gameActivityStarts() {
		// setup drives the activity through create, start and resume.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();
		android.view.View content = activity.findViewById(android.R.id.content);
		// The game view is the first child of the content frame.
		android.view.View view = ((android.view.ViewGroup) content).getChildAt(0);
		System.out.println("GameActivity resumed: " + activity.isResumed());
		System.out.println("orientation landscape: "
				+ (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
		System.out.println("GL view: " + view.getClass().getName());
		System.out.println("bridges ready: " + (GameActivity.gameActivity == activity && DJPay.mContext == activity));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue(activity.isResumed());
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		assertTrue(GameActivity.gameActivity == activity && DJPay.mContext == activity);
	}
}
