/*
 * Contract NavigationManager uses to drive a page: creating, showing, refreshing, hiding and
 * destroying it, passing it parameters and data changes, resetting its auto-hide timer, and
 * forwarding key down and key up events.
 */
package com.cf88.community.core;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * NavigationManager切换的导航页面。页面以UID区分，隐藏当前页时回到getDefaultShowID /
 * getDefaultShowKey指定的页面。
 */
public interface NavInterface {

	int getUID();

	/** 页面对应的Fragment */
	Fragment getFragment();

	/** 页面的根View */
	ViewGroup getCurrentView();

	/** 页面参数 */
	void setObject(Object key);

	void navCreate();

	void navShow(Object o);

	/** 已经在显示时再次要求显示 */
	void navRefresh(Object o);

	void navHide(Object o);

	void navDestroy();

	/** 重新计算自动隐藏的时间 */
	void resetHideTimer();

	boolean checkInitState();

	int getDefaultShowID();

	Object getDefaultShowKey();

	void onDataChange(int type, int changetype, Object o);

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);
}
