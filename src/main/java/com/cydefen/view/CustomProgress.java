/*
 * Keeps one non-cancelable progress dialog in a static field and rebuilds it whenever a different
 * Context asks for it; callers show it, close it with dis, and release the static reference with
 * clear.
 */
package com.cydefen.view;

import android.app.Dialog;
import android.content.Context;

import com.cydefen.R;

/**
 * 全局唯一的加载框：getInstance 取得（换了界面就重新创建），show 显示，dis 关闭，clear 丢掉实例。
 */
public class CustomProgress extends Dialog {

	private static CustomProgress instance;
	private final Context owner;

	private CustomProgress(Context context) {
		super(context, R.style.Custom_Progress);
		owner = context;
		setContentView(R.layout.progress_custom);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public static synchronized CustomProgress getInstance(Context context) {
		// Contexts are compared by identity, so a new Activity always gets a fresh dialog built on
		// its own window.
		if (instance == null || instance.owner != context) {
			instance = new CustomProgress(context);
		}
		return instance;
	}

	public void dis() {
		if (isShowing()) {
			dismiss();
		}
	}

	public void clear() {
		synchronized (CustomProgress.class) {
			// The static is cleared only if it still points to this dialog, so an older instance
			// cannot drop a newer one.
			if (instance == this)
				instance = null;
		}
	}
}
