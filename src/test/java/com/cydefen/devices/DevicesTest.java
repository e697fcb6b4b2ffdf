/*
 * Drives the device screens through Robolectric: the centre screen's links, the add screen's scan
 * list, tap-to-connect, sorting by characteristics and saving, and the my-devices list with
 * long-press removal. device() builds a remote device whose GATT connection exposes one service.
 * add() takes a device through scan, tap and connection, and next() presses the next button and
 * returns the intent it started, or null. Saved results are read back two ways: the JSON kept in
 * SharedPreUtils under the device's type, and the rows CommentDBHelper.getble returns for the
 * logged-in user. setUp runs before each test, so every test starts logged in, with the database
 * open and no bonded devices.
 */
package com.cydefen.devices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydefen.AppHost;
import com.cydefen.R;
import com.cydefen.activity.AddBleForBlueToothActivity;
import com.cydefen.activity.AddDeviceSuccessActivity;
import com.cydefen.activity.BleCenterActivity;
import com.cydefen.activity.BleDrivce;
import com.cydefen.db.CommentDBHelper;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

/** Device centre, adding a device (Robolectric's Bluetooth shadows as the devices) and my devices. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
	/**
	 * A full 128-bit characteristic UUID for device(); because it is longer than four characters,
	 * device() uses it as it is rather than filling it into the base-UUID template.
	 */
	static final String ROPE = "8fc3fc25-f21d-11e3-976c-0002a5d5c51b";
	/**
	 * Robolectric's default adapter; its shadow supplies the bonded set and holds the LE scan
	 * callbacks the add screen registers.
	 */
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	CommentDBHelper db;
	/**
	 * Counts the devices made so far, so each device() call gets its own MAC; the second device
	 * made gets the suffix 02, which is why the rope in the add test shows that address.
	 */
	int devices;

	@Before
	public void setUp() throws Exception {
		AppHost.device();
		// kept() later filters rows by Constant.userEntity's user id, so the tests depend on this
		// login.
		AppHost.loggedIn("secret1");
		db = CommentDBHelper.getInstance(RuntimeEnvironment.getApplication());
		// Both handles are opened before any screen saves a device or kept() reads the rows back.
		db.openRead();
		db.openWrite();
		// Starts every test with no bonded devices, so the add list holds only scan results unless
		// a test sets its own bonded set, as the add test does with the band.
		shadowOf(adapter).setBondedDevices(Collections.emptySet());
	}

	/** A device whose GATT offers one service with the given characteristics (short names are 16-bit UUIDs). */
	BluetoothDevice device(String name, String... chars) {
		// The counter is incremented first and printed as two hex digits, so the third device made
		// ends in 03.
		BluetoothDevice d = adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", ++devices));
		shadowOf(d).setName(name);
		// The service UUID is random, so the tests that classify devices rely on the
		// characteristic UUIDs alone.
		BluetoothGattService s = new BluetoothGattService(UUID.randomUUID(), 0);
		// Four-character names go into the Bluetooth base UUID, so fc20 becomes
		// 0000fc20-0000-1000-8000-00805f9b34fb; any longer string must already be a full UUID.
		for (String c : chars)
			s.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(c.length() > 4 ? c
					: "0000" + c + "-0000-1000-8000-00805f9b34fb"), 16, 1));
		// The service becomes discoverable only when a GATT connection is made, so the screen
		// finds it when it discovers services after connecting.
		shadowOf(d).setGattConnectionInterceptor(g -> shadowOf(g).addDiscoverableService(s));
		return d;
	}

	static TextView text(View v, int id) {
		return v.findViewById(id);
	}

	static View row(Activity a, int list, int position) {
		// Idles first so that pending adapter changes are laid out; getChildAt returns null for a
		// position that has no laid-out child.
		AppHost.idle();
		return ((ListView) a.findViewById(list)).getChildAt(position);
	}

	static void tap(Activity a, int position) {
		((ListView) a.findViewById(R.id.showBlueTooth)).performItemClick(row(a, R.id.showBlueTooth, position), position, position);
		AppHost.idle();
	}

	static BluetoothGatt gatt(BluetoothDevice d) {
		List<BluetoothGatt> g = shadowOf(d).getBluetoothGatts();
		// Each connect adds a GATT, and the last one is the connection the screen opened; this
		// throws if the device was never connected.
		return g.get(g.size() - 1);
	}

	/** The add screen: the device found by the scan, tapped and connected until its services are discovered. */
	AddBleForBlueToothActivity add(BluetoothDevice d) {
		AddBleForBlueToothActivity a = Robolectric.buildActivity(AddBleForBlueToothActivity.class).setup().get();
		AppHost.idle();
		// getSingleLeScanCallback expects exactly one registered scan, which is the one the screen
		// started on setup.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(d, -60, new byte[0]);
		tap(a, 0);
		// Reports the connection on the GATT the tap opened; the screen's service discovery then
		// finds the service added by the interceptor in device().
		shadowOf(gatt(d)).notifyConnection(d.getAddress());
		AppHost.idle();
		return a;
	}

	Intent next(Activity a) {
		// Idles so a click that starts a screen has done so; a null result shows the button is
		// disabled.
		a.findViewById(R.id.next).performClick();
		AppHost.idle();
		return shadowOf(a).getNextStartedActivity();
	}

	List<String[]> kept() {
		List<String[]> rows = db.getble(Constant.userEntity.getUserId());
		// getble may return null when nothing is kept, so callers always get a list. In each row,
		// column 2 is the address, 3 the type and 4 the shouhuantype.
		return rows == null ? new ArrayList<>() : rows;
	}

	@Test
	public void centreRowsOpenMyDevicesAndAddingAndBackCloses() {
		Activity a = Robolectric.buildActivity(BleCenterActivity.class).setup().get();
		// item1 leads to the my-devices list and item2 to the add screen; the title's left view
		// closes the centre.
		a.findViewById(R.id.item1).performClick();
		assertEquals(BleDrivce.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.item2).performClick();
		assertEquals(AddBleForBlueToothActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.view_titleLeft).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void addListsConnectsSortsAndSavesTheDevice() throws Exception {
		BluetoothDevice band = device("Band", "fc20", "fc22"), rope = device("Rope", ROPE);
		// The bonded band is listed ahead of the scanned devices, so the band takes position 0 and
		// the rope position 1.
		shadowOf(adapter).setBondedDevices(Collections.singleton(band));
		Activity a = Robolectric.buildActivity(AddBleForBlueToothActivity.class).setup().get();
		AppHost.idle();
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(rope, -60, new byte[0]);
		// The same rope reported twice must stay one row, and the later RSSI of -48 replaces -60.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(rope, -48, new byte[0]);
		assertEquals(2, ((ListView) a.findViewById(R.id.showBlueTooth)).getCount());
		assertEquals("Band", text(row(a, R.id.showBlueTooth, 0), R.id.name).getText().toString());
		View r = row(a, R.id.showBlueTooth, 1);
		assertEquals("Rope 00:11:22:33:44:02 RSSI-48", text(r, R.id.name).getText() + " " + text(r, R.id.mac).getText()
				+ " " + text(r, R.id.RSSI).getText());

		// Tapping stops the scan and starts connecting; until the connection is reported, next is
		// not clickable and pressing it starts nothing.
		tap(a, 1);
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertEquals("Connecting…", text(row(a, R.id.showBlueTooth, 1), R.id.tv_state).getText().toString());
		assertFalse(a.findViewById(R.id.next).isClickable());
		assertNull(next(a));
		shadowOf(gatt(rope)).notifyConnection(rope.getAddress());
		AppHost.idle();
		assertTrue(a.findViewById(R.id.next).isClickable());
		assertEquals(AddDeviceSuccessActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		// After next, the rope is kept as JSON under its type key and as a database row with its
		// address and type.
		JSONObject kept = new JSONObject(SharedPreUtils.getInstance().getString("jump", null));
		assertEquals("Rope 00:11:22:33:44:02 jump", kept.get("name") + " " + kept.get("address") + " " + kept.get("bletype"));
		assertEquals("00:11:22:33:44:02 jump", kept().get(0)[2] + " " + kept().get(0)[3]);

		// Fresh success screens test each button on its own: one leads back to adding, the other
		// to the centre and closes.
		Activity s = Robolectric.buildActivity(AddDeviceSuccessActivity.class).setup().get();
		s.findViewById(R.id.btn_add_device).performClick();
		assertEquals(AddBleForBlueToothActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s = Robolectric.buildActivity(AddDeviceSuccessActivity.class).setup().get();
		s.findViewById(R.id.btn_device_centre).performClick();
		assertEquals(BleCenterActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing());
	}

	@Test
	public void eachKindIsSortedByItsCharacteristicsAndOneKeptPerType() throws Exception {
		// Each name is "type shouhuantype PROTOCOL", followed by the characteristics; for example
		// "shouhuan 2 1" with fc20, fc22 and 2a37 expects type shouhuan, shouhuantype 2 and
		// PROTOCOL 1.
		String[][] kinds = { { "shouhuan 1 1", "fc20", "fc22" }, { "shouhuan 1 2", "fd19" },
				{ "shouhuan 2 1", "fc20", "fc22", "2a37" }, { "shouhuan 2 2", "fd19", "2a37" },
				{ "heart 0 2", "2a37" }, { "jump 0 2", ROPE } };
		for (String[] kind : kinds) {
			BluetoothDevice d = device(kind[0], java.util.Arrays.copyOfRange(kind, 1, kind.length));
			assertNotNull(kind[0], next(add(d)));
			String type = kind[0].split(" ")[0];
			JSONObject kept = new JSONObject(SharedPreUtils.getInstance().getString(type, null));
			// The expected name is rebuilt from the type, the kept shouhuantype and the PROTOCOL
			// setting, with 0 when PROTOCOL is unset.
			assertEquals(kind[0], type + " " + kept.get("shouhuantype") + " " + SharedPreUtils.getInstance().getInt("PROTOCOL", 0));
			int rows = 0;
			for (String[] row : kept())
				if (row[3].equals(type) && row[2].equals(d.getAddress()) && row[4].equals("" + kept.get("shouhuantype")))
					rows++;
			// Exactly one row must match this device's address, type and shouhuantype.
			assertEquals(kind[0], 1, rows);
		}
		// Six devices but only three types: each later device of a type replaces the earlier row,
		// which leaves one row for each of shouhuan, heart and jump.
		assertEquals(3, kept().size());
	}

	@Test
	public void aDeviceThatMatchesNoneIsMarkedAndNextStaysOffAndADisconnectIsShown() {
		BluetoothDevice other = device("Scale", "2a9d");
		Activity a = add(other);
		// A characteristic that matches no kind gets the unsupported label, and nothing is kept.
		assertEquals("Not a supported device", text(row(a, R.id.showBlueTooth, 0), R.id.tv_state).getText().toString());
		assertFalse(a.findViewById(R.id.next).isClickable());
		assertNull(next(a));
		assertTrue(kept().isEmpty());
		// A disconnect on that GATT relabels the row even though the device was rejected.
		shadowOf(gatt(other)).notifyDisconnection(other.getAddress());
		AppHost.idle();
		assertEquals("Disconnected", text(row(a, R.id.showBlueTooth, 0), R.id.tv_state).getText().toString());
	}

	@Test
	public void withoutAnAdapterTheAddScreenClosesAtOnce() {
		// With Bluetooth reported unsupported, create() alone is expected to leave the add screen
		// finishing.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ActivityController<AddBleForBlueToothActivity> add = Robolectric.buildActivity(AddBleForBlueToothActivity.class).create();
		assertTrue(add.get().isFinishing());
		add.destroy();
	}

	@Test
	public void aBondOrDisconnectCountsOnlyForTheTappedDevice() {
		BluetoothDevice band = device("Band", "fd19");
		shadowOf(band).setBondState(BluetoothDevice.BOND_BONDED);
		Intent bonded = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, band);
		Activity a = Robolectric.buildActivity(AddBleForBlueToothActivity.class).setup().get();
		// A disconnect broadcast and a bond event arrive before any device is tapped, and neither
		// may enable next.
		a.sendBroadcast(new Intent("com.marktest.ui.ACTION_GATT_DISCONNECTED"));
		a.sendBroadcast(bonded);
		AppHost.idle();
		assertFalse(a.findViewById(R.id.next).isClickable());
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(band, -60, new byte[0]);
		tap(a, 0);
		// The same bond event for the tapped band enables next, with no GATT connection reported.
		a.sendBroadcast(bonded);
		AppHost.idle();
		assertTrue(a.findViewById(R.id.next).isClickable());
	}

	@Test
	public void myDevicesListsTheKeptDevicesAndALongPressRemovesOneOnlyOnOk() {
		// Two kept devices of different types; the rope, added second, is expected at position 1.
		next(add(device("Band", "fd19")));
		next(add(device("Rope", ROPE)));
		Activity a = Robolectric.buildActivity(BleDrivce.class).setup().get();
		ListView list = a.findViewById(R.id.showBluelist);
		View r = row(a, R.id.showBluelist, 1);
		assertEquals("Jump rope Rope", text(r, R.id.textView1).getText() + " " + text(r, R.id.textView2).getText());
		// The first long press is cancelled and must remove nothing; the second is confirmed and
		// must remove the rope from the list, from SharedPreUtils and from the database.
		list.getOnItemLongClickListener().onItemLongClick(list, r, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_cancel).performClick();
		assertEquals(2, list.getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, r, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
		assertEquals(1, list.getCount());
		assertEquals("Band", text(row(a, R.id.showBluelist, 0), R.id.textView2).getText().toString());
		assertNull(SharedPreUtils.getInstance().getString("jump", null));
		assertEquals("shouhuan", kept().get(0)[3]);
		assertEquals(1, kept().size());
	}
}
