/*
 * Sends POST requests whose parameters travel in the query string and hands the outcome to
 * SysApplication by tag: a parsed map to success, or just the tag to err when the network fails or
 * the reply isn't a JSON object. The optional progress dialog is hidden on each of these paths.
 */
package com.cydefen.https;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cydefen.globle.LogUtils;
import com.cydefen.json.JSONUtils;
import com.cydefen.utils.SysApplication;
import com.cydefen.utils.Util;
import com.cydefen.view.CustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class VolleyResquest {
	private static final String TAG = "VolleyResquest";

	public static void httpResquest(boolean showProgress, final Activity activity, final String tag,
			String url, HashMap<String, ?> params) {
		if (showProgress) {
			CustomProgress.getInstance(activity).show();
		}
		LogUtils.e(TAG, url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				url + Util.getHttpParams(params), null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						HashMap<String, Object> map;
						try {
							map = JSONUtils.parseJsonResponse(response.toString());
						} catch (JSONException e) {
							LogUtils.e(TAG, "response is not a jsonobject", e);
							fail(activity, tag);
							return;
						}
						// Hidden before dispatch, so the result handler runs with the dialog
						// already gone.
						hideProgress(activity);
						SysApplication.success(tag, map);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e(TAG, "onErrorResponse " + tag, error);
						fail(activity, tag);
					}
				});
		// 20-second timeout with Volley's default retry count and backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The tag lets the queue cancel requests by name.
		request.setTag(tag);
		SysApplication.getRequestQueue().add(request);
	}

	private static void fail(Activity activity, String tag) {
		SysApplication.err(tag);
		hideProgress(activity);
	}

	private static void hideProgress(Activity activity) {
		CustomProgress.getInstance(activity).dis();
		CustomProgress.getInstance(activity).clear();
	}
}
