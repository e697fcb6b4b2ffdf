/*
 * Wraps one shared SQLite connection for local sleep, step and paired-device tables, using raw
 * queries and ContentValues writes. Callers open the connection with openWrite or openRead before
 * any query. Most methods check the static db and, when it is null, return null or -1 or do
 * nothing instead of failing. Open, transaction and close calls all act on that one static
 * connection, so opening again from anywhere closes the handle another caller is still holding.
 */
package com.cydefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cydefen.entity.SleepData;
import com.cydefen.entity.UpdateStep;
import com.cydefen.entity.UploadSleep;
import com.cydefen.globle.LogUtils;

import java.util.ArrayList;

public class CommentDBHelper {

	public static final String QUERY_WHERE_AND = " and ";
	public static final String QUERY_WHERE_PARAM = " = ? ";

	/**
	 * Created on the first getInstance call and reused after that; the Context passed on later
	 * calls is ignored.
	 */
	private static CommentDBHelper instance;
	private DBHelper dbbase = null;

	/**
	 * Static, so every CommentDBHelper, including one built with the public constructor, shares
	 * the same open database.
	 */
	private static SQLiteDatabase db;

	public static CommentDBHelper getInstance(Context mContext) {
		if (instance == null) {
			instance = new CommentDBHelper(mContext);
		}
		return instance;
	}

	public CommentDBHelper(Context context) {
		dbbase = DBHelper.getInstance(context);
	}

	
	/**
	 * Closes any handle opened earlier, then stores the writable database from DBHelper; returns
	 * this so calls can be chained, e.g. openWrite().insertsleepData(sd).
	 */
	public CommentDBHelper openWrite() throws SQLException {
		if (db != null) {
			db.close();
		}
		db = dbbase.getWritableDatabase();
		return this;
	}

	/**
	 * Works like openWrite but asks DBHelper for a readable database; the earlier handle is closed
	 * either way.
	 */
	public CommentDBHelper openRead() throws SQLException {
		if (db != null) {
			db.close();
		}
		db = dbbase.getReadableDatabase();
		return this;
	}

	/**
	 * Has no effect when no connection is open; end the transaction with setTransactionSucess or
	 * setTransactionFailure.
	 */
	public void setTransactionBegin() {
		if(db != null)
		db.beginTransaction();
	}

	/**
	 * Marks the current transaction successful and ends it, which commits the writes; does nothing
	 * outside a transaction.
	 */
	public void setTransactionSucess() {
		if (db != null && db.inTransaction()) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Ends the transaction without marking it successful, so SQLite rolls back every write made
	 * since setTransactionBegin.
	 */
	public void setTransactionFailure() {
		if (db != null && db.inTransaction())
			db.endTransaction();
	}

	/**
	 * Closes both the shared handle and the helper, but db keeps its closed reference, so
	 * openWrite or openRead must run again before further queries.
	 */
	public void close() {
		if (db != null) {
			db.close();
		}
		if (dbbase != null) {
			dbbase.close();
		}
	}

	/**
	 * Passes the sleepdata table name to DBHelper.deleteAll, unlike deleteAll below, which clears
	 * sleepdaydata through this class's own handle.
	 */
	public void deleteDBAll() {
		dbbase.deleteAll("sleepdata");
	}

	//睡眠时间
	
	// //查询简短键
	public ArrayList<SleepData> getSkinListData(long max) {

		// Reads every sleepdata row, or only rows with createTime at or below max when max is
		// positive; a max of 0 or less returns the whole table. For max=1500 the query ends in
		// createTime<=1500. The movecounts column maps to sleepdata and createTime maps to
		// sleeptime.
		StringBuilder sql = new StringBuilder("select *");
		sql.append(" from sleepdata");
		if (max > 0) {
			sql.append(" where" + " " + " createTime<=" + max);
		}
		LogUtils.e(sql.toString());
		ArrayList<SleepData> sleeplist = null;
		if (db != null) {
			Cursor cur = db.rawQuery(sql.toString(), null);
			// When there are no rows the method returns null rather than an empty list, and it
			// does the same when db is null, so callers must null-check.
			if (cur == null || cur.getCount() < 1) {
				if (cur != null)
					cur.close();
			} else {

				int sleep_movecounts = cur
						.getColumnIndex("movecounts");
				int sleep_marktime = cur
						.getColumnIndex("marktime");
				int sleep_createTime = cur
						.getColumnIndex("createTime");
				sleeplist = new ArrayList<SleepData>();
				while (cur.moveToNext()) {
					SleepData sd = new SleepData();
					sd.sleepdata = cur.getInt(sleep_movecounts);
					sd.marktime = cur.getString(sleep_marktime);
					sd.sleeptime = cur.getInt(sleep_createTime);
					sleeplist.add(sd);
				}
				cur.close();
			}

		}
		return sleeplist;
	}
	// //查询简短键
		public UpdateStep getstepbiaoji(String marktime) {

			// Looks up stepdata by marktime; an empty marktime drops the where clause and scans
			// the whole table.
			StringBuilder sql = new StringBuilder("select *");
			sql.append(" from stepdata");
			String[] args = null;
			if (!marktime.equals("")) {
				sql.append(" where marktime =?");
				args = new String[] { marktime };
			}
			LogUtils.e(sql.toString());
			UpdateStep step = null;
			if (db != null) {
				Cursor cur = db.rawQuery(sql.toString(), args);
				if (cur == null || cur.getCount() < 1) {
					if (cur != null)
						cur.close();
				} else {

					int step_starttime = cur
							.getColumnIndex("starttime");
					int step_endtime = cur
							.getColumnIndex("endtime");
					int step_walkCounts = cur
							.getColumnIndex("walkCounts");
					int step_calorie = cur
							.getColumnIndex("calorie");
					int step_timeConsuming = cur
							.getColumnIndex("timeConsuming");
					int step_detailJson = cur
							.getColumnIndex("detailJson");
					int step_marktime = cur
							.getColumnIndex("marktime");
					int step_isupdate = cur
							.getColumnIndex("isupdate");
					
					// One object is reused for every row, so when several rows match, the values
					// of the last row read are returned.
					step = new  UpdateStep();
					while (cur.moveToNext()) {
						step.starttime = cur.getString(step_starttime);
						step.endtime = cur.getString(step_endtime);
						step.walkCounts = cur.getInt(step_walkCounts);
						step.calorie = cur.getInt(step_calorie);
						step.timeConsuming = cur.getInt(step_timeConsuming);
						step.detailJson = cur.getString(step_detailJson);
						step.marktime = cur.getString(step_marktime);
						step.isupdate = cur.getInt(step_isupdate);
					}
					cur.close();
				}
			}
			return step;
		}
	//查看连接设备
		public ArrayList<String[]> getble(String userid) {

			// Lists the devices for a user id, or every stored device when userid is empty.
			StringBuilder sql = new StringBuilder("select *");
			sql.append(" from bledrivce");
			String[] args = null;
			if (!userid.equals("")) {
				sql.append(" where userid = ?");
				args = new String[] { userid };
			}
			LogUtils.e(sql.toString());
			ArrayList<String[]> blelist = null;
			if (db != null) {
				Cursor cur = db.rawQuery(sql.toString(), args);
				if (cur == null || cur.getCount() < 1) {
					if (cur != null)
						cur.close();
				} else {

					int drivce_userid = cur
							.getColumnIndex("userid");
					int drivce_name = cur
							.getColumnIndex("name");
					int drivce_address = cur
							.getColumnIndex("address");
					int drivce_bletype = cur
							.getColumnIndex("bletype");
					int drivce_shouhuantype = cur
							.getColumnIndex("shouhuantype");
					int drivce_decideProtocol = cur
							.getColumnIndex("decideProtocol");
					
					blelist = new  ArrayList<String[]>();
					while (cur.moveToNext()) {
						// Each row becomes a six-element array in the fixed order userid, name,
						// address, bletype, shouhuantype, decideProtocol; the integer columns come
						// back as strings through getString.
						String[] bledrivce=new String[]{cur.getString(drivce_userid),cur.getString(drivce_name),cur.getString(drivce_address),cur.getString(drivce_bletype),cur.getString(drivce_shouhuantype),cur.getString(drivce_decideProtocol)};
						blelist.add(bledrivce);
					}
					cur.close();
				}
			}
			return blelist;
		}
	
	
	
	// // 插入
	public long insertsleepData(SleepData sd) {
		// Returns the new row id from SQLiteDatabase.insert, which is -1 on failure, or returns -1
		// when no connection is open; the other insert methods follow the same rule.
		ContentValues cv = new ContentValues();
		cv.put("movecounts", sd.sleepdata);
		cv.put("createTime", sd.sleeptime);
		cv.put("marktime", sd.marktime);
		if (db != null) {
			return db.insert("sleepdata", null, cv);
		}
		return -1;
	}

//	 插入绑定绑定设备 绑定类型 地址 用户id 戒指类型 判断协议
		public long insertbledrivce(String name,String address,String bletype,int shouhuantype,String userid,int decideProtocol) {
			// shouhuantype and decideProtocol are stored as integers, but getble reads them back
			// as strings.
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			cv.put("address", address);
			cv.put("bletype", bletype);
			cv.put("shouhuantype", shouhuantype);
			cv.put("userid", userid);
			cv.put("decideProtocol", decideProtocol);
			if (db != null) {
				return db.insert("bledrivce", null, cv);
			}
			return -1;
		}
	
	
	/**
	 * Stores one day's sleep summary; sd.isupload goes into the isupdate column, and selectAll
	 * later returns only rows where that column is 0.
	 */
	public long insertsleepdayData(UploadSleep sd) {
		ContentValues cv = new ContentValues();
		cv.put("starttime", sd.startTime);
		cv.put("endtime", sd.endTime);
		cv.put("totaltime", sd.totalTime);
		cv.put("deeptime", sd.deepTime);
		cv.put("shallowtime", sd.shallowTime);
		cv.put("sobertime", sd.soberTime);
		cv.put("sleepquality", sd.sleepQuality);
		cv.put("isupdate", sd.isupload);
		cv.put("record", sd.record);
		cv.put("marktime", sd.marktime);
		if (db != null) {
			return db.insert("sleepdaydata", null, cv);
		}
		return -1;
	}
	
	//插入、更新步数
	
		public long insertstepData(UpdateStep sd) {
			// Always a plain insert; updatestep below instead rewrites an existing row that it
			// matches by marktime.
			ContentValues cv = new ContentValues();
			cv.put("starttime", sd.starttime);
			cv.put("endtime", sd.endtime);
			cv.put("walkCounts", sd.walkCounts);
			cv.put("calorie", sd.calorie);
			cv.put("timeConsuming", sd.timeConsuming);
			cv.put("detailJson", sd.detailJson);
			cv.put("marktime", sd.marktime);
			cv.put("isupdate", sd.isupdate);
			if (db != null) {
				return db.insert("stepdata", null, cv);
			}
			return -1;
		}

		/**
		 * arg must hold exactly one value, the marktime to match. Every column is overwritten,
		 * marktime included, and the result is the number of rows changed, or -1 when there is no
		 * connection.
		 */
		public long updatestep(UpdateStep sd,String[] arg) {
			ContentValues cv = new ContentValues();
			cv.put("starttime", sd.starttime);
			cv.put("endtime", sd.endtime);
			cv.put("walkCounts", sd.walkCounts);
			cv.put("calorie", sd.calorie);
			cv.put("timeConsuming", sd.timeConsuming);
			cv.put("detailJson", sd.detailJson);
			cv.put("marktime", sd.marktime);
			cv.put("isupdate", sd.isupdate);
			if (db != null) {
				return db.update("stepdata", cv, "marktime=?", arg);
			}
			return -1;
		}
		// 更新步数验证接口状态
		public long updatestepstate(int sd,String[] arg) {
			// Changes only the isupdate flag of stepdata rows whose marktime equals arg[0] and
			// leaves the step values as they are.
			ContentValues cv = new ContentValues();
			cv.put("isupdate", sd);
			if (db != null) {
				return db.update("stepdata", cv, "marktime=?", arg);
			}
			return -1;
		}
		//更新睡眠数据接口状态
		public long updatesleepstate(int sd,String[] arg) {
			// Same flag update as updatestepstate, applied to sleepdaydata; e.g. sd=1 with
			// arg={marktime} changes that day's row so selectAll no longer returns it.
			ContentValues cv = new ContentValues();
			cv.put("isupdate", sd);
			if (db != null) {
				return db.update("sleepdaydata", cv, "marktime=?", arg);
			}
			return -1;
		}
		
		
	// // 根据id删除
	// // 暂时使用简短键
	public int deleteData(String id) {

		// The id value is matched against the marktime column of sleepdata; returns the number of
		// rows deleted, or -1 when there is no connection.
		String[] args = { String.valueOf(id) };
		if (db != null) {
			return db.delete("sleepdata", "marktime=?", args);
		}
		return -1;
	}

	public int deleteble(String id,String address) {

		// A row is removed only when both its userid and its address match.
		String[] args = { String.valueOf(id),String.valueOf(address) };
		if (db != null) {
			return db.delete("bledrivce", "userid=? and address=?", args);
		}
		return -1;
	}
//更新设备
	public long updatebledrivce(String name,String address,int shouhuantype,int decideProtocol,String[] arg) {
		// Rows are matched only by the bletype in arg, so every stored device of that type, across
		// all user ids, gets the new name, address, shouhuantype and decideProtocol; userid and
		// bletype themselves stay unchanged.
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("address", address);
		cv.put("shouhuantype", shouhuantype);
		cv.put("decideProtocol", decideProtocol);
		if (db != null) {
			return db.update("bledrivce", cv, "bletype=?", arg);
		}
		return -1;
	}
	
	
	/**
	 * Clears every sleepdaydata row through the shared handle, and does nothing when no connection
	 * is open.
	 */
	public void deleteAll() {
		if (db != null)
			db.delete("sleepdaydata", null, null);
	}



//判断设备是否已连接过 
		public boolean bleisexist(String userid, String type) {

			// Any matching bledrivce row counts as present; with an empty userid the type is
			// ignored, and any stored device makes the result true.
			StringBuilder sql = new StringBuilder("select *");
			sql.append(" from bledrivce");
			String[] args = null;
			if (!userid.equals("")) {
				sql.append(" where userid = ? and bletype = ?");
				args = new String[] { userid, String.valueOf(type) };
			}
			// Starts as true, so the method also answers true when db is null and no query runs.
			boolean ishas = true;
			if (db != null) {
				Cursor cur = db.rawQuery(sql.toString(), args);
				if (cur == null || cur.getCount() < 1) {
					ishas = false;
					if (cur != null)
						cur.close();
				} else {
					ishas = true;
					cur.close();
				}
			}
			return ishas;
		}
	
	// 获取所有未上传的数据
	public ArrayList<UploadSleep> selectAll() {
		// Collects sleep summaries whose isupdate flag is 0; the flag itself is not copied back
		// into the returned objects.
		StringBuilder sql = new StringBuilder("select *");
		sql.append(" from sleepdaydata"+" "+"where isupdate=0" );
		ArrayList<UploadSleep> news = null;
		if (db != null) {
			Cursor cur = db.rawQuery(sql.toString(), null);
				if (cur == null || cur.getCount() < 1) {
					if (cur != null)
						cur.close();
				} else {
					int record = cur
							.getColumnIndex("record");
					int starttime = cur
							.getColumnIndex("starttime");
					int endtime = cur
							.getColumnIndex("endtime");
					int totaltime = cur
							.getColumnIndex("totaltime");
					int deeptime = cur
							.getColumnIndex("deeptime");
					int shallowtime = cur
							.getColumnIndex("shallowtime");
					int sobertime = cur
							.getColumnIndex("sobertime");
					int sleepquality = cur
							.getColumnIndex("sleepquality");
					int marktime = cur
							.getColumnIndex("marktime");
					news = new ArrayList<UploadSleep>();
					while (cur.moveToNext()) {
						UploadSleep sleep=new UploadSleep();
						sleep.startTime=cur.getString(starttime);
						sleep.record=cur.getString(record);
						sleep.endTime=cur.getString(endtime);
						sleep.totalTime=cur.getInt(totaltime);
						sleep.deepTime=cur.getInt(deeptime);
						sleep.shallowTime=cur.getInt(shallowtime);
						sleep.soberTime=cur.getInt(sobertime);
						sleep.sleepQuality=cur.getInt(sleepquality);
						sleep.marktime=cur.getString(marktime);
						news.add(sleep);
					}
					cur.close();
				}
		}
		return news;
	}
	//获取所有未上传的步数
	public ArrayList<UpdateStep> selectstepAll() {
		// Step counterpart of selectAll, except that isupdate is copied into each UpdateStep, so
		// every returned item has it set to 0.
		StringBuilder sql = new StringBuilder("select *");
		sql.append(" from stepdata"+" "+"where isupdate=0" );
		ArrayList<UpdateStep> news = null;
		if (db != null) {
			Cursor cur = db.rawQuery(sql.toString(), null);
				if (cur == null || cur.getCount() < 1) {
					if (cur != null)
						cur.close();
				} else {
					int starttime = cur
							.getColumnIndex("starttime");
					int endtime = cur
							.getColumnIndex("endtime");
					int walkCounts = cur
							.getColumnIndex("walkCounts");
					int calorie = cur
							.getColumnIndex("calorie");
					int timeConsuming = cur
							.getColumnIndex("timeConsuming");
					int detailJson = cur
							.getColumnIndex("detailJson");
					int marktime = cur
							.getColumnIndex("marktime");
					int isupdate = cur
							.getColumnIndex("isupdate");
					
					news = new ArrayList<UpdateStep>();
					while (cur.moveToNext()) {
						UpdateStep step = new UpdateStep();
						step.starttime = cur.getString(starttime);
						step.endtime = cur.getString(endtime);
						step.walkCounts = cur.getInt(walkCounts);
						step.calorie = cur.getInt(calorie);
						step.timeConsuming = cur.getInt(timeConsuming);
						step.detailJson = cur.getString(detailJson);
						step.marktime = cur.getString(marktime);
						step.isupdate = cur.getInt(isupdate);
						news.add(step);
					}
					cur.close();
				}
		}
		return news;
	}	
	
}
