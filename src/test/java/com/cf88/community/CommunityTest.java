package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cf88.community.treasure.EnterActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommunityAddActivty;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.MyCommunityActivity;
import com.cf88.community.treasure.widget.SideBar;
import com.cf88.community.treasure.widget.SwipeListView;
import com.gardeza.community.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class CommunityTest extends AppTestBase {

	@After
	public void resetLocation() {
		System.clearProperty("stubs.location.city");
		System.clearProperty("stubs.location.lat");
		System.clearProperty("stubs.location.lng");
	}

	/** The visible view showing exactly this text. */
	private static View find(View v, String text) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the text the way a user does: the nearest view with a click listener gets the click. */
	private static void tap(Activity a, String text) {
		showsText(a, text);
		View v = find(a.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static void showsText(Activity a, String text) {
		try {
			waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " on " + a.getClass().getSimpleName() + ": " + screen(a));
		}
	}

	@Test
	public void splashWithoutCommunityChoosesTheLocatedCityThenANearbyCommunity() {
		System.setProperty("stubs.location.city", "广州市");
		System.setProperty("stubs.location.lat", "23.1301");
		System.setProperty("stubs.location.lng", "113.2644");
		EnterActivity enter = launch(EnterActivity.class);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		CitySelectActivity city = next(enter, CitySelectActivity.class);
		ListView list = city.findViewById(R.id.myListView);
		waitFor(() -> list.getAdapter().getCount() == 8 && screen(city).contains("当前城市 | 广州"));
		assertTrue(screen(city), screen(city).contains("选择城市 | 当前城市 | 广州 | 热门城市 | 北京 | 上海 | 广州 | 深圳 | B | 北京市"));
		// the letter S on the side bar brings the S group into view
		SideBar bar = city.findViewById(R.id.sideBar);
		float y = bar.getHeight() * 19.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		waitFor(() -> list.getFirstVisiblePosition() > 0 && screen(city).contains("S | 深圳市"));
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);

		tap(city, "广州");
		CommunitySelectActivity community = next(city, CommunitySelectActivity.class);
		showsText(community, "天河雅苑");
		assertTrue(screen(community), screen(community).contains("天河雅苑 | 广州市天河区体育西路9号(111米)"));
		tap(community, "天河雅苑");
		MainActivity main = next(community, MainActivity.class);
		showsText(main, "天河雅苑");
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Logs the seeded user in the way LoginActivity does; without a community the app goes on to the cities. */
	private static LoginActivity login() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_text, "13800138000");
		type(login, R.id.login_pwd_text, "123456");
		((CheckBox) login.findViewById(R.id.login_info_checked)).setChecked(true);
		login.findViewById(R.id.login_commit_btn).performClick();
		waitFor(login::isFinishing);
		return login;
	}

	/** Logged in, then a Shenzhen community picked from the nearby list: the app opens MainActivity. */
	private static MainActivity loggedInAt(String community) {
		CitySelectActivity city = next(login(), CitySelectActivity.class);
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		tap(select, community);
		waitFor(select::isFinishing);
		MainActivity main = next(select, MainActivity.class);
		showsText(main, community);
		return main;
	}

	private static void searchCommunity(CommunitySelectActivity select, String keyword) {
		type(select, R.id.community_select_searchedit, keyword);
		select.findViewById(R.id.community_select_searchbtn).performClick();
		waitFor(() -> screen(select).contains("没有找到您的小区？点此添加"));
	}

	@Test
	public void loggedInTheSearchedCommunityIsSavedShownAndBound() {
		CitySelectActivity city = next(login(), CitySelectActivity.class);
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		showsText(select, "莲花山庭");
		assertTrue(screen(select), screen(select).contains("福田花园 | 深圳市福田区福华三路88号(151米) | 莲花山庭 | 深圳市福田区红荔路1号(691米)"));
		searchCommunity(select, "莲花");
		assertTrue(screen(select), screen(select).contains("| 莲花山庭 | 深圳市福田区红荔路1号 | 没有找到您的小区？点此添加"));
		assertFalse(screen(select), screen(select).contains("福田花园"));

		tap(select, "莲花山庭");
		waitFor(select::isFinishing);
		MainActivity main = next(select, MainActivity.class);
		showsText(main, "莲花山庭");
		tap(main, "莲花山庭");
		MyCommunityActivity mine = next(main, MyCommunityActivity.class);
		showsText(mine, "莲花山庭");
		assertTrue(screen(mine), screen(mine).contains("福田花园"));
	}

	@Test
	public void farFromEveryCommunityTheCityListShowsAndTheTitleSwitchesCity() {
		System.setProperty("stubs.location.lat", "22.70");
		System.setProperty("stubs.location.lng", "114.25");
		CitySelectActivity city = launch(CitySelectActivity.class);
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		showsText(select, "莲花山庭");
		assertTrue(screen(select), screen(select).contains("福田花园 | 深圳市福田区福华三路88号 | 莲花山庭"));

		tap(select, "深圳");
		Intent asked = shadowOf(select).peekNextStartedActivityForResult().intent;
		CitySelectActivity other = next(select, CitySelectActivity.class);
		tap(other, "北京市");
		assertTrue(other.isFinishing());
		shadowOf(select).receiveResult(asked, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
		showsText(select, "朝阳家园");
		assertTrue(screen(select), screen(select).contains("北京市 | 下拉刷新 | 朝阳家园 | 北京市朝阳区建国路100号"));
		assertFalse(screen(select), screen(select).contains("福田花园"));
	}

	@Test
	public void aMissingCommunityIsCreatedOnceItsNameAndAddressAreGiven() {
		CitySelectActivity city = launch(CitySelectActivity.class);
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		showsText(select, "福田花园");
		searchCommunity(select, "碧海");
		assertFalse(screen(select), screen(select).contains("福田花园"));
		tap(select, "没有找到您的小区？点此添加");
		CommunityAddActivty add = next(select, CommunityAddActivty.class);
		assertTrue(screen(add), screen(add).contains("创建小区"));
		assertTrue(screen(add), screen(add).contains("深圳"));

		add.findViewById(R.id.add_community_commit_btn).performClick();
		assertEquals("请输入小区名", lastToast());
		type(add, R.id.add_community_editText1, "福田花园");
		add.findViewById(R.id.add_community_commit_btn).performClick();
		assertEquals("请输入小区地址", lastToast());
		type(add, R.id.add_community_editText2, "深圳市南山区海德三道1号");
		add.findViewById(R.id.add_community_commit_btn).performClick();
		waitFor(() -> "小区已存在".equals(lastToast()));

		type(add, R.id.add_community_editText1, "碧海湾");
		add.findViewById(R.id.add_community_commit_btn).performClick();
		waitFor(add::isFinishing);
		MainActivity main = next(add, MainActivity.class);
		showsText(main, "碧海湾");
	}

	@Test
	public void myCommunitiesSwitchToOneAndDeleteAnotherBySwipe() {
		MainActivity main = loggedInAt("莲花山庭");
		tap(main, "莲花山庭");
		MyCommunityActivity mine = next(main, MyCommunityActivity.class);
		showsText(mine, "福田花园");
		assertTrue(screen(mine), screen(mine).contains("我的小区 | 选择小区"));

		SwipeListView list = mine.findViewById(R.id.slv_my_community_fragment_list);
		View row = (View) find(list, "莲花山庭").getParent().getParent();
		swipeLeft(list, row);
		assertEquals(100, row.getScrollX());
		row.findViewById(R.id.item_right_txt).performClick();
		waitFor(() -> find(list, "莲花山庭") == null);

		tap(mine, "福田花园");
		waitFor(mine::isFinishing);
		MainActivity back = next(mine, MainActivity.class);
		showsText(back, "福田花园");
		tap(back, "福田花园");
		MyCommunityActivity again = next(back, MyCommunityActivity.class);
		showsText(again, "福田花园");
		assertFalse(screen(again), screen(again).contains("莲花山庭"));
	}

	/** A finger dragged 150 px to the left across the row. */
	private static void swipeLeft(View list, View row) {
		float x = row.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 150, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
