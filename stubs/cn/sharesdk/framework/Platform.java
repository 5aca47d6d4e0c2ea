// Stand-in for ShareSDK's Platform. share() sends the text, title and url to the platform's app
// with a send intent and reports onComplete, or onError when that app is not installed; a platform
// without an app package (SMS) opens the messaging app with the text.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_TEXT = 1;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private final String appPackage;
	private PlatformActionListener listener;

	public static class ShareParams {
		String title, titleUrl, text, url, imageUrl, comment, site, siteUrl;
		int shareType;

		public void setTitle(String title) { this.title = title; }
		public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
		public void setText(String text) { this.text = text; }
		public void setUrl(String url) { this.url = url; }
		public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
		public void setComment(String comment) { this.comment = comment; }
		public void setSite(String site) { this.site = site; }
		public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
		public void setShareType(int shareType) { this.shareType = shareType; }
	}

	protected Platform(Context context, String name, String appPackage) {
		this.context = context;
		this.name = name;
		this.appPackage = appPackage;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		Intent intent;
		if (appPackage == null) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", sp.text);
		} else {
			try {
				context.getPackageManager().getPackageInfo(appPackage, 0);
			} catch (PackageManager.NameNotFoundException e) {
				listener.onError(this, ACTION_SHARE, e);
				return;
			}
			intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(appPackage);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TITLE, sp.title);
			intent.putExtra(Intent.EXTRA_TEXT, sp.text + " " + sp.url);
		}
		context.startActivity(intent);
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	@Override
	public String toString() {
		return name;
	}
}
