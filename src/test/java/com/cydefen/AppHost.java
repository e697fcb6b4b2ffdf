package com.cydefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.volley.RequestQueue;
import com.cydefen.db.CommentDBHelper;
import com.cydefen.db.DBHelper;
import com.cydefen.entity.UserEntity;
import com.cydefen.https.Encryption;
import com.cydefen.utils.Constant;
import com.cydefen.utils.SharedPreUtils;
import com.cydefen.utils.SysApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of Android, which a phone does and Robolectric leaves to its caller: the device has Bluetooth LE
 * and it is on, the launcher activity comes from the manifest, and replies from the network are waited for on the
 * main thread. The app's services are bound with real binders by -Drobolectric.bindRealServices (pom.xml).
 */
public final class AppHost {
	private AppHost() {
	}

	public static void device() {
		Application app = RuntimeEnvironment.getApplication();
		newProcess(app);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		idle();
	}

	/** A phone starts the app in a new process; Robolectric keeps the app's statics from an earlier test. */
	public static void newProcess(Application app) {
		setStatic(SysApplication.class, "instance", app);
		setStatic(CommentDBHelper.class, "instance", null);
		setStatic(CommentDBHelper.class, "db", null);
		setStatic(DBHelper.class, "instance", null);
		setStatic(SharedPreUtils.class, "instance", null);
		Constant.isconnected = false;
		Constant.activityList.clear();
	}

	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (a reply from the stub server has been handled), or fails. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			idle();
		}
	}

	/** The URLs of the requests that the app queues from now on. */
	public static List<String> sentRequests() {
		List<String> sent = new ArrayList<>();
		SysApplication.getRequestQueue().addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
				sent.add(request.getUrl());
			}
		});
		return sent;
	}

	/** Whether a started intent opens one of the app's screens (not, say, the system's permission request). */
	public static boolean startedScreen(Intent intent) {
		return intent != null && intent.getComponent() != null;
	}

	/** Registers a new account on the stub server and logs it in as LoginActivity leaves it: returns the email. */
	public static String loggedIn(String password) throws IOException {
		String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
		String reply = post("http://www.api-server.example:8080/appapi/userbase/register.do?email="
				+ URLEncoder.encode(email, "UTF-8") + "&loginpwd=" + Encryption.md5(password) + "&APIToken=t");
		UserEntity user = new UserEntity();
		user.setUserId(reply.replaceAll("(?s).*\"userId\":\"([^\"]+)\".*", "$1"));
		Constant.userEntity = user;
		SharedPreUtils.getInstance().addOrModify("email", email);
		SharedPreUtils.getInstance().addOrModify("password", password);
		SharedPreUtils.getInstance().addOrModify("logintype", "email");
		return email;
	}

	/** A POST to the stub server (through the proxy setting, as the app's requests go): the reply's text. */
	public static String post(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
