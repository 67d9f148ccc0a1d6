/*
 * AsyncImageLoader callback for FoodsProductDetailActivity that sets the loaded drawable as
 * imageView's background, falling back to img_load_big when the drawable is null.
 */
package com.seldalin.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.seldalin.R;
import com.seldalin.bean.AsyncImageLoader;

class ImageLoadCallback implements AsyncImageLoader.ImageCallback {
	final FoodsProductDetailActivity activity;

	ImageLoadCallback(final FoodsProductDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * View.setBackground exists from API level 16, and the NewApi lint check is suppressed for it.
	 */
	@Override
	@SuppressLint("NewApi")
	public void imageLoaded(final Drawable imageDrawable, final String imageUrl) {
		if (imageDrawable != null) {
			activity.imageView.setBackground(imageDrawable);
		} else {
			activity.imageView.setBackground(activity.getResources().getDrawable(R.drawable.img_load_big));
		}
	}
}
