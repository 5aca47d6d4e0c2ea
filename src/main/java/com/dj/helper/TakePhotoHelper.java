/*
 * Lets script code pick a gallery image. pickPhoto stores the callback id and starts the pick
 * activity, and the hosting activity must forward onActivityResult here. The chosen content is
 * copied into the cache dir and its absolute path goes to that callback; a cancel, no data or a
 * copy error sends an empty string.
 */
package com.dj.helper;

import android.app.Activity;
import android.content.Intent;

import common.Bridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从系统相册选取图片，复制到缓存目录后把路径回调给lua
 */
public class TakePhotoHelper {
	private static final int REQUEST_PICK_PHOTO = 1001;
	private static TakePhotoHelper client;
	private Activity activity;
	private int callbackId;

	private TakePhotoHelper(Activity activity) {
		this.activity = activity;
	}

	public static TakePhotoHelper getClient(Activity activity) {
		// Rebuilt when the activity changes, so picks start and results are read through the
		// latest activity.
		if (client == null || client.activity != activity) {
			client = new TakePhotoHelper(activity);
		}
		return client;
	}

	public void pickPhoto(int callbackId) {
		// Only one pick is tracked; starting another before the answer replaces the callback id.
		this.callbackId = callbackId;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are left to other handlers.
		if (requestCode != REQUEST_PICK_PHOTO) {
			return;
		}
		String path = "";
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
				path = file.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bridge.executeScriptHandler(callbackId, path);
	}

	public void onDestroy() {
		client = null;
	}
}
