/*
 * Shows a web payment page by POSTing the params extra to the url extra in a WebView, then reports
 * the outcome to DJPay.handler. onCreate starts the load and wires the back button. onResume
 * installs the page clients and a JavascriptBridge method, messagebox, which the page calls to end
 * the payment. The back button, a second back-key press and a messagebox call with a readable
 * status each send a message and finish the activity.
 */
package com.dj.paysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dj.jsb.JavascriptBridge;
import com.dj.pay.HandlerStatus;
import com.raldevel.szp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class WebActivity extends Activity {
	private static final String TAG = "WebActivity";
	private WebView webView;
	private ProgressBar pbar = null;
	private long exitTime = 0;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");
		// Both extras are required. params becomes the POST body through getBytes() in the
		// platform default charset, so a missing params extra throws NullPointerException.
		String params = intent.getStringExtra("params");
		setContentView(R.layout.webpay);
		webView = (WebView) findViewById(R.id.web_pay);
		// setLayerType only exists from API 11, so software rendering is requested only on those
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		pbar = (ProgressBar) findViewById(R.id.pbar);
		byte[] post = params.getBytes();
		webView.postUrl(url, post);
		ImageView backOn= (ImageView) findViewById(R.id.back_btn);
		backOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DJPay.handler.sendEmptyMessage(HandlerStatus.PAY_WEB_CLOSE);
				WebActivity.this.finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The clients and the bridge are created again on every onResume, replacing the clients
		// set before.
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		final JavascriptBridge jsb = new JavascriptBridge(webView);
		jsb.addJavaMethod("messagebox", new JavascriptBridge.Function() {
			@Override
			public Object execute(JSONObject params) {
				Log.i("TAG", "tag>>>>>"+params.toString());
				try {
					// A status of -44 is sent as PAY_WEB_CLOSE; any other status forwards the
					// whole JSON text as msg.obj with PAY_WEB_RESULT. If status is missing or not
					// an int, getInt throws and nothing is sent, yet the activity still finishes
					// below.
					if(params.getInt("status")==-44){
						DJPay.handler.sendEmptyMessage(HandlerStatus.PAY_WEB_CLOSE);
					}else {
						Message msg=new Message();
						msg.what=HandlerStatus.PAY_WEB_RESULT;
						msg.obj=params.toString();
						DJPay.handler.sendMessage(msg);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				WebActivity.this.finish();
				return "";
			}
		});
		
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
				// Followed links load in this same WebView. Returning true stops the system from
				// also handling the URL, and the bar stays visible until onPageFinished hides it.
				pbar.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}  
		});
	}
	private void submitError(String e) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String data = "{\"uid\":0,\"label\":\"pay\",\"err\":\"" + e + "\"}";
		params.add(new BasicNameValuePair("data", data));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key needs two presses within 2 s. The first only shows the toast and
            // records the time; the second sends PAY_WEB_CLOSE and finishes. Returning true
            // consumes the key either way, so the default back action never runs.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出支付窗口",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
            	DJPay.handler.sendEmptyMessage(HandlerStatus.PAY_WEB_CLOSE);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
