/*
 * Drives the city and community choice, community creation, the user's community list and room
 * binding through the app's screens against the backend that the base class starts. Some tests set
 * the location through system properties, and resetLocation clears them after every test. The
 * private helpers build on each other: loggedInAt logs in, picks 深圳 and searches for and picks a
 * community; myRooms goes from there to 我的房号; searchRoom starts from that room list. Each step
 * waits on the main looper with waitFor or showsText, because replies arrive from other threads,
 * and then next() launches the activity the previous screen started.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cf88.community.treasure.EnterActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommunityAddActivty;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.MeInfoActivity;
import com.cf88.community.treasure.user.MyCommunityActivity;
import com.cf88.community.treasure.user.MyRoomListActivity;
import com.cf88.community.treasure.user.RoomAddActivty;
import com.cf88.community.treasure.user.RoomAuthActivity;
import com.cf88.community.treasure.user.SearchRoomActivity;
import com.cf88.community.treasure.widget.SideBar;
import com.cf88.community.treasure.widget.SwipeListView;
import com.gardeza.community.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CommunityTest extends AppTestBase {

	/**
	 * System properties outlive a test in the same JVM, so a location set by one test would
	 * otherwise still be seen by the tests after it.
	 */
	@After
	public void resetLocation() {
		System.clearProperty("stubs.location.city");
		System.clearProperty("stubs.location.lat");
		System.clearProperty("stubs.location.lng");
	}

	/** Waits for the text, then taps it the way a user does. */
	private static void tap(Activity a, String text) {
		// Waiting first matters because the text often comes from a network reply, while click
		// asserts that the text is there at once.
		showsText(a, text);
		click(a, text);
	}

	private static void showsText(Activity a, String text) {
		try {
			// Turns waitFor's bare timeout into an error that names the missing text and the
			// screen class, and lists every text the screen shows.
			waitFor(() -> find(a, text) != null);
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " on " + a.getClass().getSimpleName() + ": " + screen(a));
		}
	}

	/** Logged in, then a Shenzhen community searched and picked: the app opens MainActivity. */
	private static MainActivity loggedInAt(String community) {
		CitySelectActivity city = loginToCities();
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		// The first load's reply is awaited before searching, so the nearby list and the search
		// results do not arrive in an unknown order.
		showsText(select, "福田花园");
		searchCommunity(select, community);
		tap(select, community);
		// The select screen finishes once the pick has been handled, and only then is its started
		// activity read.
		waitFor(select::isFinishing);
		MainActivity main = next(select, MainActivity.class);
		showsText(main, community);
		return main;
	}

	private static void searchCommunity(CommunitySelectActivity select, String keyword) {
		type(select, R.id.community_select_searchedit, keyword);
		select.findViewById(R.id.community_select_searchbtn).performClick();
		// The add-community link marks a finished search. It stays on screen after a first search,
		// so a second search's wait returns at once (see the test that searches 会展 and then 莲花).
		waitFor(() -> screen(select).contains("没有找到您的小区？点此添加"));
	}

	/** A finger dragged 150 px to the left across the row. */
	private static void swipeLeft(View list, View row) {
		// The x position is 80% across the row and y is the row's vertical middle in the list's
		// coordinates. The five moves step 30 px left every 10 ms, and UP lands 150 px left at 60
		// ms. On a row 1000 px wide the finger goes from 800 to 650.
		float x = row.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 150, y, 0));
		idle();
	}

	/** Logged in at the community, then Me ▸ personal settings ▸ 我的房号. */
	private static MyRoomListActivity myRooms(String community) {
		loggedInAt(community);
		MeInfoActivity me = launch(MeInfoActivity.class);
		ListView rows = me.findViewById(R.id.list2);
		// The adapter is set only after the reply, and the test also checks that row 4's item map
		// is titled 我的房号 before tapping it by position with no view.
		waitFor(() -> rows.getAdapter() != null && "我的房号".equals(((Map<?, ?>) rows.getAdapter().getItem(4)).get("title")));
		rows.performItemClick(null, 4, 4);
		MyRoomListActivity rooms = next(me, MyRoomListActivity.class);
		// The seeded room 1栋101 shows once the list has loaded.
		showsText(rooms, "房号：1栋101");
		return rooms;
	}

	private static SearchRoomActivity searchRoom(MyRoomListActivity rooms, String query) {
		tap(rooms, "绑定房号");
		SearchRoomActivity search = next(rooms, SearchRoomActivity.class);
		type(search, R.id.search_room_searchedit, query);
		search.findViewById(R.id.search_room_searchbtn).performClick();
		showsText(search, "没有找到您的房号？点此添加");
		return search;
	}

	@Test
	public void splashWithoutCommunityChoosesTheLocatedCityThenANearbyCommunity() {
		// Only this test gives a city name as well as coordinates, so the located city is 广州 and
		// the communities come with distances.
		System.setProperty("stubs.location.city", "广州市");
		System.setProperty("stubs.location.lat", "23.1301");
		System.setProperty("stubs.location.lng", "113.2644");
		EnterActivity enter = launch(EnterActivity.class);
		// Advances the main looper's clock by two seconds so the splash screen's timed step runs
		// and starts the city list.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		CitySelectActivity city = next(enter, CitySelectActivity.class);
		ListView list = city.findViewById(R.id.myListView);
		// Eight rows and 当前城市 | 广州 on screen mean both the city list and the location have
		// arrived.
		waitFor(() -> list.getAdapter().getCount() == 8 && screen(city).contains("当前城市 | 广州"));
		assertTrue(screen(city), screen(city).contains("选择城市 | 当前城市 | 广州 | 热门城市 | 北京 | 上海 | 广州 | 深圳 | B | 北京市"));
		// the letter S (20th of the bar's 27: # and A-Z) brings the S group into view
		SideBar bar = city.findViewById(R.id.sideBar);
		// 19.5 is the middle of slot 19 counted from 0, that is the 20th of the 27 slots. With a
		// bar 540 px high this gives y = 390, inside the 380–400 band of that slot.
		float y = bar.getHeight() * 19.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		waitFor(() -> list.getFirstVisiblePosition() > 0 && screen(city).contains("S | 深圳市"));
		// Scrolling back lets the top rows be laid out as children again, so find can reach the 广州
		// entry.
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);

		tap(city, "广州");
		CommunitySelectActivity community = next(city, CommunitySelectActivity.class);
		showsText(community, "天河雅苑");
		// The distance follows from the coordinates set above.
		assertTrue(screen(community), screen(community).contains("天河雅苑 | 广州市天河区体育西路9号(111米)"));
		tap(community, "天河雅苑");
		MainActivity main = next(community, MainActivity.class);
		showsText(main, "天河雅苑");
	}

	@Test
	public void farFromEveryCommunityTheCityListShowsAndTheTitleSwitchesCity() {
		// Coordinates without a city name: the addresses below show no distances.
		System.setProperty("stubs.location.lat", "22.70");
		System.setProperty("stubs.location.lng", "114.25");
		CitySelectActivity city = launch(CitySelectActivity.class);
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		showsText(select, "莲花山庭");
		assertTrue(screen(select), screen(select).contains("福田花园 | 深圳市福田区福华三路88号 | 莲花山庭"));

		tap(select, "深圳");
		// The request intent is peeked before next() consumes it, because receiveResult needs the
		// same intent to match the request.
		Intent asked = shadowOf(select).peekNextStartedActivityForResult().intent;
		CitySelectActivity other = next(select, CitySelectActivity.class);
		tap(other, "北京市");
		assertTrue(other.isFinishing());
		// Both activities are built separately, so the city result is handed back to the select
		// screen by hand.
		shadowOf(select).receiveResult(asked, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
		showsText(select, "朝阳家园");
		// Choosing 北京市 replaces the title and the list, and none of the Shenzhen communities
		// remain.
		assertTrue(screen(select), screen(select).contains("北京市 | 下拉刷新 | 朝阳家园 | 北京市朝阳区建国路100号"));
		assertFalse(screen(select), screen(select).contains("福田花园"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void aCityWithoutCommunitiesReplacesTheListWithAnEmptyOne() {
		CitySelectActivity city = launch(CitySelectActivity.class);
		tap(city, "广州");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		showsText(select, "天河雅苑");

		tap(select, "广州");
		Intent asked = shadowOf(select).peekNextStartedActivityForResult().intent;
		CitySelectActivity other = next(select, CitySelectActivity.class);
		tap(other, "上海");
		shadowOf(select).receiveResult(asked, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
		// The progress dialog closing shows that the reply for the new city has been handled.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the city's reply is in
		assertEquals("上海", text(select, R.id.menu_title));
		ListView list = select.findViewById(R.id.community_select_list2);
		// The list wraps its rows in a HeaderViewListAdapter, so the wrapped adapter's count of 0
		// leaves out headers and footers and means no community rows at all.
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertFalse(screen(select), screen(select).contains("天河雅苑"));
	}

	@Test
	public void loggedInTheSearchedCommunityIsSavedShownAndBound() {
		CitySelectActivity city = loginToCities();
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		showsText(select, "莲花山庭");
		// Logged in, each nearby community shows its distance after the address.
		assertTrue(screen(select), screen(select).contains("福田花园 | 深圳市福田区福华三路88号(151米) | 莲花山庭 | 深圳市福田区红荔路1号(691米)"));
		searchCommunity(select, "会展");
		searchCommunity(select, "莲花");
		// The second search's wait already passes on the first search's link, so this waits for
		// the first result to be replaced.
		waitFor(() -> !screen(select).contains("会展新村"));
		assertTrue(screen(select), screen(select).contains("| 莲花山庭 | 深圳市福田区红荔路1号 | 没有找到您的小区？点此添加 | 莲花"));
		assertFalse(screen(select), screen(select).contains("福田花园"));

		tap(select, "莲花山庭");
		waitFor(select::isFinishing);
		MainActivity main = next(select, MainActivity.class);
		showsText(main, "莲花山庭");
		// Tapping the community name on the home screen opens the user's community list, which
		// holds both the new and the earlier community.
		tap(main, "莲花山庭");
		MyCommunityActivity mine = next(main, MyCommunityActivity.class);
		showsText(mine, "莲花山庭");
		assertTrue(screen(mine), screen(mine).contains("福田花园"));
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

		// The checks run in order: name first, then address, and the server only after both are
		// given.
		add.findViewById(R.id.add_community_commit_btn).performClick();
		assertEquals("请输入小区名", lastToast());
		type(add, R.id.add_community_editText1, "福田花园");
		add.findViewById(R.id.add_community_commit_btn).performClick();
		assertEquals("请输入小区地址", lastToast());
		type(add, R.id.add_community_editText2, "深圳市南山区海德三道1号");
		add.findViewById(R.id.add_community_commit_btn).performClick();
		// 福田花园 already exists in 深圳, so the server refuses it and the screen stays open.
		waitFor(() -> "小区已存在".equals(lastToast()));

		// The address typed earlier is kept, so only the name changes for the accepted submission.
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
		// The swipeable row is the text view's grandparent.
		View row = (View) find(list, "莲花山庭").getParent().getParent();
		swipeLeft(list, row);
		// After the 150 px drag the row rests scrolled by 100 px, which reveals the 删除 view.
		assertEquals(100, row.getScrollX());
		assertEquals("删除", ((TextView) row.findViewById(R.id.item_right_txt)).getText().toString());
		row.findViewById(R.id.item_right_txt).performClick();
		// Deletion goes through the server, so the test waits until the row is gone.
		waitFor(() -> find(list, "莲花山庭") == null);

		// Tapping a community in the list switches to it and opens the home screen again with its
		// name.
		tap(mine, "福田花园");
		waitFor(mine::isFinishing);
		MainActivity back = next(mine, MainActivity.class);
		showsText(back, "福田花园");
		tap(back, "福田花园");
		MyCommunityActivity again = next(back, MyCommunityActivity.class);
		showsText(again, "福田花园");
		assertFalse(screen(again), screen(again).contains("莲花山庭"));
		tap(again, "选择小区");
		next(again, CommunitySelectActivity.class);
	}

	@Test
	public void aRoomFoundByItsNumberIsBound() {
		MyRoomListActivity rooms = myRooms("会展新村");
		SearchRoomActivity search = searchRoom(rooms, "5栋");
		assertEquals("请输入房号（格式：例如：5栋502）", ((TextView) search.findViewById(R.id.search_room_searchedit)).getHint().toString());
		assertTrue(screen(search), screen(search).contains("会展新村 | 5栋 | 5栋501 | 5栋502 | 没有找到您的房号？点此添加"));

		tap(search, "5栋502");
		waitFor(search::isFinishing);
		assertEquals("绑定成功", lastToast());
		MyRoomListActivity listed = next(search, MyRoomListActivity.class);
		showsText(listed, "房号：5栋502");
		assertTrue(screen(listed), screen(listed).contains("会展新村物业 | 深圳市福田区金田路3号 | 房号：5栋502 | 点击验证"));
	}

	@Test
	public void aRoomTheSearchMissesIsAddedByHandWithItsFees() {
		SearchRoomActivity search = searchRoom(myRooms("会展新村"), "9栋");
		assertTrue(screen(search), screen(search).contains("当前小区未搜索到相关房号~ | 没有找到您的房号？点此添加"));
		type(search, R.id.search_room_searchedit, "");
		search.findViewById(R.id.search_room_searchbtn).performClick();
		assertEquals("请输入搜索内容", lastToast());
		type(search, R.id.search_room_searchedit, "9栋");
		search.findViewById(R.id.search_room_searchbtn).performClick();

		tap(search, "没有找到您的房号？点此添加");
		RoomAddActivty add = next(search, RoomAddActivty.class);
		assertTrue(screen(add), screen(add).contains("绑定物业 | 会展新村"));
		assertEquals("请填写您的房号（格式：例如：5栋502）", ((TextView) add.findViewById(R.id.add_myroom_room_text)).getHint().toString());
		add.findViewById(R.id.add_myroom_commit_btn).performClick();
		assertEquals("请输入房号", lastToast());
		type(add, R.id.add_myroom_room_text, "9栋901");
		add.findViewById(R.id.add_myroom_commit_btn).performClick();
		assertEquals("请输入物业费", lastToast());
		type(add, R.id.add_myroom_wyf_text, "2.5");
		add.findViewById(R.id.add_myroom_commit_btn).performClick();
		assertEquals("请输入停车费", lastToast());
		type(add, R.id.add_myroom_tcf_text, "200");
		add.findViewById(R.id.add_myroom_commit_btn).performClick();
		waitFor(add::isFinishing);
		MyRoomListActivity listed = next(add, MyRoomListActivity.class);
		showsText(listed, "房号：9栋901");
	}

	@Test
	public void theOwnerOfABoundRoomIsVerifiedByNameAndIdNumber() {
		SearchRoomActivity search = searchRoom(myRooms("会展新村"), "502");
		tap(search, "5栋502");
		waitFor(search::isFinishing);
		MyRoomListActivity listed = next(search, MyRoomListActivity.class);
		tap(listed, "点击验证");
		RoomAuthActivity auth = next(listed, RoomAuthActivity.class);
		assertTrue(screen(auth), screen(auth).contains("业主验证 | [会展新村5栋502]业主验证"));

		auth.findViewById(R.id.roomauth_commit_btn).performClick();
		assertEquals("请输入姓名", lastToast());
		type(auth, R.id.roomauth_name_text, "李四");
		auth.findViewById(R.id.roomauth_commit_btn).performClick();
		assertEquals("请输入身份证号码", lastToast());
		type(auth, R.id.roomauth_idcard_text, "440301199001011234");
		auth.findViewById(R.id.roomauth_commit_btn).performClick();
		waitFor(() -> "业主姓名与实名认证不符".equals(lastToast()));
		type(auth, R.id.roomauth_name_text, "张三");
		type(auth, R.id.roomauth_idcard_text, "4403011990");
		auth.findViewById(R.id.roomauth_commit_btn).performClick();
		waitFor(() -> "身份证号格式不正确".equals(lastToast()));
		assertFalse(auth.isFinishing());

		type(auth, R.id.roomauth_idcard_text, "440301199001011234");
		auth.findViewById(R.id.roomauth_commit_btn).performClick();
		waitFor(auth::isFinishing);
		assertEquals("验证成功", lastToast());
		MyRoomListActivity reopened = launch(MyRoomListActivity.class);
		showsText(reopened, "房号：5栋502");
		assertFalse(screen(reopened), screen(reopened).contains("点击验证"));
	}

	@Test
	public void myRoomsSwitchCommunityByTapAndUnbindBySwipe() {
		MyRoomListActivity rooms = myRooms("会展新村");
		assertTrue(screen(rooms), screen(rooms).contains("我的房号 | 福田花园物业 | 深圳市福田区福华三路88号 | 房号：1栋101 | 已验证 | 解绑 | 绑定房号"));
		tap(rooms, "房号：1栋101");
		waitFor(() -> "已切换到福田花园".equals(lastToast()));

		ListView list = rooms.findViewById(R.id.myroom_list);
		// In this list the row is the text's direct parent, and the swipe shows a popup window
		// rather than scrolling the row.
		swipeLeft(list, (View) find(list, "房号：1栋101").getParent());
		PopupWindow button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(button.isShowing());
		assertEquals("删除", ((TextView) button.getContentView()).getText().toString());
		button.getContentView().performClick();
		// Tapping 删除 asks for confirmation in a dialog before unbinding.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定解绑吗？"));
		find(confirm.getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> "解绑成功".equals(lastToast()));
		// With its only room unbound, the list shows its empty message.
		showsText(rooms, "暂未认证房号，请添加");
	}
}
