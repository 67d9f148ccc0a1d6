/*
 * Starts AppServer on ApiConfig's port and brings LoginActivity up through its full start. It then
 * prints the server address, the screen title and each text view's content in view-tree order.
 */
package com.seldalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seldalin.activity.LoginActivity;
import com.seldalin.net.api.config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Starts the app under Robolectric: the server stand-in, then the launcher screen, whose texts it
 * prints. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start(Integer.parseInt(ApiConfig.PORT));
		try {
			Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// Runs what the screen posted to the main looper during setup before the texts are
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Server stand-in on " + ApiConfig.SERVER_URL);
			System.out.println("Screen up: " + screen.getTitle());
			print(screen.getWindow().getDecorView());
		} finally {
			// Stopped in finally so the port is released even when startup throws.
			server.stop();
		}
	}

	private static void print(View view) {
		// EditText is checked first because it extends TextView; its hint prints in brackets
		// before its text.
		if (view instanceof EditText) {
			System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
		} else if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
