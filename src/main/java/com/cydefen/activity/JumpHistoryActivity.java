/*
 * Shows one user's jump-exercise history for a day, a week or a month. It fetches the records from
 * a server and redraws three list panels, a seven-bar weekly chart and a per-day monthly calorie
 * view. The radio buttons, the two arrow buttons and the week or month list rows update the
 * selected period (data_type, data_time and the year, week, month and day fields) and then call
 * getHttpData. The screen itself is rebuilt in getHttpResultForTag when the reply tagged jumpData
 * arrives. The request and its reply share data_type, data_time, timeList, the static Caloriedata
 * list and the selection flags id_type, id_type1 and select, so a period must be fully set before
 * the request is sent. Deleting goes through a confirmation dialog and a second request tagged
 * deleteData, then reloads the same period.
 */
package com.cydefen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydefen.R;
import com.cydefen.adapter.JumpdataAdapter;
import com.cydefen.entity.JumpEntity;
import com.cydefen.entity.Score;
import com.cydefen.globle.LogUtils;
import com.cydefen.https.Encryption;
import com.cydefen.utils.Constant;
import com.cydefen.utils.TimeUtils;
import com.cydefen.utils.Util;
import com.cydefen.view.HomejumpColumnar;
import com.cydefen.view.MyAlertDialog3;
import com.cydefen.view.MyMonthStepView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JumpHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
  /**
   * Value sent as the dates parameter, and its form follows data_type: year-month-day for a day,
   * the year plus the getZhou2 result for a week, and year-month-01 for a month.
   */
  String data_time;
  LinearLayout daylin, zhoulin, yuelin;
  private RadioButton rbDay, rbWeek, rbMonth;
  LinearLayout iv_add, iv_jian;
  /**
   * Millisecond anchors that the arrow buttons hand to the Util before and after helpers. All
   * three start at the current time in onCreate, and dayMil is also moved to local midnight of a
   * record's date when a week or month row is tapped. Being static, they are shared by every
   * instance of this activity.
   */
  public static long weekMil, monthMil, dayMil;
  /**
   * A week or month row tap sets this to 1 so that the next day reply keeps the tapped record in
   * id_type1 instead of picking the first record. Every jumpData reply sets it back to 0 at the
   * end, and the day loop also writes an exerciseId into it.
   */
  int id_type = 0;
  /**
   * exerciseId of the record whose details are shown and which the delete button removes; 0 means
   * nothing is selected, and then the delete button opens no dialog.
   */
  int id_type1 = 0;
  /**
   * The result handler picks the first record as the default selection only while this is 1 and
   * id_type is not 1; row taps set it to 2 and the day radio case sets it back to 1.
   */
  public int select = 1;
  private ListView mListView, mListView2, mListView3;
  ScrollView scrollView, scrollView1;
  boolean end = false;
  private Resources resources;
  TextView tv_highxin, tv_lowxin, tv_pinjunxin;
  TextView diuqi;
  TextView textView3, textView5, textView8, textView11, textView13, textView18, textView21, textView25, textView28, textView31;

  /**
   * Displayed month padded to two digits, e.g. month 3 becomes "03"; it feeds the month header,
   * the month request, the month label and the handler below.
   */
  static String yueafter;
  int jiashu, xiaoshi, fen, miao;

  List<String> yuestring = new ArrayList<String>();
  /**
   * Length of dayValues; 31 covers the longest month.
   */
  private int numberOfPoints = 31;
  int[] dayValues = new int[numberOfPoints];
  int yueMax = 12;
  int nian;
  int yueyueyue;
  TextView zhou1, zhou2, zhou3, zhou4, zhou5, zhou6, zhou7;
  TextView texttitleday1, texttitledate1, texttitleday, texttitledate;

  TextView tvkaluli, tvkaluli1;
  LinearLayout lin1, lin2, lin3, lin4, lin5, lin6, lin7;
  /**
   * Filled with the strings "1" to "31" in onCreate.
   */
  public static final String[] dayNumbers = new String[31];
  /**
   * Runs on the main looper, so it may update views, and it is passed to each MyMonthStepView
   * built here. It treats msg.what as a 1-based day of the month: for days up to tianshu it shows
   * yueafter, a dash and the day number, plus that day's total from Caloriedata, so what 7 reads
   * index 6. Larger values are ignored.
   */
  Handler monthdata = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what <= tianshu) {
        texttitleday1.setText(yueafter + "-" + Util.inttostr(msg.what));
        texttitledate1.setText(Caloriedata.get(msg.what - 1) + "");
      }
    }
  };
  /**
   * zhou holds a Calendar.WEEK_OF_YEAR value, yue and yueyue hold 1-based months, and days holds a
   * day of the month. The day view reads yue, while the month arrows write yueyue.
   */
  int zhou, yue, days, yueyue;
  int one, two, three, four, five, six, seven;
  int zhouDang, zhouMax;
  /**
   * The seven labels under the weekly bars. The result handler compares them with characters 5 to
   * 9 of each record's createTime, so they must be in that same month-day form or no calorie lands
   * on any bar.
   */
  ArrayList<String> timeList;
  TextView tv_gettime;
  ImageView view_titleLeft;
  TextView view_titleContent, view_titleRight;
  /**
   * Period kind sent as types: 1 is a day, 2 a week and 3 a month. It starts at 2, the week view.
   */
  int data_type = 2;
  /**
   * Backing list of the single adapter shared by all three list views, so clearing or refilling it
   * changes every list at once.
   */
  ArrayList<JumpEntity> listData_1 = new ArrayList<JumpEntity>();
  JumpdataAdapter jumpdataAdapter;
  LinearLayout yue_jump;
  /**
   * Per-day calorie totals for the shown month at index day-1. Each jumpData reply refills it with
   * 31 zeros before summing. It is static, handed to MyMonthStepView and read by the handler.
   */
  static List<Integer> Caloriedata = new ArrayList<Integer>();
  Dialog exitDialog;
  /**
   * Number of days in the displayed month, from TimeUtils.getDaysByYearMonth; it bounds the
   * handler and the yuestring fill.
   */
  static int tianshu;
  LinearLayout tiaozhuan;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jumphistory);
    resources = getResources();

    yue_jump = (LinearLayout) findViewById(R.id.yue_jump);
    // Seeds the 31 day slots before the first MyMonthStepView is built, so the month view starts
    // with every day at zero.
    for (int i = 0; i < 31; i++)
      Caloriedata.add(0);
    MyMonthStepView monthStepView = new MyMonthStepView(this, null, Caloriedata, monthdata);
    yue_jump.addView(monthStepView);

    lin1 = (LinearLayout) findViewById(R.id.lin1);
    lin2 = (LinearLayout) findViewById(R.id.lin2);
    lin3 = (LinearLayout) findViewById(R.id.lin3);
    lin4 = (LinearLayout) findViewById(R.id.lin4);
    lin5 = (LinearLayout) findViewById(R.id.lin5);
    lin6 = (LinearLayout) findViewById(R.id.lin6);
    lin7 = (LinearLayout) findViewById(R.id.lin7);

    daylin = (LinearLayout) findViewById(R.id.daylin);
    zhoulin = (LinearLayout) findViewById(R.id.zhoulin);
    yuelin = (LinearLayout) findViewById(R.id.yuelin);

    zhou1 = (TextView) findViewById(R.id.zhou1);
    zhou2 = (TextView) findViewById(R.id.zhou2);
    zhou3 = (TextView) findViewById(R.id.zhou3);
    zhou4 = (TextView) findViewById(R.id.zhou4);
    zhou5 = (TextView) findViewById(R.id.zhou5);
    zhou6 = (TextView) findViewById(R.id.zhou6);
    zhou7 = (TextView) findViewById(R.id.zhou7);
    texttitleday = (TextView) findViewById(R.id.texttitleday);
    texttitleday1 = (TextView) findViewById(R.id.texttitleday1);
    texttitledate = (TextView) findViewById(R.id.texttitledate);
    texttitledate1 = (TextView) findViewById(R.id.texttitledate1);
    rbDay = (RadioButton) findViewById(R.id.rbDay);
    rbWeek = (RadioButton) findViewById(R.id.rbWeek);
    rbMonth = (RadioButton) findViewById(R.id.rbMonth);
    tv_highxin = (TextView) findViewById(R.id.tv_highxin);
    tv_lowxin = (TextView) findViewById(R.id.tv_lowxin);
    tv_pinjunxin = (TextView) findViewById(R.id.tv_pinjunxin);
    tv_gettime = (TextView) findViewById(R.id.tv_gettime);
    iv_add = (LinearLayout) findViewById(R.id.iv_add);
    iv_jian = (LinearLayout) findViewById(R.id.iv_jian);
    scrollView = (ScrollView) findViewById(R.id.scroll);
    scrollView1 = (ScrollView) findViewById(R.id.zhouscl);
    // Clicks on the week scroll view are only logged.
    scrollView1.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        LogUtils.e("点击");

      }
    });

    // Day labels "1" through "31", index i holding i+1.
    for (int i = 0; i < 31; i++)
      dayNumbers[i] = (i + 1) + "";
    diuqi = (TextView) findViewById(R.id.diuqi);

    mListView = (ListView) findViewById(R.id.datalist);
    mListView2 = (ListView) findViewById(R.id.listView2);
    mListView3 = (ListView) findViewById(R.id.listView3);

    tvkaluli = (TextView) findViewById(R.id.tvkaluli);
    tvkaluli1 = (TextView) findViewById(R.id.tvkaluli1);

    // One adapter over listData_1 serves all three lists. Each list is then sized to its current
    // rows, and there are none before the first reply.
    jumpdataAdapter = new JumpdataAdapter(this, listData_1);
    mListView.setAdapter(jumpdataAdapter);
    mListView2.setAdapter(jumpdataAdapter);
    mListView3.setAdapter(jumpdataAdapter);
    setListViewHeightBasedOnChildren(mListView);
    setListViewHeightBasedOnChildren(mListView2);
    setListViewHeightBasedOnChildren(mListView3);

    // Tapping a row in the day list scrolls the page to the top, fills the detail panel from that
    // record and makes it the delete target through id_type1.
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        if (listData_1.get(position).getTimeConsuming() != 0) {
          int timezong = listData_1.get(position).getTimeConsuming();
          // Splits the duration in seconds into hours, minutes and seconds and pads each part
          // below 10 with a leading zero; 3725 seconds gives 1 h, 2 min and 5 s and shows
          // "01:02:05". A duration of 0 skips this block and leaves the previous text in place.
          miao = timezong % 60;
          fen = timezong / 60;
          xiaoshi = 0;
          if (fen >= 60) {
            jiashu = fen / 60;
            xiaoshi = xiaoshi + jiashu;
            fen = fen % 60;
          }
          String time1;
          String time2;
          String time3;
          if (miao < 10)
            time1 = "0" + miao;
          else
            if (miao == 0)
              time1 = "00";
            else
              time1 = miao + "";
          if (fen < 10)
            time2 = "0" + fen;
          else
            if (fen == 0)
              time2 = "00";
            else
              time2 = fen + "";
          if (xiaoshi < 10)
            time3 = "0" + xiaoshi;
          else
            if (xiaoshi == 0)
              time3 = "00";
            else
              time3 = xiaoshi + "";
          textView13.setText(time3 + ":" + time2 + ":" + time1);
        }
        // substring(11, 16) takes the hour and minute from a time laid out as yyyy-MM-dd HH:mm, so
        // startTime and endTime need at least 16 characters here.
        textView3.setText(listData_1.get(position).getStartTime().substring(11, 16));
        textView5.setText(listData_1.get(position).getEndTime().substring(11, 16));
        textView8.setText(listData_1.get(position).getCounts() + "");
        textView18.setText(listData_1.get(position).getHighestRate() + "");
        textView21.setText(listData_1.get(position).getLowestRate() + "");
        textView25.setText(listData_1.get(position).getHighestRateS() + "");
        textView28.setText(listData_1.get(position).getLowestRateS() + "");
        textView31.setText(listData_1.get(position).getAvgRateS() + "");
        tv_highxin.setText(listData_1.get(position).getHighestHeartRate() + "");
        tv_pinjunxin.setText(listData_1.get(position).getAvgtHeartRate() + "");
        tv_lowxin.setText(listData_1.get(position).getLowestHeartRate() + "");
        id_type1 = listData_1.get(position).getExerciseId();
        textView11.setText(getliangwei(listData_1.get(position).getCalorie()) + "");
      }
    });

    // Tapping a week-list row switches to the day view for that record's date. The record is
    // stored as the selection, the year, month and day are parsed from the first ten characters of
    // its startTime, and dayMil moves to local midnight of that date. Checking rbDay fires
    // onCheckedChanged, which sends the day request, and id_type 1 keeps this record selected when
    // the reply arrives.
    mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        id_type1 = listData_1.get(position).getExerciseId();
        data_time = listData_1.get(position).getStartTime().substring(0, 10);
        LogUtils.e(data_time);
        id_type = 1;
        select = 2;
        nian = Integer.parseInt(data_time.substring(0, 4));
        yue = Integer.parseInt(data_time.substring(5, 7));
        days = Integer.parseInt(data_time.substring(8, 10));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 定义日期格式

        Calendar cl = Calendar.getInstance();
        try {
          cl.setTime(sdf.parse(data_time));
        } catch (ParseException e) {
          e.printStackTrace();
        }
        dayMil = cl.getTimeInMillis();
        rbWeek.setChecked(false);
        rbDay.setChecked(true);
        rbMonth.setChecked(false);
      }
    });
    // Same switch to the day view as the week list, for a row of the month list.
    mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        id_type1 = listData_1.get(position).getExerciseId();
        data_time = listData_1.get(position).getStartTime().substring(0, 10);
        LogUtils.e(data_time);
        id_type = 1;
        select = 2;
        nian = Integer.parseInt(data_time.substring(0, 4));
        yue = Integer.parseInt(data_time.substring(5, 7));
        days = Integer.parseInt(data_time.substring(8, 10));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 定义日期格式

        Calendar cl = Calendar.getInstance();
        try {
          cl.setTime(sdf.parse(data_time));
        } catch (ParseException e) {
          e.printStackTrace();
        }
        dayMil = cl.getTimeInMillis();
        rbWeek.setChecked(false);
        rbDay.setChecked(true);
        rbMonth.setChecked(false);
      }
    });
    tiaozhuan = (LinearLayout) findViewById(R.id.tiaozhuan);
    tiaozhuan.setOnClickListener(this);

    textView3 = (TextView) findViewById(R.id.textView3);
    textView5 = (TextView) findViewById(R.id.textView5);
    textView8 = (TextView) findViewById(R.id.textView8);
    textView11 = (TextView) findViewById(R.id.textView11);
    textView13 = (TextView) findViewById(R.id.textView13);
    textView18 = (TextView) findViewById(R.id.textView18);
    textView21 = (TextView) findViewById(R.id.textView21);
    textView25 = (TextView) findViewById(R.id.textView25);
    textView28 = (TextView) findViewById(R.id.textView28);
    textView31 = (TextView) findViewById(R.id.textView31);
    diuqi.setOnClickListener(this);
    iv_add.setOnClickListener(this);
    iv_jian.setOnClickListener(this);
    rbDay.setOnCheckedChangeListener(this);
    rbWeek.setOnCheckedChangeListener(this);
    rbMonth.setOnCheckedChangeListener(this);
    // All three period anchors start at now, and the arrows step away from them.
    weekMil = monthMil = dayMil = System.currentTimeMillis();
    view_titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
    view_titleLeft.setBackgroundResource(R.drawable.title_back);
    view_titleLeft.setOnClickListener(this);
    view_titleContent = (TextView) findViewById(R.id.view_titleContent);
    view_titleContent.setText(R.string.jumphistory);
    view_titleRight = (TextView) findViewById(R.id.view_titleRight);
    view_titleRight.setBackgroundResource(0);
    // 今日数据
    data_time = TimeUtils.getTime();
    LogUtils.e("data_time" + data_time);
    // 月数据
    nian = getYear();
    yue = getMonth() + 1;
    tianshu = TimeUtils.getDaysByYearMonth(nian, yue);
    yueyue = getMonth() + 1;
    this.yueyueyue = (getMonth() + 1);
    if (yueyue < 10) {
      yueafter = "0" + yue;
    }
    else {
      yueafter = yue + "";
    }
    // 日数据
    days = getDays();

    // Reads the current week of the year, then checks the date seven days earlier. If that date is
    // in the same year but has a higher week number, the current week has wrapped into week 1, so
    // nian moves forward one year. For example, a late-December day counted in week 1 whose
    // previous week was 52 makes nian the next year.
    Calendar cl = Calendar.getInstance();
    this.zhou = cl.get(Calendar.WEEK_OF_YEAR);

    cl.add(Calendar.DATE, -7);
    if (zhou < cl.get(Calendar.WEEK_OF_YEAR) && cl.get(Calendar.YEAR) == nian) {
      this.nian += 1;
    }
    LogUtils.e("--------------" + "第几周" + zhou);

    // zhouDang keeps the current week number and zhouMax the getWeeks count for nian.
    zhouDang = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    zhouMax = getWeeks(nian);
    days = getDays();
    timeList = new ArrayList<String>();
    // Builds the first seven week labels. Starting from the getZhou4 value, each pass feeds the
    // previous label to TimeUtils.getAddDateTime3 and stores the result, so timeList ends with
    // seven successive values.
    getZhou2(nian, zhou);
    String zhoutime1 = getZhou4(nian, zhou);
    StringBuilder ss = new StringBuilder();
    ss.append(zhoutime1 + "    ");
    for (int i = 0; i < 7; i++) {
      zhoutime1 = TimeUtils.getAddDateTime3(zhoutime1);
      ss.append(zhoutime1 + "    ");
      timeList.add(zhoutime1);
    }
    tv_gettime.setText(nian + resources.getString(R.string.zhou) + zhou + resources.getString(R.string.zhouzhou));
    for (String date : timeList) {
      LogUtils.e(date);
    }

    setfont();
    // The first request goes out with data_type 2 and the data_time from TimeUtils.getTime, before
    // any radio button is checked.
    getHttpData();
  }

  /**
   * Opens this screen from the given activity with a plain explicit intent.
   */
  public static void entryActivity(Activity act) {
    Intent i = new Intent(act, JumpHistoryActivity.class);
    act.startActivity(i);

  }

  /**
   * 切换日周月
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Acts only for the button being checked, not the one being unchecked. For each period it
    // recolours the three buttons, writes the header, sets data_type and data_time, shows one of
    // the three panels and requests data. The day form is unpadded, so month 3 and day 7 give
    // nian-3-7, and the month form always uses day 01.
    if (isChecked) {
      switch (buttonView.getId()) {
        case R.id.rbDay:
          rbDay.setTextColor(resources.getColor(R.color.blue));
          rbWeek.setTextColor(resources.getColor(R.color.white));
          rbMonth.setTextColor(resources.getColor(R.color.white));

          tv_gettime
              .setText(nian + resources.getString(R.string.activity_year) + Util.inttostr(yue) + resources.getString(R.string.activity_month) + Util.inttostr(days) + resources.getString(R.string.activity_day));
          data_type = 1;
          data_time = nian + "-" + yue + "-" + days;
          getHttpData();
          this.select = 1;
          daylin.setVisibility(View.VISIBLE);
          zhoulin.setVisibility(View.GONE);
          yuelin.setVisibility(View.GONE);
          break;
        case R.id.rbWeek:
          rbDay.setTextColor(resources.getColor(R.color.white));
          rbWeek.setTextColor(resources.getColor(R.color.blue));
          rbMonth.setTextColor(resources.getColor(R.color.white));
          tv_gettime.setText(nian + resources.getString(R.string.zhou) + Util.inttostr(zhou) + resources.getString(R.string.zhouzhou));
          data_type = 2;
          // The week request date is the Sunday that getZhou2 finds for nian and zhou.
          data_time = nian + "-" + getZhou2(nian, zhou);
          getHttpData();
          daylin.setVisibility(View.GONE);
          zhoulin.setVisibility(View.VISIBLE);
          yuelin.setVisibility(View.GONE);
          break;
        case R.id.rbMonth:
          rbDay.setTextColor(resources.getColor(R.color.white));
          rbWeek.setTextColor(resources.getColor(R.color.white));
          rbMonth.setTextColor(resources.getColor(R.color.blue));
          tv_gettime.setText(nian + resources.getString(R.string.yueyue) + yueafter + resources.getString(R.string.yue));
          data_type = 3;
          daylin.setVisibility(View.GONE);
          zhoulin.setVisibility(View.GONE);
          yuelin.setVisibility(View.VISIBLE);
          data_time = nian + "-" + yueafter + "-" + "01";

          // Appends one label per day of the month to yuestring; the next jumpData reply clears it
          // again.
          for (int j = 0; j < tianshu; j++) {
            this.yuestring.add((j + 1) + "");
          }
          getHttpData();
          break;
        default:
          break;
      }
    }
  }

  /**
   * 获得某一年一共有多少周
   */
  public int getWeeks(int year) {
    // Counts whole weeks only: 365/7 and 366/7 both give 52, so a leap year returns the same
    // count.
    int days = 365;
    if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
      days = 366;
    }
    int weeks = days / 7;
    return weeks;
  }

  /**
   * 获取当天的日子
   */
  private int getDays() {
    // Today's day of the month, from 1 to 31.
    Calendar calendar = Calendar.getInstance();
    int y = calendar.get(Calendar.DATE);
    return y;
  }

  /**
   * 获取当前的月份
   */
  private int getMonth() {
    Calendar calendar = Calendar.getInstance();
    // Calendar.MONTH is 0-based, so January is 0; callers add 1.
    int m = calendar.get(Calendar.MONTH);
    return m;
  }

  /**
   * Clearing the calendar means only the year, the week of year and Sunday decide the date, so no
   * field of the current time leaks in. Week boundaries follow the default locale's Calendar
   * rules, and the date is formatted with TimeUtils.ConverToString3.
   */
  private String getZhou2(int yyyy, int num) {
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(Calendar.YEAR, yyyy);
    cal.set(Calendar.WEEK_OF_YEAR, num);
    cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
    LogUtils.e("--num--" + "11111----" + TimeUtils.ConverToString3(cal.getTime()));
    return TimeUtils.ConverToString3(cal.getTime());
  }

  /**
   * Finds the same Sunday as getZhou2 and passes it through getSpecifiedDayBefore, so the result
   * is the day before that Sunday in MM-dd form.
   */
  private String getZhou4(int yyyy, int num) {

    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(Calendar.YEAR, yyyy);
    cal.set(Calendar.WEEK_OF_YEAR, num);
    cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
    LogUtils.e("--num--" + "11111----" + TimeUtils.ConverToString3(cal.getTime()));
    return getSpecifiedDayBefore(TimeUtils.ConverToString3(cal.getTime()));
  }

  /**
   * Parses only a leading month-day with the pattern MM-dd, so the year defaults to 1970, then
   * sets the day of month one lower. The lenient calendar rolls day 0 back into the previous
   * month, so "03-01" becomes "02-28". The result is formatted again as MM-dd.
   */
  public static String getSpecifiedDayBefore(String specifiedDay) {
    Calendar c = Calendar.getInstance();
    Date date = null;
    try {
      date = new SimpleDateFormat("MM-dd").parse(specifiedDay);
    }
    catch (ParseException e) {
      e.printStackTrace();
    }
    c.setTime(date);
    int day = c.get(Calendar.DATE);
    c.set(Calendar.DATE, day - 1);

    String dayBefore = new SimpleDateFormat("MM-dd").format(c.getTime());
    return dayBefore;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key opens the Jumping screen and finishes this one, and the key event is still
    // passed to the superclass afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      Jumping.entryActivity(JumpHistoryActivity.this);
      Util.finish(JumpHistoryActivity.this);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The title back button behaves like the back key.
      case R.id.view_titleLeft:
        Jumping.entryActivity(JumpHistoryActivity.this);
        Util.finish(JumpHistoryActivity.this);
        break;
      case R.id.iv_jian:// 箭头《
        // The left arrow steps the current period back one unit. Each case gets the previous
        // period as text from a Util helper using the matching millisecond anchor, and parses it
        // with the pattern shown. It then copies the year and the month, week or day into the
        // fields, rewrites the header and data_time, and requests data. A parse failure is only
        // printed, so the calendar stays at the current time.
        if (data_type == 1) {
          String zhuanday = Util.getBeforeDate3(dayMil);
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");// 定义日期格式

          Calendar cl = Calendar.getInstance();
          try {
            cl.setTime(sdf.parse(zhuanday));
          } catch (ParseException e) {
            e.printStackTrace();
          }
          yue = cl.get(Calendar.MONTH) + 1;
          nian = cl.get(Calendar.YEAR);
          days = cl.get(Calendar.DATE);
          tv_gettime.setText(nian + resources.getString(R.string.activity_year) + Util.inttostr(yue) + resources.getString(R.string.activity_month) + Util.inttostr(days) + resources.getString(R.string.activity_day));
          LogUtils.e(dayMil);
          data_time = nian + "-" + yue + "-" + days;
          LogUtils.e(data_time);
          getHttpData();
          jumpdataAdapter.notifyDataSetChanged();
        }
        else
          if (data_type == 2) {
            String zhuanzhou = Util.getBeforeWeek3(weekMil);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年第w周");// 定义日期格式

            Calendar cl = Calendar.getInstance();
            try {
              cl.setTime(sdf.parse(zhuanzhou));
            } catch (ParseException e) {
              e.printStackTrace();
            }
            zhou = cl.get(Calendar.WEEK_OF_YEAR);
            nian = cl.get(Calendar.YEAR);
            tv_gettime.setText(nian + resources.getString(R.string.zhou) + Util.inttostr(zhou) + resources.getString(R.string.zhouzhou));
            String zhoutime = getZhou2(nian, zhou);
            String zhoutime1 = getZhou4(nian, zhou);
            data_time = nian + "-" + zhoutime;
            // Rebuilds the seven week labels for the new week the same way onCreate does, so that
            // the reply's createTime values are matched against the new bars.
            if (timeList.size() != 0) {
              timeList.clear();
            }
            StringBuilder ss = new StringBuilder();
            ss.append(zhoutime1 + "    ");
            for (int i = 0; i < 7; i++) {
              zhoutime1 = TimeUtils.getAddDateTime3(zhoutime1);
              ss.append(zhoutime1 + "    ");
              timeList.add(zhoutime1);
            }
            for (String date : timeList) {
              LogUtils.e(date);
            }
            getHttpData();
          }
          else
            if (data_type == 3) {
              String zhuanyue = Util.getBeforeMonth3(monthMil);
              SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");// 定义日期格式

              Calendar cl = Calendar.getInstance();
              try {
                cl.setTime(sdf.parse(zhuanyue));
              } catch (ParseException e) {
                e.printStackTrace();
              }
              nian = cl.get(Calendar.YEAR);
              yueyue = cl.get(Calendar.MONTH) + 1;
              tv_gettime.setText(nian + resources.getString(R.string.yueyue) + Util.inttostr(yueyue) + resources.getString(R.string.yue));
              // yueafter gets the padded month, while data_time uses the unpadded yueyue, e.g.
              // month 4 gives nian-4-01.
              if (yueyue < 10) {
                yueafter = "0" + yueyue;
              }
              else {
                yueafter = yueyue + "";
              }

              data_time = nian + "-" + yueyue + "-" + "01";
              tianshu = TimeUtils.getDaysByYearMonth(nian, yueyue);
              // tianshu is recomputed for the new month, and yuestring gains one label per day;
              // the next jumpData reply clears it.
              for (int j = 0; j < tianshu; j++) {
                this.yuestring.add((j + 1) + "");
              }
              getHttpData();
            }
        break;
      case R.id.iv_add:// 箭头>
        // The right arrow mirrors the left arrow, using the Util after-helpers with the same
        // anchors and patterns.
        if (data_type == 1) {
          String zhuanday = Util.getAfterDate3(dayMil);
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");// 定义日期格式

          Calendar cl = Calendar.getInstance();
          try {
            cl.setTime(sdf.parse(zhuanday));
          } catch (ParseException e) {
            e.printStackTrace();
          }
          yue = cl.get(Calendar.MONTH) + 1;
          nian = cl.get(Calendar.YEAR);
          days = cl.get(Calendar.DATE);
          tv_gettime.setText(nian + resources.getString(R.string.activity_year) + Util.inttostr(yue) + resources.getString(R.string.activity_month) + Util.inttostr(days) + resources.getString(R.string.activity_day));
          data_time = nian + "-" + yue + "-" + days;
          LogUtils.e(data_time);
          getHttpData();
        }
        else
          if (data_type == 2) {
            String zhuanzhou = Util.getAfterWeek3(weekMil);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年第w周");// 定义日期格式

            Calendar cl = Calendar.getInstance();
            try {
              cl.setTime(sdf.parse(zhuanzhou));
            } catch (ParseException e) {
              e.printStackTrace();
            }
            zhou = cl.get(Calendar.WEEK_OF_YEAR);
            nian = cl.get(Calendar.YEAR);
            tv_gettime.setText(nian + resources.getString(R.string.zhou) + Util.inttostr(zhou) + resources.getString(R.string.zhouzhou));
            String zhoutime = getZhou2(nian, zhou);
            String zhoutime1 = getZhou4(nian, zhou);
            data_time = nian + "-" + zhoutime;
            if (timeList.size() != 0) {
              timeList.clear();
            }
            StringBuilder ss = new StringBuilder();
            ss.append(zhoutime1 + "    ");
            for (int i = 0; i < 7; i++) {
              zhoutime1 = TimeUtils.getAddDateTime3(zhoutime1);
              ss.append(zhoutime1 + "    ");
              timeList.add(zhoutime1);
            }
            for (String date : timeList) {
              LogUtils.e(date);
            }
            getHttpData();
            Log.e("ly", nian + "+++" + zhou);
          }
          else
            if (data_type == 3) {
              String zhuanyue = Util.getAfterMonth3(monthMil);
              SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");// 定义日期格式

              Calendar cl = Calendar.getInstance();
              try {
                cl.setTime(sdf.parse(zhuanyue));
              } catch (ParseException e) {
                e.printStackTrace();
              }
              nian = cl.get(Calendar.YEAR);
              yueyue = cl.get(Calendar.MONTH) + 1;
              tv_gettime.setText(nian + resources.getString(R.string.yueyue) + Util.inttostr(yueyue) + resources.getString(R.string.yue));
              data_time = nian + "-" + yueyue + "-" + "01";
              if (yueyue < 10) {
                yueafter = "0" + yueyue;
              }
              else {
                yueafter = yueyue + "";
              }

              tianshu = TimeUtils.getDaysByYearMonth(nian, yueyue);
              for (int j = 0; j < tianshu; j++) {
                this.yuestring.add((j + 1) + "");
              }
              getHttpData();
            }

        break;
      // Delete opens the confirmation dialog only while a record is selected.
      case R.id.diuqi:
        if (id_type1 != 0)
          exitDialogView();

        break;

      default:
        break;
    }
  }

  /**
   * 获取列表数据的请求
   */
  private void getHttpData() {
    // Sends the user id from Constant.userEntity, the period kind, the period date and a token
    // from Encryption.getApiToken. The reply comes back through getHttpResultForTag under
    // httpTag[0].
    HashMap<String, Object> heads = new HashMap<String, Object>();
    heads.put("userId", Constant.userEntity.getUserId());
    heads.put("types", data_type);
    heads.put("dates", data_time);
    heads.put("APIToken", Encryption.getApiToken());
    httpResquest(httpTag[0], "http://www.jumpservice.example:8080/jumpapi/exercise/history.do", heads);
  }

  /**
   * 删除数据的请求
   */
  private void deleteHttpData() {
    // Asks the server to remove the selected record by id, with types fixed at 5; the reply is
    // handled under httpTag[1].
    HashMap<String, Object> heads = new HashMap<String, Object>();
    heads.put("userId", Constant.userEntity.getUserId());
    heads.put("id", id_type1);
    heads.put("types", 5);
    heads.put("APIToken", Encryption.getApiToken());
    httpResquest(httpTag[1], "http://www.jumpservice.example:8080/jumpapi/runinfo/delete.do", heads);
  }

  /**
   * Tags that route each reply to its branch in getHttpResultForTag: index 0 is the history list
   * and index 1 the delete.
   */
  private String[] httpTag = {
    "jumpData",
    "deleteData"
  };

  /**
   * A jumpData reply with status 1 rebuilds all three panels from bodys, reading the dataArrays
   * records, allCalorie and allCounts. Any jumpData reply then resets id_type and scrolls both
   * views. A deleteData reply with status 1 picks a new selection and reloads. The superclass sees
   * every reply afterwards.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
    if (httpTag[0].equals(tag)) {
      if (Integer.parseInt(result.get("status").toString()) == 1) {
        HashMap<String, Object> getData = (HashMap<String, Object>) result.get("bodys");
        ArrayList<HashMap<String, Object>> list_1 = (ArrayList<HashMap<String, Object>>) getData.get("dataArrays");
        lin1.removeAllViews();
        lin2.removeAllViews();
        lin3.removeAllViews();
        lin4.removeAllViews();
        lin5.removeAllViews();
        lin6.removeAllViews();
        lin7.removeAllViews();

        // One calorie total per weekly bar, indexed the same way as timeList.
        final ArrayList<Integer> zhoushuju = new ArrayList<Integer>();
        zhoushuju.add(0, 0);
        zhoushuju.add(1, 0);
        zhoushuju.add(2, 0);
        zhoushuju.add(3, 0);
        zhoushuju.add(4, 0);
        zhoushuju.add(5, 0);
        zhoushuju.add(6, 0);

        for (int j = 0; j < this.numberOfPoints; j++) {
          dayValues[j] = 0;
        }
        // 消耗的千卡路里总数
        double allCalorie = Double.parseDouble(getData.get("allCalorie").toString());
        // Rounds the period total half up to two places for display, e.g. 12.346 becomes 12.35.
        BigDecimal df = new BigDecimal(allCalorie);
        double allCalorie1 = df.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // 跳的总次数
        int allcount = Integer.parseInt(getData.get("allCounts").toString());
        // Reverses the records before they are copied, so the first record after reversal is the
        // default selection below.
        Collections.reverse(list_1);

        // Clears the shared lists before refilling. Caloriedata then gets 31 zeros again, so every
        // day index from 0 to 30 can take a sum.
        if (Caloriedata != null) {
          Caloriedata.clear();
        }
        if (listData_1 != null) {
          listData_1.clear();
        }
        if (yuestring != null) {
          yuestring.clear();
        }
        for (int i = 0; i < 31; i++)
          Caloriedata.add(0);
        // An empty dataArrays prints as "[]", so this branch handles a reply with records, and the
        // else branch below resets everything to zeros and placeholders.
        if (!list_1.toString().contains("[]")) {
          // Defaults the selection to the first record unless a week or month row tap asked for a
          // specific one through id_type.
          if (select == 1 && id_type != 1) {
            Log.e("ly", "----");
            id_type1 = Integer.parseInt(String.valueOf(list_1.get(0).get("exerciseId")));
          }
          scrollView1.fullScroll(ScrollView.FOCUS_UP);

          int length = list_1.size();
          if (list_1 != null && list_1.size() > 0) {
            for (int i = 0; i < length; i++) {

              JumpEntity je = new JumpEntity();
              // These fields are filled for every period. Day rows add the rate, duration and
              // heart-rate fields, while week and month rows zero them and set endTime to "0".
              je.exerciseId = Integer.parseInt(String.valueOf(list_1.get(i).get("exerciseId")));
              je.counts = Integer.parseInt(String.valueOf(list_1.get(i).get("counts")));
              je.dataType = Integer.parseInt(String.valueOf(list_1.get(i).get("dataType")));
              je.calorie = Double.parseDouble(String.valueOf(list_1.get(i).get("calorie")));
              je.createTime = String.valueOf(list_1.get(i).get("createTime"));
              je.startTime = String.valueOf(list_1.get(i).get("startTime"));
              if (data_type == 1) {
                je.avgRate = Double.parseDouble(String.valueOf(list_1.get(i).get("avgRate")));
                je.avgRateS = Double.parseDouble(String.valueOf(list_1.get(i).get("avgRateS")));
                je.endTime = String.valueOf(list_1.get(i).get("endTime"));
                je.lowestRateS = Double.parseDouble(String.valueOf(list_1.get(i).get("lowestRateS")));
                je.highestRateS = Double.parseDouble(String.valueOf(list_1.get(i).get("highestRateS")));
                je.timeConsuming = Integer.parseInt(String.valueOf(list_1.get(i).get("timeConsuming")));
                je.lowestRate = Double.parseDouble(String.valueOf(list_1.get(i).get("lowestRate")));
                je.highestRate = Double.parseDouble(String.valueOf(list_1.get(i).get("highestRate")));
                je.highestHeartRate = Integer.parseInt(String.valueOf(list_1.get(i).get("highestHeartRate")));
                je.lowestHeartRate = Integer.parseInt(String.valueOf(list_1.get(i).get("lowestHeartRate")));
                je.avgtHeartRate = Integer.parseInt(String.valueOf(list_1.get(i).get("avgtHeartRate")));
                listData_1.add(je);
                id_type = listData_1.get(0).getExerciseId();
                LogUtils.e(je.createTime);
              }
              else
                if (data_type == 2) {
                  id_type = 0;

                  je.avgRate = 0;
                  je.avgRateS = 0;
                  je.endTime = "0";
                  je.lowestRateS = 0;
                  je.highestRateS = 0;
                  je.timeConsuming = 0;
                  je.lowestRate = 0;
                  je.highestRate = 0;
                  id_type1 = 0;
                  listData_1.add(je);
                  for (int j = 0; j < timeList.size(); j++) {
                    if ((timeList.get(j)).equals(String.valueOf(list_1.get(i).get("createTime")).substring(5, 10))) {
                      LogUtils.e("相同的是" + j);
                      int shuju = zhoushuju.get(j);
                      int ko = (int) Double.parseDouble(String.valueOf(list_1.get(i).get("calorie")));
                      zhoushuju.set(j, shuju + ko);
                    }
                  }
                }
                else
                  if (data_type == 3) {
                    // Month records add their truncated calorie to Caloriedata at index day-1,
                    // where day is createTime characters 8 and 9. A day of "07" adds to index 6,
                    // and the loop over x matches only that one day.
                    id_type = 0;
                    je.avgRate = 0;
                    je.avgRateS = 0;
                    je.endTime = "0";
                    je.lowestRateS = 0;
                    je.highestRateS = 0;
                    je.timeConsuming = 0;
                    je.lowestRate = 0;
                    je.highestRate = 0;
                    id_type1 = 0;
                    listData_1.add(je);

                    for (int x = 1; x <= dayValues.length; x++) {
                      int day = Integer.parseInt(list_1.get(i).get("createTime").toString().substring(8, 10));
                      if (day == x) {
                        LogUtils.e("相同" + day);
                        int ko = (int) Double.parseDouble(String.valueOf(list_1.get(i).get("calorie")));
                        Caloriedata.set(day - 1, Caloriedata.get(day - 1) + ko);
                      }
                    }
                  }
            }

            // Replaces the month view with one built on the new totals. The rows are then sorted
            // by ascending exerciseId before the adapter redraws, so index 0 below is the lowest
            // id.
            yue_jump.removeAllViews();
            MyMonthStepView monthStepView = new MyMonthStepView(this, null, Caloriedata, monthdata);
            yue_jump.addView(monthStepView);
            LogUtils.e("排序");
            Collections.sort(listData_1, new SortByid());
            jumpdataAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(mListView);
            setListViewHeightBasedOnChildren(mListView2);
            setListViewHeightBasedOnChildren(mListView3);
            // timeList must hold at least seven entries here.
            zhou1.setText(timeList.get(0));
            zhou2.setText(timeList.get(1));
            zhou3.setText(timeList.get(2));
            zhou4.setText(timeList.get(3));
            zhou5.setText(timeList.get(4));
            zhou6.setText(timeList.get(5));
            zhou7.setText(timeList.get(6));
            tv_highxin.setText(listData_1.get(0).getHighestHeartRate() + "");
            tv_lowxin.setText(listData_1.get(0).getLowestHeartRate() + "");
            tv_pinjunxin.setText(listData_1.get(0).getAvgtHeartRate() + "");

            texttitleday.setText(getZhou2(nian, zhou));
            texttitleday1.setText(yueafter + "-" + "01");
            texttitledate.setText(zhoushuju.get(0) + "");
            texttitledate1.setText(Caloriedata.get(0) + "");
            tvkaluli.setText(allCalorie1 + "");
            tvkaluli1.setText(allCalorie1 + "");
            // The detail panel defaults to the first sorted row; for week or month rows these are
            // the zeroed values.
            textView3.setText(listData_1.get(0).getStartTime().substring(11, 16));
            String timeall = listData_1.get(0).getEndTime();
            // endTime "0" marks a week or month row, and then the end-time label keeps its
            // previous text.
            if (!timeall.equals("0"))
              textView5.setText(listData_1.get(0).getEndTime().substring(11, 16));
            textView8.setText(listData_1.get(0).counts + "");
            textView11.setText(getliangwei(listData_1.get(0).getCalorie()) + "");
            // Uses the same hour:minute:second formatting as the row tap, and is skipped when the
            // duration is 0.
            if (listData_1.get(0).getTimeConsuming() != 0) {
              int timezong = listData_1.get(0).getTimeConsuming();
              miao = timezong % 60;
              fen = timezong / 60;
              xiaoshi = 0;
              if (fen >= 60) {
                jiashu = fen / 60;
                xiaoshi = xiaoshi + jiashu;
                fen = fen % 60;
              }
              String time1;
              String time2;
              String time3;
              if (miao < 10)
                time1 = "0" + miao;
              else
                if (miao == 0)
                  time1 = "00";
                else
                  time1 = miao + "";

              if (fen < 10)
                time2 = "0" + fen;
              else
                if (fen == 0)
                  time2 = "00";
                else
                  time2 = fen + "";
              if (xiaoshi < 10)
                time3 = "0" + xiaoshi;
              else
                if (xiaoshi == 0)
                  time3 = "00";
                else
                  time3 = xiaoshi + "";
              textView13.setText(time3 + ":" + time2 + ":" + time1);
            }
            textView18.setText(listData_1.get(0).getHighestRate() + "");
            textView21.setText(listData_1.get(0).getLowestRate() + "");
            textView25.setText(listData_1.get(0).getHighestRateS() + "");
            textView28.setText(listData_1.get(0).getLowestRateS() + "");
            textView31.setText(listData_1.get(0).getAvgRateS() + "");
            tv_highxin.setText(listData_1.get(0).getHighestHeartRate() + "");
            tv_pinjunxin.setText(listData_1.get(0).getAvgtHeartRate() + "");
            tv_lowxin.setText(listData_1.get(0).getLowestHeartRate() + "");

            // Each bar gets its own single-Score list holding that day's total and an empty date.
            // lin1 to lin7 were emptied at the start, so each ends up with exactly one chart view.
            int a1 = zhoushuju.get(0);
            int a2 = zhoushuju.get(1);
            int a3 = zhoushuju.get(2);
            int a4 = zhoushuju.get(3);
            int a5 = zhoushuju.get(4);
            int a6 = zhoushuju.get(5);
            int a7 = zhoushuju.get(6);
            List<Score> list1 = new ArrayList<Score>();
            for (int i = 0; i < 1; i++) {
              Score s = new Score();
              s.date = "";
              s.score = a1;
              list1.add(s);
            }
            List<Score> list2 = new ArrayList<Score>();
            for (int i = 0; i < 1; i++) {
              Score s = new Score();
              s.date = "";
              s.score = a2;
              list2.add(s);
            }
            List<Score> list3 = new ArrayList<Score>();
            for (int i = 0; i < 1; i++) {
              Score s = new Score();
              s.date = "";
              s.score = a3;
              list3.add(s);
            }
            List<Score> list4 = new ArrayList<Score>();
            for (int i = 0; i < 1; i++) {
              Score s = new Score();
              s.date = "";
              s.score = a4;
              list4.add(s);
            }
            List<Score> list5 = new ArrayList<Score>();
            for (int i = 0; i < 1; i++) {
              Score s = new Score();
              s.date = "";
              s.score = a5;
              list5.add(s);
            }
            List<Score> list6 = new ArrayList<Score>();
            for (int i = 0; i < 1; i++) {
              Score s = new Score();
              s.date = "";
              s.score = a6;
              list6.add(s);
            }
            List<Score> list7 = new ArrayList<Score>();
            for (int i = 0; i < 1; i++) {
              Score s = new Score();
              s.date = "";
              s.score = a7;
              list7.add(s);
            }
            HomejumpColumnar columnar2 = new HomejumpColumnar(this, list2);
            HomejumpColumnar columnar1 = new HomejumpColumnar(this, list1);
            HomejumpColumnar columnar3 = new HomejumpColumnar(this, list3);
            HomejumpColumnar columnar4 = new HomejumpColumnar(this, list4);
            HomejumpColumnar columnar5 = new HomejumpColumnar(this, list5);
            HomejumpColumnar columnar6 = new HomejumpColumnar(this, list6);
            HomejumpColumnar columnar7 = new HomejumpColumnar(this, list7);
            lin2.addView(columnar2);
            lin1.addView(columnar1);
            lin3.addView(columnar3);
            lin4.addView(columnar4);
            lin5.addView(columnar5);
            lin6.addView(columnar6);
            lin7.addView(columnar7);

            // Tapping a bar shows its label and its total in the header. The listeners capture
            // this reply's zhoushuju, so they show these totals until the next reply replaces
            // them.
            lin1.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                texttitleday.setText(zhou1.getText());
                texttitledate.setText(zhoushuju.get(0) + "");

              }
            });
            lin2.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                texttitleday.setText(zhou2.getText());
                texttitledate.setText(zhoushuju.get(1) + "");
              }
            });
            lin3.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                texttitleday.setText(zhou3.getText());
                texttitledate.setText(zhoushuju.get(2) + "");
              }
            });
            lin4.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                texttitleday.setText(zhou4.getText());
                texttitledate.setText(zhoushuju.get(3) + "");
              }
            });
            lin5.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                texttitleday.setText(zhou5.getText());
                texttitledate.setText(zhoushuju.get(4) + "");
              }
            });
            lin6.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                texttitleday.setText(zhou6.getText());
                texttitledate.setText(zhoushuju.get(5) + "");
              }
            });
            lin7.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                texttitleday.setText(zhou7.getText());
                texttitledate.setText(zhoushuju.get(6) + "");
              }
            });
            // 获得详细数据
            if (id_type1 != 0) {
              Log.e("ly", "id_type1" + id_type1);
              // Overrides the default details with the row whose exerciseId equals id_type1, such
              // as a record tapped in the week or month list. Nothing changes when no row matches.
              for (int i = 0; i < listData_1.size(); i++) {
                if (listData_1.get(i).getExerciseId() == id_type1) {
                  if (listData_1.get(i).getTimeConsuming() != 0) {
                    int timezong = listData_1.get(i).getTimeConsuming();
                    miao = timezong % 60;
                    fen = timezong / 60;
                    xiaoshi = 0;
                    if (fen >= 60) {
                      jiashu = fen / 60;
                      xiaoshi = xiaoshi + jiashu;
                      fen = fen % 60;
                    }
                    String time1;
                    String time2;
                    String time3;
                    if (miao < 10)
                      time1 = "0" + miao;
                    else
                      if (miao == 0)
                        time1 = "00";
                      else
                        time1 = miao + "";

                    if (fen < 10)
                      time2 = "0" + fen;
                    else
                      if (fen == 0)
                        time2 = "00";
                      else
                        time2 = fen + "";
                    if (xiaoshi < 10)
                      time3 = "0" + xiaoshi;
                    else
                      if (xiaoshi == 0)
                        time3 = "00";
                      else
                        time3 = xiaoshi + "";
                    textView13.setText(time3 + ":" + time2 + ":" + time1);
                  }
                  textView3.setText(listData_1.get(i).getStartTime().substring(11, 16));
                  textView5.setText(listData_1.get(i).getEndTime().substring(11, 16));
                  textView8.setText(listData_1.get(i).getCounts() + "");
                  textView11.setText(getliangwei(listData_1.get(i).getCalorie()) + "");
                  textView18.setText(listData_1.get(i).getHighestRate() + "");
                  textView21.setText(listData_1.get(i).getLowestRate() + "");
                  textView25.setText(listData_1.get(i).getHighestRateS() + "");
                  textView28.setText(listData_1.get(i).getLowestRateS() + "");
                  textView31.setText(listData_1.get(i).getAvgRateS() + "");
                  tv_highxin.setText(listData_1.get(i).getHighestHeartRate() + "");
                  tv_pinjunxin.setText(listData_1.get(i).getAvgtHeartRate() + "");
                  tv_lowxin.setText(listData_1.get(i).getLowestHeartRate() + "");
                }
              }
            }
          }
        }
        else {

          // With no records, the day totals are zeroed, the month view is redrawn empty, the
          // adapter is refreshed over the cleared list and every label shows a placeholder.
          // Tapping a bar then shows "0.00".
          for (int j = 0; j < this.numberOfPoints; j++) {
            dayValues[j] = 0;
          }
          for (int j = 0; j < 31; j++) {
            Caloriedata.set(j, 0);
          }
          yue_jump.removeAllViews();
          MyMonthStepView monthStepView = new MyMonthStepView(this, null, Caloriedata, monthdata);
          yue_jump.addView(monthStepView);

          zhou1.setText(timeList.get(0));
          zhou2.setText(timeList.get(1));
          zhou3.setText(timeList.get(2));
          zhou4.setText(timeList.get(3));
          zhou5.setText(timeList.get(4));
          zhou6.setText(timeList.get(5));
          zhou7.setText(timeList.get(6));
          id_type1 = 0;
          jumpdataAdapter.notifyDataSetChanged();
          setListViewHeightBasedOnChildren(mListView);
          setListViewHeightBasedOnChildren(mListView2);
          setListViewHeightBasedOnChildren(mListView3);

          lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              texttitleday.setText(zhou1.getText());
              texttitledate.setText("0.00");

            }
          });
          lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              texttitleday.setText(zhou2.getText());
              texttitledate.setText("0.00");

            }
          });
          lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              texttitleday.setText(zhou3.getText());
              texttitledate.setText("0.00");
            }
          });
          lin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              texttitleday.setText(zhou4.getText());
              texttitledate.setText("0.00");
            }
          });
          lin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              texttitleday.setText(zhou5.getText());
              texttitledate.setText("0.00");

            }
          });
          lin6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              texttitleday.setText(zhou6.getText());
              texttitledate.setText("0.00");
            }
          });
          lin7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              texttitleday.setText(zhou7.getText());
              texttitledate.setText("0.00");
            }
          });
          // Removes the bar views, so the week chart stays empty.
          lin1.removeAllViews();
          lin2.removeAllViews();
          lin3.removeAllViews();
          lin4.removeAllViews();
          lin5.removeAllViews();
          lin6.removeAllViews();
          lin7.removeAllViews();

          texttitleday.setText(getZhou2(nian, zhou));
          texttitleday1.setText(yueafter + "-" + "01");
          texttitledate1.setText("0.00");
          texttitledate.setText("0.00");
          tvkaluli.setText("0.00");
          tvkaluli1.setText("0.00");
          tv_highxin.setText("--");
          tv_lowxin.setText("--");
          tv_pinjunxin.setText("— —");
          textView3.setText("--:--");
          textView5.setText("--:--");
          textView8.setText("--");
          textView11.setText("--");
          textView13.setText("--:--:--");
          textView18.setText("--");
          textView21.setText("--");
          textView25.setText("--");
          textView28.setText("--");
          textView31.setText("--");
          tv_highxin.setText("--");
          tv_pinjunxin.setText("--");
          tv_lowxin.setText("--");

        }

      }
      // Resets id_type after each jumpData reply, so a later plain day fetch defaults to the first
      // record again. Both scroll views then move near the top.
      id_type = 0;
      scrollView1.smoothScrollTo(0, 20);
      scrollView.smoothScrollTo(0, 20);
    }
    if (httpTag[1].equals(tag)) {
      if (Integer.parseInt(result.get("status").toString()) == 1) {
        // After a delete, the selection falls back to the first row still in listData_1, or to 0
        // when it is empty. The same period is then reloaded, and that reload rebuilds listData_1.
        if (listData_1.size() == 0) {
          id_type1 = 0;
        }
        else {
          id_type1 = listData_1.get(0).getExerciseId();
        }
        getHttpData();
      }

    }

    // The superclass receives every reply after the branches above.
    super.getHttpResultForTag(tag, result);
  }

  // 调整ListView的高度
  private void setListViewHeightBasedOnChildren(ListView listView) {
    // 获取listview的adapter
    ListAdapter listAdapter = listView.getAdapter();
    // A list without an adapter keeps its current height.
    if (listAdapter == null) {
      return;
    }
    // Sums each row's measured height plus one divider between rows and fixes that as the list's
    // height, so three rows of 100 px with 2 px dividers give 304. Each row is built fresh by
    // getView with no recycled view.
    int totalHeight = 0;
    for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
      View listItem = listAdapter.getView(i, null, listView);
      // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so each row reports its natural
      // size.
      listItem.measure(0, 0); // 计算子项View 的宽高
      totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
    }

    ViewGroup.LayoutParams params = listView.getLayoutParams();
    params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
    // listView.getDividerHeight()获取子项间分隔符占用的高度
    // params.height最后得到整个ListView完整显示需要的高度
    listView.setLayoutParams(params);
  }

  /***
   * 按exerciseId升序排序
   */
  class SortByid implements Comparator {

    /**
     * Orders JumpEntity rows by ascending exerciseId for Collections.sort.
     */
    @Override
    public int compare(Object o1, Object o2) {
      JumpEntity s1 = (JumpEntity) o1;
      JumpEntity s2 = (JumpEntity) o2;
      return (s1.getExerciseId()) > (s2.getExerciseId()) ? 1 : -1;
    }
  }

  /**
   * Rounds half up to two decimal places, e.g. 3.456 becomes 3.46. BigDecimal of a double keeps
   * its exact binary value, so a number stored just below a half may round down.
   */
  public double getliangwei(double dou) {
    BigDecimal df = new BigDecimal(dou);
    double result = df.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    return result;
  }

  /**
   * 删除
   */

  private void exitDialogView() {
    // Builds the confirmation dialog from the OK, cancel and delete-prompt string resources;
    // confirming sends the delete request for the current id_type1.
    MyAlertDialog3 myAlertDialog3 = new MyAlertDialog3(JumpHistoryActivity.this, getResources().getText(R.string.btn_ok).toString(), getResources().getText(R.string.btn_cancel).toString(), getResources().getText(R.string.sure_delete).toString(), new MyAlertDialog3.MyAlertDialog2Listener() {
      @Override
      public void refreshPriorityUI() {
        deleteHttpData();
      }
    });
    myAlertDialog3.show();
  }

  /**
   * Applies Util.setFontStyle to the title, the radio buttons, the header and the labels of all
   * three panels, looking each view up by id through the application context.
   */
  public void setfont() {
    Util.setFontStyle((TextView) findViewById(R.id.view_titleContent), getApplicationContext());
    Util.setFontStyle(rbDay, getApplicationContext());
    Util.setFontStyle(rbWeek, getApplicationContext());
    Util.setFontStyle(rbMonth, getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.tv_gettime), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView2), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView3), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView5), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView4), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView6), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView7), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView8), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView9), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView10), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView11), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView12), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView13), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView15), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView16), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView17), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView18), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView19), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView20), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView21), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView22), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView23), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView24), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView25), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView26), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView27), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView28), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView29), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView30), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView31), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.tv_xinlv), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView32), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView33), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView34), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView35), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView36), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView37), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.tv_highxin), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.tv_lowxin), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.tv_pinjunxin), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.diuqi), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.texttitleday), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView38), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView39), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView40), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView41), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView42), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.tvkaluli), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.texttitledate), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.zhou1), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.zhou2), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.zhou3), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.zhou4), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.zhou5), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.zhou6), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.zhou7), getApplicationContext());

    Util.setFontStyle((TextView) findViewById(R.id.texttitleday1), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView43), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView44), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.texttitledate1), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView45), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView46), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.textView47), getApplicationContext());
    Util.setFontStyle((TextView) findViewById(R.id.tvkaluli1), getApplicationContext());

  }
}
