/*
 * Stand-in for SuperRecyclerView's load-more callback (not served).
 */
package com.malinskiy.superrecyclerview;

public interface OnMoreListener {
	void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos);
}
