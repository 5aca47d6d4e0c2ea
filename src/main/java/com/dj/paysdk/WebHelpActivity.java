/*
 * Shows a help page from the url extra in a WebView, with a progress bar and a back button that
 * only finishes the activity. Links open in the same WebView, and unlike WebActivity nothing is
 * reported to DJPay.handler.
 */
package com.dj.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raldevel.szp.R;

public class WebHelpActivity extends Activity {
	private WebView webView;
	private ProgressBar pbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webhelp);
		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");
		webView = (WebView) findViewById(R.id.web_help_pay);
		pbar =(ProgressBar) findViewById(R.id.web_help_pbar);
		ImageView backOn= (ImageView) findViewById(R.id.back_help_btn);
		backOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebHelpActivity.this.finish();
			}
		});
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            	pbar.setVisibility(View.GONE);
            }
            public void onLoadResource(WebView view, String url) {  
                super.onLoadResource(view, url);
            }  
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
                view.stopLoading();  
            }  
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each followed link shows the progress bar again until onPageFinished hides it,
				// and returning true keeps the navigation inside this WebView.
				pbar.setVisibility(View.VISIBLE);
            	view.loadUrl(url);
            	return true;
            }
       });
	}
}
