/*
 * Exercises CommentDBHelper's device, step and sleep tables on a fresh singleton per test: fresh
 * resets the app's statics and then gets the helper. Tests open the read and write handles
 * themselves when they need them. The last test opens neither, to show the defaults each call
 * returns without a database.
 */
package com.cydefen.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydefen.entity.SleepData;
import com.cydefen.entity.UpdateStep;
import com.cydefen.AppHost;
import com.cydefen.entity.UploadSleep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentDBHelperTest {
	CommentDBHelper h;

	@Before
	public void fresh() throws Exception {
		// newProcess nulls the helper singleton and its static db, so every test starts with no
		// open database.
		AppHost.newProcess(RuntimeEnvironment.getApplication());
		h = CommentDBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void devicesAreKeptPerUserAndType() {
		h.openRead();
		h.openWrite();
		assertFalse(h.bleisexist("7", "jump"));
		assertTrue(h.insertbledrivce("Rope", "AA:01", "jump", 0, "7", 0) > 0);
		h.insertbledrivce("Band", "AA:02", "shouhuan", 2, "8", 1);
		assertTrue(h.bleisexist("7", "jump"));
		assertFalse(h.bleisexist("7", "shouhuan"));
		// The update is keyed by type alone, so it renames the jump device to Rope2 at AA:03 and
		// changes one row.
		assertEquals(1, h.updatebledrivce("Rope2", "AA:03", 0, 0, new String[] { "jump" }));
		// A row comes back as user, name, address, type, then the two numbers, all as strings.
		assertArrayEquals(new String[] { "7", "Rope2", "AA:03", "jump", "0", "0" }, h.getble("7").get(0));
		// An empty user id returns the devices of both users.
		assertEquals(2, h.getble("").size());
		// Deletion needs both the user and the address to match, and user 8 has no device at
		// AA:03.
		assertEquals(0, h.deleteble("8", "AA:03"));
		assertEquals(1, h.deleteble("7", "AA:03"));
		// With no rows left, getble returns null, not an empty list.
		assertNull(h.getble("7"));
		assertFalse(h.bleisexist("7", "jump"));
	}

	@Test
	public void stepAndSleepRecords() {
		h.openWrite();
		UpdateStep step = new UpdateStep();
		step.marktime = "s1";
		step.walkCounts = 10;
		assertTrue(h.insertstepData(step) > 0);
		assertEquals(10, h.getstepbiaoji("s1").walkCounts);
		assertEquals(1, h.selectstepAll().size());
		step.walkCounts = 25;
		step.detailJson = "[1,2]";
		assertEquals(1, h.updatestep(step, new String[] { "s1" }));
		assertEquals("[1,2]", h.getstepbiaoji("s1").detailJson);
		// Once the step is marked with state 1, selectstepAll no longer lists it and returns null
		// when nothing remains.
		assertEquals(1, h.updatestepstate(1, new String[] { "s1" }));
		assertEquals(1, h.getstepbiaoji("s1").isupdate);
		assertNull(h.selectstepAll());

		// Two sleep records: time 100 with sleepdata 1, and time 300 with sleepdata 3.
		for (int t : new int[] { 100, 300 }) {
			SleepData sd = new SleepData();
			sd.sleepdata = t / 100;
			sd.sleeptime = t;
			sd.marktime = "m" + t;
			assertTrue(h.insertsleepData(sd) > 0);
		}
		// Argument 200 keeps only the record at 300, so the query filters on sleeptime.
		assertEquals(1, h.getSkinListData(200).size());
		// With 0 both records come back, the one at 300 second.
		assertEquals(300, h.getSkinListData(0).get(1).sleeptime);
		assertEquals(1, h.deleteData("m100"));
		// Deleting by marktime m100 leaves only the record with sleepdata 3.
		assertEquals(3, h.getSkinListData(0).get(0).sleepdata);
		h.deleteDBAll();
		assertNull(h.getSkinListData(0));

		UploadSleep day = new UploadSleep();
		day.marktime = "d1";
		day.deepTime = 90;
		assertTrue(h.insertsleepdayData(day) > 0);
		assertEquals(90, h.selectAll().get(0).deepTime);
		// Marking the day record with state 1 likewise removes it from selectAll.
		assertEquals(1, h.updatesleepstate(1, new String[] { "d1" }));
		assertNull(h.selectAll());
		day.marktime = "d2";
		h.insertsleepdayData(day);
		h.deleteAll();
		assertNull(h.selectAll());
		// After deleteAll the d1 row is gone, so updating it changes 0 rows.
		assertEquals(0, h.updatesleepstate(0, new String[] { "d1" }));
	}

	@Test
	public void withNoOpenDatabaseRecordCallsAnswerDefaults() {
		UpdateStep step = new UpdateStep();
		// With no handle open, writes return -1, queries return null, and bleisexist returns true.
		// deleteAll must not throw.
		assertEquals(-1, h.insertstepData(step));
		assertEquals(-1, h.updatestep(step, new String[] { "s" }));
		assertEquals(-1, h.updatestepstate(1, new String[] { "s" }));
		assertEquals(-1, h.insertsleepData(new SleepData()));
		assertEquals(-1, h.insertsleepdayData(new UploadSleep()));
		assertEquals(-1, h.updatesleepstate(1, new String[] { "d" }));
		assertEquals(-1, h.deleteData("m"));
		assertNull(h.getstepbiaoji("s"));
		assertNull(h.selectstepAll());
		assertNull(h.getSkinListData(0));
		assertNull(h.selectAll());
		assertTrue(h.bleisexist("7", "jump"));
		h.deleteAll();
	}
}
