/*
 * Draws a line chart of integer values on a grid with alternating translucent bands, tick labels
 * every two steps and a reserved 30dp strip at the bottom for those labels. onMeasure derives the
 * step width from the screen width, and onDraw depends on that value, so drawing only gives a
 * usable layout after measurement. With up to 18 values the view fits the screen width less 60dp.
 * With more values it grows one step per value, so a scrolling parent can show it. Each value is
 * plotted upward from the baseline at 10dp per unit.
 */
package com.cydefen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class MyheartView extends View {
	Paint paintline;
	/**
	 * The constructor replaces this list with the caller's list reference, so later changes to
	 * that list appear on the next redraw.
	 */
	private List<Integer> data = new ArrayList<Integer>();
	Context context;
	/**
	 * Screen width in dp less 60, set in onMeasure and used by the short-chart branch of onDraw as
	 * the grid width.
	 */
	int weight;
	int stepWidth;// 两个竖线之间的间隔
	Paint paint_rectf_blue;
	/**
	 * The alpha byte makes the odd-numbered bands translucent white.
	 */
	private int blueLineColor = 0x46FFFFFF;

	public MyheartView(Context context, AttributeSet attrs,List<Integer> dataspd,List<Integer> datahaiba) {
		super(context, attrs);
		Log.e("ly", "dddddd");
		data = dataspd;
		this.context = context;

		paintline = new Paint();
		paintline.setStyle(Paint.Style.STROKE);
		paintline.setAntiAlias(true); // 设置抗锯齿
		paintline.setColor(Color.WHITE);
		paintline.setStrokeWidth(3f);

		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(1);
		paint_rectf_blue.setColor(blueLineColor);
		paint_rectf_blue.setStyle(Paint.Style.FILL);

		paint_rectf_blue.setAntiAlias(true); // 设置抗锯齿
	}

	// px 转 dip
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5 rounds to nearest before truncation: at density 3, 1080px gives 360.5, which
		// becomes 360dp.
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) /* 测量自定义视图的大小 */{
		// The context must be an Activity, or this cast throws.
		WindowManager wm = ((Activity) context).getWindowManager();
		int ss = wm.getDefaultDisplay().getWidth();

		weight = px2dip(context, ss) - 60;

		Log.e("ly","weight"+weight);
		// The integer division happens in dp before the conversion: 300/18 is 16, so at density 3
		// the step is 48px.
		stepWidth=dip2px(context, weight/18);
		// For example, 20 values at a 48px step and density 3 give 20*48+15 = 975px wide, while 18
		// or fewer give dip2px(weight), 900px. The height is fixed at 230dp.
		if (data.size() <= 18) {
			setMeasuredDimension(dip2px(context, weight), dip2px(context,
					230));
		} else {
			setMeasuredDimension(
					data.size() * stepWidth + dip2px(context, 5), dip2px(
							context, 230));
		}

	}

	// dip 转 px
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	// 真正绘图的方法 参数canvas["kænvəs] : 画布 ,就是在上面绘图
	// paint["peint]: 画笔 使用它的方法设置颜色

	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) /* 绘制方法，此视图的所有界面相关的工作都在此进行 */{
		super.onDraw(canvas);
		// 画文字的
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true); 
		paint.setColor(Color.WHITE);
		paint.setTextSize(35);

		Paint paintonline = new Paint();
		paintonline.setStyle(Paint.Style.STROKE);
		paintonline.setAntiAlias(true); 
		paintonline.setColor(0xffD1E0A7);
		 paintonline.setStrokeWidth(6);
		paintonline.setStyle(Paint.Style.FILL);

		Paint paintonline1 = new Paint();
		paintonline1.setStyle(Paint.Style.STROKE);
		paintonline1.setAntiAlias(true);
		paintonline1.setColor(Color.BLACK);
		paintonline1.setStrokeWidth(5);
		 
		List<String> label = new ArrayList<String>();	
		
		// This threshold includes 18, so exactly 18 values take the long-chart branch here, while
		// onMeasure treats 18 as fitting the screen.
		if (data.size() >= 18) {
			for (int i = 0; i < data.size()+1; i++) {
				label.add(i + "");
			}
			// One label per grid position from 0 to size, but only even indices are drawn.
			for (int i = 0; i < data.size()+1; i++) {
				if (i % 2 == 0) {
					if (i == 0) {
						// Label 0 is left-aligned at x=0 so it isn't clipped. The other labels are
						// centred on their grid line by subtracting half their width.
						int gg = getTextHeight("0分钟", paint);
						canvas
								.drawText("0分钟", (stepWidth * i) , dip2px(
										context, 202)
										+ gg, paint);
					} else {
						int gg = getTextHeight(label.get(i), paint);
						int hh = getTextWidth(label.get(i), paint);
						canvas.drawText(label.get(i), (stepWidth * i) - hh
								/ 2 , dip2px(context,
								205)
								+ gg, paint);
					}
				}
			}

			// Odd steps get a filled band from stepWidth*i to stepWidth*(i+1), down to the top of
			// the label strip.
			for (int i = 1; i < data.size(); i++) {
				if (i % 2 != 0) {
					RectF f1 = new RectF();
					f1.set(stepWidth * i, 0, stepWidth * (i + 1), getHeight()
							- dip2px(context, 30));
					canvas.drawRect(f1, paint_rectf_blue);
				}
			}
			
			// At 230dp and density 3 the chart area is 690-90 = 600px, so these lines fall at 0,
			// 200, 400 and 600px.
			canvas.drawLine(0, (getHeight() - dip2px(context, 30)) * 2 / 3, stepWidth*data.size(), (getHeight() - dip2px(context, 30)) * 2 / 3, paintline);
			canvas.drawLine(0, 0, stepWidth*data.size(), 0, paintline);
			canvas.drawLine(0, (getHeight() - dip2px(context, 30)) / 3, stepWidth*data.size(), (getHeight() - dip2px(context, 30)) / 3, paintline);
			canvas.drawLine(0, getHeight() - dip2px(context, 30), stepWidth*data.size(), getHeight() - dip2px(context, 30), paintline);

			if (data.size() > 0) {
				Path path = new Path();
				// The path starts at the baseline at x=0, so point i sits one step right, at
				// (i+1)*stepWidth.
				path.moveTo(0, getHeight() - dip2px(context, 30));
				for (int i = 0; i < data.size(); i++) {
					// For example, a value of 5 at density 3 is drawn 5*30 = 150px above the
					// baseline. Large values can go past the top of the view.
					path.lineTo((i + 1) * stepWidth, (getHeight()
							- dip2px(context, 30) - (data.get(i) * dip2px(
							context, 10))));
				}
				canvas.drawPath(path, paintonline1);
			}
			
		} else {
			// Short data still gets a fixed 18-step axis with labels 0 to 18, so the grid looks
			// the same whatever the count.
			for (int i = 0; i < 19; i++) {
				label.add(i + "");
			}
			for (int i = 0; i < 19; i++) {
				if (i % 2 == 0) {
					if (i == 0) {
						int gg = getTextHeight("0分钟", paint);
						canvas
								.drawText("0分钟", (stepWidth * i) , dip2px(
										context, 202)
										+ gg, paint);
					} else {
						int gg = getTextHeight(label.get(i), paint);
						int hh = getTextWidth(label.get(i), paint);
						canvas.drawText(label.get(i), (stepWidth * i) - hh
								/ 2 , dip2px(context,
								205)
								+ gg, paint);
					}
				}
			}

			for (int i = 1; i < 19; i++) {
				if (i % 2 != 0) {
					RectF f1 = new RectF();
					f1.set(stepWidth * i, 0, stepWidth * (i + 1), getHeight()
							- dip2px(context, 30));
					canvas.drawRect(f1, paint_rectf_blue);
				}
			}
			
			// This branch has only a middle line, not thirds, and spans the measured width
			// dip2px(weight).
			canvas.drawLine(0, (getHeight() - dip2px(context, 30)) /2, dip2px(context, weight),
					(getHeight() - dip2px(context, 30)) /2, paintline);
			canvas.drawLine(0, 0, dip2px(context, weight), 0, paintline);
			canvas.drawLine(0, getHeight() - dip2px(context, 30), dip2px(context, weight), getHeight() - dip2px(context, 30), paintline);

			if (data.size() > 0) {
				Path path = new Path();
				path.moveTo(0, getHeight() - dip2px(context, 30));
				for (int i = 0; i < data.size(); i++) {
					path.lineTo((i + 1) * stepWidth, (getHeight()
							- dip2px(context, 30) - (data.get(i) * dip2px(
							context, 10))));
				}
				canvas.drawPath(path, paintonline1);
			}
		}
	}

	/**
	 * Posting a message whose what equals this code to this handler triggers a redraw on its
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x1234) {
				invalidate();
			}
		};
	};

	/**
	 * 获取文字高度
	 */
	public int getTextHeight(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Bounds are relative to the baseline, so bottom is the descent. The result is the text
		// height plus its descent.
		int height = bounds.bottom + bounds.height();
		return height;
	}

	/**
	 * 获取文字宽度
	 */
	public int getTextWidth(String text, Paint paint) {

		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// left plus width is the right edge of the glyphs measured from the drawing x.
		int width = bounds.left + bounds.width();
		return width;
	}

}
