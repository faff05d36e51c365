/*
 * Switches which navigation page is attached in one container through the support FragmentManager,
 * finding pages by a tag that is the decimal string of their navigation id. getFragmentByTag
 * creates and adds a page on first use through NavigationFragment's factory; later lookups only
 * update the page's key object. showNav, hideNav and hideCurrentNav then detach one page and
 * attach the target in a single transaction. The current page is whatever fragment sits in
 * container_id, so that field must be assigned before use, because the constructor does not set
 * it.
 */
package com.cf88.community.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.cf88.community.treasure.util.Logger;

/**
 * 导航管理器
 * 
 */
public class NavigationManager {

	/**
	 * Also the unset UID value, which checkInit rejects even though the factory builds an empty
	 * page for this id.
	 */
	public static final int NAV_ID_EMPTY = -1;

	/**
	 * Same value as NAV_ID_HOME, so both ids share one page and one tag.
	 */
	public static final int NAV_ID_INIT = 0;

	public static final int NAV_ID_HOME = 0;							//首页
	public static final int NAV_ID_MONEYJAR = 1;					//小金库
	public static final int NAV_ID_NEIGHBOR = 2;					//邻居
	public static final int NAV_ID_ME = 3;								//我
	public static final int NAV_ID_YELLOWPAGE = 4;
	public static final int NAV_ID_COSTSEARCH = 5;
	public static final int NAV_ID_GROUPBUY = 6;
	public static final int NAV_ID_COMPLAIN_ADVISE = 7;
	public static final int NAV_ID_REPAIR = 8;
	public static final int NAV_ID_HOMEMAKING = 9;
	public static final int NAV_ID_COSTSEARCH_DETAIL = 10;

	public ViewGroup container;
	public int container_id;

	public Context context;
	public android.support.v4.app.FragmentActivity activity;
	public FragmentManager fm;
	public int type;
	public int viewId;

	public NavigationManager(Context context, ViewGroup container, int type) {
		this.context = context;
		// context must be a FragmentActivity, or this cast throws ClassCastException.
		this.activity = (FragmentActivity) context;
		this.container = container;
		this.type = type;
		fm = activity.getSupportFragmentManager();
	}

	/**
	 * 显示导航
	 */
	public synchronized void showNav(int mNavID, Object o) {
		NavInterface cf = getCurrentNav();
		Logger.e("current :"
				+ (cf == null ? "null" : cf.getUID()) + " to :" + mNavID);
		if (cf != null) {
			int current = cf.getUID();
			// Asking for the page already shown only refreshes it with o and commits no
			// transaction.
			if (current != mNavID) {
				// Looking up a page that does not exist yet commits its own add transaction before
				// the detach/attach below.
				NavInterface nf = getNavByTag(mNavID, o);
				fm.beginTransaction().detach(cf.getFragment()).attach(nf.getFragment()).commit();
			} else {
				cf.navRefresh(o);
			}
		} else {
			Logger.e("show,current nav is null");
			NavInterface nf = getNavByTag(mNavID, o);
			fm.beginTransaction().attach(nf.getFragment()).commit();
		}
	}

	/**
	 * 不带动画的显示导航
	 */
	public synchronized void hideNav(int mNavID, Object o) {
		// Detaches the page for mNavID whether or not it is current, and attaches that page's
		// default page with o as its key.
		NavInterface cf = getNavByTag(mNavID, null);
		NavInterface nf = getNavByTag(cf.getDefaultShowID(), o);
		fm.beginTransaction().detach(cf.getFragment()).attach(nf.getFragment()).commit();
	}

	/**
	 * 隐藏当前导航页面，返回预设的导航页面
	 */
	public synchronized void hideCurrentNav() {
		NavInterface cf = getCurrentNav();
		if (cf == null) {
			Logger.e("hide current nav ,but is null");
		} else {
			// The default page's key comes from the current page, not from a caller argument.
			NavInterface nf = getNavByTag(cf.getDefaultShowID(),
					cf.getDefaultShowKey());
			FragmentTransaction ff = fm.beginTransaction();
			if (cf != null) {
				ff.detach(cf.getFragment());
			}
		   ff.attach(nf.getFragment()).commit();
		}

	}

	/**
	 * 回退到上个导航页面
	 */
	public synchronized void gotoLastNav() {
		// No transaction in this class is added to the back stack, so this pops only entries
		// pushed elsewhere.
		fm.popBackStack();
	}

	/**
	 * 判断当前导航是不是期望的
	 */
	public boolean checkCurrent(NavInterface nav) {
		NavInterface cf = (NavInterface) activity.getSupportFragmentManager()
				.findFragmentById(container_id);
		// Compares navigation ids, not instances.
		return cf != null && cf.getUID() == nav.getUID();
	}

	public boolean checkInit(NavInterface nav) {
		boolean flag = false;
		if (nav.getUID() == -1) {
			Logger.e("invalid id -1");
		} else {
			// The lookup creates and adds a missing page, so a check can itself add a fragment to
			// the container.
			NavInterface mfrag = getNavByTag(nav.getUID(), null);
			if (mfrag != null) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取当前显示的导航页面
	 * 
	 * @return Nav
	 */
	public Fragment getCurrentFragment() {
		return activity.getSupportFragmentManager().findFragmentById(
				container_id);
	}

	public NavInterface getCurrentNav() {
		return (NavInterface) getCurrentFragment();
	}

	/**
	 * 获取导航页面
	 * 
	 * @param Tag
	 * @return
	 */
	public NavInterface getNavByTag(int Tag, Object o) {
		return (NavInterface) getFragmentByTag(Tag, o);
	}

	public Fragment getFragmentByTag(int Tag, Object o) {
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag(
				changeTag(Tag));
		if (f == null) {
			f = NavigationFragment.createFragmentByTag(Tag, o);
			// The tag is the id as a string; id 2 becomes "2", which is how later lookups find
			// this instance. commit only schedules the transaction, so the add takes effect later
			// on the main thread.
			fm.beginTransaction().setTransition(
					FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(
					container_id, f, changeTag(Tag)).commit();
		} else {
			((NavInterface) f).setObject(o);
		}
		return f;
	}
	/**
	 * Same lookup as getFragmentByTag, but a newly created page is returned without being added to
	 * any container.
	 */
	public Fragment getPagerFragmentByTag(int Tag, Object o) {
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag(changeTag(Tag));
		if (f == null) {
			f = NavigationFragment.createFragmentByTag(Tag, o);
		} else {
			((NavInterface) f).setObject(o);
		}
		return f;
	}
	public String changeTag(int nav) {
		return ("" + nav);
	}

}
