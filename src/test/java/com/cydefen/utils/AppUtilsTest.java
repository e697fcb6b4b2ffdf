/*
 * Robolectric tests cover the Util date steps behind JumpHistoryActivity's day, week and month
 * arrows, SharedPreUtils value typing, and SysApplication's activity, network, storage and time
 * zone helpers. Each date case sets a static field in JumpHistoryActivity and calls the "before"
 * step twice. It then checks that the field moved by two steps and that the returned text parses
 * back to the new position.
 */
package com.cydefen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.cydefen.AppHost;
import com.cydefen.activity.JumpHistoryActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	/**
	 * Millis at local midnight of y-m-d. m is 1-based and is turned into Calendar's 0-based month;
	 * clear() removes the current time of day, so values compare exactly.
	 */
	static long day(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return c.getTimeInMillis();
	}

	// JumpHistoryActivity's arrows pass the field, parse the answer back and leave the field to Util
	@Test
	public void dateStepsMoveHistoryFieldsAndAnswerInTheParsedFormats() throws Exception {
		JumpHistoryActivity.dayMil = day(2024, 3, 1);
		// This result is thrown away; only the step it applies to the field matters.
		Util.getBeforeDate3(JumpHistoryActivity.dayMil);
		String text = Util.getBeforeDate3(JumpHistoryActivity.dayMil);
		// Two day steps back from 2024-03-01 pass over the leap day: 03-01 to 02-29 to 02-28.
		assertEquals(day(2024, 2, 28), JumpHistoryActivity.dayMil);
		assertEquals(day(2024, 2, 28), new SimpleDateFormat("yyyy年MM月dd日").parse(text).getTime());
		assertEquals("2024年02月29日", Util.getAfterDate3(JumpHistoryActivity.dayMil));

		JumpHistoryActivity.weekMil = day(2024, 1, 10);
		Util.getBeforeWeek3(JumpHistoryActivity.weekMil);
		text = Util.getBeforeWeek3(JumpHistoryActivity.weekMil);
		// Two week steps back from 2024-01-10 land on 2023-12-27, labelled as week 52 of 2023.
		assertEquals(day(2023, 12, 27), JumpHistoryActivity.weekMil);
		assertEquals("2023年第52周", text);
		Calendar week = Calendar.getInstance();
		week.setTime(new SimpleDateFormat("yyyy年第w周").parse(text));
		assertEquals(52, week.get(Calendar.WEEK_OF_YEAR));
		assertEquals(2023, week.get(Calendar.YEAR));
		assertEquals("2024年第1周", Util.getAfterWeek3(JumpHistoryActivity.weekMil));

		JumpHistoryActivity.monthMil = day(2024, 3, 31);
		Util.getBeforeMonth3(JumpHistoryActivity.monthMil);
		text = Util.getBeforeMonth3(JumpHistoryActivity.monthMil);
		// Two month steps back from 03-31 give 01-29: the first step clamps to 02-29 and the
		// second keeps day 29.
		assertEquals(day(2024, 1, 29), JumpHistoryActivity.monthMil);
		// The month text parses to the first of that month.
		assertEquals(day(2024, 1, 1), new SimpleDateFormat("yyyy年MM月").parse(text).getTime());
		assertEquals("2024年02月", Util.getAfterMonth3(JumpHistoryActivity.monthMil));
	}

	@Test
	public void settingsKeepIntsAsIntsAndStringsAsStrings() {
		// Starts from a new AppHost process on the application before anything is stored.
		AppHost.newProcess(RuntimeEnvironment.getApplication());
		SharedPreUtils.getInstance().addOrModify("age", 30);
		SharedPreUtils.getInstance().addOrModify("weight", "62.5");
		// A string that looks like a number must still come back as a string.
		SharedPreUtils.getInstance().addOrModify("nickname", "30");
		assertEquals(30, SharedPreUtils.getInstance().getInt("age", 0));
		assertEquals("62.5", SharedPreUtils.getInstance().getString("weight", null));
		assertEquals("30", SharedPreUtils.getInstance().getString("nickname", null));
	}

	@Test
	public void applicationAnswersAsItsCommentsSay() {
		SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
		Activity older = Robolectric.buildActivity(Activity.class).setup().get();
		Activity newer = Robolectric.buildActivity(Activity.class).setup().get();
		// Nothing has been registered yet, so there is no current activity.
		assertNull(app.getActivity());
		app.addActivity(older);
		app.addActivity(newer);
		assertSame(newer, app.getActivity());
		newer.finish();
		// Once the newest activity finishes the answer is null, even though the older one is still
		// open.
		assertNull(app.getActivity());

		// two networks by default, one connected: any one connected network counts
		ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
		assertTrue(app.isNetworkAvailable(older));
		// Disconnecting the mobile network leaves no connected one, so the check turns false.
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(app.isNetworkAvailable(older));

		// A storage card mounted read-only does not count; only MEDIA_MOUNTED does.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(SysApplication.isSDCardExists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SysApplication.isSDCardExists());

		// seconds east of UTC without daylight saving
		assertEquals(TimeZone.getDefault().getRawOffset() / 1000, SysApplication.getZoneOffset());
	}
}
