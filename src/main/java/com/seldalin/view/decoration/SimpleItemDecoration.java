/*
 * Paints the divider drawable loaded at construction in a strip just below each visible row,
 * spanning that row's left to right edges.
 */
package com.seldalin.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Draws the divider drawable under each row but the last. */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
	private final Drawable divider;

	public SimpleItemDecoration(Context context, int drawableId) {
		divider = context.getResources().getDrawable(drawableId);
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent) {
		ViewGroup rows = parent.getRows();
		// A divider with no intrinsic height (-1) or zero height still draws one pixel high.
		int height = Math.max(1, divider.getIntrinsicHeight());
		// Stops one short, so the last visible child gets no divider.
		for (int i = 0; i < rows.getChildCount() - 1; i++) {
			View row = rows.getChildAt(i);
			divider.setBounds(row.getLeft(), row.getBottom(), row.getRight(), row.getBottom() + height);
			divider.draw(canvas);
		}
	}
}
