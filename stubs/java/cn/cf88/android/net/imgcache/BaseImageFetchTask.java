/*
 * Small working replacement of the maker's Android library, written for this project:
 * the plain ImageFetchTask that ImageFetcher.getBaseTask(url) hands out.
 */
package cn.cf88.android.net.imgcache;

import android.graphics.Bitmap;

public class BaseImageFetchTask implements ImageFetchTask {
	private final String url;
	private CachePolicy cachePolicy = CachePolicy.MEM_ONLY;
	private Bitmap loadingBitmap;

	public BaseImageFetchTask(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public CachePolicy getTaskCachePolicy() {
		return cachePolicy;
	}

	@Override
	public void setTaskCachePolicy(CachePolicy policy) {
		this.cachePolicy = policy;
	}

	@Override
	public Bitmap getLoadingBitmap() {
		return loadingBitmap;
	}

	@Override
	public void setLoadingBitmap(Bitmap bitmap) {
		this.loadingBitmap = bitmap;
	}
}
