package com.jalvelio.adsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads ad images: from the memory cache, else the local file, else the web (saved to the local file); the result goes to the item's callback on the main thread. */
public class AsyncImageLoader {
	private final Context context;
	private final Map<String, Drawable> cache = new ConcurrentHashMap<String, Drawable>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	final AsyncImageLoaderHandler handler = new AsyncImageLoaderHandler(this);

	/** Receives a loaded image on the main thread. */
	public interface ViewCallback {
		void imageLoaded(BitmapDrawable drawable);
	}

	/** One image to load: where it is kept, where it is fetched (webPath2 if webPath fails), and who gets it. */
	public class Item {
		public String localPath;
		public String webPath;
		public String webPath2;
		public ViewCallback viewCallback;
		BitmapDrawable drawable;
		int tries;
	}

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	public Drawable getDrawableFromCache(String key) {
		return key == null ? null : cache.get(key);
	}

	public void setDrawableToCache(String key, Drawable drawable) {
		if (key != null && drawable != null) {
			cache.put(key, drawable);
		}
	}

	public void clearCache() {
		cache.clear();
	}

	/** Loads the item off the main thread, fetching from the web up to tries times. */
	public void loadDrawable(Item item, int tries) {
		item.tries = Math.max(1, tries);
		executor.execute(new ItemLoadTask(this, item));
	}

	void load(Item item) {
		Bitmap bitmap = item.localPath == null ? null : BitmapFactory.decodeFile(item.localPath);
		for (int i = 0; bitmap == null && i < item.tries; i++) {
			bitmap = fetch(item, i % 2 == 0 || item.webPath2 == null ? item.webPath : item.webPath2);
		}
		if (bitmap != null) {
			item.drawable = new BitmapDrawable(context.getResources(), bitmap);
			handler.post(new ItemDisplayTask(this, item));
		}
	}

	void display(Item item) {
		if (item.viewCallback != null) {
			item.viewCallback.imageLoaded(item.drawable);
		}
	}

	private Bitmap fetch(Item item, String url) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			File file = item.localPath == null ? File.createTempFile("ad", ".img", context.getCacheDir()) : new File(item.localPath);
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
			in.close();
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			LogUtils.i("AsyncImageLoader", url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
