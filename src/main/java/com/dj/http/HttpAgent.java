/*
 * Runs each PayBase request on its own thread. open builds a UTF-8 form from the request's params
 * and either appends it to the URL or writes it as a POST body, and read drains the response. The
 * outcome is posted to the main looper, so onSuccess (HTTP 200 with the body), onFailure (other
 * codes, as code, space, body) and onException (any IOException) all run on the main thread.
 */
package com.dj.http;

import android.os.Handler;
import android.os.Looper;

import com.dj.pay.base.PayBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * 在子线程发送支付请求，结果回到主线程
 */
public class HttpAgent {
	private static HttpAgent agent;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so threads that call it first at the same time share one agent.
	 */
	public static synchronized HttpAgent sharedHttpAgent() {
		if (agent == null) {
			agent = new HttpAgent();
		}
		return agent;
	}

	public void sendRequest(final PayBase request) {
		new Thread() {
			public void run() {
				try {
					final int code;
					final String body;
					HttpURLConnection conn = open(request);
					try {
						code = conn.getResponseCode();
						// For non-200 answers the error stream may be null, and read then returns
						// an empty body.
						body = read(code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
					} finally {
						conn.disconnect();
					}
					mainHandler.post(new Runnable() {
						public void run() {
							if (code == HttpURLConnection.HTTP_OK) {
								request.onSuccess(body);
							} else {
								request.onFailure(code + " " + body);
							}
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						public void run() {
							request.onException(e.toString());
						}
					});
				}
			}
		}.start();
	}

	private static HttpURLConnection open(PayBase request) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : request.getParams()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		String url = request.getUrl();
		// Any method other than POST sends the form in the query, after "?" or, when the URL
		// already has one, after "&", e.g. /pay?m=1 becomes /pay?m=1&params=...
		if (request.getMethod() != PayBase.POST) {
			url += (url.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A connect or read timeout after 15 s is an IOException and so ends in onException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (request.getMethod() == PayBase.POST) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		return conn;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
		}
		return out.toString("UTF-8");
	}
}
