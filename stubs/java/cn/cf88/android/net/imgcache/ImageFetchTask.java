/*
 * Small working replacement of the maker's Android library, written for this project:
 * one image request for ImageFetcher (its URL, cache policy and loading image).
 */
package cn.cf88.android.net.imgcache;

import android.graphics.Bitmap;

public interface ImageFetchTask {

	/** Where a fetched image is kept. MEM_ONLY: in the fetcher's memory cache. */
	enum CachePolicy {
		MEM_ONLY
	}

	String getUrl();

	CachePolicy getTaskCachePolicy();

	void setTaskCachePolicy(CachePolicy policy);

	/** Shown while the image loads; null keeps what the ImageView shows. */
	Bitmap getLoadingBitmap();

	void setLoadingBitmap(Bitmap bitmap);
}
