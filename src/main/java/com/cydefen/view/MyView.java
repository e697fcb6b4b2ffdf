/*
 * Draws a chart of one value series as a filled area and another as a stroked line, over
 * alternating stripes, three horizontal guide lines and a label on every second column. onMeasure
 * derives the column width dd from the screen width so that 18 columns fit. With more than 18 area
 * values, the view grows by one dd per value. onDraw chooses between a grid sized by the data and
 * a fixed 19-label grid. Both lists come from the constructor and must not be null, because their
 * sizes are read on every measure and draw.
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

public class MyView extends View {
	

    private int XPoint = 0 ;
    private int YPoint = 260;
    private int XScale = 80;
    private int YScale = 40;
    private int XLength = 380;
    private int YLength = 240;
    private int blueLineColor =0x46ffffff;
    private int MaxDataSize = XLength / XScale;
    private List<Integer> data = new ArrayList<Integer>();
    private List<Integer> data1 = new ArrayList<Integer>();
    private  String[] YLabel = new String[YLength / YScale];
    Context context;
    int dd;
    int aa;
    int weight;
    
    
    public void sethigh(int aa)
    {
    	this.aa= aa;
		
    }
    /**
     * Redraws the view when it gets a message whose what equals 0x1234 and ignores all other
     * messages. It is bound to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x1234) {
              
            	MyView.this.invalidate();                
               
            }
        }
    };
    Paint paintline;
    Paint paint_rectf_blue;
    private Thread sleeper;
	/**
	 * dataspd becomes the stroked line (data1) and datahaiba the filled area (data). Both lists
	 * are kept by reference.
	 */
	public MyView(Context context, AttributeSet attrs,List<Integer> dataspd,List<Integer> datahaiba) {
		super(context, attrs);
		Log.e("ly", "dddddd");
		this.data1 = dataspd;
		this.data =datahaiba;
		this.context= context;
		paintline = new Paint();
		paintline.setStyle(Paint.Style.STROKE);
		paintline.setAntiAlias(true);
		paintline.setColor(Color.WHITE);
		paintline.setStrokeWidth(3);
		
		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(1);
		paint_rectf_blue.setColor(blueLineColor);
		paint_rectf_blue.setStyle(Paint.Style.FILL);
		paint_rectf_blue.setAntiAlias(true);
        // This thread only sleeps in a loop. One is started per instance and it ends when the
        // view leaves its window.
        sleeper = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        sleeper.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The interrupt makes the sleep throw, so the thread's run method returns.
		sleeper.interrupt();
	}
	public static int px2dip(Context context, float pxValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (pxValue / scale + 0.5f);
	}

	  @Override  
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  // The context must be an Activity, and the size depends only on the screen width and the
		  // area list's length.
		  WindowManager wm = ((Activity) context).getWindowManager();
			int ss = wm.getDefaultDisplay().getWidth();
			weight =px2dip(context,ss)-60;
			Log.e("ly", "weight" +weight);
			// With a 360dp screen, weight is 300 and 300 / 18 = 16dp, so dd is 48px at density 3.
			dd = dip2px(context, weight/18);
		  // Up to 18 values fit the fixed width, which is 900px in that example. Beyond that, the
		  // width is dd per value plus 5dp, so 24 values give 24 × 48 + 15 = 1167px. The height is
		  // always 230dp, which puts the baseline 30dp above the bottom at about 200dp.
		  if(data.size() <=18)
			  this.setMeasuredDimension(
					  dip2px(context,weight), 
						dip2px(context, 230));
		  else
		  {
		  this.setMeasuredDimension(
	            data.size() *dd+dip2px(context, 5), 
	            dip2px(context, 230));
		  }
	  }
	  public static int dip2px(Context context, float dipValue) {
	 
	        final float scale = context.getResources().getDisplayMetrics().density;
	 
	        return (int) (dipValue * scale + 0.5f);
	 
	    }
	@SuppressLint("WrongCall") @Override
	protected void onDraw(Canvas canvas) {
		
		
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		// This text size is in raw pixels, not dp.
		paint.setTextSize(35);
		
		Paint paintonline = new Paint();
		paintonline.setStyle(Paint.Style.STROKE);
		paintonline.setAntiAlias(true);
		paintonline.setColor(0xffd1e0a7);
		paintonline.setStrokeWidth(6);
		// This later setStyle replaces STROKE, so the area path below is filled.
		paintonline.setStyle(Paint.Style.FILL);
		
		Paint paintonline1 = new Paint();
		paintonline1.setStyle(Paint.Style.STROKE);
		paintonline1.setAntiAlias(true);
		paintonline1.setColor(Color.BLUE);
		paintonline1.setStrokeWidth(5);
		
		List<String> label = new ArrayList<String>();
		// With 18 or more area values, labels, stripes and lines span data.size()+1 column lines.
		// With fewer, the fixed grid in the else branch is drawn.
		if(data.size() >=18)
		{
		
			for(int i =0;i<data.size() +1;i ++)
			{
				
						label.add(i+"");
			}
			
			for(int i =0;i<data.size() + 1;i++)
			{
				if(i%2 ==0)
				{
					// Label 0 is a fixed string at the left edge. The others are centred on x =
					// dd*i by subtracting half their width. Value i-1 is plotted at that same x,
					// so label i marks the i-th value.
					if(i==0)
					{
						int gg =getTextHeight("0分钟", paint);
						canvas.drawText("0分钟",i*dd, gg+ dip2px(context, 202), paint);
					}
					else
					{
						
						int gg =getTextHeight(label.get(i), paint);
						int hh = getTextWidth(label.get(i), paint);
						canvas.drawText(label.get(i),dd*i -hh/2, gg+ dip2px(context, 205), paint);
					}
				}
				
			}
			
			// Stripes go on odd columns only, each one dd wide, from the top down to the baseline.
			for(int i =1;i<data.size();i++)
			{
				
				if(i%2 !=0)
				{
				RectF f1 = new RectF();	
				f1.set(dd*i, dip2px(context, 0),dd*(i+1),getHeight() -dip2px(context, 30));
				canvas.drawRect(f1, paint_rectf_blue);
				}
				
			}
			
			// Guide lines run at half the plot height, at the top edge and at the baseline. With a
			// plot of about 200dp and 10dp per unit, they mark values 10, 20 and 0.
			canvas.drawLine(0, (getHeight() -dip2px(context, 30))/2,dd*data.size(), (getHeight() -dip2px(context, 30))/2, paintline);
			
			canvas.drawLine(0, 0,dd*data.size(), 0, paintline);
			
			canvas.drawLine(0, getHeight() -dip2px(context, 30),dd*data.size(), getHeight() -dip2px(context, 30), paintline);
			
			if(data.size() >0)
			{
				Path path = new Path();
			// The area starts at the origin on the baseline, so the first value is reached by a
			// slope from x = 0. Each value is lifted by value × dip2px(10), so a value of 5 at
			// density 3 rises 150px.
			path.moveTo(0, getHeight() -dip2px(context, 30));
				for(int i =0;i<data.size();i++)
				{
					path.lineTo((i+1)*dd, (getHeight() -dip2px(context, 30))-(data.get(i) *dip2px(context, 10)));
				}
				// The last point, 200dp from the top, lies about on the baseline at the last x.
				// The filled shape therefore closes back along the baseline instead of cutting
				// diagonally to the start.
				path.lineTo(data.size()*dd, dip2px(context, 200));
				canvas.drawPath(path, paintonline);
			}
			
			
			if(data1.size() >0)
			{
				// The line series starts at the same origin but is only stroked, with no closing
				// point.
				Path path = new Path();
			path.moveTo(0, getHeight() -dip2px(context, 30));
				for(int i =0;i<data1.size();i++)
				{
				path.lineTo((i+1)*dd, (getHeight() -dip2px(context, 30))-(data1.get(i) *dip2px(context, 10)));
				}
				canvas.drawPath(path, paintonline1);
			}
		
		
		}else
		{
		
			
		// Fixed grid: labels 0 to 18, stripes on odd columns up to 17, and lines across the full
		// weight width. Fewer than 18 values leave the right-hand columns empty.
		for(int i =0;i<19;i ++)
		{
			
					label.add(i+"");
		}
		
		for(int i =0;i<19;i++)
		{
			if(i%2 ==0)
			{
				if(i==0)
				{
					int gg =getTextHeight("0分钟", paint);
					canvas.drawText("0分钟",i*dd, gg+ dip2px(context, 202), paint);
				}
				else
				{
					
					int gg =getTextHeight(label.get(i), paint);
					int hh = getTextWidth(label.get(i), paint);
					canvas.drawText(label.get(i),dd*i -hh/2, gg+ dip2px(context, 205), paint);
				}
			}
			
		}
		
		for(int i =1;i<19;i++)
		{
			
			if(i%2 !=0)
			{
				RectF f1 = new RectF();
				f1.set(dd*i, dip2px(context, 0),dd*(i+1),getHeight() -dip2px(context, 30));
				canvas.drawRect(f1, paint_rectf_blue);
			}
			
		}
		
		canvas.drawLine(0, (getHeight() -dip2px(context, 30))/2, dip2px(context, weight), (getHeight() -dip2px(context, 30))/2, paintline);
		
		canvas.drawLine(0, 0, dip2px(context, weight), 0, paintline);
		
		canvas.drawLine(0, getHeight() -dip2px(context, 30), dip2px(context, weight), getHeight() -dip2px(context, 30), paintline);
		
		// Same area and line drawing as the data-sized grid, with identical x positions and scale.
		if(data.size() >0)
		{
			Path path = new Path();
		path.moveTo(0, getHeight() -dip2px(context, 30));
			for(int i =0;i<data.size();i++)
			{
				path.lineTo((i+1)*dd, (getHeight() -dip2px(context, 30))-(data.get(i) *dip2px(context, 10)));
			}
			path.lineTo(data.size()*dd, dip2px(context, 200));
			canvas.drawPath(path, paintonline);
		}
		
		
		if(data1.size() >0)
		{
			Path path = new Path();
		path.moveTo(0, getHeight() -dip2px(context, 30));
			for(int i =0;i<data1.size();i++)
			{
			path.lineTo((i+1)*dd, (getHeight() -dip2px(context, 30))-(data1.get(i) *dip2px(context, 10)));
			}
			canvas.drawPath(path, paintonline1);
		}
		}
		
	}
	
	

	/**
	 * Bottom plus height of the text bounds, used as an offset added to the label baseline.
	 */
	public int getTextHeight(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int gg = bounds.bottom + bounds.height();
		return gg;
	}

	/**
	 * Right edge of the text bounds. Callers halve it to centre a label on its column line.
	 */
	public int getTextWidth(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int hh = bounds.left + bounds.width();
		return hh;
	}
}
