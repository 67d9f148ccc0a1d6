/*
 * Stand-in for the support library's RecyclerView (not served): a ScrollView holding a vertical
 * list that builds one row per adapter item each time the adapter reports a change. Scrolls go to
 * the OnScrollListeners; decorations draw over the rows.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

	public abstract static class Adapter<VH extends ViewHolder> {
		private RecyclerView attached;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			if (attached != null) {
				attached.rebuild();
			}
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract static class LayoutManager {
	}

	public abstract static class ItemDecoration {
		public void onDraw(Canvas canvas, RecyclerView parent) {
		}
	}

	public abstract static class OnScrollListener {
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		}

		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		}
	}

	private final LinearLayout rows;
	private Adapter adapter;
	private final List<ItemDecoration> decorations = new ArrayList<>();
	private final List<OnScrollListener> scrollListeners = new ArrayList<>();

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		adapter.attached = this;
		rebuild();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setLayoutManager(LayoutManager layoutManager) {
		if (layoutManager instanceof LinearLayoutManager) {
			rows.setOrientation(((LinearLayoutManager) layoutManager).orientation);
		}
	}

	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		invalidate();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		scrollListeners.add(listener);
	}

	/** The adapter position of the row that holds the view, or -1. */
	public int getChildAdapterPosition(View view) {
		View child = view;
		ViewParent parent = child.getParent();
		while (parent != null && parent != rows) {
			child = (View) parent;
			parent = child.getParent();
		}
		return parent == null ? -1 : rows.indexOfChild(child);
	}

	/**
	 * This stub builds a fresh view for every item on each change, with no recycling, unlike the
	 * support library, which reuses holders and lays out only the rows in view.
	 */
	void rebuild() {
		rows.removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ViewHolder holder = adapter.onCreateViewHolder(rows, adapter.getItemViewType(i));
			adapter.onBindViewHolder(holder, i);
			rows.addView(holder.itemView);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
			listener.onScrolled(this, l - oldl, t - oldt);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (ItemDecoration decoration : decorations) {
			decoration.onDraw(canvas, this);
		}
	}

	/** The rows' own layout, so decorations can find each row. */
	public ViewGroup getRows() {
		return rows;
	}
}
