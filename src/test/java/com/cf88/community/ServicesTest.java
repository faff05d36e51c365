/*
 * Drives the 聚优惠 hub and the screens reached from it through Robolectric, checking the activity
 * each click starts and what each screen shows. Most tests begin at the home screen, logged in or
 * not. The helpers chain together: hub opens the hub from home and waits until page 2 of its pager
 * lists a known group buy, detail switches to the 社区团购 tab and opens an item, and form goes on
 * from that item to its order form. page finds a pager page by its fragment tag, so it returns
 * null until that fragment exists. Payment tests end either by typing a transaction password or by
 * confirming the latest dialog.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cf88.community.core.Config;
import com.cf88.community.moneyjar.activity.VoucherActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.living.StoreDetailFragmentActivity;
import com.cf88.community.treasure.pennytrade.PtCatalogueActivity;
import com.cf88.community.treasure.pennytrade.PtGoodDetailsActivity;
import com.cf88.community.treasure.pennytrade.PtSubscribeOrderActivity;
import com.cf88.community.treasure.propertyservice.AllAppActivity;
import com.cf88.community.treasure.propertyservice.NewsDetailActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommonSuccessActivity;
import com.cf88.community.treasure.user.CommunityAddActivty;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.MyOrderListActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.cf88.community.treasure.vaservice.FavorGroupBuyFragmentActivity;
import com.cf88.community.treasure.vaservice.GroupBuyActivity;
import com.cf88.community.treasure.vaservice.GroupBuyAddressActivity;
import com.cf88.community.treasure.vaservice.GroupBuyDetailActivity;
import com.cf88.community.treasure.vaservice.GroupBuyOrderFormActivity;
import com.gardeza.community.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 聚优惠: DaZhong page, own group buys, buying one, penny trade (jobs 7.1-7.6). */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ServicesTest extends AppTestBase {

	/**
	 * Visits the tabs in order: page 0 holds a web view, 一元特价 moves the pager to item 1 with the
	 * penny-trade goods, and 社区团购 moves it to item 2 with the group buys. 我的订单 opens the order
	 * list with display_tab 0.
	 */
	@Test
	public void hubShowsItsThreeTabsAndMyOrders() {
		FavorGroupBuyFragmentActivity hub = hub(true);
		assertEquals("聚优惠", text(hub, R.id.menu_title));
		assertTrue(((RadioButton) hub.findViewById(R.id.rg_ng_favorgroupbuy_dazhong)).isChecked());
		assertNotNull(find(page(hub, 0), WebView.class));

		click(hub, "一元特价");
		assertEquals(1, ((ViewPager) hub.findViewById(R.id.vp_vc_viewpager)).getCurrentItem());
		settle(() -> find(page(hub, 1), "特价抽纸 12包") != null);
		assertNotNull(find(page(hub, 1), "一元抢洗衣液"));

		click(hub, "社区团购");
		assertEquals(2, ((ViewPager) hub.findViewById(R.id.vp_vc_viewpager)).getCurrentItem());
		settle(() -> find(page(hub, 2), "新鲜荔枝 5斤装") != null);
		// The group-buy page must not list the penny-trade item that page 1 shows.
		assertNull(find(page(hub, 2), "一元抢洗衣液"));

		click(hub, "我的订单");
		assertEquals(0, next(hub, MyOrderListActivity.class).getIntent().getIntExtra("display_tab", -1));
	}

	/**
	 * With a community that has coordinates, the page URL carries that community's longitude and
	 * latitude and the logged-in uid 10001.
	 */
	@Test
	public void daZhongPageIsOpenedAtTheCommunityOrElseAtTheLocatedPlace() {
		FavorGroupBuyFragmentActivity hub = hub(true);
		assertEquals("https://lite.m.dianping.com/WtS3KI4s9c?longitude=114.058868&latitude=22.544099&uid=10001",
				shadowOf(find(page(hub, 0), WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void withoutCommunityCoordinatesTheDaZhongPageIsOpenedAtTheLocatedPlace() {
		// A community the user creates has no coordinates yet.
		CitySelectActivity city = loginToCities();
		// Adds a new community through city selection, community search and the add form, which
		// leaves the user at home with a community that has no coordinates.
		settle(() -> find(city, "深圳") != null);
		click(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		type(select, R.id.community_select_searchedit, "海景新村");
		click(select, R.id.community_select_searchbtn);
		settle(() -> select.findViewById(R.id.search_bottom_none_name) != null);
		// The entry clicked is found by the text that the search_bottom_none_name view itself
		// shows.
		click(select, text(select, R.id.search_bottom_none_name));
		CommunityAddActivty add = next(select, CommunityAddActivty.class);
		type(add, R.id.add_community_editText1, "海景新村");
		type(add, R.id.add_community_editText2, "深圳市南山区海景路1号");
		click(add, R.id.add_community_commit_btn);
		settle(() -> shadowOf(add).peekNextStartedActivity() != null);
		MainActivity main = next(add, MainActivity.class);
		settle(() -> find(homeView(main), "聚优惠") != null);

		FavorGroupBuyFragmentActivity hub = hub(main);
		// Opening the hub toasts 无法获取当前小区坐标 before the page loads.
		assertTrue(lastToast(), lastToast().startsWith("无法获取当前小区坐标"));
		// The located place is 114.057868, 22.543099, which is 0.001 less in each coordinate than
		// the community in the previous test, so the URL shows which source was used.
		assertEquals("https://lite.m.dianping.com/WtS3KI4s9c?longitude=114.057868&latitude=22.543099&uid=10001",
				shadowOf(find(page(hub, 0), WebView.class)).getLastLoadedUrl());
	}

	/**
	 * The default order starts with 端午粽子礼盒. After each sort click, the test waits for one pair of
	 * items to swap before checking the whole order, so it never reads the list before it has
	 * changed.
	 */
	@Test
	public void groupBuysAreSortedByNewestHottestAndEndingSoon() {
		MainActivity main = home(true);
		click(homeView(main), "全部");
		AllAppActivity all = next(main, AllAppActivity.class);
		click(all, "生活团购");
		GroupBuyActivity list = next(all, GroupBuyActivity.class);
		settle(() -> find(list, "新鲜荔枝 5斤装") != null);
		assertEquals("生活团购", text(list, R.id.menu_title));
		assertOrder(list, "端午粽子礼盒", "东北五常大米 10kg", "新鲜荔枝 5斤装");

		click(list, "最新");
		settle(() -> before(list, "新鲜荔枝 5斤装", "东北五常大米 10kg"));
		assertOrder(list, "新鲜荔枝 5斤装", "东北五常大米 10kg", "端午粽子礼盒");

		click(list, "最热");
		settle(() -> before(list, "东北五常大米 10kg", "新鲜荔枝 5斤装"));
		assertOrder(list, "东北五常大米 10kg", "新鲜荔枝 5斤装", "端午粽子礼盒");

		click(list, "新鲜荔枝 5斤装");
		next(list, GroupBuyDetailActivity.class);
	}

	@Test
	public void groupBuyDetailShowsThePageTheShopAndTheBuyButton() {
		GroupBuyDetailActivity detail = detail(hub(true), "新鲜荔枝 5斤装");
		assertEquals("商品详情", text(detail, R.id.menu_title));
		WebView web = detail.findViewById(R.id.view_webview);
		// The detail page loads the getGrouponDetail URL for item id 1 and sends uid 10001 as an
		// extra HTTP header.
		assertEquals(Config.SERVER_GET + "v1/groupon/getGrouponDetail?id=1", shadowOf(web).getLastLoadedUrl());
		assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("uid"));

		click(detail, "商家详情");
		assertEquals("1", next(detail, StoreDetailFragmentActivity.class).getIntent().getStringExtra("sid"));
		click(detail, "立即购买");
		next(detail, GroupBuyOrderFormActivity.class);
	}

	/**
	 * While logged out, opening an item leads to login. After an unverified user logs in, buying
	 * leads to name authentication instead of the form. An ended item's button reads 已结束, and
	 * clicking it starts nothing.
	 */
	@Test
	public void groupBuysNeedALoginToOpenAndARealNameToBuyAndAreShutWhenEnded() {
		FavorGroupBuyFragmentActivity hub = hub(false);
		click(hub, "社区团购");
		click(page(hub, 2), "新鲜荔枝 5斤装");
		// A user who is not verified logs in from the gate and comes back.
		LoginActivity login = next(hub, LoginActivity.class);
		submitLogin(login, "13900139000", "654321");
		// Waits until login finishes, so the hub is in front again before an item is opened.
		settle(login::isFinishing);

		GroupBuyDetailActivity detail = detail(hub, "新鲜荔枝 5斤装");
		click(detail, "立即购买");
		next(detail, NameAuthActivity.class);

		GroupBuyDetailActivity ended = detail(hub, "端午粽子礼盒");
		TextView buy = ended.findViewById(R.id.groupbuy_detail_buybtn);
		assertEquals("已结束", buy.getText().toString());
		buy.performClick();
		assertNull(shadowOf(ended).getNextStartedActivity());
	}

	@Test
	public void buyingFromTheBalanceWithAnAddressEndsOnTheSuccessPageAndTheVoucher() {
		GroupBuyOrderFormActivity form = form(hub(true), "新鲜荔枝 5斤装");
		assertEquals("59.00元", text(form, R.id.gb_item_price_content));
		// The unit price is 59.00元. One add makes the quantity 2 and the total 2 × 59.00 =
		// 118.00元.
		click(form, R.id.gb_item_num_add);
		assertEquals("2", text(form, R.id.gb_item_num_content));
		assertEquals("118.00元", text(form, R.id.gb_item_allprice_content));

		click(form, "选择收货地址");
		// The address screen is launched by hand from the intent the form started. Its result is
		// then handed back with receiveResult, because Robolectric does not carry a result between
		// activities on its own.
		Intent asked = shadowOf(form).getNextStartedActivity();
		GroupBuyAddressActivity addresses = launch(GroupBuyAddressActivity.class, asked);
		settle(() -> find(addresses, "张三") != null);
		ListView list = addresses.findViewById(R.id.myaddress_listview);
		// Clicking row 0 picks the first address, 张三's, and finishes the screen with that address
		// as its result.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(addresses.isFinishing());
		shadowOf(form).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("深圳市福田区福华三路88号福田花园1栋101", text(form, R.id.gb_item_dlvaddress_content));

		click(form, "提交订单");
		// Pays from the balance with transaction password 123456; the toast then reports the e币
		// earned.
		typeInDialog("123456");
		settle(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertTrue(lastToast(), lastToast().startsWith("购买成功，e币+"));

		CommonSuccessActivity done = next(form, CommonSuccessActivity.class);
		assertEquals("提交成功", text(done, R.id.success_textView_title));
		click(done, "查看我的卡券");
		VoucherActivity vouchers = next(done, VoucherActivity.class);
		settle(() -> find(vouchers, "新鲜荔枝 5斤装") != null);
	}

	/**
	 * Confirming the password dialog while it is empty only toasts 请输入交易密码. The wrong password
	 * 111111 then toasts 交易密码不正确, and no next screen is started.
	 */
	@Test
	public void theBalanceNeedsTheRightTransactionPassword() {
		GroupBuyOrderFormActivity form = form(hub(true), "新鲜荔枝 5斤装");
		click(form, "提交订单");
		ShadowDialog.getLatestDialog().findViewById(R.id.input_transpwd_confirm).performClick();
		assertEquals("请输入交易密码", lastToast());

		typeInDialog("111111");
		// The reply to the wrong password comes later, so the test waits for the toast to change
		// from the empty-input message.
		settle(() -> !"请输入交易密码".equals(lastToast()));
		assertEquals("交易密码不正确", lastToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/**
	 * Without the PaidAlipay shadow, the Alipay step ends with the toast 支付失败, and no success page
	 * opens.
	 */
	@Test
	public void alipayThatIsNotPaidFails() {
		GroupBuyOrderFormActivity form = form(hub(true), "新鲜荔枝 5斤装");
		click(form, "支付宝");
		click(form, "提交订单");
		confirm();
		settle(() -> "支付失败".equals(lastToast()));
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/**
	 * Shadows only apply to instrumented classes, so com.alipay.sdk.app is instrumented for
	 * PaidAlipay. The success title here is 购买成功, while balance and delivery payments show 提交成功.
	 */
	@Test
	@org.robolectric.annotation.Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
	public void alipayThatIsPaidSucceeds() {
		GroupBuyOrderFormActivity form = form(hub(true), "新鲜荔枝 5斤装");
		click(form, "支付宝");
		click(form, "提交订单");
		confirm();
		settle(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("支付成功", lastToast());
		assertEquals("购买成功", text(next(form, CommonSuccessActivity.class), R.id.success_textView_title));
	}

	/**
	 * Paying on delivery shows a single confirm dialog reading 确定提交吗？ and asks for no password;
	 * confirming it submits the order.
	 */
	@Test
	public void payingOnDeliveryAsksOnceAndSubmits() {
		GroupBuyOrderFormActivity form = form(hub(true), "东北五常大米 10kg");
		click(form, "货到付款");
		click(form, "提交订单");
		assertEquals("确定提交吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.textView_do_info)));
		confirm();
		settle(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("提交成功", text(next(form, CommonSuccessActivity.class), R.id.success_textView_title));
	}

	@Test
	public void pennyTradeOrdersKeepToTheLimitAndArePaid() {
		FavorGroupBuyFragmentActivity hub = hub(true);
		click(hub, "一元特价");
		settle(() -> find(page(hub, 1), "特价抽纸 12包") != null);
		click(page(hub, 1), "特价抽纸 12包");
		PtGoodDetailsActivity detail = next(hub, PtGoodDetailsActivity.class);
		assertEquals(Config.SERVER_GET + "v1/groupon/getGrouponDetail?id=4",
				shadowOf((WebView) detail.findViewById(R.id.view_webview)).getLastLoadedUrl());
		click(detail, "立即购买");
		PtSubscribeOrderActivity order = next(detail, PtSubscribeOrderActivity.class);
		assertEquals("19.90元", text(order, R.id.gb_item_price_content));

		// The unit price is 19.90元, so two units total 39.80元. A third add only toasts 超出可订购量 and
		// leaves the quantity at 2.
		click(order, R.id.gb_item_num_add);
		assertEquals("39.80元", text(order, R.id.gb_item_allprice_content));
		click(order, R.id.gb_item_num_add);
		assertEquals("超出可订购量", lastToast());
		assertEquals("2", text(order, R.id.gb_item_num_content));

		click(order, "提交订单");
		typeInDialog("123456");
		settle(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals("提交成功", text(next(order, CommonSuccessActivity.class), R.id.success_textView_title));
	}

	/**
	 * The news screen is launched from an intent built here with btn_type 1 and btn_name 去抢购. Its
	 * button opens the catalogue, which lists penny-trade goods but not group buys.
	 */
	@Test
	public void theNewsButtonOpensThePennyTradeCatalogue() {
		home(true);
		Intent news = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		news.putExtra("title", "一元抢购季");
		news.putExtra("id", "2");
		news.putExtra("type", 1);
		news.putExtra("btn_type", 1);
		news.putExtra("btn_name", "去抢购");
		NewsDetailActivity article = launch(NewsDetailActivity.class, news);
		click(article, "去抢购");
		PtCatalogueActivity catalogue = next(article, PtCatalogueActivity.class);
		settle(() -> find(catalogue, "特价抽纸 12包") != null);
		assertNotNull(find(catalogue, "一元抢洗衣液"));
		assertNull(find(catalogue, "新鲜荔枝 5斤装"));
		click(catalogue, "一元抢洗衣液");
		PtGoodDetailsActivity detail = next(catalogue, PtGoodDetailsActivity.class);
		// The clicked catalogue item opens the detail page for id 3, while the hub's 特价抽纸 12包
		// opens id 4.
		assertEquals(Config.SERVER_GET + "v1/groupon/getGrouponDetail?id=3",
				shadowOf((WebView) detail.findViewById(R.id.view_webview)).getLastLoadedUrl());
	}

	// ------------------------------------------------------------ helpers

	private FavorGroupBuyFragmentActivity hub(boolean loggedIn) {
		return hub(home(loggedIn));
	}

	private FavorGroupBuyFragmentActivity hub(MainActivity main) {
		click(homeView(main), "聚优惠");
		FavorGroupBuyFragmentActivity hub = next(main, FavorGroupBuyFragmentActivity.class);
		// page(hub, 2) is null until its fragment exists, so that is checked first. Waiting for
		// 新鲜荔枝 5斤装 lets callers click the 社区团购 tab's items as soon as this returns.
		settle(() -> page(hub, 2) != null && find(page(hub, 2), "新鲜荔枝 5斤装") != null);
		return hub;
	}

	/** The 社区团购 tab's item, opened. */
	private GroupBuyDetailActivity detail(FavorGroupBuyFragmentActivity hub, String item) {
		click(hub, "社区团购");
		click(page(hub, 2), item);
		return next(hub, GroupBuyDetailActivity.class);
	}

	private GroupBuyOrderFormActivity form(FavorGroupBuyFragmentActivity hub, String item) {
		GroupBuyDetailActivity detail = detail(hub, item);
		click(detail, "立即购买");
		return next(detail, GroupBuyOrderFormActivity.class);
	}

	/**
	 * Clicks the confirm button of the latest dialog, then idles so that the work posted by the
	 * click runs before the caller goes on.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.input_ifdo_confirm).performClick();
		idle();
	}

	/**
	 * Looks up a pager page by the tag that FragmentPagerAdapter gives its fragments,
	 * android:switcher:<pager id>:<position>. MainActivity's pager is R.id.viewpager; the other
	 * activities use R.id.vp_vc_viewpager. Returns null while the fragment is absent.
	 */
	private static View page(FragmentActivity a, int position) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + (a instanceof MainActivity ? R.id.viewpager : R.id.vp_vc_viewpager) + ":" + position);
		return f == null ? null : f.getView();
	}
}
