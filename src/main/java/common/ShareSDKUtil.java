/*
 * Shares content through ShareSDK to a platform chosen by a numeric code and reports the outcome
 * to a Lua callback. share parses a JSON parameter string, fills ShareParams, picks the platform
 * and starts the share. The shared listener turns completion, error or cancel into a message on
 * handler. The handler passes the result code as text to the Lua function saved in callbackId and
 * then releases that function on the GL thread. init must run before share, and only one callback
 * id is kept at a time.
 */
package common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSDKUtil {

	/**
	 * Lua function id for the most recent share. It is read only when a result message is handled,
	 * so overlapping shares all report to the latest id.
	 */
	private static int callbackId;
	private static Cocos2dxActivity mContext;
	/**
	 * Result codes are sent as Message.what and reach Lua as decimal text, for example "-2" for a
	 * cancel.
	 */
	private static final int JSONERROR = -1;
	private static final int CANCEL = -2;
	private static final int FAIL = -3;
	private static final int SUCCESS = 1;

	public static void init(Cocos2dxActivity context) {
		mContext = context;

		ShareSDK.initSDK(mContext,"YOUR_SHARESDK_APP_KEY");
	}

	private static void toShare(String params) {
	}

	/**
	 * Every JSON key read below is required. A missing key, or a platformCode that is not an
	 * integer, throws JSONException, which reports -1. Codes 1, 2, 4, 5 and 6 select a platform,
	 * and 4 and 5 are sent as text shares.
	 */
	public static void share(String params,int _callbackId) {
		Log.i("TAG", "tag>>>>params-->" + params);
		callbackId=_callbackId;
		try {
			JSONObject jobj = new JSONObject(params);
			String imageUrl = jobj.getString("imageUrl");
			String title = jobj.getString("title");
			String url = jobj.getString("url");
			String text = jobj.getString("text");
			String comment = jobj.getString("comment");
			String siteName = jobj.getString("siteName");
			int platformCode = jobj.getInt("platformCode");

			Platform.ShareParams sp = new Platform.ShareParams();
			// Code 6 gets no image URL; every other field is set for every platform.
			if (platformCode != 6) {
				sp.setImageUrl(imageUrl);
			}
			sp.setTitle(title);
			sp.setTitleUrl(url);
			sp.setText(text);
			sp.setUrl(url);
			sp.setComment(comment);
			sp.setSite(siteName);
			sp.setSiteUrl(url);

			Platform sharePlatform = null;
			switch (platformCode) {
				case 1:
					sharePlatform = ShareSDK.getPlatform(QQ.NAME);
					break;
				case 2:
					sharePlatform = ShareSDK.getPlatform(QZone.NAME);
					break;
				case 4:
					sp.setShareType(Platform.SHARE_TEXT);
					sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
					break;
				case 5:
					sp.setShareType(Platform.SHARE_TEXT);
					sharePlatform = ShareSDK.getPlatform(WechatMoments.NAME);
					break;
				case 6:
					sharePlatform = ShareSDK.getPlatform(ShortMessage.NAME);
					break;
				default:
					// Any other code has no platform: the share fails.
					handler.sendEmptyMessage(FAIL);
					return;
			}
			// The listener reports through handler, so the result goes to whatever callbackId
			// holds at that moment.
			sharePlatform.setPlatformActionListener(pal);
			sharePlatform.share(sp);

		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(JSONERROR);
		}


	}

	static PlatformActionListener pal=new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			Log.e("TAG", "分享onComplete" );
			handler.sendEmptyMessage(SUCCESS);
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			Log.e("TAG", "分享onError: Platform=="+platform+"---int code=="+i+"---Throwable =="+throwable );
			handler.sendEmptyMessage(FAIL);

		}

		@Override
		public void onCancel(Platform platform, int i) {
			Log.e("TAG", "分享onCancel" );
			handler.sendEmptyMessage(CANCEL);
		}
	};

	/**
	 * Calls the Lua function once on the GL thread and then releases it; an id of 0 means there is
	 * no callback.
	 */
	private static void callBackLua(final int _callbackId,final String result) {
		mContext.runOnGLThread(new Runnable() {
			public void run() {
				if (_callbackId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_callbackId, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(_callbackId);
				}
			}
		});
	}
	/**
	 * Created when the class loads, so it binds to the looper of that thread. handleMessage
	 * converts what to text, so SUCCESS reaches Lua as "1".
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String what = msg.what + "";
			callBackLua(callbackId,what);
		}
	};
}
