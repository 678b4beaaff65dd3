/*
 * Fetches bitmaps by URL for callers that cannot wait. A bitmap still held by its soft reference
 * is returned at once. Otherwise, unless the hots adapter reports scrolling, a new thread reads
 * the image from a disk file or downloads it, caches it, and posts it through a Handler to the
 * caller's callback.
 */
package com.lanberix.tesibuy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.lanberix.tesibuy.net.SimpleHttpClient;
import com.lanberix.tesibuy.ui.adapter.MainHotsAdapter;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {

	/**
	 * Soft references let the collector reclaim bitmaps under memory pressure; the map is
	 * synchronized because worker threads put entries while callers read.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache;
	private Context mContext;

	public AsyncImageLoader(Context context) {
		this.mContext = context;
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	public Bitmap loadDrawable(final String imgUrl,
			final ImageCallback imageCallback) {
		if (imageCache.containsKey(imgUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imgUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}

		// Created on the calling thread, so imageLoaded runs on that thread's looper rather than
		// on the worker.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imgUrl);
			}
		};
		// Images are not loaded while the list is scrolling
		if (MainHotsAdapter.isScrolling == false) {
			new Thread() {
				public void run() {
					Bitmap bitmap = getImage(imgUrl);
					if (bitmap != null) {
						imageCache.put(imgUrl, new SoftReference<Bitmap>(
								bitmap));
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					}
				};
			}.start();
		}
		// Null means the caller must wait for the callback, which never comes if the load was
		// skipped for scrolling or it failed.
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imgUrl);
	}

	// Loads the image from the local file named by the URL's MD5, downloading it first if missing
	private Bitmap getImage(String url) {
		Bitmap bitmap = null;
		String fileName = CommonUtil.getProjectDir() + MD5.getMD5Str(url);

		if (FileUtils.isFileExist(fileName)) {
			bitmap = BitmapFactory.decodeFile(fileName);
		} else {
			try {
				SimpleHttpClient.downloadGet(url, fileName, null);
				bitmap = BitmapFactory.decodeFile(fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}
}
