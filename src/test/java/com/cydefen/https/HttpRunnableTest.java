/*
 * Runs HttpRunnable on the test thread against the local stub server and records each message it
 * sends to a main-looper Handler as [what, arg1, obj]. Req calls init and run in its constructor
 * and then idles the looper, so the message is in got before the test reads it; it also counts
 * executeTask calls to show retries. The tests cover GET query and POST form encoding, parsed and
 * raw replies, and what is reported after failed attempts.
 */
package com.cydefen.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydefen.AppHost;
import com.cydefen.json.JSONUtils;
import com.cyrorel.custom.library.http.HttpRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// HttpRunnable's DefaultHttpClient ignores the JVM proxy setting, so it is given the stub's loopback URL.
@RunWith(RobolectricTestRunner.class)
public class HttpRunnableTest {
	/**
	 * The port is read once, when the class loads.
	 */
	static final String STUB = "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/kusiapi/";
	final List<Object[]> got = new ArrayList<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The tests read arg1 as the HTTP status and obj as the parsed map or the raw text.
			got.add(new Object[] { msg.what, msg.arg1, msg.obj });
		}
	};

	class Req extends HttpRunnable {
		int tries;

		Req(String url, int method, Map<String, String> map, ParserRawresCallback callback) {
			init(url, method, handler, map, callback);
			// run() executes here on the test thread, so the request, including any retries, has
			// finished before idle() delivers the message.
			run();
			AppHost.idle();
		}

		String form() throws IOException {
			// Content type and body of the entity HttpRunnable built, read after the request has
			// been sent.
			return rawEntity.getContentType().getValue() + " " + EntityUtils.toString(rawEntity);
		}

		@Override
		protected boolean executeTask() throws IOException {
			// Counts every attempt, so the retries can be checked.
			tries++;
			return super.executeTask();
		}
	}

	@Test
	public void getSendsTheMapAsQueryAndPostAsForm() throws Exception {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("APIToken", Encryption.getApiToken());
		map.put("email", "hr+" + System.nanoTime() + "@example.com");
		map.put("loginpwd", Encryption.md5("secret1"));
		Req get = new Req(STUB + "userbase/register.do", HttpRunnable.HTTP_GET, map, raw -> {
			HashMap<String, Object> out = new HashMap<>();
			// The callback's CMD_KEY value comes back as the message's what, which is why got
			// holds 7.
			out.put(HttpRunnable.CMD_KEY, 7);
			try {
				out.put(HttpRunnable.OBJECT_KEY, JSONUtils.parseJsonResponse(raw));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return out;
		});
		assertEquals(1, get.tries);
		assertEquals(7, got.get(0)[0]);
		assertEquals(200, got.get(0)[1]);
		assertEquals(1, ((Map<?, ?>) got.get(0)[2]).get("status"));
		assertTrue(((Map<?, ?>) ((Map<?, ?>) got.get(0)[2]).get("bodys")).containsKey("userId"));

		// the same map as a form logs the new user in; with no callback the raw text is handed on
		Req post = new Req(STUB + "userbase/login.do", HttpRunnable.HTTP_POST, map, null);
		assertEquals(1, post.tries);
		assertEquals(200, got.get(1)[1]);
		assertTrue(got.get(1)[2].toString().startsWith("{\"status\":1,\"bodys\":{\"userId\""));
		// LinkedHashMap keeps the field order in the form, and + and @ in the email are
		// percent-encoded.
		assertTrue(post.form().matches("application/x-www-form-urlencoded.* APIToken=\\w+&email=hr%2B\\d+%40example.com&loginpwd=\\w+"));
	}

	@Test
	public void failuresAreRetriedThenReported() {
		// A 404 is tried three times and reported with status 404 and the body {"status":0}.
		Req missing = new Req(STUB + "nothing", HttpRunnable.HTTP_GET, new HashMap<>(), null);
		assertEquals(3, missing.tries);
		assertEquals(404, got.get(0)[1]);
		assertEquals("{\"status\":0}", got.get(0)[2]);

		// no form: nothing is sent (a sent request would fail to connect), three failed attempts
		Req noForm = new Req("http://127.0.0.1:1/x", HttpRunnable.HTTP_POST, null, null);
		assertEquals(3, noForm.tries);
		assertEquals(0, got.get(1)[0]);
		assertEquals(0, got.get(1)[1]);
		assertNull(got.get(1)[2]);

		new Req("http://127.0.0.1:1/x", HttpRunnable.HTTP_GET, null, null);
		// A refused connection is reported as HTTP_ERROR, with the exception text as obj.
		assertEquals(HttpRunnable.HTTP_ERROR, got.get(2)[0]);
		assertTrue(got.get(2)[2].toString().contains("refused"));
	}
}
