/*
 * Small working replacement of the maker's Android library, written for this project:
 * loads the image at a URL off the main thread (HttpURLConnection + BitmapFactory), keeps it
 * in a memory cache (LruCache) and sets it on the ImageView on the main thread.
 */
package cn.cf88.android.net.imgcache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

public class ImageFetcher {
	private static final String TAG = "ImageFetcher";
	private static final int TIMEOUT_MS = 15000;

	/** 所有 fetcher 共用的内存缓存, 按字节计, 占可用内存的 1/8 */
	private static final LruCache<String, Bitmap> sMemCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return Math.max(1, value.getRowBytes() * value.getHeight());
		}
	};

	private final ExecutorService executor;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The URL each ImageView asked for last (views in lists are reused for other rows). */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	ImageFetcher(int threads) {
		this.executor = Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, TAG);
				t.setDaemon(true);
				return t;
			}
		});
	}

	public BaseImageFetchTask getBaseTask(String url) {
		return new BaseImageFetchTask(url);
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(getBaseTask(url), imageView);
	}

	public void loadImage(final ImageFetchTask task, final ImageView imageView) {
		if (imageView == null) {
			return;
		}
		final String url = task.getUrl();
		synchronized (pending) {
			pending.put(imageView, url);
		}
		Bitmap cached = TextUtils.isEmpty(url) ? null : sMemCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (task.getLoadingBitmap() != null) {
			imageView.setImageBitmap(task.getLoadingBitmap());
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return; // 失败: 保留加载中的图片
				}
				if (task.getTaskCachePolicy() == ImageFetchTask.CachePolicy.MEM_ONLY) {
					sMemCache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							if (!url.equals(pending.get(imageView))) {
								return; // the view now shows another URL
							}
							pending.remove(imageView);
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "HTTP " + conn.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot load " + url + ": " + e);
			return null;
		} catch (RuntimeException e) {
			Log.w(TAG, "cannot load " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
