/*
 * Runs HttpAgent against a local server whose /pay path echoes method, raw query and body. It
 * checks that POST sends the form as the body, GET appends it to the query, a 404 reaches
 * onFailure and a stopped server reaches onException.
 */
package com.dj.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dj.pay.base.PayBase;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpAgentTest {

	/** Sends one "params" field and returns the callback that answered and what it got. */
	private static String send(String url, int method) throws Exception {
		final List<String> answer = new ArrayList<String>();
		PayBase request = new PayBase() {
			public void onSuccess(String result) { answer.add("success " + result); }
			public void onFailure(String result) { answer.add("failure " + result); }
			public void onException(String ex) { answer.add("exception " + ex); }
		};
		request.setUrl(url);
		request.setMethod(method);
		request.putParam("a", "1 & 2");
		request.builderParams();
		HttpAgent.sharedHttpAgent().sendRequest(request);
		// Up to 500 rounds of 10 ms, idling the main looper each time so the posted callback can
		// run.
		for (int i = 0; i < 500 && answer.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Throws if no callback answered in time, since the list is still empty.
		return answer.get(0);
	}

	@Test
	public void methodsAndAnswers() throws Exception {
		// Port 0 lets the system pick a free loopback port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/pay", exchange -> {
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		String base = "http://localhost:" + server.getAddress().getPort();
		try {
			// Only the start of the form is compared; URLEncoder has turned the spaces of "1 & 2"
			// into + and the & into %26.
			String form = "params=%7B%22a%22%3A%221+%26+2%22%2C%22sign%22%3A%22";
			assertTrue(send(base + "/pay?m=1", PayBase.POST).startsWith("success POST m=1 " + form));
			assertTrue(send(base + "/pay?m=1", PayBase.GET).startsWith("success GET m=1&" + form));
			assertTrue(send(base + "/none", PayBase.POST).startsWith("failure 404"));
		} finally {
			server.stop(0);
		}
		// With the server stopped nothing listens on the port, so the request fails with
		// ConnectException.
		assertTrue(send(base + "/pay", PayBase.POST).startsWith("exception java.net.ConnectException"));
	}
}
