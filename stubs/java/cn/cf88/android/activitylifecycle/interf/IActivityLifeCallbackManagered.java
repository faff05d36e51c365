/*
 * Small working replacement of the maker's Android library, written for this project:
 * an activity that hands its lifecycle calls to the listeners registered with it.
 */
package cn.cf88.android.activitylifecycle.interf;

public interface IActivityLifeCallbackManagered {
	void addLifeCallback(OnActivityLifeCycleListener callback);

	void removeLifeCallback(OnActivityLifeCycleListener callback);
}
