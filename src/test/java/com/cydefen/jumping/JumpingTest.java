/*
 * Exercises the Jumping session screen: connecting to kept Bluetooth devices, the count-down and
 * clock, hold-to-unlock, pause, stop, save and delete, leaving during a session, ending scans, the
 * update offer and download, and the title photo. keep() stores a device the way the add screen
 * does, device() makes the remote device accept a connection with one notifying characteristic,
 * and send() pushes a notification through the GATT callback the screen registered. record() reads
 * saved sessions back from the server, and started() reads intents started from the application.
 * Tests that start a second stub server move http.proxyPort to it, and stopStub restores the
 * original port.
 */
package com.cydefen.jumping;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cydefen.AppHost;
import com.cydefen.R;
import com.cydefen.activity.AdddataActivity;
import com.cydefen.activity.BaseActivity;
import com.cydefen.activity.JumpHistoryActivity;
import com.cydefen.activity.Jumping;
import com.cydefen.activity.SettingActivity;
import com.cydefen.db.CommentDBHelper;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SampleGattAttributes;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.SysApplication;
import com.cydefen.utils.Util;
import com.cydefen.view.MyAlertDialog3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JumpingTest {
	/**
	 * Three device addresses (rope, heart strap, band), the heart-rate characteristic UUID, and
	 * the server base that record() queries.
	 */
	static final String ROPE = "C0:00:00:00:00:01", STRAP = "C0:00:00:00:00:02", BAND = "C0:00:00:00:00:03",
			HR = SampleGattAttributes.HEARTREAD_UUID, API = "http://api.jumprope.example:8080/api/";
	/**
	 * APP is set as the app's own signature; OTHER is a different one, used for the download that
	 * must be refused.
	 */
	static final Signature APP = new Signature("0a0b0c"), OTHER = new Signature("0d0e0f");
	Application app;
	Jumping j;
	/**
	 * stub is the second server process. port holds the proxy port in force before the first
	 * stub() call, so stopStub can restore it.
	 */
	Process stub;
	String port;

	@Before
	public void setUp() throws Exception {
		AppHost.device();
		app = RuntimeEnvironment.getApplication();
	}


	@After
	public void stopStub() {
		if (stub != null) {
			// The port is restored before the process is destroyed, so the later tests use the
			// first server again.
			System.setProperty("http.proxyPort", port);
			stub.destroy();
		}
	}

	void open() {
		j = Robolectric.buildActivity(Jumping.class).setup().get();
		AppHost.idle();
	}

	// A device as AddBleForBlueToothActivity keeps it: its bledrivce row and its JSON under its type.
	void keep(String type, String mac, int shouhuantype) throws Exception {
		// Writes the same row and JSON keys that DevicesTest reads back after a device is added.
		CommentDBHelper.getInstance(app).openWrite().insertbledrivce(type, mac, type, shouhuantype,
				Constant.userEntity.getUserId(), 0);
		SharedPreUtils.getInstance().addOrModify(type, new JSONObject().put("name", type).put("address", mac)
				.put("bletype", type).put("shouhuantype", shouhuantype).toString());
	}

	// The device itself: one service with one characteristic that may notify; it takes a connection at once.
	static BluetoothGattCharacteristic device(String mac, String service, String uuid, int props) {
		BluetoothGattService s = new BluetoothGattService(UUID.fromString(service), 0);
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), props, 1);
		// 0x2902 is the standard Client Characteristic Configuration descriptor; the screen writes
		// the enable value to it, which subscribed() looks for.
		c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 16));
		s.addCharacteristic(c);
		// On connect, the service is added, notification is allowed and the connection is reported
		// at once, so no test has to report it.
		shadowOf(remote(mac)).setGattConnectionInterceptor(g -> {
			shadowOf(g).addDiscoverableService(s);
			shadowOf(g).allowCharacteristicNotification(c);
			shadowOf(g).notifyConnection(mac);
		});
		return c;
	}

	static BluetoothDevice remote(String mac) {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
	}

	static BluetoothGatt gatt(String mac) {
		List<BluetoothGatt> all = shadowOf(remote(mac)).getBluetoothGatts();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	static boolean subscribed(String mac) {
		BluetoothGatt g = gatt(mac);
		// True only while the last bytes written on the newest GATT are the enable-notification
		// value; a later write would turn this false.
		return g != null && Arrays.equals(shadowOf(g).getLatestWrittenBytes(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
	}

	static void send(String mac, BluetoothGattCharacteristic c, String hex) {
		BluetoothGatt g = gatt(mac);
		// Calls the screen's own GATT callback, then idles so the screen's reaction reaches the
		// views.
		shadowOf(g).getGattCallback().onCharacteristicChanged(g, c, Util.hexStringToByte(hex));
		AppHost.idle();
	}

	// The rope's notification: count (bytes 2 to 5) and device time in ms (bytes 6 and 7).
	void rope(BluetoothGattCharacteristic c, int count, int time) {
		// Hex for two zero bytes, the count in four bytes and the time in two: count 14 with time
		// 2000 gives 0000 0000000E 07D0.
		send(ROPE, c, String.format("0000%08X%04X", count, time));
	}

	String text(int id) {
		return ((TextView) j.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return j.findViewById(id).getVisibility() == VISIBLE;
	}

	void click(int id) {
		j.findViewById(id).performClick();
		AppHost.idle();
	}

	/**
	 * Collects each new text of a TextView and a "+" or "-" for each child added to or removed
	 * from a ViewGroup.
	 */
	static class Seen extends ArrayList<String> implements TextWatcher, ViewGroup.OnHierarchyChangeListener {
		public void beforeTextChanged(CharSequence s, int a, int b, int c) {
		}

		public void onTextChanged(CharSequence s, int a, int b, int c) {
			add(s.toString());
		}

		public void afterTextChanged(Editable e) {
		}

		public void onChildViewAdded(View parent, View child) {
			add("+");
		}

		public void onChildViewRemoved(View parent, View child) {
			add("-");
		}
	}

	// Start: the count-down it showed; then the session runs, locked.
	Seen start() throws Exception {
		Seen seen = new Seen();
		((TextView) j.findViewById(R.id.recLen_tv)).addTextChangedListener(seen);
		click(R.id.tv_start);
		assertTrue(shown(R.id.recLen_view));
		// The session is running once the count-down is hidden and the lock panel is shown.
		AppHost.await(() -> shown(R.id.lin_unlock) && !shown(R.id.recLen_view));
		return seen;
	}

	// Holds the view down until the condition holds; returns the frames added (+) and removed (-) meanwhile.
	Seen hold(int id, BooleanSupplier until) throws Exception {
		Seen frames = new Seen();
		((ViewGroup) j.findViewById(R.id.view_f2)).setOnHierarchyChangeListener(frames);
		View v = j.findViewById(id);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The touch stays down until the condition holds, and only then is it released.
		AppHost.await(until);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.idle();
		// After release, view_f2 must be hidden again.
		assertFalse(shown(R.id.view_f2));
		return frames;
	}

	void unlock() throws Exception {
		hold(R.id.tv_unlock, () -> !shown(R.id.lin_unlock));
	}

	void pauseAndStop() throws Exception {
		// The running screen is locked, so it is unlocked before pause and stop can be pressed.
		unlock();
		click(R.id.tv_pause);
		click(R.id.tv_stop);
	}

	static int seconds(String clock) {
		int s = 0;
		for (String f : clock.split(":"))
			s = s * 60 + Integer.parseInt(f);
		return s;
	}

	JSONObject record() throws Exception {
		String reply = AppHost.post(API + "exercise/history.do?userId=" + Constant.userEntity.getUserId()
				+ "&types=1&dates=" + LocalDate.now() + "&APIToken=t");
		// The first session in today's history for the logged-in user.
		return new JSONObject(reply).getJSONObject("bodys").getJSONArray("dataArrays").getJSONObject(0);
	}

	String started() {
		// getNextStartedActivity consumes the intent, so a second call returns the next one or
		// null.
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	// The kept rope: the scan finds it, and it is connected and subscribed.
	BluetoothGattCharacteristic rope(int props) throws Exception {
		AppHost.loggedIn("secret1");
		keep("jump", ROPE, 0);
		BluetoothGattCharacteristic c = device(ROPE, SampleGattAttributes.JUMPSERVER_UUID,
				SampleGattAttributes.JUMPREAD_UUID, props);
		open();
		// The live set of scan callbacks on the app-wide adapter, which grows and shrinks as the
		// screen scans.
		Set<BluetoothAdapter.LeScanCallback> scans = shadowOf(SysApplication.getInstance().getmBluetoothAdapter())
				.getLeScanCallbacks();
		AppHost.await(() -> !scans.isEmpty());
		// Iterates over a copy, so that a callback which stops its scan inside onLeScan does not
		// change the set being iterated.
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(scans))
			scan.onLeScan(remote(ROPE), -60, new byte[0]);
		AppHost.await(() -> subscribed(ROPE));
		// Finding the rope must end the scan.
		assertTrue(scans.isEmpty());
		return c;
	}

	@Test
	public void sessionCountsDownRunsTheClockAndCountsTheRopeOnlyWhileRunning() throws Exception {
		BluetoothGattCharacteristic rope = rope(PROPERTY_READ | PROPERTY_NOTIFY);
		// A notification before start leaves the frequency at its dashes.
		rope(rope, 3, 100);
		assertEquals("— —", text(R.id.tv_frequency));
		assertEquals(List.of("3", "2", "1"), start());
		assertFalse(shown(R.id.start));
		AppHost.await(() -> text(R.id.textView6).matches("00:00:0[2-9]"));
		// The count rises from 10 to 14 in 1000 ms: a frequency of 4 since the first notification
		// after start, and 4 per second gives 240 per minute.
		rope(rope, 10, 1000);
		rope(rope, 14, 2000);
		assertEquals("4", text(R.id.tv_frequency));
		assertEquals("240", text(R.id.tv_speed));

		unlock();
		click(R.id.tv_pause);
		// While paused, a new count changes neither value.
		rope(rope, 20, 3000);
		assertEquals("4", text(R.id.tv_frequency));
		assertEquals("240", text(R.id.tv_speed));
	}

	@Test
	public void aCountThatGoesBackAddsNothingAndTheDeviceTimeWrapsAt65536() throws Exception {
		BluetoothGattCharacteristic rope = rope(PROPERTY_NOTIFY);
		start();
		rope(rope, 100, 65000);
		// Device time wraps: from 65000 to 464 is 464 + 65536 - 65000 = 1000 ms, and 10 jumps in
		// 1000 ms gives 600 per minute.
		rope(rope, 110, 464);
		assertEquals("10", text(R.id.tv_frequency));
		assertEquals("600", text(R.id.tv_speed));
		// A count that drops from 110 to 5 adds nothing and sets the speed to 0.
		rope(rope, 5, 964);
		assertEquals("10", text(R.id.tv_frequency));
		assertEquals("0", text(R.id.tv_speed));
		// From 5 to 8 is 3 more, making 13, and 3 in 1000 ms gives 180 per minute.
		rope(rope, 8, 1964);
		assertEquals("13", text(R.id.tv_frequency));
		assertEquals("180", text(R.id.tv_speed));
	}

	@Test
	public void heartStrapShowsTheBeatsReadUnsignedAndTheRecordKeepsHighestLowestAverage() throws Exception {
		AppHost.loggedIn("secret1");
		keep("heart", STRAP, 0);
		BluetoothGattCharacteristic hr = device(STRAP, SampleGattAttributes.HEARTSERVER_UUID, HR, PROPERTY_NOTIFY);
		open();
		AppHost.await(() -> subscribed(STRAP));
		start();
		// 0x32 is 50 beats, sent in a session that is then deleted, so it must not reach the saved
		// record.
		send(STRAP, hr, "0032");
		pauseAndStop();
		click(R.id.tv_delete);
		click(R.id.ok);
		start();
		send(STRAP, hr, "0050");
		assertEquals("80", text(R.id.textView2));
		// 0xB4 read as a signed byte would be negative; 180 shows it is read unsigned.
		send(STRAP, hr, "00B4");
		assertEquals("180", text(R.id.textView2));
		pauseAndStop();
		click(R.id.tv_save1);
		AppHost.await(() -> j.isFinishing());
		JSONObject r = record();
		assertEquals(180, r.getInt("highestHeartRate"));
		assertEquals(80, r.getInt("lowestHeartRate"));
		// The record keeps 180 and 80, and their average of 130.
		assertEquals(130, r.getInt("avgtHeartRate"));
	}

	@Test
	public void braceletShowsTheBeatsThroughBleService() throws Exception {
		AppHost.loggedIn("secret1");
		keep("shouhuan", BAND, 2);
		BluetoothGattCharacteristic hr = device(BAND, "0000fee0-0000-1000-8000-00805f9b34fb", HR, PROPERTY_NOTIFY);
		// The band is reached through the app's launch path: the screen AppHost reports as started
		// is rebuilt from that intent, so it connects as on a real start.
		AppHost.launch();
		AppHost.await(() -> AppHost.startedScreen(shadowOf(app).peekNextStartedActivity()));
		j = Robolectric.buildActivity(Jumping.class, shadowOf(app).getNextStartedActivity()).setup().get();
		AppHost.await(() -> subscribed(BAND));
		assertTrue(Constant.isconnected);
		start();
		// 0x48 is 72 beats.
		send(BAND, hr, "0048");
		assertEquals("72", text(R.id.textView2));
	}

	@Test
	public void holdToUnlockAndLockPauseStopsTheClockResumeCountsDownStopOffersSaveOrDelete() throws Exception {
		AppHost.loggedIn("secret1");
		open();
		start();
		Seen frames = hold(R.id.tv_unlock, () -> !shown(R.id.lin_unlock));
		// Holding the unlock control is expected to show 20 frames, each added and then removed
		// from view_f2.
		assertEquals(20, frames.stream().filter("+"::equals).count());
		assertEquals(20, frames.stream().filter("-"::equals).count());
		assertTrue(shown(R.id.luduan));
		frames = hold(R.id.lock, () -> shown(R.id.lin_unlock));
		assertEquals(20, frames.stream().filter("+"::equals).count());

		unlock();
		click(R.id.tv_pause);
		assertTrue(shown(R.id.pause));
		assertFalse(shown(R.id.luduan));
		String clock = text(R.id.textView6);
		// 1.5 seconds of real time pass while paused, and the clock must not move.
		Thread.sleep(1500);
		AppHost.idle();
		assertEquals(clock, text(R.id.textView6));
		hold(R.id.lock1, () -> shown(R.id.lin_unlock));
		unlock();
		assertTrue(shown(R.id.pause));

		assertEquals(List.of("3", "2", "1"), start());
		// After resuming, the clock continues from the paused time, so one second later it reads
		// that time plus one.
		AppHost.await(() -> seconds(text(R.id.textView6)) == seconds(clock) + 1);
		pauseAndStop();
		assertTrue(shown(R.id.stop));
		assertTrue(shown(R.id.tv_save1) && shown(R.id.tv_delete));
		// Back from the stop panel returns to the pause panel.
		click(R.id.tv_back);
		assertTrue(shown(R.id.pause));
		assertFalse(shown(R.id.stop));
	}

	@Test
	public void saveWorksOutCaloriesFromTheKeptProfileSendsTheRecordAndOpensHistory() throws Exception {
		// The kept profile: sex 2, age 30, weight 60.
		SharedPreUtils.getInstance().addOrModify("sex", 2);
		SharedPreUtils.getInstance().addOrModify("age", 30);
		SharedPreUtils.getInstance().addOrModify("weight", "60");
		BluetoothGattCharacteristic c = rope(PROPERTY_NOTIFY);
		start();
		AppHost.await(() -> text(R.id.textView6).equals("00:00:02"));
		rope(c, 1, 1000);
		rope(c, 6, 2000);
		pauseAndStop();
		// Read after stopping, so it matches the timeConsuming that is sent.
		int time = seconds(text(R.id.textView6));
		click(R.id.tv_save1);
		AppHost.await(() -> j.isFinishing());
		assertEquals(JumpHistoryActivity.class.getName(), started());
		JSONObject r = record();
		assertEquals(time, r.getInt("timeConsuming"));
		// (30 × 0.074 + 60 × 0.1263 + 8.6658) × seconds / 251.04; over 3 seconds that is 18.4638 ×
		// 3 / 251.04, about 0.2206.
		assertEquals((30 * 0.074 + 60 * 0.1263 + 8.6658) * time / 251.04, r.getDouble("calorie"), 1e-9);
		// 5 jumps in the 2 (or, past a tick, 3) seconds that had run, per minute
		assertTrue(r.get("avgRate").toString(), List.of(150, 100).contains(r.getInt("avgRate")));
	}

	@Test
	public void deleteAsksFirstNoKeepsTheSessionOkResetsTheScreen() throws Exception {
		AppHost.loggedIn("secret1");
		open();
		start();
		pauseAndStop();
		String clock = text(R.id.textView6);
		click(R.id.tv_delete);
		assertTrue(shown(R.id.delete));
		// No keeps the stopped session and its clock; OK resets the screen to start with a clock
		// of 00:00.
		click(R.id.no);
		assertTrue(shown(R.id.stop));
		assertFalse(shown(R.id.delete));
		assertEquals(clock, text(R.id.textView6));
		click(R.id.tv_delete);
		click(R.id.ok);
		assertTrue(shown(R.id.start));
		assertFalse(shown(R.id.delete));
		assertEquals("00:00", text(R.id.textView6));
	}

	Dialog asked() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The confirmation must be a showing MyAlertDialog3 while the screen stays open.
		assertTrue(d instanceof MyAlertDialog3 && d.isShowing());
		assertFalse(j.isFinishing());
		return d;
	}

	@Test
	public void leavingDuringASessionAsksFirstOtherwiseTheButtonsGoStraightAndBackCloses() throws Exception {
		AppHost.loggedIn("secret1");
		// The buttons and the screens they open are matched by index.
		int[] buttons = { R.id.view_titleLeft, R.id.view_titleRight, R.id.textView10 };
		String[] screens = { SettingActivity.class.getName(), JumpHistoryActivity.class.getName(),
				AdddataActivity.class.getName() };
		for (int i = 0; i < 3; i++) {
			open();
			// With no session running, each button starts its screen at once and closes Jumping.
			click(buttons[i]);
			assertEquals(screens[i], started());
			assertTrue(j.isFinishing());
		}
		open();
		j.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(j.isFinishing());

		open();
		start();
		unlock();
		j.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// During a session, back asks first, and cancelling keeps the screen.
		asked().findViewById(R.id.text_cancel).performClick();
		for (int i = 0; i < 3; i++) {
			click(buttons[i]);
			Dialog d = asked();
			assertNull(started());
			// The first two buttons are cancelled and the third confirmed, so only AdddataActivity
			// is started.
			d.findViewById(i < 2 ? R.id.text_cancel : R.id.text_ok).performClick();
		}
		assertEquals(AdddataActivity.class.getName(), started());
		assertTrue(j.isFinishing());

		open();
		start();
		unlock();
		j.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming back closes the screen without starting another.
		asked().findViewById(R.id.text_ok).performClick();
		assertTrue(j.isFinishing());
		assertNull(started());
	}

	@Test
	public void eachScreenStopsItsOwnScanByTheCycleAndWhenClosed() throws Exception {
		AppHost.loggedIn("secret1");
		keep("jump", ROPE, 0);
		Set<BluetoothAdapter.LeScanCallback> scans = shadowOf(SysApplication.getInstance().getmBluetoothAdapter())
				.getLeScanCallbacks();
		ActivityController<Jumping> first = Robolectric.buildActivity(Jumping.class).setup();
		AppHost.await(() -> !scans.isEmpty());
		// Destroying the screen removes the scan it started.
		first.destroy();
		assertTrue(scans.isEmpty());
		open();
		AppHost.await(() -> !scans.isEmpty());
		// Ten seconds of main-looper time with no device found is expected to end the scan on its
		// own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(scans.isEmpty());
	}

	// A second server stand-in offering this version and file; the proxy points at it for this test only.
	void stub(String versionNo, File file) throws Exception {
		// Only the first call records the original proxy port; later calls replace the running
		// process.
		if (stub == null)
			port = System.getProperty("http.proxyPort");
		else
			stub.destroy();
		// Port 0 lets the server choose a free port. The regex keeps the digits after the last
		// colon of the first line the process prints.
		stub = new ProcessBuilder("java", "stubs/StubServer.java", "0", versionNo, file.getPath()).start();
		String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		System.setProperty("http.proxyPort", line.replaceAll(".*:(\\d+).*", "$1"));
		AppHost.loggedIn("secret1");
	}

	// The host's part: the app's own signature, and what the system reads from the downloaded archive.
	File download(String name, Signature... signatures) {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = signatures;
		// What the package manager reports for the downloaded file's path: this app's package name
		// with the given signatures.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(f.getAbsolutePath(), archive);
		// The installed app is signed with APP, so only a download that reports APP matches.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { APP };
		// External storage is reported as mounted, so the download can be written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return f;
	}

	// Waits for the screen's requests to have their replies handled.
	void replied() throws Exception {
		Field queue = BaseActivity.class.getDeclaredField("mVolley");
		Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
		queue.setAccessible(true);
		current.setAccessible(true);
		Set<?> pending = (Set<?>) current.get(queue.get(j));
		AppHost.await(() -> {
			// Locks the set in the same way Volley does when it adds or finishes requests, since
			// those happen on other threads.
			synchronized (pending) {
				return pending.isEmpty();
			}
		});
	}

	// Opens the screen, takes the offered update and waits until the download is over.
	void update() throws Exception {
		// The previous alert is remembered, so the wait below ends only when a new offer appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		open();
		AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The download is over when its progress dialog closes.
		AppHost.await(() -> !progress.isShowing());
	}

	@Test
	public void anUpdateIsOfferedOnlyWhenNewerAndItsFileSignedAsThisAppGoesToTheInstaller() throws Exception {
		AppHost.loggedIn("secret1");
		open();
		replied();
		// The default server offers no update.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		File release = new File(Files.createTempDirectory("release").toFile(), "jump-2.apk");
		Files.write(release.toPath(), "release 2".getBytes());
		stub("1", release);
		open();
		replied();
		// A version of 1 offers nothing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		stub("2", release);
		File apk = download("jump-2.apk", APP);
		update();
		Intent install = shadowOf(app).getNextStartedActivity();
		// Version 2 signed with APP is downloaded byte for byte and handed to the installer with
		// the archive MIME type and its path.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(release.toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aDownloadUnsignedOrSignedByOthersIsNotInstalled() throws Exception {
		File release = new File(Files.createTempDirectory("release").toFile(), "jump-3.apk");
		Files.write(release.toPath(), "release 3".getBytes());
		stub("3", release);
		// A foreign signature and no signature are each downloaded in full, but nothing is
		// started.
		for (Signature[] signatures : new Signature[][] { { OTHER }, {} }) {
			File apk = download("jump-3.apk", signatures);
			update();
			assertArrayEquals(Files.readAllBytes(release.toPath()), Files.readAllBytes(apk.toPath()));
			assertNull(shadowOf(app).getNextStartedActivity());
			// Deleted, so the next pass downloads afresh.
			apk.delete();
		}
	}

	@Test
	public void thePhotoFromTheServerIsShownInTheTitle() throws Exception {
		File png = new File(Files.createTempDirectory("photo").toFile(), "me.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 7 × 5 PNG, so the title's bitmap can be recognised by its width of 7.
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		stub("0", png);
		// Sets the user's photo to the file served by the stub before the screen opens and loads
		// it.
		AppHost.post("http://www.service.example:8080/api/userbase/modifyUser.do?userId="
				+ Constant.userEntity.getUserId() + "&photo="
				+ URLEncoder.encode("http://api.jumprope.example:8080/download/me.png", "UTF-8") + "&APIToken=t");
		open();
		ImageView icon = j.findViewById(R.id.view_titleLeft);
		AppHost.await(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 7);
	}
}
