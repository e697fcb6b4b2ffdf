/*
 * Shows one short toast at a time: each call cancels the previous toast, and the application
 * context avoids holding an activity.
 */
package com.cydefen.globle;

import android.content.Context;
import android.widget.Toast;

public class GToast {
	private static Toast toast;

	public static void show(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}
}
