/*
 * Keeps one process-wide list of activities in the order they were added; addActivity appends on
 * every call, duplicates included, and holds strong references.
 */
package com.seldalin.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens to close when the app exits. */
public final class ExitApplication {
	private static final ExitApplication INSTANCE = new ExitApplication();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
