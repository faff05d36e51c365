/*
 * Small working replacement of the maker's Android library, written for this project:
 * the debug logger the app calls (Logger.d), logging through android.util.Log.
 */
package cn.cf88.android;

import android.util.Log;

public class Logger {
	public static final String TAG = "cf88";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
