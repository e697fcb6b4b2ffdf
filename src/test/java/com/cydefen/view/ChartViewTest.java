package com.cydefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cydefen.AppHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {
	@Test
	public void chartsDrawTheirListsInAnActivity() throws Exception {
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		Activity a = screen.get();
		MyView speed = new MyView(a, null, Arrays.asList(3, 6, 9), Arrays.asList(2, 4, 6));
		MyheartView heart = new MyheartView(a, null, Arrays.asList(12, 16, 14), null);
		LinearLayout box = new LinearLayout(a);
		box.setOrientation(LinearLayout.VERTICAL);
		box.addView(speed);
		box.addView(heart);
		// as a layout file inflates it
		MyMonthStepView month = new MyMonthStepView(a, Robolectric.buildAttributeSet().build());
		box.addView(month);
		a.setContentView(box);
		AppHost.idle();
		View root = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// point i of a list is drawn at column i+1, v * 10dp above the baseline 30dp off the bottom
		assertEquals(0xffd1e0a7, at(shot, speed, speed.dd, 1));
		assertEquals(Color.BLUE, at(shot, speed, speed.dd, 3));
		assertEquals(Color.BLACK, at(shot, heart, heart.stepWidth, 12));
		assertEquals(Color.BLACK, at(shot, heart, 2 * heart.stepWidth, 16));
		assertEquals(MyView.dip2px(a, 300), month.getHeight());
		month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));

		// the speed chart's thread ends with the screen
		screen.destroy();
		for (long end = System.currentTimeMillis() + 5000; running(MyView.class); Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end);
	}

	static boolean running(Class<?> type) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().startsWith(type.getName() + "$"))
					return true;
		return false;
	}

	static int at(Bitmap shot, View v, int x, int value) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		return shot.getPixel(xy[0] + x, xy[1] + v.getHeight() - MyView.dip2px(v.getContext(), 30 + 10 * value));
	}
}
