/*
 * Sends one HTTP GET or POST built from a string map and reports the result to an Android Handler
 * as a Message. A subclass first calls init with the URL, method, handler, map and optional parser
 * callback. run then has parserMap turn the map into a query suffix or form entity, executeTask
 * sends it (perform retries it), and upNotify posts the outcome. These steps share state through
 * instance fields such as rawReq, rawEntity, rawRes and httpResponseCode, so init must come before
 * run. An exception is posted instead as an HTTP_ERROR message carrying the exception's text.
 */
package com.cyrorel.custom.library.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class HttpRunnable implements Runnable {

	/**
	 * Values for HTTP_Method; HTTP_ERROR is used instead as the what of the failure message sent
	 * from perform.
	 */
	public static final int HTTP_GET = 0x0001;
	public static final int HTTP_POST = 0x0002;
	public static final int HTTP_ERROR = 0xffff;

	/**
	 * Keys that upNotify reads from the callback's result map: the object to send, and the Integer
	 * used as the message's what.
	 */
	public static String OBJECT_KEY = "obj";
	public static String CMD_KEY = "cmd";

	protected Handler mHandler;

	protected String hostUrl;
	private String rawReq;
	protected String rawRes;

	protected HttpEntity rawEntity;

	protected int HTTP_Method;

	/**
	 * Stays 0 unless a callback supplies it, so without a callback every message from upNotify has
	 * what 0.
	 */
	protected int cmd;
	
	protected int httpResponseCode;


	protected Map<String, String> mMap;

	protected String TagReq = "HttpRequest -->";
	protected String TagRes = "HttpResponse <--";

	protected ParserRawresCallback callback;

	public void setCallback(ParserRawresCallback callback) {
		this.callback = callback;
	}

	protected void init(String uri, int HttpMethed, Handler handler,
			Map<String, String> map, ParserRawresCallback callback) {
		hostUrl = uri;
		HTTP_Method = HttpMethed;
		mMap = map;
		mHandler = handler;
		setCallback(callback);
	}

	/**
	 * Unlike the other overload this leaves callback unchanged, so one set earlier with
	 * setCallback still applies.
	 */
	protected void init(String uri, int HttpMethed, Handler handler,
			Map<String, String> map) {
		hostUrl = uri;
		HTTP_Method = HttpMethed;
		mMap = map;
		mHandler = handler;
	}

	/**
	 * Connection timeout of 5 s and socket read timeout of 10 s, in milliseconds.
	 */
	protected static final int HTTP_TIME_OUT = 5 * 1000;
	protected static final int HTTP_SO_TIME_OUT = 10 * 1000;

	protected boolean executeTask() throws ClientProtocolException, IOException {
		


		HttpParams httpparameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpparameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpparameters, HTTP.UTF_8);
		HttpConnectionParams.setConnectionTimeout(httpparameters, HTTP_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpparameters,HTTP_SO_TIME_OUT);
		HttpClient httpclient = new DefaultHttpClient(httpparameters);
		HttpUriRequest request = null;

		// rawReq is only set by parserMap for GET, so a POST always goes to hostUrl itself.
		switch (HTTP_Method) {
		case HTTP_GET:
			if (rawReq != null) {
				request = new HttpGet(hostUrl + rawReq);
			} else {
				request = new HttpGet(hostUrl);
			}
			break;
		case HTTP_POST:
			if (rawReq != null) {
				request = new HttpPost(hostUrl + rawReq);
			} else {
				request = new HttpPost(hostUrl);
			}
			// With a null map parserMap builds no entity, so a POST returns false here without
			// sending, and every retry fails the same way.
			if (rawEntity != null) {
				((HttpPost) request).setEntity(rawEntity);
			} else {
				Log.i(TagReq, "Reuqest rawReq_:rawEntity is null:" + hostUrl
						+ rawReq + "\n");
				return false;
			}
			break;
		}

		if (rawReq != null) {
			Log.i(TagReq, "Reuqest rawReq_:" + hostUrl + rawReq + "\n");
		} else {
			Log.i(TagReq, "Reuqest rawReq_:" + hostUrl + "\n");
		}

		try {
			HttpResponse response = httpclient.execute(request);
			if (response != null) {
				// The body is read before the status is taken, so rawRes holds the server's text
				// even for a non-200 reply.
				rawRes = EntityUtils.toString(response.getEntity(), "UTF-8");
				
				
				httpResponseCode = response.getStatusLine().getStatusCode();
				Log.i(TagRes,"httpResponseCode:"+httpResponseCode);
				Log.i(TagRes, "rawRsp_:" + rawRes);
				return isHttpSuccess();
			} else {
				Log.i(TagRes, "Reuqest faild!");
				return false;
			}
		} finally {
			// Each attempt has its own client; its connections close with it.
			httpclient.getConnectionManager().shutdown();
		}
	}
	/**
	 * Only status 200 counts; other 2xx codes such as 201 are treated as failure and retried.
	 */
	public boolean isHttpSuccess(){
		return httpResponseCode==200;
	}

	private void perform() {
		try {
			parserMap();
			// one attempt, then up to retryCount retries
			int count = 0;
			// With retryCount 2 this makes at most three attempts. Counts 0 and 1 fail and each
			// sleeps 500 ms. Then attempt(2) either succeeds, returns false and ends the loop, or
			// rethrows its IOException.
			while (!attempt(count) && count < retryCount) {
				count++;
				Thread.sleep(retryWaitTime);
				if(isHttpSuccess()){
					break;
				}
			}
			// Runs after the loop whether or not the last attempt succeeded; the handler can tell
			// by arg1.
			upNotify();
		} catch (Exception e) {
			e.printStackTrace();
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = HTTP_ERROR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}

	private int retryCount = 2;
	private long retryWaitTime = 500;

	// A network error counts as a failed attempt; only the last attempt's error is passed on.
	private boolean attempt(int count) throws IOException {
		try {
			return executeTask();
		} catch (IOException e) {
			// count >= retryCount holds only on the last attempt (count 2), so earlier network
			// errors are swallowed.
			if (count >= retryCount) {
				throw e;
			}
			return false;
		}
	}

	private void upNotify() {
		if (mHandler != null) {
			Object obj = null;
			if (callback != null) {
				// The callback receives rawRes, which is null if no response was ever read.
				HashMap<String, Object> map = callback.parserRawres(rawRes);
				obj = map.get(OBJECT_KEY);
				cmd = (Integer) map.get(CMD_KEY);
				Log.i(TagRes,"cmd:"+cmd);
			}
			Message msg = mHandler.obtainMessage();
			msg.what = cmd;
			msg.arg1= httpResponseCode;
			// Falls back to the raw body string when there is no callback or it put no object
			// under OBJECT_KEY.
			if (obj != null) {
				msg.obj = obj;
			} else {
				msg.obj = rawRes;
			}
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		perform();
	}

	protected void parserMap() {
		if (mMap == null) {
			Log.i(TagReq, "RawRquest Map is null!Please check it!");
			return;
		}

		Set<Entry<String, String>> entrys = mMap.entrySet();
		Iterator<Entry<String, String>> iterator = entrys.iterator();
		switch (HTTP_Method) {
		case HTTP_GET:
			// Example: {a=1, b=x y} gives "?a=1&b=x+y", which executeTask appends to hostUrl.
			StringBuilder builder = new StringBuilder("?");
			Entry<String, String> entry;
			while (iterator.hasNext()) {
				entry = iterator.next();
				// Keys and values are URL-encoded as UTF-8, as the POST form is, and the order
				// follows the map's iteration order.
				try {
					builder.append(URLEncoder.encode(entry.getKey(), HTTP.UTF_8) + "="
							+ URLEncoder.encode(String.valueOf(entry.getValue()), HTTP.UTF_8) + "&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Drops the trailing "&"; for an empty map it drops the "?" so rawReq becomes "".
			builder.deleteCharAt(builder.length() - 1);
			this.rawReq = builder.toString();

			break;
		case HTTP_POST:
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			while (iterator.hasNext()) {
				entry = iterator.next();
				list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			try {
				// If encoding fails, rawEntity stays as it was, and a null entity makes
				// executeTask give up before sending.
				rawEntity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Turns the raw response text into a map holding OBJECT_KEY and CMD_KEY entries for upNotify.
	 */
	public interface ParserRawresCallback {
		HashMap<String, Object> parserRawres(String rawRes);
	}

}
