/*
 * Loads the user's avatar from the URL saved in SharedPreUtils into the given ImageView, using a
 * Volley ImageRequest on the app's shared request queue. With no saved URL the view keeps its
 * current image, and a failed load is only logged.
 */
package com.cydefen.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.cydefen.globle.LogUtils;

public class ViewUtil {

	// 显示服务器返回的头像, 没有头像时保持原样
	public static void setUserImage(Activity activity, final ImageView imageView) {
		String url = SharedPreUtils.getInstance().getUserImage();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The view's width and height are read when the request is built, so a view that has not
		// been laid out yet passes 0 and Volley decodes the image without downscaling.
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, imageView.getWidth(), imageView.getHeight(), ImageView.ScaleType.CENTER_INSIDE,
				Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("ViewUtil", "load user image failed", error);
					}
				});
		SysApplication.getRequestQueue().add(request);
	}
}
