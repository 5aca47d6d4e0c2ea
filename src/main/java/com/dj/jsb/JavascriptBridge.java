/*
 * Exposes itself to page scripts as JavascriptBridge and dispatches callJava by name to functions
 * registered with addJavaMethod, returning each result as text.
 */
package com.dj.jsb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页中的JS通过 window.JavascriptBridge.callJava(name, jsonText) 调用注册的Java方法
 */
public class JavascriptBridge {
	public interface Function {
		Object execute(JSONObject params);
	}

	private final HashMap<String, Function> functions = new HashMap<String, Function>();

	public JavascriptBridge(WebView webView) {
		webView.addJavascriptInterface(this, "JavascriptBridge");
	}

	public void addJavaMethod(String name, Function function) {
		functions.put(name, function);
	}

	@JavascriptInterface
	public String callJava(String name, String params) throws JSONException {
		Function function = functions.get(name);
		// An unregistered name returns null to the script.
		if (function == null) {
			return null;
		}
		// A null function result becomes the text "null"; invalid JSON params throw JSONException
		// to the caller.
		return String.valueOf(function.execute(new JSONObject(params)));
	}
}
