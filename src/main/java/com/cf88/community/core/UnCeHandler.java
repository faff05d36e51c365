/*
 * Logs each uncaught exception with the package and thread name, then passes it to the handler
 * that was the default when this object was built, so normal crash handling still runs. When no
 * such handler existed, it only prints the stack trace.
 */
package com.cf88.community.core;

import android.app.Application;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录崩溃信息，再交给原来的默认处理器
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "UnCeHandler";

	private final Application application;
	/** 创建时的默认处理器（MyApplication.init 在替换之前创建本对象） */
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	public UnCeHandler(Application application) {
		this.application = application;
		this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "crash in " + application.getPackageName() + ", thread " + thread.getName(), ex);
		if (mDefaultHandler != null && mDefaultHandler != this) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}
}
