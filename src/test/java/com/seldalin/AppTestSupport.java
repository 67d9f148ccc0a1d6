package com.seldalin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.seldalin.activity.LoginActivity;
import com.seldalin.activity.MainActivity;
import com.seldalin.activity.R;
import com.seldalin.net.api.config.ApiConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppServer;

/** Starts the server stand-in for each test and runs screens as the app starts them. */
public abstract class AppTestSupport {
	protected static final String USER = "13800000001";
	protected static final String OTHER_USER = "13800000002";
	protected static final String ADMIN = "13800000009";

	protected AppServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = AppServer.start(Integer.parseInt(ApiConfig.PORT));
	}

	@After
	public void stopAll() {
		server.stop();
		for (int i = started.size() - 1; i >= 0; i--) {
			ActivityController<?> controller = started.get(i);
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<?> controllerOf(Activity activity) {
		for (ActivityController<?> controller : started) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		throw new IllegalStateException("not started here: " + activity);
	}

	/** Closes the screen as leaving it does. */
	protected void close(Activity activity) {
		controllerOf(activity).pause().stop().destroy();
	}

	/** Leaves the screen for another and comes back to it. */
	protected void returnTo(Activity activity) {
		controllerOf(activity).pause().stop().restart().resume();
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Opens the screen the activity started last, checking its class. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
		return launch(type, next);
	}

	/** Runs the main thread until the condition holds, as replies arrive. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Signs in on the sign-in screen; returns it, to follow to the main screen. */
	protected LoginActivity signIn(String phone, String password) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_submit).performClick();
		return login;
	}

	/** Signs in, leaving the main screen unopened. */
	protected void signedIn(String phone, String password) {
		LoginActivity login = signIn(phone, password);
		waitFor(login::isFinishing);
		shadowOf(login).getNextStartedActivity();
	}

	/** Signs in and waits for the home tab to load. */
	protected MainActivity signInToMain(String phone, String password) {
		LoginActivity login = signIn(phone, password);
		waitFor(login::isFinishing);
		MainActivity main = follow(login, MainActivity.class);
		waitFor(() -> rows(main.findViewById(R.id.accountBookListView)).getChildCount() > 0);
		return main;
	}

	protected static ViewGroup rows(View recyclerView) {
		return ((RecyclerView) recyclerView).getRows();
	}

	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static String messageOf(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Buys a good through the server as the pay screen does, to set up orders. */
	protected void buy(String usrMp, String goodId, String cardCode, String cardPwd) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("merId", ApiConfig.MER_ID);
		params.put("usrMp", usrMp);
		params.put("goodId", goodId);
		params.put("cardCode", cardCode);
		params.put("cardPwd", cardPwd);
		server.answer("submitPay", params);
	}
}
