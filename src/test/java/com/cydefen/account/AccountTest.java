/*
 * Drives the account screens end to end against a stub server: login, automatic login from saved
 * credentials, registration, the rules page, password recovery and the first profile form. setUp
 * resets the device before each test and records every URL the app queues from then on, so a test
 * can prove that rejected input never reached the network. Screens are chained by taking the
 * intent an activity started and building that activity from it. Clicks and drags idle the main
 * looper afterward, and server replies are awaited with AppHost.await.
 */
package com.cydefen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydefen.AppHost;
import com.cydefen.R;
import com.cydefen.activity.*;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.Util;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Filled by the listener that sentRequests registers on the request queue, with a new list for
	 * each test.
	 */
	private List<String> sent;

	@Before
	public void setUp() {
		AppHost.device();
		// Registered after device(), so only requests caused by the test's own actions are
		// recorded.
		sent = AppHost.sentRequests();
	}

	@Test
	public void loginWithARegisteredAccount() throws Exception {
		// loggedIn registers over a direct HTTP connection rather than the app's queue, so nothing
		// is added to sent. It leaves the user and credentials set as a login would.
		String email = AppHost.loggedIn("secret1");
		String userId = Constant.userEntity.getUserId();
		Constant.userEntity = null;
		// With the user and saved settings cleared, the login result can only come from the
		// server's reply to the typed credentials.
		SharedPreUtils.clearData(RuntimeEnvironment.getApplication());
		Activity login = AppHost.launch();
		type(login, R.id.login_email, email);
		type(login, R.id.login_pw, "secret1");
		click(login, R.id.view_titleRight);
		// The login reply arrives asynchronously, and userEntity becoming non-null shows the app
		// has handled it.
		AppHost.await(() -> Constant.userEntity != null);
		assertEquals(userId, Constant.userEntity.getUserId());
		assertEquals(email, SharedPreUtils.getInstance().getString("email", ""));
		assertEquals("secret1", SharedPreUtils.getInstance().getString("password", ""));
		assertEquals("email", SharedPreUtils.getInstance().getString("logintype", ""));
		assertStarted(login, Jumping.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesAWrongPasswordANonEmailAndAnEmptyField() throws Exception {
		String email = AppHost.loggedIn("secret1");
		// Clearing the settings stops the launch from logging in on its own with the credentials
		// that loggedIn saved.
		SharedPreUtils.clearData(RuntimeEnvironment.getApplication());
		Activity login = AppHost.launch();
		type(login, R.id.login_email, "not-an-email");
		type(login, R.id.login_pw, "secret1");
		click(login, R.id.view_titleRight);
		// A malformed email is rejected locally: the hint shows the email error and both fields
		// turn red.
		assertEquals(login.getString(R.string.activity_loginEmailError), text(login, R.id.hint_msg));
		assertEquals(Color.RED, ((TextView) login.findViewById(R.id.login_email)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) login.findViewById(R.id.login_pw)).getCurrentTextColor());
		type(login, R.id.login_email, email);
		type(login, R.id.login_pw, "");
		click(login, R.id.view_titleRight);
		// Neither the malformed email nor the empty password queued a request.
		assertTrue(sent.isEmpty());
		type(login, R.id.login_pw, "wrong-1");
		click(login, R.id.view_titleRight);
		// The wrong password does reach the server. The toast must match the text Util.httpError
		// gives for code 1004.
		awaitToast(Util.httpError(1004, login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void savedCredentialsLogInByThemselvesExceptAfterLogout() throws Exception {
		AppHost.loggedIn("secret1");
		String userId = Constant.userEntity.getUserId();
		Constant.userEntity = null;
		// Built with the extra intent set to 1 instead of from the launcher, this login screen
		// sends nothing and stays open even though credentials are saved.
		Activity back = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("intent", 1)).setup().get();
		AppHost.idle();
		assertTrue(sent.isEmpty());
		assertNull(Constant.userEntity);
		assertFalse(back.isFinishing());
		// A normal launch with the same saved credentials logs in without any typing.
		Activity login = AppHost.launch();
		AppHost.await(() -> Constant.userEntity != null);
		assertEquals(userId, Constant.userEntity.getUserId());
		assertStarted(login, Jumping.class);
	}

	@Test
	public void registerANewEmailThenGoOnToTheProfile() throws Exception {
		Constant.userEntity = null;
		Activity login = AppHost.launch();
		click(login, R.id.register);
		// start checks that the next started intent names RegisterActivity, then builds that
		// activity from the intent.
		Activity register = start(RegisterActivity.class, login);
		// nanoTime makes the address new on every run, so the server does not reject it as already
		// taken.
		String email = "new" + System.nanoTime() + "@example.com";
		fill(register, email, "secret1", "secret1");
		click(register, R.id.view_titleRight);
		// RegisterActivity finishes itself once the server accepts, which shows the reply was
		// handled.
		AppHost.await(() -> register.isFinishing());
		Activity succeed = start(RegisterSucceedActivity.class, register);
		// The success screen's hint ends with the registered address.
		assertTrue(text(succeed, R.id.emailSucceedHint).endsWith(email));
		click(succeed, R.id.setting_button);
		assertStarted(succeed, UserInfoActivity.class);
		assertTrue(succeed.isFinishing());
		assertTrue(Constant.userEntity != null);
	}

	@Test
	public void registerRefusesMismatchedShortOrTakenPasswords() throws Exception {
		// taken is an address already registered on the stub server.
		String taken = AppHost.loggedIn("secret1");
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(register, "a@example.com", "secret1", "secret2");
		click(register, R.id.view_titleRight);
		// Mismatched and three-character passwords are both caught locally with a toast, and the
		// later check on sent shows no request left.
		assertEquals(register.getString(R.string.activity_noDifference), ShadowToast.getTextOfLatestToast());
		fill(register, "a@example.com", "abc", "abc");
		click(register, R.id.view_titleRight);
		assertEquals(register.getString(R.string.activity_pw_more), ShadowToast.getTextOfLatestToast());
		assertTrue(sent.isEmpty());
		fill(register, taken, "secret1", "secret1");
		click(register, R.id.view_titleRight);
		// The toast must equal the text Util.httpError gives for code 1002.
		awaitToast(Util.httpError(1002, register));
		assertFalse(register.isFinishing());
	}

	@Test
	public void rulesLinkOpensTheRulesAndTheBackArrowClosesThem() {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.sulerTitle);
		// Tapping the rules link starts RulesActivity, whose body shows the rules string; the
		// title's left arrow finishes it.
		Activity rules = start(RulesActivity.class, register);
		assertEquals(rules.getString(R.string.activity_rulesInfo), text(rules, R.id.rulesInfo));
		click(rules, R.id.view_titleLeft);
		assertTrue(rules.isFinishing());
	}

	@Test
	public void forgottenPasswordSendsToARegisteredEmail() throws Exception {
		String email = AppHost.loggedIn("secret1");
		SharedPreUtils.clearData(RuntimeEnvironment.getApplication());
		Activity login = AppHost.launch();
		click(login, R.id.remeberPW);
		Activity remember = start(RemeberPassWordActivity.class, login);
		type(remember, R.id.remeber_email, email);
		click(remember, R.id.view_titleRight);
		// Waits for the server reply by polling for a started intent that has a component, which
		// skips intents such as a system permission request. peek leaves the intent in place, so
		// start can take it next.
		AppHost.await(() -> AppHost.startedScreen(shadowOf(remember).peekNextStartedActivity()));
		Activity found = start(FindPassWordActivity.class, remember);
		// The confirmation screen's hint ends with the address the mail was sent to.
		assertTrue(text(found, R.id.sendSucceedHint).endsWith(email));
		click(found, R.id.back_login);
		assertStarted(found, LoginActivity.class);
		assertTrue(found.isFinishing());
	}

	@Test
	public void forgottenPasswordRefusesANonEmailAndAnUnknownOne() throws Exception {
		Activity remember = Robolectric.buildActivity(RemeberPassWordActivity.class).setup().get();
		type(remember, R.id.remeber_email, "nobody");
		click(remember, R.id.view_titleRight);
		// An address without the email form is rejected locally, with the hint text and a red
		// field.
		assertEquals(remember.getString(R.string.activity_loginEmailError), text(remember, R.id.remeberPw_hint_msg));
		assertEquals(Color.RED, ((TextView) remember.findViewById(R.id.remeber_email)).getCurrentTextColor());
		assertTrue(sent.isEmpty());
		type(remember, R.id.remeber_email, "nobody" + System.nanoTime() + "@example.com");
		click(remember, R.id.view_titleRight);
		awaitToast(Util.httpError(1003, remember));
		// After the unknown-address toast, no screen was started.
		assertNull(shadowOf(remember).getNextStartedActivity());
	}

	@Test
	public void firstProfileIsSavedAndJumpingStarts() throws Exception {
		AppHost.loggedIn("secret1");
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info, R.id.rButtonWomen);
		type(info, R.id.userHeight, "170");
		type(info, R.id.userWeight, "60");
		type(info, R.id.userPhone, "13800138000");
		click(info, R.id.bornTime);
		assertEquals(View.VISIBLE, info.findViewById(R.id.timeLayout).getVisibility());
		// Dragging the first wheel down 120 px and the second up 60 px gives 1998-08. The values
		// reached depend on the wheels' data and row height as UserInfoActivity sets them up.
		drag(info.findViewById(R.id.pickerView), 120);
		drag(info.findViewById(R.id.pickerView2), -60);
		click(info, R.id.saveBornTime);
		// The field shows year and month only. The profile check below shows that day 01 is added
		// when the profile is uploaded.
		assertEquals("1998-08", text(info, R.id.bornTime));
		click(info, R.id.view_titleRight);
		AppHost.await(() -> info.isFinishing());
		assertStarted(info, Jumping.class);
		// Age is the current year minus the birth year, with no adjustment for the month.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1998;
		assertEquals(age, SharedPreUtils.getInstance().getInt("age", 0));
		// Choosing women is stored as sex 2.
		assertEquals(2, SharedPreUtils.getInstance().getInt("sex", 0));
		// The profile is read back directly from the stub server to confirm that each field was
		// uploaded.
		String profile = AppHost.post("http://api.example:8080/kusiapi/userbase/userbase.do?userId="
				+ Constant.userEntity.getUserId() + "&APIToken=t");
		for (String field : new String[] { "\"sex\":\"2\"", "\"height\":\"170\"", "\"weight\":\"60\"",
				"\"birthday\":\"1998-08-01\"", "\"cellphone\":\"13800138000\"", "\"age\":\"" + age + "\"" }) {
			assertTrue(profile, profile.contains(field));
		}
	}

	@Test
	public void firstProfileIsSavedWithoutAHeight() throws Exception {
		AppHost.loggedIn("secret1");
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Only the weight is filled in, and the save still goes through without a height.
		type(info, R.id.userWeight, "60");
		click(info, R.id.view_titleRight);
		AppHost.await(() -> info.isFinishing());
		assertStarted(info, Jumping.class);
	}

	@Test
	public void firstProfileRefusesAPhoneThatIsNot11DigitsFrom1() throws Exception {
		AppHost.loggedIn("secret1");
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		type(info, R.id.userHeight, "170");
		// Ten digits, and eleven digits starting with 2, both produce the same phone error toast
		// and no request.
		for (String phone : new String[] { "1380013800", "23800138000" }) {
			type(info, R.id.userPhone, phone);
			click(info, R.id.view_titleRight);
			assertEquals(info.getString(R.string.STR_ID_ADDALERT_SERVICE10), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(sent.isEmpty());
		assertFalse(info.isFinishing());
	}

	/**
	 * Simulates a finger at x 10: DOWN at y 75, then MOVE and UP at 75 + dy, all with the same
	 * timestamp. It then idles the main looper.
	 */
	private static void drag(View wheel, float dy) {
		long t = SystemClock.uptimeMillis();
		for (float[] step : new float[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy },
				{ MotionEvent.ACTION_UP, dy } }) {
			MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], 10, 75 + step[1], 0);
			wheel.dispatchTouchEvent(e);
			e.recycle();
		}
		AppHost.idle();
	}

	/**
	 * Consumes the next intent started by from, so each started screen can be taken only once.
	 */
	private static Activity start(Class<? extends Activity> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Also consumes the intent, so a later start call sees the one after it.
	 */
	private static void assertStarted(Activity from, Class<? extends Activity> type) {
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Polls until the latest toast has exactly this text, or fails at AppHost.await's timeout.
	 */
	private static void awaitToast(String text) throws InterruptedException {
		AppHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void fill(Activity register, String email, String pw, String again) {
		type(register, R.id.register_email, email);
		type(register, R.id.register_pw, pw);
		type(register, R.id.register_surepw, again);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the click runs whatever the handler posted to the main looper.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		AppHost.idle();
	}
}
