/*
 * Base class for the app's main navigation pages: a static factory turns a navigation id into a
 * concrete page, stamps it with that id and a key object, and the Fragment lifecycle then drives
 * the navigation hooks. onStart calls navCreate, onResume calls navShow only once the application
 * has a community type, onPause calls navHide and onDestroy calls navDestroy. navShow restarts the
 * auto-hide timer and then runs onShowView followed by onRefreshView, which subclasses override.
 * The inflated view is kept behind a soft reference and reused when it can be. An inner Handler
 * delivers hide messages that ask the NavigationManager to switch back to the default page, so
 * setManager must be called before such a message arrives.
 */
package com.cf88.community.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.fragment.EmptyFragment;
import com.cf88.community.treasure.fragment.HomeFragmentX;
import com.cf88.community.treasure.fragment.MeFragment;
import com.cf88.community.treasure.fragment.MoneyJarFragment;
import com.cf88.community.treasure.fragment.NeighborFragment;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;

public abstract class NavigationFragment extends Fragment implements
		NavInterface, MainActivity.MainPageChange {

	/** for myhandler */
	public static final int MSG_END_TIME = 2;

	/**
	 * Cached page view, held softly so the system can reclaim it under memory pressure, after
	 * which onCreateView inflates again.
	 */
	private SoftReference<View> soft_view;
	/**
	 * Child with id anim_view, looked up again each time a new view is inflated; null if the
	 * layout has no such child.
	 */
	protected View anim_view;
	public String title;

	public void setTitle(String title) {
		this.title = title;
	}

	// ---------------------------------------------------------
	public boolean animing = false;
	/**
	 * When true, onCreateView skips the cache and inflates a fresh view on every call.
	 */
	public boolean create_every_time = false;

	/**
	 * Auto-hide delay in milliseconds; 0 or less turns the timer off. For example, 5000 makes a
	 * page switch to default_show five seconds after it is shown, unless it is shown again first.
	 */
	protected int mHideTime = 0;
	protected int anim_time = 300;
	protected int anim_show_time = 500;
	protected int anim_hide_time = 500;
	protected float anim_scale = 1f;
	protected int anim_type = -1;
	protected NavigationManager manager;
	/**
	 * Navigation id and key the manager switches to when this page hides itself through
	 * MSG_NAV_HIDE; the manager also reads them through getDefaultShowID and getDefaultShowKey.
	 */
	public int default_show = -1;
	public Object default_obj = null;
	/**
	 * Argument that the lifecycle passes to navShow and navHide; set by the factory and
	 * overwritten whenever the manager looks this page up again.
	 */
	public Object key = null;

	/**
	 * Handler() binds to the Looper of the thread that constructs this fragment, so hide and
	 * refresh messages run on that thread.
	 */
	protected NavHandler mHandler = new NavHandler();
	protected RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT,
			RelativeLayout.LayoutParams.FILL_PARENT);
	/**
	 * Navigation id of this page, set by the factory; -1 means unset, and checkInit rejects it.
	 */
	public int UID = -1;

	public void setUID(int id) {
		UID = id;
	}

	/**
	 * 获取Nav
	 * 
	 * @param Tag
	 * @return
	 */
	public static NavigationFragment createFragmentByTag(int Tag, Object key) {
		NavigationFragment f = null;
		switch (Tag) {
		case NavigationManager.NAV_ID_EMPTY:
			f = new EmptyFragment();
			break;
		// NAV_ID_HOME has the same value, so a request for the home id also lands here; tags with
		// no case, such as NAV_ID_YELLOWPAGE, return null.
		case NavigationManager.NAV_ID_INIT:
			f = new HomeFragmentX();
			f.setTitle("首页");
			break;
		case NavigationManager.NAV_ID_MONEYJAR:
			f = new MoneyJarFragment();
			f.setTitle("小金库");
			break;
		case NavigationManager.NAV_ID_NEIGHBOR:
			f = new NeighborFragment();
			f.setTitle("邻居");
			break;
		case NavigationManager.NAV_ID_ME:
			f = new MeFragment();
			f.setTitle("我");
			break;
		}
		if (f != null) {
			// The page takes the requested tag as its UID, the same id the manager turns into its
			// fragment tag.
			f.setUID(Tag);
			f.setObject(key);
		}
		return f;
	}

	@Override
	public void onStart() {
		super.onStart();
		navCreate();
	}

	public ImageFetcher mFetcher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// Inflate again when forced to, when the soft reference was cleared, or when the cached
		// view still has a parent; handing back a view that is already attached would make the
		// container's addView throw IllegalStateException.
		if (create_every_time || soft_view == null || soft_view.get() == null
				|| soft_view.get().getParent() != null) {
			v = onCreateView(inflater, container);

			if (v != null) {
				anim_view = v.findViewById(R.id.anim_view);
				v.setFocusable(false);
			}
			// A null result is wrapped as well, so the next call sees get() == null and inflates
			// again.
			soft_view = new SoftReference<View>(v);
		} else {
			v = soft_view.get();
		}
		return v;
	}

	/**
	 * create container
	 * 
	 * @param root
	 * @param resource
	 * @return
	 */
	public ViewGroup createContainer(LayoutInflater inflater, ViewGroup root,
			int resource) {
		// attachToRoot is false, so root only supplies layout params and the caller must add the
		// returned group itself.
		return (ViewGroup) inflater.inflate(resource, root, false);
	}

	/**
	 * return fragment view
	 * 
	 * @return
	 */
	public abstract View onCreateView(LayoutInflater inflater,
			final ViewGroup container);

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		navDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	// ---------------------------

	public void getData() {

	};

	public void showData() {

	};

	public void showData2() {

	};

	/**
	 * Subclasses send MSG_END_TIME to this handler to have showData run on the thread that created
	 * the fragment.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_END_TIME:
				showData();
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// Without a community type, resume starts no page timing and does not call navShow, yet
		// onPause still ends the timing and calls navHide.
		if (!StringUtils.isNull(MyApplication.getInstance().getCommunityType())) {
			MobclickAgent.onPageStart("MainScreen"); // 统计页面
			navShow(getObject());
		}
	}

	@Override
	public void navCreate() {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");// 统计页面
		navHide(getObject());
	}

	@Override
	public synchronized void navShow(Object o) {
		Logger.i("nav show " + NavigationFragment.this.getClass().getName());

		// The timer is reset first, so every show restarts the auto-hide countdown before the
		// page's show and refresh hooks run.
		resetHideTimer();
		onShowView(o);
		onRefreshView(o);
	}

	@Override
	public synchronized void navRefresh(Object o) {
		onRefreshView(o);
	}

	@Override
	public synchronized void navHide(Object o) {
		Logger.i("nav hide " + NavigationFragment.this.getClass().getName());
		onHideView(o);
		// Cancelling the pending auto-hide stops a page that is already hidden from later sending
		// the manager back to the default page.
		mHandler.removeMessages(NavHandler.MSG_NAV_HIDE);
	}

	@Override
	public synchronized void navDestroy() {
	}

	public Object getObject() {
		return key;

	}

	@Override
	public void setObject(Object key) {
		this.key = key;
	}

	public void onShowView(Object o) {

	}

	public void onHideView(Object o) {

	}

	public void onRefreshView(Object o) {

	}

	public void onFailure() {
		// Sends the hide with no delay, so a failed page returns to default_show on the handler's
		// next turn.
		mHandler.sendEmptyMessage(NavHandler.MSG_NAV_HIDE);
	}

	@Override
	public void onDataChange(int type, int changetype, Object o) {
	}

	public float getAnimViewWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		// Needs getActivity() to be non-null, so this is valid only while the fragment is
		// attached; the returned value is the screen width in pixels.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width0 = metric.widthPixels; // 屏幕宽度（像素）
		return width0;
	}

	public float getAnimViewHeight() {
		return 0;
	}

	protected void handleNavMessage(Message msg) {
		switch (msg.what) {
		case NavHandler.MSG_NAV_HIDE:
			// Needs manager to be set. showNav detaches this page only if it is the current one;
			// if default_show equals the current id, the current page is just refreshed.
			manager.showNav(default_show, default_obj);
			break;
		case NavHandler.MSG_NAV_REFRESH:
			// Refreshes with null, not with key.
			onRefreshView(null);
			break;
		}
	}

	protected void onAnimInEnd() {

	}

	protected void onAnimInStart() {

	}

	protected void onAnimOutEnd() {

	}

	protected void onAnimOutStart() {

	}

	public class NavHandler extends android.os.Handler {

		public static final int MSG_NAV_HIDE = 3;
		public static final int MSG_NAV_REFRESH = 4;

		@Override
		public void handleMessage(Message msg) {
			handleNavMessage(msg);
		}

	}

	@Override
	public Object getDefaultShowKey() {
		return default_obj;
	}

	public boolean precondition() {
		return true;
	}

	@Override
	public void resetHideTimer() {
		if (mHideTime > 0) {
			// Removing before sending leaves at most one hide queued. With mHideTime 3000, two
			// shows one second apart give a single hide three seconds after the second.
			mHandler.removeMessages(NavHandler.MSG_NAV_HIDE);
			mHandler.sendEmptyMessageDelayed(NavHandler.MSG_NAV_HIDE, mHideTime);
		}
	}

	public Animation getExtraInAnimation() {
		return null;
	}

	public Animation getExtraOutAnimation() {
		return null;
	}

	/** key code */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Both key handlers report every key as handled and take no action unless a subclass
		// overrides them.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	public boolean changeFocus(int keyCode) {
		// Searches inside getCurrentView for the next view in the d-pad direction, starting from
		// getCurrentFocus, which returns null unless a subclass overrides it. Other key codes, or
		// no candidate view, return false.
		boolean is_changed = false;
		View focus = getCurrentFocus();
		Logger.i("" + focus);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			View next_focus = FocusFinder.getInstance().findNextFocus(
					getCurrentView(), focus, View.FOCUS_LEFT);
			if (next_focus != null) {
				next_focus.requestFocus();
				is_changed = true;
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT: {
			View next_focus = FocusFinder.getInstance()
					.findNextFocus(getCurrentView(), focus, View.FOCUS_RIGHT);
			if (next_focus != null) {
				next_focus.requestFocus();
				is_changed = true;
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_UP: {
			View next_focus = FocusFinder.getInstance().findNextFocus(
					getCurrentView(), focus, View.FOCUS_UP);
			if (next_focus != null) {
				next_focus.requestFocus();
				is_changed = true;
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_DOWN: {
			View next_focus = FocusFinder.getInstance().findNextFocus(
					getCurrentView(), focus, View.FOCUS_DOWN);
			if (next_focus != null) {
				next_focus.requestFocus();
				is_changed = true;
			}
			break;
		}
		}
		return is_changed;
	}

	public void setManager(NavigationManager manager) {
		this.manager = manager;
	}

	@Override
	public int getUID() {
		return UID;
	}

	@Override
	public ViewGroup getCurrentView() {
		// Null before onCreateView has run and after the view is destroyed.
		return (ViewGroup) getView();
	}

	@Override
	public boolean checkInitState() {
		// The manager's check may create and add this id's fragment when none carries its tag yet.
		return manager.checkInit(this);
	}

	@Override
	public int getDefaultShowID() {
		return default_show;
	}

	public View getCurrentFocus() {
		return null;
	}

	@Override
	public Fragment getFragment() {
		return this;
	}
}
