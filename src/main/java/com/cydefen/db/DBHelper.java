/*
 * Keeps one shared SQLite helper for the cydefen.db file and defines its four tables: sleepdata,
 * stepdata, bledrivce and sleepdaydata. getInstance keeps the application context, so the
 * singleton doesn't hold on to an activity.
 */
package com.cydefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "cydefen.db";
	private static final int DB_VERSION = 1;
	/**
	 * Must list every table created in onCreate, since onUpgrade drops exactly these names.
	 */
	private static final String[] TABLES = { "sleepdata", "stepdata", "bledrivce", "sleepdaydata" };
	private static DBHelper instance;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sleepdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, movecounts INTEGER,"
				+ " createTime INTEGER, marktime TEXT)");
		db.execSQL("CREATE TABLE stepdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, starttime TEXT, endtime TEXT,"
				+ " walkCounts INTEGER, calorie INTEGER, timeConsuming INTEGER, detailJson TEXT, marktime TEXT,"
				+ " isupdate INTEGER)");
		db.execSQL("CREATE TABLE bledrivce (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT,"
				+ " address TEXT, bletype TEXT, shouhuantype INTEGER, decideProtocol INTEGER)");
		db.execSQL("CREATE TABLE sleepdaydata (_id INTEGER PRIMARY KEY AUTOINCREMENT, starttime TEXT, endtime TEXT,"
				+ " totaltime INTEGER, deeptime INTEGER, shallowtime INTEGER, sobertime INTEGER,"
				+ " sleepquality INTEGER, isupdate INTEGER, record TEXT, marktime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all stored rows and recreates the tables empty.
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	public void deleteAll(String table) {
		// Removes every row of the named table but keeps the table itself.
		getWritableDatabase().delete(table, null, null);
	}
}
