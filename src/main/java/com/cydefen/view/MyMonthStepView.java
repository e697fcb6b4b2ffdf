/*
 * Draws a 31-column month chart with two series of values as dotted lines, over alternating
 * stripes and a day axis labelled every fifth day. onMeasure derives the column width dd from the
 * screen width. onDraw and onTouchEvent both read dd, which stays 0 until the view is measured.
 * The list constructor supplies both series and a Handler, and a touch turns its x position into a
 * day number that is posted to that Handler. Both series share one vertical scale and the same
 * column centres.
 */
package com.cydefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class MyMonthStepView extends View {
	/**
	 * Colour of the second series' line and dots.
	 */
	private int  blueLineColor =0xffff812f;
	/**
	 * Second series. It starts empty so that onDraw can test its size when the view is inflated
	 * from XML. The list constructor replaces it.
	 */
	private List<Integer> Caloriedata = new ArrayList<Integer>();
	/**
	 * First series. It stays null when the view is inflated from XML, which onDraw checks for.
	 */
	private List<Integer> data;
	Paint paint_rectf_blue;
	private int blue =0xff2b4dd5;
	Paint paintline;
	Handler handler;
	Context context;
	/**
	 * Width of one day column in pixels, set in onMeasure.
	 */
	int dd;
	int max;
	/**
	 * Chart width in dp: the screen width in dp minus 50.
	 */
	int weight;
	public MyMonthStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context =context;
		
		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(1);
		paint_rectf_blue.setColor(0x46ffffff);
		paint_rectf_blue.setStyle(Paint.Style.FILL);
		paint_rectf_blue.setAntiAlias(true);

		paintline = new Paint();
		paintline.setStyle(Paint.Style.STROKE);
		paintline.setAntiAlias(true);
		paintline.setColor(Color.WHITE);
		paintline.setStrokeWidth(3);
	}
	/**
	 * For use from code. It keeps both series by reference and reads them again on every draw, so
	 * changing a list and invalidating the view redraws the chart.
	 */
	public MyMonthStepView(Context context,List<Integer> dataspd,List<Integer> Caloriedata,Handler handler) {
		this(context, null);
		this.data = dataspd;
		this.Caloriedata =Caloriedata;
		this.handler =handler;
	}
	/**
	 * Adding 0.5 before the cast rounds to nearest for positive values. For example, 10dp at
	 * density 2.75 gives 27.5 + 0.5 = 28px.
	 */
	public static int dip2px(Context context, float dipValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dipValue * scale + 0.5f);

	}
	
	/**
	 * Same conversion without the cast, so the result keeps the extra half pixel. For example,
	 * 10dp at density 3 gives 30.5.
	 */
	public static float dip2pxfloat(Context context, float dipValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		return dipValue * scale + 0.5f;

	}
	
	
	/**
	 * Inverse of dip2px, rounded the same way. For example, 100px at density 3 gives 33.
	 */
	public static int px2dip(Context context, float pxValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (pxValue / scale + 0.5f);  
	}

	public boolean onTouchEvent(MotionEvent e) {

		float xx = e.getX();
		float yy =e.getY();
		// The touch point and dd both go through px2dip, so the division below is in whole dp.
		// With dd at 30px and density 3, a touch at x = 100px becomes 33 / 10 = 3.3, which gives
		// column 4.
		float x = px2dip(context, xx);
		float y = px2dip(context, yy);
		// 1-based index of the touched day column
		int ss = (int) ((x/px2dip(context,dd))+1);
	 Log.e("ly", "x+"+x+"y+"+y);
	 Log.e("ly", "点击"+ss);
		// The message "what" is the column number, starting at 1. A touch to the right of column
		// 31 still sends 32 or more. A view inflated from a layout has no handler to tell.
		if (handler != null)
			handler.sendEmptyMessage(ss);
		return super.onTouchEvent(e);
				
	}
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			
			// The context must be an Activity. The size comes only from the screen width, not from
			// the measure specs.
			WindowManager wm = ((Activity) context).getWindowManager();
			int ss = wm.getDefaultDisplay().getWidth();
			weight =px2dip(context,ss)-50;
			Log.e("ly", "weight" +weight);
			// Integer division. A 360dp-wide screen gives weight 310, and 310 / 31 = 10dp, so dd
			// is 30px at density 3. The view then measures dip2px(310) = 930px by 900px.
			dd = dip2px(context, weight/31);
			this.setMeasuredDimension(
					
					dip2px(context, weight), 
					dip2px(context, 300));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints are rebuilt on every draw. The font below is also read from assets on every draw,
		// so that asset must exist.
		Paint paintonline1 = new Paint();
		paintonline1.setStyle(Paint.Style.STROKE);
		paintonline1.setAntiAlias(true);
		paintonline1.setColor(blue);
		paintonline1.setStrokeWidth(dip2px(context, 2));
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/chinaesefont.ttf");
		paint.setTypeface(typeFace);
		paint.setTextSize(dip2px(context, 13));
		
		Paint p = new Paint(); 
		p.setColor(blue);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(dip2px(context, 0.5f));
		
		Paint paintonline2 = new Paint();
		paintonline2.setStyle(Paint.Style.STROKE);
		paintonline2.setAntiAlias(true);
		paintonline2.setColor(blueLineColor);
		paintonline2.setStrokeWidth(dip2px(context, 2));
		
		Paint p2 = new Paint(); 
		p2.setColor(blueLineColor);
		p2.setAntiAlias(true);
		p2.setStyle(Paint.Style.FILL);
		p2.setStrokeWidth(dip2px(context, 2));
		
		Log.e("ly", "getHeight()"+px2dip(context, this.getHeight()));
		// Stripes go on even columns 0, 2, …, 30 (16 stripes). Each runs from the top down to 30dp
		// above the bottom, the baseline shared by the axis line and both series.
		for(int i =0;i<31;i ++)
		{
			if(i%2 ==0)
			{
			RectF f1 = new RectF();	
			f1.set(dd*i, dip2px(context, 0), dd*(i+1),getHeight() -dip2px(context, 30));
			canvas.drawRect(f1, paint_rectf_blue);
			}
			
		}
		canvas.drawLine(0,(getHeight()-dip2px(context, 30)), dip2px(context, weight),(getHeight()-dip2px(context, 30)), paintline);
		
		// Labels are zero-padded day numbers 00 to 30, and only multiples of 5 are drawn.
		List<String> label = new ArrayList<String>();
		for(int i =0;i<31;i++)
		{
			if(i <10)
			label.add("0"+i);
			else
				label.add(i+"");
		}
		for(int i =0;i<31;i++)
		{
			if((i%5) ==0)
			{
				// Slot 0 is shown as 01 at the left edge. Label i is drawn at the left edge of
				// 0-based column i-1, which is 1-based day i and matches the touch index. Its
				// baseline is the text height plus 272dp, just under the axis line at 270dp.
				if(i==0)
				{
					int gg =getTextHeight("01", paint);
					canvas.drawText("01",i*dd, gg+ dip2px(context, 272), paint);
				}
				else
				{
					
					int gg =getTextHeight(label.get(i), paint);
					getTextWidth(label.get(i), paint);
					canvas.drawText(label.get(i),(i-1)*dd, gg+ dip2px(context, 272), paint);
				}
			}
			
		}

		// a value of 20000 maps to 270dp above the baseline
		if(data!=null &&data.size() >0)
		{
			Path path = new Path();
			// Point i is centred in column i at (2i+1)*dd/2 in integer pixels, so with dd at 30
			// the points fall at x = 15, 45, 75 and so on. A value of 10000 gives 135dp, or
			// 405.5px above the baseline at density 3. Values over 20000 rise past the top edge.
			path.moveTo(dd/2, (getHeight()-dip2px(context, 30))-dip2pxfloat(context, (data.get(0)*270/20000f)));
			canvas.drawCircle(dd/2, (getHeight()-dip2px(context, 30))-dip2pxfloat(context, (data.get(0)*270/20000f)), dip2px(context, 3), p);
			// Dots are drawn first and the path last, so the line strokes over them.
			for(int i =1;i<data.size();i++)
			{
				canvas.drawCircle((i*2+1)*dd/2, (getHeight()-dip2px(context, 30))-dip2pxfloat(context, (data.get(i)*270/20000f)), dip2px(context, 3), p);
			}

			for(int i =1;i<data.size();i++)
			{	
				path.lineTo((i*2+1)*dd/2, (getHeight()-dip2px(context, 30))-dip2pxfloat(context, (data.get(i)*270/20000f)));
			}
			canvas.drawPath(path, paintonline1);
		}
		
		// Drawn after the first series, so this line and its dots appear on top where the two
		// overlap.
		if(Caloriedata.size() >0)
		{
			Path path = new Path();
			
			path.moveTo(dd/2,(getHeight()-dip2px(context, 30))-dip2pxfloat(context, (Caloriedata.get(0)*270/20000f)));
			canvas.drawCircle(dd/2,(getHeight()-dip2px(context, 30))-dip2pxfloat(context, (Caloriedata.get(0)*270/20000f)), dip2px(context, 3), p2);
			
			for(int i =1;i<Caloriedata.size();i++)
			{
					canvas.drawCircle((i*2+1)*dd/2,(getHeight()-dip2px(context, 30))-dip2pxfloat(context, (Caloriedata.get(i)*270/20000f)), dip2px(context, 3), p2);
			}
			
			for(int i =1;i<Caloriedata.size();i++)
			{
				path.lineTo((i*2+1)*dd/2, (getHeight()-dip2px(context, 30))-dip2pxfloat(context, (Caloriedata.get(i)*270/20000f)));
			}
			canvas.drawPath(path, paintonline2);
			
			
		}
	
	}
	
	/**
	 * Returns the right edge of the text bounds, measured from the drawing x.
	 */
	public int getTextWidth(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int hh = bounds.left + bounds.width();
		return hh;
	}

	/**
	 * Returns the bottom of the text bounds plus their height. Callers add this to the label
	 * baseline offset.
	 */
	public int getTextHeight(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int gg = bounds.bottom + bounds.height();
		return gg;
	}
}
