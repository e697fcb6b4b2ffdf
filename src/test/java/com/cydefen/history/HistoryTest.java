/*
 * Checks the manual-entry screen and the jump history screen against records posted directly to
 * the server with AppHost.post. rope() posts a finished rope session and history() reads one day
 * back, and settle() waits on a screen's Volley queue so each assertion sees replies that have
 * been handled. The history tests set JumpHistoryActivity's static weekMil, dayMil or monthMil to
 * a chosen day and then press iv_jian or iv_add, so the period shown moves from that day. The text
 * helpers join shown values with single spaces, and rows() flattens list rows so that whole lists
 * can be compared as one string.
 */
package com.cydefen.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cydefen.AppHost;
import com.cydefen.R;
import com.cydefen.activity.AdddataActivity;
import com.cydefen.activity.BaseActivity;
import com.cydefen.activity.JumpHistoryActivity;
import com.cydefen.activity.Jumping;
import com.cydefen.https.Encryption;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.view.MyAlertDialog3;
import com.cydefen.view.MyMonthStepView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * Used both for the day text the screens show and to parse days into the static millisecond
	 * fields.
	 */
	static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Thirteen detail views, read in this order: start and end time, count, calories, duration,
	 * highest and lowest rate, the three speed values, then highest, lowest and average heart
	 * rate; avgRate has no view here.
	 */
	static final int[] DETAILS = { R.id.textView3, R.id.textView5, R.id.textView8, R.id.textView11, R.id.textView13,
			R.id.textView18, R.id.textView21, R.id.textView25, R.id.textView28, R.id.textView31, R.id.tv_highxin,
			R.id.tv_lowxin, R.id.tv_pinjunxin };
	String user;

	@Before
	public void logIn() throws Exception {
		AppHost.device();
		AppHost.loggedIn("secret1");
		user = Constant.userEntity.getUserId();
	}

	// a record with the fields Jumping sends: half an hour from hour h, speeds and heart rates
	void rope(String day, int h, int counts, double calorie, int beats) throws Exception {
		// startTime and endTime reuse the day and hour through %1$s and %2$02d, so h = 8 gives
		// 08:00:00 to 08:30:00, with %%20 producing the encoded space. timeConsuming 3725 seconds
		// appears as 01:02:05 in the details.
		AppHost.post("http://api.jumprope.example:8080/api/exercise/addExercise.do?exerType=1&dataType=2&userId=" + user
				+ String.format("&startTime=%s%%20%02d:00:00&endTime=%1$s%%20%2$02d:30:00&counts=", day, h) + counts
				+ "&calorie=" + calorie + "&timeConsuming=3725&highestRate=150&lowestRate=80&avgRate=120&highestRateS=2.5"
				+ "&lowestRateS=1.3&avgRateS=2.0&highestHeartRate=" + beats + "&lowestHeartRate=70&avgtHeartRate=110&APIToken="
				+ Encryption.getApiToken());
	}

	String history(int types, String dates) throws Exception {
		// The raw reply text for one user, type and day; callers pass the month and day without
		// zero padding, as the server is queried here.
		return AppHost.post("http://www.jumpservice.example:8080/jumpapi/exercise/history.do?userId=" + user + "&types="
				+ types + "&dates=" + dates + "&APIToken=" + Encryption.getApiToken());
	}

	// runs the main looper until every request the screen sent has had its reply handled
	static void settle(Activity a) throws Exception {
		// Both fields are private, so they are read by reflection: BaseActivity's Volley queue,
		// then the queue's set of current requests.
		Field queue = BaseActivity.class.getDeclaredField("mVolley"), current = RequestQueue.class.getDeclaredField("mCurrentRequests");
		queue.setAccessible(true);
		current.setAccessible(true);
		// The live set is fetched once. Volley removes a request from it when the request
		// finishes, so waiting for it to be empty waits for every reply to be delivered.
		Set<?> pending = (Set<?>) current.get(queue.get(a));
		AppHost.await(pending::isEmpty);
	}

	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		settle(a);
	}

	static String text(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids)
			b.append(b.length() == 0 ? "" : " ").append(((TextView) a.findViewById(id)).getText());
		return b.toString();
	}

	static String rows(Activity a, int list) {
		ListView l = a.findViewById(list);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row is built fresh through getView with no recycled view, so rows that are off
			// screen count too.
			View row = l.getAdapter().getView(i, null, l);
			for (int id : new int[] { R.id.textView1, R.id.textView2, R.id.textView4, R.id.textView6, R.id.textView7 })
				b.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.textView7 ? "|" : " ");
		}
		return b.toString();
	}

	static void tapRow(Activity a, int list, int i) throws Exception {
		ListView l = a.findViewById(list);
		// The row view is built fresh as in rows(), and settle follows because a tap can send a
		// request.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		settle(a);
	}

	static long millis(String day) throws Exception {
		// Midnight of that day in the default time zone, the form the static weekMil, dayMil and
		// monthMil fields take here.
		return YMD.parse(day).getTime();
	}

	static JumpHistoryActivity open() throws Exception {
		JumpHistoryActivity h = Robolectric.buildActivity(JumpHistoryActivity.class).setup().get();
		// Waits for the history the screen requests on setup.
		settle(h);
		return h;
	}

	static void assertStarted(Activity a, Class<?> type) {
		assertEquals(type.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Each screen that hands over is also expected to close itself.
		assertTrue(a.isFinishing());
	}

	// taps the date and turns the three wheels from the date shown to the one asked for, then OK
	static void pick(Activity a, String date) {
		// Both the shown date and the wanted date are split into year, month and day, one value
		// for each wheel.
		String[] from = text(a, R.id.textView2).split("-"), to = date.split("-");
		a.findViewById(R.id.textView2).performClick();
		AppHost.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		int[] wheels = { R.id.pickerViewsetting, R.id.pickerView2setting, R.id.pickerView3setting };
		for (int i = 0; i < 3; i++) {
			View w = d.findViewById(wheels[i]);
			// Drags by 0.35 of the wheel's height for each step of difference; going from 5 to 2
			// gives y = 1.05 heights, a downward drag, while a larger target gives a negative y.
			float y = w.getHeight() * .35f * (Integer.parseInt(from[i]) - Integer.parseInt(to[i]));
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
				w.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, action == MotionEvent.ACTION_DOWN ? 0 : y, 0));
		}
		d.findViewById(R.id.ok_dialog).performClick();
	}

	static void enter(Activity a, String count, String minutes) {
		((EditText) a.findViewById(R.id.et_sum)).setText(count);
		((EditText) a.findViewById(R.id.et_time)).setText(minutes);
		// The title's right view submits the form.
		a.findViewById(R.id.view_titleRight).performClick();
	}

	static void manual(String date, String count, String minutes) throws Exception {
		AdddataActivity a = Robolectric.buildActivity(AdddataActivity.class).setup().get();
		pick(a, date);
		enter(a, count, minutes);
		settle(a);
	}

	@Test
	public void manualEntrySendsThePickedDayWithItsCaloriesAndOpensTheHistory() throws Exception {
		// The profile kept before entry: sex 1, age 30, weight 60, from which the screen works out
		// the calories sent.
		SharedPreUtils.getInstance().addOrModify("sex", 1);
		SharedPreUtils.getInstance().addOrModify("age", 30);
		SharedPreUtils.getInstance().addOrModify("weight", "60");
		AdddataActivity a = Robolectric.buildActivity(AdddataActivity.class).setup().get();
		assertEquals(YMD.format(new Date()), text(a, R.id.textView2));
		pick(a, "2024-03-31");
		assertEquals("2024-03-31", text(a, R.id.textView2));
		// With the minutes left empty the submit must start nothing.
		enter(a, "500", "");
		AppHost.idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		enter(a, "500", "10");
		settle(a);
		assertStarted(a, JumpHistoryActivity.class);
		// Read back with the month and day unpadded; 10 minutes arrive as 600 seconds, stamped at
		// midnight of the picked day.
		String day = history(1, "2024-3-31");
		for (String field : new String[] { "\"allCounts\":500", "\"dataType\":1", "\"timeConsuming\":600",
				"\"calorie\":24.3776", "\"startTime\":\"2024-03-31 00:00:00\"" })
			assertTrue(day, day.contains(field));
	}

	@Test
	public void historyOpensOnThisWeekWithAColumnPerDay() throws Exception {
		Calendar c = Calendar.getInstance();
		// Moves to this week's Sunday; six days on is Saturday, and seven days before that is the
		// previous Saturday, so the third record falls outside this week.
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		String sunday = YMD.format(c.getTime());
		c.add(Calendar.DATE, 6);
		String saturday = YMD.format(c.getTime());
		c.add(Calendar.DATE, -7);
		rope(sunday, 8, 300, 45.5, 160);
		rope(saturday, 9, 500, 123.4, 150);
		rope(YMD.format(c.getTime()), 9, 700, 99, 150);
		JumpHistoryActivity h = open();
		// The zhou columns show days as MM-dd, which is the date text from its sixth character on.
		assertEquals(sunday.substring(5) + " " + saturday.substring(5), text(h, R.id.zhou1, R.id.zhou7));
		assertEquals(sunday.substring(5) + " Sun Rope data 300 jumps 45.5|" + saturday.substring(5)
				+ " Sat Rope data 500 jumps 123.4|", rows(h, R.id.listView2));
		// The week's calories add up to 45.5 + 123.4 = 168.9; the previous week's 99 is not
		// counted.
		assertEquals("168.9", text(h, R.id.tvkaluli));
		h.findViewById(R.id.lin7).performClick();
		// The Saturday column shows its day and the calories with the fraction dropped, so 123.4
		// shows as 123.
		assertEquals(saturday.substring(5) + " 123", text(h, R.id.texttitleday, R.id.texttitledate));
		h.findViewById(R.id.lin4).performClick();
		// The Wednesday column has no record and shows 0.
		assertEquals("0", text(h, R.id.texttitledate));
	}

	@Test
	public void aWeekThatSpansTwoMonthsRunsFromSundayToSaturday() throws Exception {
		rope("2024-02-24", 8, 100, 10, 150);
		rope("2024-02-25", 8, 300, 45.5, 160);
		manual("2024-02-29", "200", "10");
		rope("2024-03-03", 8, 700, 70, 150);
		JumpHistoryActivity h = open();
		// iv_jian steps back from the week of weekMil to the week before, one that runs across a
		// month end.
		JumpHistoryActivity.weekMil = millis("2024-03-06");
		click(h, R.id.iv_jian);
		assertEquals("2024 week 09", text(h, R.id.tv_gettime));
		assertEquals("02-25 02-29 03-01 03-02", text(h, R.id.zhou1, R.id.zhou5, R.id.zhou6, R.id.zhou7));
		// no sex, age or weight kept: the second formula with 50 kg
		assertEquals("02-25 Sun Rope data 300 jumps 45.5|02-29 Thu Entered by hand 200 jumps 35.8|", rows(h, R.id.listView2));
		h.findViewById(R.id.lin5).performClick();
		// 35.8 calories show as 35, so the column value is cut, not rounded.
		assertEquals("02-29 35", text(h, R.id.texttitleday, R.id.texttitledate));
		click(h, R.id.iv_add);
		assertEquals("2024 week 10", text(h, R.id.tv_gettime));
		assertEquals("03-03 Sun Rope data 700 jumps 70.0|", rows(h, R.id.listView2));
		click(h, R.id.iv_jian);
		// Back in the earlier week, tapping the first row opens the day view for that record's
		// day, with its details.
		tapRow(h, R.id.listView2, 0);
		assertEquals("2024-02-25", text(h, R.id.tv_gettime));
		assertEquals(View.VISIBLE, h.findViewById(R.id.daylin).getVisibility());
		assertEquals("08:00 08:30 300 45.5 01:02:05 150.0 80.0 2.5 1.3 2.0 160 70 110", text(h, DETAILS));
	}

	@Test
	public void dayShowsItsRecordsTheOneTappedAndDiscardsIt() throws Exception {
		rope("2024-03-31", 7, 900, 90, 170);
		rope("2024-04-01", 8, 300, 45.5, 160);
		rope("2024-04-01", 18, 500, 60.25, 150);
		JumpHistoryActivity h = open();
		JumpHistoryActivity.dayMil = millis("2024-04-02");
		click(h, R.id.rbDay);
		// In day mode, iv_jian steps one day back from dayMil.
		click(h, R.id.iv_jian);
		assertEquals("2024-04-01", text(h, R.id.tv_gettime));
		assertEquals("04-01 Mon Rope data 300 jumps 45.5|04-01 Mon Rope data 500 jumps 60.25|", rows(h, R.id.datalist));
		// Without a tap, the details show the day's last listed record.
		assertEquals("18:00 18:30 500 60.25 01:02:05 150.0 80.0 2.5 1.3 2.0 150 70 110", text(h, DETAILS));
		tapRow(h, R.id.datalist, 0);
		assertEquals("08:00 08:30 300 45.5 01:02:05 150.0 80.0 2.5 1.3 2.0 160 70 110", text(h, DETAILS));
		// Discarding asks with the sure_delete text; OK removes the shown record from the list and
		// from the server, leaving the other one.
		h.findViewById(R.id.diuqi).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(h.getString(R.string.sure_delete), ((TextView) confirm.findViewById(R.id.text_dialog_tips)).getText());
		confirm.findViewById(R.id.text_ok).performClick();
		settle(h);
		assertEquals("04-01 Mon Rope data 500 jumps 60.25|", rows(h, R.id.datalist));
		assertTrue(history(1, "2024-4-1").contains("\"allCounts\":500"));
		// the day before the first of a month is the last of the month before
		click(h, R.id.iv_jian);
		assertEquals("2024-03-31 07:00 900", text(h, R.id.tv_gettime, R.id.textView3, R.id.textView8));
	}

	@Test
	public void monthDrawsItsDaysFromTheFirstToTheLast() throws Exception {
		rope("2024-02-29", 8, 100, 10, 150);
		rope("2024-03-01", 8, 300, 120.7, 160);
		rope("2024-03-31", 8, 500, 80.2, 150);
		rope("2024-04-01", 8, 700, 70, 150);
		JumpHistoryActivity h = open();
		click(h, R.id.rbMonth);
		JumpHistoryActivity.monthMil = millis("2024-04-15");
		// In month mode, iv_jian steps back one month from monthMil; records on the day before its
		// first and the day after its last are left out.
		click(h, R.id.iv_jian);
		assertEquals("2024-03", text(h, R.id.tv_gettime));
		assertEquals("03-01 Fri Rope data 300 jumps 120.7|03-31 Sun Rope data 500 jumps 80.2|", rows(h, R.id.listView3));
		// 120.7 + 80.2 = 200.9 for the month.
		assertEquals("200.9", text(h, R.id.tvkaluli1));
		touchDay(h, 1);
		assertEquals("03-01 120", text(h, R.id.texttitleday1, R.id.texttitledate1));
		touchDay(h, 31);
		assertEquals("03-31 80", text(h, R.id.texttitleday1, R.id.texttitledate1));
		click(h, R.id.iv_add);
		assertEquals("2024-04 04-01 Mon Rope data 700 jumps 70.0|", text(h, R.id.tv_gettime) + " " + rows(h, R.id.listView3));
		touchDay(h, 31);
		assertEquals("04-01", text(h, R.id.texttitleday1));
		touchDay(h, 30);
		// The thirtieth, which has no record, shows a value of 0.
		assertEquals("04-30 0", text(h, R.id.texttitleday1, R.id.texttitledate1));
		// Tapping a month row opens that record's day.
		tapRow(h, R.id.listView3, 0);
		assertEquals("2024-04-01 700", text(h, R.id.tv_gettime, R.id.textView8));
	}

	static void touchDay(Activity a, int day) throws Exception {
		View chart = ((ViewGroup) a.findViewById(R.id.yue_jump)).getChildAt(0);
		Field dd = MyMonthStepView.class.getDeclaredField("dd");
		dd.setAccessible(true);
		// Touches at x = (day - 0.5) * dd, with dd read from the chart; day 3 with dd 20 is
		// touched at x 50.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (day - .5f) * dd.getInt(chart), 10, 0));
		AppHost.idle();
	}

	@Test
	public void anEmptyPeriodShowsDashesAndZeros() throws Exception {
		rope("2024-04-01", 8, 300, 45.5, 160);
		JumpHistoryActivity h = open();
		JumpHistoryActivity.dayMil = millis("2024-04-02");
		click(h, R.id.rbDay);
		click(h, R.id.iv_jian);
		assertEquals("300", text(h, R.id.textView8));
		click(h, R.id.iv_add);
		// An empty day shows dashes in every detail view and an empty list.
		assertEquals("2024-04-02 --:-- --:-- -- -- --:--:-- -- -- -- -- -- -- -- --", text(h, R.id.tv_gettime) + " " + text(h, DETAILS));
		assertEquals("", rows(h, R.id.datalist));
		h.findViewById(R.id.diuqi).performClick();
		// With nothing shown, discarding opens no confirmation dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyAlertDialog3);
		click(h, R.id.rbMonth);
		JumpHistoryActivity.monthMil = millis("2024-06-15");
		click(h, R.id.iv_jian);
		touchDay(h, 1);
		// An empty month shows 0.00 in total and 0 for a touched day.
		assertEquals("2024-05 0.00 05-01 0", text(h, R.id.tv_gettime, R.id.tvkaluli1, R.id.texttitleday1, R.id.texttitledate1));
	}

	@Test
	public void backArrowAndBackKeyGoToJumping() throws Exception {
		Activity a = Robolectric.buildActivity(AdddataActivity.class).setup().get();
		// The title's back arrow on both screens, and the back key on the history screen, all
		// start Jumping and close the screen.
		a.findViewById(R.id.view_titleLeft).performClick();
		assertStarted(a, Jumping.class);
		a = open();
		a.findViewById(R.id.view_titleLeft).performClick();
		assertStarted(a, Jumping.class);
		a = open();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertStarted(a, Jumping.class);
	}
}
