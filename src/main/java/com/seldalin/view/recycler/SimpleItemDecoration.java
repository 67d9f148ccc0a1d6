package com.seldalin.view.recycler;

import android.content.Context;

/** The divider of view.decoration under the name the home tab imports. */
public class SimpleItemDecoration extends com.seldalin.view.decoration.SimpleItemDecoration {
	public SimpleItemDecoration(Context context, int drawableId) {
		super(context, drawableId);
	}
}
