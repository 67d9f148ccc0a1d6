package com.seldalin.view.recycler;

import android.view.View;

/** Told the tapped row of a goods list, with the good's image url. */
public interface ItemViewClickListener {
	void onProductClick(View v, String url);
}
