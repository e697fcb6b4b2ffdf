/*
 * Starts the app on a freshly reset device that already has an email and password saved. It checks
 * that the launcher screen is LoginActivity with both fields filled from those settings, the login
 * title shown, and the title button, register link, forgotten-password link and hint views
 * present.
 */
package com.cydefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cydefen.activity.LoginActivity;
import com.cydefen.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheLoginScreenFilledFromTheSavedSettings() throws Exception {
		AppHost.device();
		// The settings are written after device() has reset the SharedPreUtils singleton and
		// before launch, so the activity finds them when it is created.
		SharedPreUtils.getInstance().addOrModify("email", "saved@example.com");
		SharedPreUtils.getInstance().addOrModify("password", "secret1");
		Activity activity = AppHost.launch();
		assertTrue(activity instanceof LoginActivity);
		assertEquals("saved@example.com", ((EditText) activity.findViewById(R.id.login_email)).getText().toString());
		assertEquals("secret1", ((EditText) activity.findViewById(R.id.login_pw)).getText().toString());
		assertEquals(activity.getString(R.string.activity_logintitle),
				((TextView) activity.findViewById(R.id.view_titleContent)).getText().toString());
		// These views are only checked for presence, not for their text.
		for (int id : new int[] { R.id.view_titleRight, R.id.register, R.id.remeberPW, R.id.hint_msg }) {
			assertNotNull(activity.findViewById(id));
		}
	}
}
