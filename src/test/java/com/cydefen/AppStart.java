package com.cydefen;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (./run.sh start): the app runs in Robolectric as a phone runs it, and a PNG of its first screen is written. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost.device();
		Activity activity = AppHost.launch();
		System.out.println("The app shows " + activity.getClass().getSimpleName() + ": "
				+ AppHost.screenshot(activity, "screen"));
	}
}
