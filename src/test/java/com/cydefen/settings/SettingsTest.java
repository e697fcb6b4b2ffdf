/*
 * Robolectric tests drive the settings menu, profile editor, password change, help, about and
 * logout screens against the AppHost test host. AppHost.post is used here both to seed server
 * state and to read it back. Each test starts from AppHost.device() and usually logs in with
 * AppHost.loggedIn before building an activity, because the screens read the logged-in user when
 * they are created. Views are pressed through click(), which idles the host so async work finishes
 * before the test checks started intents, toasts, server state, stored preferences and the shared
 * sent list.
 */
package com.cydefen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydefen.AppHost;
import com.cydefen.R;
import com.cydefen.activity.ActivityIntroduce;
import com.cydefen.activity.BleCenterActivity;
import com.cydefen.activity.HelpCenterActivity;
import com.cydefen.activity.Jumping;
import com.cydefen.activity.LoginActivity;
import com.cydefen.activity.ModifyPasswordActivity;
import com.cydefen.activity.SettingActivity;
import com.cydefen.activity.SettingUserActivity;
import com.cydefen.https.Encryption;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Base URL that every direct call in these tests puts in front of an endpoint name such as
	 * login.do or modifyUser.do.
	 */
	private static final String API = "http://api.example:8080/kusiapi/userbase/";
	/**
	 * Refilled before each test from AppHost.sentRequests(); tests that expect no request, or
	 * exactly one, check its size.
	 */
	private List<String> sent;

	@Before
	public void setUp() {
		AppHost.device();
		sent = AppHost.sentRequests();
	}

	@Test
	public void menuShowsTheNicknameAndOpensEachScreen() throws Exception {
		// The nickname "Jumper" checked next comes from this login, not from anything the test
		// types.
		AppHost.loggedIn("secret1");
		SettingActivity menu = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("Jumper", text(menu, R.id.name));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.item2).getVisibility());
		// Parallel arrays: clicking rows[i] must start screens[i]. tv_back goes to Jumping and
		// also finishes the menu, which is checked after the loop.
		int[] rows = { R.id.item1, R.id.item2, R.id.item5, R.id.item8, R.id.item9, R.id.tv_back };
		Class<?>[] screens = { SettingUserActivity.class, ModifyPasswordActivity.class, BleCenterActivity.class,
				HelpCenterActivity.class, ActivityIntroduce.class, Jumping.class };
		for (int i = 0; i < rows.length; i++) {
			click(menu, rows[i]);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(menu.isFinishing());
		// With login type "third", a fresh menu must hide the password row item2, and the hardware
		// back key must act like tv_back.
		SharedPreUtils.getInstance().addOrModify("logintype", "third");
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Jumping.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
		assertEquals(View.GONE, again.findViewById(R.id.item2).getVisibility());
	}

	@Test
	public void editProfileLoadsSavesAndKeepsTheValues() throws Exception {
		AppHost.loggedIn("secret1");
		// Query suffix that names the logged-in user; "t" is the API token these tests send.
		String user = "userId=" + Constant.userEntity.getUserId() + "&APIToken=t";
		// Seeds the server profile; sex=2 must check the women button and height 99.5 tests how a
		// decimal is shown.
		AppHost.post(API + "modifyUser.do?nickname=Ann&sex=2&height=99.5&weight=55&birthday=1990-05-01&cellphone=13800000000&"
				+ user);
		ActivityController<SettingActivity> menu = Robolectric.buildActivity(SettingActivity.class).setup();
		click(menu.get(), R.id.item1);
		SettingUserActivity edit = Robolectric
				.buildActivity(SettingUserActivity.class, shadowOf(menu.get()).getNextStartedActivity()).setup().get();
		// The profile arrives asynchronously, so the test waits until the nickname field is
		// filled.
		AppHost.await(() -> text(edit, R.id.ev_nickname).equals("Ann"));
		// A birthday of 1990-05-01 is shown only as year and month.
		assertEquals("1990-05", text(edit, R.id.bornTime));
		// a decimal height kept on the server, cut to the field's three characters
		assertEquals("99.", text(edit, R.id.userHeight));
		assertTrue(((RadioButton) edit.findViewById(R.id.rButtonWomen)).isChecked());
		((EditText) edit.findViewById(R.id.ev_nickname)).setText("Bob");
		((EditText) edit.findViewById(R.id.userWeight)).setText("72");
		// Switches sex to man before saving with the title bar's right button.
		click(edit, R.id.rButtonMan);
		click(edit, R.id.view_titleRight);
		// A successful save finishes the editor, so waiting for that also waits for the request.
		AppHost.await(edit::isFinishing);
		assertTrue(AppHost.post(API + "userbase.do?" + user).contains("\"nickname\":\"Bob\""));
		// Pausing and resuming makes the menu show the new nickname it reads on resume.
		menu.pause().resume();
		assertEquals("Bob", text(menu.get(), R.id.name));
		SharedPreUtils kept = SharedPreUtils.getInstance();
		// as Jumping and AdddataActivity read them
		assertEquals("72", kept.getString("weight", "50"));
		// A man is stored as sex 1.
		assertEquals(1, kept.getInt("sex", 0));
		// Age is the current year minus the birth year, whatever the day of the year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, kept.getInt("age", 0));
	}

	@Test
	public void editProfileRejectsAnEmptyFieldAndABadPhone() throws Exception {
		AppHost.loggedIn("secret1");
		// Seeds a profile without sex, birthday or phone, so only weight and phone are varied
		// below.
		AppHost.post(API + "modifyUser.do?nickname=Ann&height=165&weight=55&userId=" + Constant.userEntity.getUserId()
				+ "&APIToken=t");
		SettingUserActivity edit = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
		AppHost.await(() -> text(edit, R.id.ev_nickname).equals("Ann"));
		((EditText) edit.findViewById(R.id.userWeight)).setText(" ");
		click(edit, R.id.view_titleRight);
		assertEquals(edit.getString(R.string.wanshan_error), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.userWeight)).setText("60");
		((EditText) edit.findViewById(R.id.userPhone)).setText("23800000000");
		click(edit, R.id.view_titleRight);
		assertEquals(edit.getString(R.string.STR_ID_ADDALERT_SERVICE10), ShadowToast.getTextOfLatestToast());
		// The profile load accounts for the one request; the two rejected saves must add none.
		assertEquals(1, sent.size());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void changePasswordLetsOnlyTheNewOneLogIn() throws Exception {
		// loggedIn returns the account email, which the direct login calls below need.
		String email = AppHost.loggedIn("secret1");
		ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		typePasswords(screen, "secret1", "secret2", "secret2");
		AppHost.await(screen::isFinishing);
		// After the change the old password gets an errorCode answer and the new one gets status
		// 1.
		assertTrue(login(email, "secret1").contains("\"errorCode\""));
		assertTrue(login(email, "secret2").contains("\"status\":1"));
		// the next start logs in by itself with the new password
		Constant.userEntity = null;
		AppHost.launch();
		AppHost.await(() -> Constant.userEntity != null);
	}

	@Test
	public void changePasswordRejectsBadInputAndAWrongOldPassword() throws Exception {
		String email = AppHost.loggedIn("secret1");
		ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		// Parallel to hints: the same old and new password, a confirmation that does not match,
		// and a new password that is too short each show their own hint.
		String[][] bad = { { "secret1", "secret1", "secret1" }, { "secret1", "secret2", "secret3" }, { "secret1", "abc", "abc" } };
		int[] hints = { R.string.activity_canNotDifference, R.string.activity_noDifference, R.string.activity_pw_more };
		for (int i = 0; i < bad.length; i++) {
			typePasswords(screen, bad[i][0], bad[i][1], bad[i][2]);
			assertEquals(screen.getString(hints[i]), text(screen, R.id.updatePw_hint_msg));
		}
		// These checks stay on the screen, so no request is sent.
		assertTrue(sent.isEmpty());
		// A wrong old password passes the local checks and reaches the server.
		typePasswords(screen, "wrong12", "secret2", "secret2");
		AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The server's answer is shown as the toast text Util.httpError gives for code 1004.
		assertEquals(Util.httpError(1004, screen), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The rejected change leaves the old password working.
		assertTrue(login(email, "secret1").contains("\"status\":1"));
	}

	@Test
	public void helpShowsOnlyTheTappedAnswer() throws Exception {
		HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		int[] questions = { R.id.question1, R.id.question2, R.id.question3, R.id.question4, R.id.question5 };
		int[] answers = { R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4, R.id.answer5 };
		// Tapping question i must show answer i and hide all the others, including the one shown
		// before.
		for (int i = 0; i < questions.length; i++) {
			click(help, questions[i]);
			for (int j = 0; j < answers.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, help.findViewById(answers[j]).getVisibility());
			}
		}
	}

	@Test
	public void aboutShowsItsTextsAndCloses() throws Exception {
		ActivityIntroduce about = Robolectric.buildActivity(ActivityIntroduce.class).setup().get();
		assertEquals(about.getString(R.string.activity_aboutUs), text(about, R.id.view_titleContent));
		assertEquals(about.getString(R.string.introduce), text(about, R.id.textView4));
		click(about, R.id.view_titleLeft);
		assertTrue(about.isFinishing());
	}

	@Test
	public void logoutClosesEveryScreenClearsTheUserAndOpensLogin() throws Exception {
		AppHost.loggedIn("secret1");
		// Stored so the test can check that logout removes it.
		SharedPreUtils.getInstance().addOrModify("nickname", "Bob");
		// An already open login screen that logout must close along with the menu.
		Activity open = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("intent", 1)).setup().get();
		SettingActivity menu = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(menu, R.id.exit);
		assertTrue(open.isFinishing() && menu.isFinishing());
		assertNull(Constant.userEntity);
		for (String key : new String[] { "email", "password", "logintype", "nickname" }) {
			assertNull(SharedPreUtils.getInstance().getString(key, null));
		}
		Intent next = shadowOf(menu).getNextStartedActivity();
		// The login screen that logout starts carries the same intent extra value of 1.
		assertEquals(1, next.getIntExtra("intent", 0));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		AppHost.idle();
		// The email field starts empty because logout removed the stored email.
		assertEquals("", text(login, R.id.login_email));
		// Logout and the new login screen send no request.
		assertTrue(sent.isEmpty());
	}

	/**
	 * Fills the old, new and confirmation password fields in that order, then presses save.
	 */
	private static void typePasswords(Activity screen, String old, String pw, String again) {
		((EditText) screen.findViewById(R.id.formerPw)).setText(old);
		((EditText) screen.findViewById(R.id.newPw)).setText(pw);
		((EditText) screen.findViewById(R.id.sureNewPw)).setText(again);
		click(screen, R.id.savePw);
	}

	/**
	 * Logs in directly against the API, bypassing the UI: the email is URL-encoded and the
	 * password is sent as its MD5 from Encryption.
	 */
	private static String login(String email, String pw) throws Exception {
		return AppHost.post(API + "login.do?email=" + URLEncoder.encode(email, "UTF-8") + "&loginpwd=" + Encryption.md5(pw)
				+ "&APIToken=t");
	}

	/**
	 * Idling after the click lets posted work and responses run before any assertion.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		AppHost.idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
