/*
 * Stand-in for SuperRecyclerView (not served): a RecyclerView inside a SwipeRefreshLayout, with a
 * "more" progress line. When the list is scrolled to within max rows of its end it shows the line
 * and asks its OnMoreListener for more once, until hideMoreProgress() hides the line again.
 */
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperRecyclerView extends LinearLayout {
	private final SwipeRefreshLayout swipe;
	private final RecyclerView recyclerView;
	private final TextView moreProgress;
	private OnMoreListener moreListener;
	private int itemsLeftToLoadMore;
	private boolean askingMore;

	public SuperRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		swipe = new SwipeRefreshLayout(context);
		recyclerView = new RecyclerView(context);
		swipe.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
		addView(swipe, new LayoutParams(-1, 0, 1));
		moreProgress = new TextView(context);
		moreProgress.setText("加载中…");
		moreProgress.setVisibility(GONE);
		addView(moreProgress, new LayoutParams(-1, -2));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				checkMore();
			}
		});
	}

	private void checkMore() {
		ViewGroup rows = recyclerView.getRows();
		int count = rows.getChildCount();
		if (moreListener == null || askingMore || count == 0) {
			return;
		}
		int bottom = recyclerView.getScrollY() + recyclerView.getHeight();
		int last = count - 1;
		while (last > 0 && rows.getChildAt(last).getTop() > bottom) {
			last--;
		}
		if (count - 1 - last <= itemsLeftToLoadMore) {
			askingMore = true;
			moreProgress.setVisibility(VISIBLE);
			moreListener.onMoreAsked(count, itemsLeftToLoadMore, last);
		}
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		recyclerView.setLayoutManager(layoutManager);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
		recyclerView.addItemDecoration(decoration);
	}

	public void setupMoreListener(OnMoreListener listener, int max) {
		moreListener = listener;
		itemsLeftToLoadMore = max;
	}

	public SwipeRefreshLayout getSwipeToRefresh() {
		return swipe;
	}

	public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		swipe.setOnRefreshListener(listener);
	}

	public void setRefreshing(boolean refreshing) {
		swipe.setRefreshing(refreshing);
	}

	/** Hides the "more" progress line, so the next scroll near the end can ask again. */
	public void hideMoreProgress() {
		askingMore = false;
		moreProgress.setVisibility(View.GONE);
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
}
