/*
 * Robolectric tests for the main shell and its home tab, driven through the same taps a user
 * makes. Each test first gets a loaded MainActivity from home(), which walks the first-run city
 * and community choice and then waits in loaded() until the community reply and the local tiles
 * are shown. The tests then tap views by id or by visible text inside homeView(main), and check
 * the activity started next, its extras, toasts, dialogs and page text. logIn() and tapMenu()
 * share the popup menu behind the top-right button. logIn() returns the new MainActivity that the
 * login screen hands back, so callers must keep using that returned instance.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cf88.community.base.BaseLightAppActivity;
import com.cf88.community.core.Config;
import com.cf88.community.moneyjar.activity.TopUpSuccessActivity;
import com.cf88.community.treasure.EnterActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.NavigationActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.fragment.HomeFragmentX;
import com.cf88.community.treasure.fragment.MeFragment;
import com.cf88.community.treasure.fragment.MoneyJarFragment;
import com.cf88.community.treasure.fragment.NeighborFragment;
import com.cf88.community.treasure.living.BusinessChrFragmentActivity;
import com.cf88.community.treasure.living.BusinessEduFragmentActivity;
import com.cf88.community.treasure.living.BusinessMiaFragmentActivity;
import com.cf88.community.treasure.living.BusinessPsnFragmentActivity;
import com.cf88.community.treasure.living.EstateIntroduceFragmentActivity;
import com.cf88.community.treasure.propertyservice.CommunityInfoActivity;
import com.cf88.community.treasure.propertyservice.NewsDetailActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.InvitationMainActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.MyCommunityActivity;
import com.cf88.community.treasure.user.RegistTwoActivity;
import com.cf88.community.treasure.vaservice.FavorGroupBuyFragmentActivity;
import com.cf88.community.treasure.vaservice.TencentPOIListActivity;
import com.gardeza.community.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 0.3, 0.4 (the main shell) and 1.x (the home tab). */
public class HomeTest extends AppTestBase {

	// ------------------------------------------------------------ main shell

	@Test
	public void tabsSwitchPagesAndBackTwiceLeaves() {
		// 福田花园 is the community whose expected neighbour count, footer and phone number appear in
		// the title and footer tests below.
		MainActivity main = home("福田花园");
		// pages is indexed by view pager position, not by click order, so each tab is checked
		// against the fragment at the position it switched to.
		Class<?>[] pages = { HomeFragmentX.class, MoneyJarFragment.class, NeighborFragment.class, MeFragment.class };
		// The tabs are clicked so that the last one, query_type_manage, brings the pager back to
		// position 0, which the assertion after the loop relies on.
		int[] tabs = { R.id.query_type_money, R.id.query_type_neighbour, R.id.query_type_me, R.id.query_type_manage };
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			int page = main.viewPager.getCurrentItem();
			assertTrue(((RadioButton) main.findViewById(tab)).isChecked());
			// The page is fetched by the tag the pager adapter gives its fragments, so it is only
			// found once that position has been instantiated.
			assertTrue(pages[page].isInstance(page(main, page)));
		}
		assertEquals(0, main.viewPager.getCurrentItem());

		// the device has been on for more than the 3 s window
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		main.onBackPressed();
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(main.isFinishing());
		// No looper time passes between the two presses, so the second falls inside the window
		// opened by the first and finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/**
	 * A MainActivity launched with no community chosen finishes before it builds its pager, so
	 * viewPager stays null, and it starts the guide screen.
	 */
	@Test
	public void withoutCommunityTypeMainSendsToGuide() {
		MainActivity main = launch(MainActivity.class);
		assertTrue(main.isFinishing());
		assertNull(main.viewPager);
		next(main, NavigationActivity.class);
	}

	/**
	 * The top-up screen and a news button both return to MainActivity and select the money tab at
	 * position 1.
	 */
	@Test
	public void extrasFromOtherFlowsChooseTheTab() {
		home("福田花园");
		// Launched after home(), so a community is already chosen and MainActivity does not divert
		// to the guide.
		TopUpSuccessActivity topUp = launch(TopUpSuccessActivity.class);
		topUp.findViewById(R.id.btnBuyProduction).performClick();
		MainActivity main = next(topUp, MainActivity.class);
		assertEquals(1, main.viewPager.getCurrentItem());
		// After main has chosen the tab, the fromAc extra reads back as an empty string.
		assertEquals("", main.getIntent().getStringExtra("fromAc"));

		// a news item whose button is "去理财" (btn_type 2), opened as the 资讯 list opens it
		Intent news = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		// These extras match what the 资讯 list puts on the intent; with btn_type 2 the detail
		// screen's button leads back to tab 1.
		news.putExtra("id", "1").putExtra("title", "福田花园夏日亲子节").putExtra("type", 1)
				.putExtra("btn_type", 2).putExtra("btn_name", "去理财");
		NewsDetailActivity detail = launch(NewsDetailActivity.class, news);
		detail.findViewById(R.id.bt_commom_bt).performClick();
		main = next(detail, MainActivity.class);
		assertEquals(1, main.viewPager.getCurrentItem());
	}

	// ------------------------------------------------------------ title

	@Test
	public void titleShowsCommunityAndNeighbours() {
		// The subtitle shows the exact neighbour count for this community, 128.
		MainActivity main = home("福田花园");
		assertEquals("福田花园", text(main, R.id.menu_title));
		assertEquals("邻居:128人", text(main, R.id.menu_subtitle));
		assertTrue(footer(main).isShown());
	}

	/**
	 * A community with fewer neighbours shows 100+ instead of a count, and a community that is not
	 * opened hides the estate footer even though the count line stays.
	 */
	@Test
	public void fewNeighboursShow100PlusAndUnopenedCommunityHidesFooter() {
		MainActivity few = home("莲花山庭");
		assertEquals("邻居:100+", text(few, R.id.menu_subtitle));
		assertTrue(footer(few).isShown());

		MainActivity closed = home("会展新村");
		assertEquals("邻居:100+", text(closed, R.id.menu_subtitle));
		assertFalse(footer(closed).isShown());
	}

	/**
	 * Logged out, the title opens the community chooser for the current city. Logged in, it opens
	 * the user's own communities.
	 */
	@Test
	public void titleOpensCommunitySelectOrMyCommunities() {
		MainActivity main = home("福田花园");
		homeView(main).findViewById(R.id.menu_title).performClick();
		CommunitySelectActivity select = next(main, CommunitySelectActivity.class);
		// 深圳 is the city that home(String) picks by default.
		assertEquals("深圳", select.getIntent().getStringExtra("city_name"));

		main = logIn(main);
		homeView(main).findViewById(R.id.menu_title).performClick();
		next(main, MyCommunityActivity.class);
	}

	// ------------------------------------------------------------ menu

	@Test
	public void menuLogsInAndOutAndOpensRegisterAndInvite() {
		// One popup menu offers 注册, 邀请, 登录 and 注销, depending on the login state.
		MainActivity main = home("福田花园");
		tapMenu(main, "注册");
		next(main, RegistTwoActivity.class);
		tapMenu(main, "邀请");
		InvitationMainActivity invite = next(main, InvitationMainActivity.class);
		// without a login there is no code to invite with
		invite.findViewById(R.id.dx_layout).performClick();
		// Logged out, the SMS body ends with the bare invite path.
		assertTrue(shadowOf(invite).getNextStartedActivity().getStringExtra("sms_body").endsWith("h5/invite"));

		main = logIn(main);
		assertTrue(MyApplication.getInstance().isLogin());
		// back from the login (fromAc=LoginActivity, code -1): pages rebuilt for the logged-in user
		assertEquals(0, main.viewPager.getCurrentItem());
		assertEquals("", main.getIntent().getStringExtra("fromAc"));
		tapMenu(main, "注销");
		// Logging out asks for confirmation in a dialog first.
		ShadowDialog.getLatestDialog().findViewById(R.id.input_ifdo_confirm).performClick();
		assertEquals("注销成功", lastToast());
		assertFalse(MyApplication.getInstance().isLogin());
		tapMenu(main, "登录");
		next(main, LoginActivity.class);
	}

	// ------------------------------------------------------------ widgets

	@Test
	public void adBannerOpensItsArticle() {
		MainActivity main = home("福田花园");
		// The banner image is created only after the ad reply arrives, so the test polls until it
		// exists before tapping it.
		settle(() -> homeView(main).findViewById(R.id.img) != null);
		homeView(main).findViewById(R.id.img).performClick();
		NewsDetailActivity detail = next(main, NewsDetailActivity.class);
		assertEquals("资讯", text(detail, R.id.menu_title));
		WebView page = detail.findViewById(R.id.view_webview);
		// The article body is loaded as HTML through loadDataWithBaseURL, not by URL, so that
		// call's data is checked.
		settle(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("每日十点开抢"));
	}

	@Test
	public void noticeStripShowsNewestNoticeAndOpensNotices() {
		MainActivity main = home("福田花园");
		TextView notice = homeView(main).findViewById(R.id.notice_text);
		// The strip starts empty and is filled with the newest notice title once the notice reply
		// arrives.
		settle(() -> notice.getText().length() > 0);
		assertEquals("电梯年检公告", notice.getText().toString());
		click(homeView(main), "电梯年检公告");
		CommunityInfoActivity list = next(main, CommunityInfoActivity.class);
		// list_type 0 opens the notice list. The 资讯 更多 link below uses 1.
		assertEquals(0, list.getIntent().getIntExtra("list_type", -1));
	}

	@Test
	public void communityTilesOpenTheirScreens() {
		MainActivity main = home("福田花园");
		String[] tiles = { "聚优惠", "99众筹", "教育培训", "医疗健康", "慈善公益", "养老服务" };
		Class<?>[] screens = { FavorGroupBuyFragmentActivity.class, CrowdFundingListActivity.class, BusinessEduFragmentActivity.class,
				BusinessMiaFragmentActivity.class, BusinessChrFragmentActivity.class, BusinessPsnFragmentActivity.class };
		// tiles and screens are parallel arrays. The tile label is the assertion message, so a
		// failure names the tile.
		for (int i = 0; i < tiles.length; i++) {
			tap(main, tiles[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(tiles[i], screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void nearbyCategoryOpensPoiList() {
		MainActivity main = home("福田花园");
		tap(main, "周边");
		// Switching to the 周边 category hides the estate footer.
		assertFalse(footer(main).isShown());
		settle(() -> find(homeView(main), "超市") != null);
		tap(main, "超市");
		TencentPOIListActivity poi = next(main, TencentPOIListActivity.class);
		// The POI list receives its type, the category id and the category name as the search
		// keyword.
		assertEquals("zhoubian", poi.getIntent().getStringExtra("type"));
		assertEquals("12", poi.getIntent().getStringExtra("tid"));
		assertEquals("超市", poi.getIntent().getStringExtra("search"));
	}

	@Test
	public void serviceAppOpensItsWebPage() {
		MainActivity main = home("福田花园");
		tap(main, "服务");
		settle(() -> find(homeView(main), "快递查询") != null);
		tap(main, "快递查询");
		BaseLightAppActivity app = next(main, BaseLightAppActivity.class);
		assertEquals("快递查询", text(app, R.id.menu_title));
		// The light-app URL is Config.SERVER_GET followed by h5/light with the app name as the
		// name parameter.
		assertEquals(Config.SERVER_GET + "h5/light?name=快递查询",
				shadowOf((WebView) app.findViewById(R.id.wv_dz_gb_webview)).getLastLoadedUrl());
	}

	@Test
	public void newsTabShowsTwoItemsAndMore() {
		MainActivity main = home("福田花园");
		tap(main, "资讯");
		settle(() -> find(homeView(main), "更多") != null);
		// Every visible text is joined, so a failed assertion prints what the tab actually showed.
		String shown = String.join(" | ", texts(homeView(main)));
		assertTrue(shown, shown.contains("夏季用电安全提示") && shown.contains("众筹助力社区图书角"));
		// Only two news items are shown on the tab; a third known item must not appear until 更多 is
		// tapped.
		assertFalse(shown, shown.contains("深圳社区垃圾分类新规"));

		tap(main, "更多");
		assertEquals(1, next(main, CommunityInfoActivity.class).getIntent().getIntExtra("list_type", -1));
		tap(main, "众筹助力社区图书角");
		NewsDetailActivity detail = next(main, NewsDetailActivity.class);
		assertEquals("新闻", text(detail, R.id.menu_title));
		// The detail button's label comes from the news item's button name.
		assertEquals("去众筹", text(detail, R.id.bt_commom_bt));
	}

	// ------------------------------------------------------------ footer

	@Test
	public void footerOpensIntroductionNoticesAndDialsThePhone() {
		MainActivity main = home("福田花园");
		tap(main, "物业介绍");
		EstateIntroduceFragmentActivity intro = next(main, EstateIntroduceFragmentActivity.class);
		// The introduction fragment loads its HTML asynchronously, so the test polls the web view
		// before reading it.
		settle(() -> shadowOf((WebView) intro.findViewById(R.id.wv_bw_frag_layout_web)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.wv_bw_frag_layout_web)).getLastLoadDataWithBaseURL().data
				.contains("福田花园建于2008年"));

		tap(main, "物业公告");
		// 物业公告 opens the same notice list, type 0, as the notice strip.
		assertEquals(0, next(main, CommunityInfoActivity.class).getIntent().getIntExtra("list_type", -1));

		tap(main, "物业电话");
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone number goes to the dialler as a tel: URI with ACTION_DIAL, so nothing is
		// called directly.
		assertEquals("tel:0755-88880001", dial.getDataString());
	}

	@Test
	public void communityWithoutPhoneSaysSo() {
		// 望京花园 in 北京 has no estate phone: the app shows a toast and starts no activity.
		MainActivity main = home("望京花园", "北京");
		tap(main, "物业电话");
		assertEquals("暂无联系方式", lastToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// ------------------------------------------------------------ helpers

	private MainActivity home(String community) {
		// Defaults the city to 深圳, where most of the test communities are.
		return home(community, "深圳");
	}

	/** The first run's choice of city and community, as the splash starts it, then the loaded home tab. */
	private MainActivity home(String community, String cityName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class);
		// The formRac extra marks the launch as coming from EnterActivity, the way the splash
		// screen starts the city choice.
		intent.putExtra("formRac", EnterActivity.class.getSimpleName());
		Activity city = launch(CitySelectActivity.class, intent);
		waitFor(() -> find(city, cityName) != null);
		click(city, cityName);
		Activity select = next(city, CommunitySelectActivity.class);
		ListView list = select.findViewById(R.id.community_select_list2);
		// Waits until the list holds at least one data row besides its header and footer views.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// If the community is not among the rows loaded so far, it is looked up through the search
		// box instead.
		if (find(select, community) == null) {
			// not among the first rows: search it by name
			type(select, R.id.community_select_searchedit, community);
			select.findViewById(R.id.community_select_searchbtn).performClick();
			waitFor(() -> find(select, community) != null);
		}
		click(select, community);
		// Choosing a community starts MainActivity, which is returned only once its home tab has
		// loaded.
		return loaded(next(select, MainActivity.class));
	}

	/** Waits for the home tab's community reply and its local tiles. */
	private MainActivity loaded(MainActivity main) {
		// The non-empty subtitle shows that the community reply arrived, and the 聚优惠 tile shows
		// that the local tiles were built. Both are needed before a tap test can start.
		settle(() -> text(main, R.id.menu_subtitle).length() > 0 && find(homeView(main), "聚优惠") != null);
		return main;
	}

	/** Logs in from the home menu and returns the main screen the login hands back to. */
	private MainActivity logIn(MainActivity main) {
		tapMenu(main, "登录");
		LoginActivity login = next(main, LoginActivity.class);
		submitLogin(login, "13800138000", "123456");
		// The login screen finishes after a successful submit and starts the MainActivity that is
		// fetched next.
		waitFor(login::isFinishing);
		return loaded(next(login, MainActivity.class));
	}

	private void tapMenu(MainActivity main, String item) {
		// The menu button is inside the home tab's view. The popup it opens is read from the
		// application shadow, and the item is found by its text.
		click(homeView(main).findViewById(R.id.menu_right_btn2));
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
	}

	/** Taps the home tab's view showing this text. */
	private void tap(MainActivity main, String text) {
		click(homeView(main), text);
	}

	private static Fragment page(MainActivity main, int position) {
		// Builds the tag the view pager's fragment adapter gives each page, so position 2 becomes
		// "android:switcher:<viewpager id>:2".
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	private static View footer(MainActivity main) {
		// The footer is identified by its phone text view. isShown is false if that view or any of
		// its ancestors is hidden.
		return homeView(main).findViewById(R.id.tv_home_fragment_footer_estate_tel);
	}

	private static String text(MainActivity main, int id) {
		// Ids are looked up inside the home tab's view, not the whole activity.
		return text(homeView(main).findViewById(id));
	}
}
