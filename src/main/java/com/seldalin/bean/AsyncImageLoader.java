package com.seldalin.bean;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/** Loads a picture from its url off the main thread. */
public class AsyncImageLoader {

	/** Told the picture, or null when it could not be loaded. */
	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void loadDrawable(final String imageUrl, final ImageCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable loaded = null;
				try (InputStream in = new URL(imageUrl).openStream()) {
					loaded = Drawable.createFromStream(in, imageUrl);
				} catch (Exception e) {
					loaded = null;
				}
				final Drawable drawable = loaded;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}).start();
	}
}
