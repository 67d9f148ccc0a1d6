/*
 * Stand-in for the support library's LinearLayoutManager (not served): it only carries the
 * orientation that RecyclerView gives its rows.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
	public static final int VERTICAL = LinearLayout.VERTICAL;

	final int orientation;

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		this.orientation = orientation;
	}
}
