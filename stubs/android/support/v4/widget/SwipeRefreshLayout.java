/*
 * Stand-in for the support library's SwipeRefreshLayout (not served): a FrameLayout that calls its
 * OnRefreshListener when its content, scrolled to the top, is dragged down far enough.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * This stub ignores the colour ids, while the support library applies them to its progress
	 * spinner.
	 */
	public void setColorSchemeResources(int... colorResIds) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
				&& ev.getY() - downY > getResources().getDisplayMetrics().density * 64
				&& (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1))) {
			refreshing = true;
			if (listener != null) {
				listener.onRefresh();
			}
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
