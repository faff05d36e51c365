/*
 * Small working replacement of the maker's Android library, written for this project:
 * told by an IActivityLifeCallbackManagered activity about its lifecycle calls.
 */
package cn.cf88.android.activitylifecycle.interf;

public interface OnActivityLifeCycleListener {
	void onActivityStart(IActivityLifeCallbackManagered activity);

	void onActivityResume(IActivityLifeCallbackManagered activity);

	void onActivityRestart(IActivityLifeCallbackManagered activity);

	void onActivityStop(IActivityLifeCallbackManagered activity);
}
