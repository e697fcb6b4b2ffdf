/*
 * Confirmation dialog that shows a message with caller-supplied ok and cancel captions. Both
 * buttons share one click handler: the ok button calls the listener first, and either button then
 * closes the dialog.
 */
package com.cydefen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydefen.R;

/**
 * 确认框：确定执行 refreshPriorityUI 后关闭，取消直接关闭。
 */
public class MyAlertDialog3 extends Dialog implements View.OnClickListener {

	/**
	 * Callback for the ok button. It must be non-null whenever ok can be pressed, because onClick
	 * calls it without a check.
	 */
	public interface MyAlertDialog2Listener {
		void refreshPriorityUI();
	}

	private final String ok;
	private final String cancel;
	private final String message;
	private final MyAlertDialog2Listener listener;

	public MyAlertDialog3(Context context, String ok, String cancel, String message,
			MyAlertDialog2Listener listener) {
		super(context, R.style.MyDialogStyle);
		this.ok = ok;
		this.cancel = cancel;
		this.message = message;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are filled in onCreate after the layout is set, so the constructor's texts are
		// applied when the dialog is first created and shown.
		setContentView(R.layout.myalertdialog);
		TextView okView = (TextView) findViewById(R.id.text_ok);
		TextView cancelView = (TextView) findViewById(R.id.text_cancel);
		okView.setText(ok);
		cancelView.setText(cancel);
		((TextView) findViewById(R.id.text_dialog_tips)).setText(message);
		okView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_ok) {
			listener.refreshPriorityUI();
		}
		// Dismiss runs for both buttons, after the listener when ok was pressed.
		dismiss();
	}
}
