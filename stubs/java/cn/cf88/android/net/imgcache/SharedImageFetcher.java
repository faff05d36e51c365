/*
 * Small working replacement of the maker's Android library, written for this project:
 * hands out the app-wide ImageFetcher, or a new one with its own loader threads.
 * The Context is taken as callers pass it; loading needs none.
 */
package cn.cf88.android.net.imgcache;

import android.content.Context;

public class SharedImageFetcher {
	private static final int SHARED_THREADS = 3;
	private static ImageFetcher sShared;

	/** The one fetcher shared by the whole app. */
	public static synchronized ImageFetcher getSharedFetcher(Context context) {
		if (sShared == null) {
			sShared = new ImageFetcher(SHARED_THREADS);
		}
		return sShared;
	}

	/** A new fetcher loading with the given number of threads (it shares the memory cache). */
	public static ImageFetcher getNewFetcher(Context context, int threads) {
		return new ImageFetcher(threads);
	}
}
