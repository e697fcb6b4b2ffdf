/*
 * Builds the daily API token as the lowercase hex MD5 of a fixed key plus the device's local date.
 */
package com.cydefen.https;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Encryption {
	private static final String APP_KEY = "cydefen.jumprope";

	public static String md5(String text) {
		try {
			// Java platforms must support MD5 and UTF-8, so the wrapped exceptions aren't
			// expected; the output is 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 每次请求携带的令牌: 应用key加当天日期的md5
	public static String getApiToken() {
		// Locale.US keeps the date digits ASCII; the token changes at local midnight and follows
		// the device clock.
		return md5(APP_KEY + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
	}
}
