package com.seldalin.view;

/** Told when a list is pulled to refresh or scrolled to its end. */
public interface PullListListener {
	void onPullRefresh();

	void onLoadMore();
}
