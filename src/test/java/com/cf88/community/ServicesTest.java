package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 聚优惠: DaZhong page, own group buys, buying one, penny trade (jobs 7.1-7.6). */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ServicesTest extends AppTestBase {

	@After
	public void unpaid() {
		PayTask.answerPaidForTests = false;
	}

	// 7.1
	@Test
	public void hubShowsItsThreeTabsAndMyOrders() {
		FavorGroupBuyFragmentActivity hub = hub(true);
		assertEquals("聚优惠", text(hub, R.id.menu_title));
		assertTrue(((RadioButton) hub.findViewById(R.id.rg_ng_favorgroupbuy_dazhong)).isChecked());
		assertNotNull(find(page(hub, 0), WebView.class));

		tap(hub, "一元特价");
		assertEquals(1, ((ViewPager) hub.findViewById(R.id.vp_vc_viewpager)).getCurrentItem());
		settle(() -> find(page(hub, 1), "特价抽纸 12包") != null);
		assertNotNull(find(page(hub, 1), "一元抢洗衣液"));

		tap(hub, "社区团购");
		assertEquals(2, ((ViewPager) hub.findViewById(R.id.vp_vc_viewpager)).getCurrentItem());
		settle(() -> find(page(hub, 2), "新鲜荔枝 5斤装") != null);
		assertNull(find(page(hub, 2), "一元抢洗衣液"));

		tap(hub, "我的订单");
		assertEquals(0, next(hub, MyOrderListActivity.class).getIntent().getIntExtra("display_tab", -1));
	}

	// 7.2
	@Test
	public void daZhongPageIsOpenedAtTheCommunityOrElseAtTheLocatedPlace() {
		FavorGroupBuyFragmentActivity hub = hub(true);
		assertEquals("https://lite.m.dianping.com/WtS3KI4s9c?longitude=114.058868&latitude=22.544099&uid=10001",
				shadowOf(find(page(hub, 0), WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void withoutCommunityCoordinatesTheDaZhongPageIsOpenedAtTheLocatedPlace() {
		// A community the user creates has no coordinates yet.
		CitySelectActivity city = next(login(), CitySelectActivity.class);
		settle(() -> find(city, "深圳") != null);
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		((TextView) select.findViewById(R.id.community_select_searchedit)).setText("海景新村");
		tap(select, R.id.community_select_searchbtn);
		settle(() -> select.findViewById(R.id.search_bottom_none_name) != null);
		tap(select, text(select, R.id.search_bottom_none_name));
		CommunityAddActivty add = next(select, CommunityAddActivty.class);
		((TextView) add.findViewById(R.id.add_community_editText1)).setText("海景新村");
		((TextView) add.findViewById(R.id.add_community_editText2)).setText("深圳市南山区海景路1号");
		tap(add, R.id.add_community_commit_btn);
		settle(() -> shadowOf(add).peekNextStartedActivity() != null);
		MainActivity main = next(add, MainActivity.class);
		settle(() -> find(homeView(main), "聚优惠") != null);

		FavorGroupBuyFragmentActivity hub = hub(main);
		assertTrue(lastToast(), lastToast().startsWith("无法获取当前小区坐标"));
		assertEquals("https://lite.m.dianping.com/WtS3KI4s9c?longitude=114.057868&latitude=22.543099&uid=10001",
				shadowOf(find(page(hub, 0), WebView.class)).getLastLoadedUrl());
	}

	// 7.3
	@Test
	public void groupBuysAreSortedByNewestHottestAndEndingSoon() {
		MainActivity main = home(true);
		tap(homeView(main), "全部");
		AllAppActivity all = next(main, AllAppActivity.class);
		tap(all, "生活团购");
		GroupBuyActivity list = next(all, GroupBuyActivity.class);
		settle(() -> find(list, "新鲜荔枝 5斤装") != null);
		assertEquals("生活团购", text(list, R.id.menu_title));
		assertOrder(list, "端午粽子礼盒", "东北五常大米 10kg", "新鲜荔枝 5斤装");

		tap(list, "最新");
		settle(() -> before(list, "新鲜荔枝 5斤装", "东北五常大米 10kg"));
		assertOrder(list, "新鲜荔枝 5斤装", "东北五常大米 10kg", "端午粽子礼盒");

		tap(list, "最热");
		settle(() -> before(list, "东北五常大米 10kg", "新鲜荔枝 5斤装"));
		assertOrder(list, "东北五常大米 10kg", "新鲜荔枝 5斤装", "端午粽子礼盒");

		tap(list, "新鲜荔枝 5斤装");
		next(list, GroupBuyDetailActivity.class);
	}

	// 7.4
	@Test
	public void groupBuyDetailShowsThePageTheShopAndTheBuyButton() {
		GroupBuyDetailActivity detail = detail(hub(true), "新鲜荔枝 5斤装");
		assertEquals("商品详情", text(detail, R.id.menu_title));
		WebView web = detail.findViewById(R.id.view_webview);
		assertEquals(Config.SERVER_GET + "v1/groupon/getGrouponDetail?id=1", shadowOf(web).getLastLoadedUrl());
		assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("uid"));

		tap(detail, "商家详情");
		assertEquals("1", next(detail, StoreDetailFragmentActivity.class).getIntent().getStringExtra("sid"));
		tap(detail, "立即购买");
		next(detail, GroupBuyOrderFormActivity.class);
	}

	@Test
	public void groupBuysNeedALoginToOpenAndARealNameToBuyAndAreShutWhenEnded() {
		FavorGroupBuyFragmentActivity hub = hub(false);
		tap(hub, "社区团购");
		tap(page(hub, 2), "新鲜荔枝 5斤装");
		// A user who is not verified logs in from the gate and comes back.
		LoginActivity login = next(hub, LoginActivity.class);
		logIn(login, "13900139000", "654321");
		settle(login::isFinishing);

		GroupBuyDetailActivity detail = detail(hub, "新鲜荔枝 5斤装");
		tap(detail, "立即购买");
		next(detail, NameAuthActivity.class);

		GroupBuyDetailActivity ended = detail(hub, "端午粽子礼盒");
		TextView buy = ended.findViewById(R.id.groupbuy_detail_buybtn);
		assertEquals("已结束", buy.getText().toString());
		buy.performClick();
		assertNull(shadowOf(ended).getNextStartedActivity());
	}

	// 7.5
	@Test
	public void buyingFromTheBalanceWithAnAddressEndsOnTheSuccessPageAndTheVoucher() {
		GroupBuyOrderFormActivity form = form(hub(true), "新鲜荔枝 5斤装");
		assertEquals("59.00元", text(form, R.id.gb_item_price_content));
		tap(form, R.id.gb_item_num_add);
		assertEquals("2", text(form, R.id.gb_item_num_content));
		assertEquals("118.00元", text(form, R.id.gb_item_allprice_content));

		tap(form, "选择收货地址");
		Intent asked = shadowOf(form).getNextStartedActivity();
		GroupBuyAddressActivity addresses = launch(GroupBuyAddressActivity.class, asked);
		settle(() -> find(addresses, "张三") != null);
		ListView list = addresses.findViewById(R.id.myaddress_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(addresses.isFinishing());
		shadowOf(form).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("深圳市福田区福华三路88号福田花园1栋101", text(form, R.id.gb_item_dlvaddress_content));

		tap(form, "提交订单");
		Dialog password = ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.input_transpwd_et)).setText("123456");
		password.findViewById(R.id.input_transpwd_confirm).performClick();
		settle(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertTrue(lastToast(), lastToast().startsWith("购买成功，e币+"));

		CommonSuccessActivity done = next(form, CommonSuccessActivity.class);
		assertEquals("提交成功", text(done, R.id.success_textView_title));
		tap(done, "查看我的卡券");
		VoucherActivity vouchers = next(done, VoucherActivity.class);
		settle(() -> find(vouchers, "新鲜荔枝 5斤装") != null);
	}

	@Test
	public void theBalanceNeedsTheRightTransactionPassword() {
		GroupBuyOrderFormActivity form = form(hub(true), "新鲜荔枝 5斤装");
		tap(form, "提交订单");
		ShadowDialog.getLatestDialog().findViewById(R.id.input_transpwd_confirm).performClick();
		assertEquals("请输入交易密码", lastToast());

		Dialog password = ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.input_transpwd_et)).setText("111111");
		password.findViewById(R.id.input_transpwd_confirm).performClick();
		settle(() -> !"请输入交易密码".equals(lastToast()));
		assertEquals("交易密码不正确", lastToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void alipayThatIsNotPaidFailsAndAPaidOneSucceeds() {
		GroupBuyOrderFormActivity form = form(hub(true), "新鲜荔枝 5斤装");
		tap(form, "支付宝");
		tap(form, "提交订单");
		confirm();
		settle(() -> "支付失败".equals(lastToast()));
		assertNull(shadowOf(form).getNextStartedActivity());

		PayTask.answerPaidForTests = true;
		tap(form, "提交订单");
		confirm();
		settle(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("支付成功", lastToast());
		assertEquals("购买成功", text(next(form, CommonSuccessActivity.class), R.id.success_textView_title));
	}

	@Test
	public void payingOnDeliveryAsksOnceAndSubmits() {
		GroupBuyOrderFormActivity form = form(hub(true), "东北五常大米 10kg");
		tap(form, "货到付款");
		tap(form, "提交订单");
		assertEquals("确定提交吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.textView_do_info)));
		confirm();
		settle(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("提交成功", text(next(form, CommonSuccessActivity.class), R.id.success_textView_title));
	}

	// 7.6
	@Test
	public void pennyTradeOrdersKeepToTheLimitAndArePaid() {
		FavorGroupBuyFragmentActivity hub = hub(true);
		tap(hub, "一元特价");
		settle(() -> find(page(hub, 1), "特价抽纸 12包") != null);
		tap(page(hub, 1), "特价抽纸 12包");
		PtGoodDetailsActivity detail = next(hub, PtGoodDetailsActivity.class);
		assertEquals(Config.SERVER_GET + "v1/groupon/getGrouponDetail?id=4",
				shadowOf((WebView) detail.findViewById(R.id.view_webview)).getLastLoadedUrl());
		tap(detail, "立即购买");
		PtSubscribeOrderActivity order = next(detail, PtSubscribeOrderActivity.class);
		assertEquals("19.90元", text(order, R.id.gb_item_price_content));

		tap(order, R.id.gb_item_num_add);
		assertEquals("39.80元", text(order, R.id.gb_item_allprice_content));
		tap(order, R.id.gb_item_num_add);
		assertEquals("超出可订购量", lastToast());
		assertEquals("2", text(order, R.id.gb_item_num_content));

		tap(order, "提交订单");
		Dialog password = ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.input_transpwd_et)).setText("123456");
		password.findViewById(R.id.input_transpwd_confirm).performClick();
		settle(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals("提交成功", text(next(order, CommonSuccessActivity.class), R.id.success_textView_title));
	}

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
		tap(article, "去抢购");
		PtCatalogueActivity catalogue = next(article, PtCatalogueActivity.class);
		settle(() -> find(catalogue, "特价抽纸 12包") != null);
		assertNotNull(find(catalogue, "一元抢洗衣液"));
		assertNull(find(catalogue, "新鲜荔枝 5斤装"));
		tap(catalogue, "一元抢洗衣液");
		PtGoodDetailsActivity detail = next(catalogue, PtGoodDetailsActivity.class);
		assertEquals(Config.SERVER_GET + "v1/groupon/getGrouponDetail?id=3",
				shadowOf((WebView) detail.findViewById(R.id.view_webview)).getLastLoadedUrl());
	}

	// ------------------------------------------------------------ helpers

	/** Logs the seeded user in from a fresh LoginActivity; without a community the app goes on to the city list. */
	private LoginActivity login() {
		LoginActivity login = launch(LoginActivity.class);
		logIn(login, "13800138000", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	private static void logIn(LoginActivity login, String phone, String password) {
		((TextView) login.findViewById(R.id.login_username_text)).setText(phone);
		((TextView) login.findViewById(R.id.login_pwd_text)).setText(password);
		((CheckBox) login.findViewById(R.id.login_info_checked)).setChecked(true);
		login.findViewById(R.id.login_commit_btn).performClick();
	}

	private MainActivity home(boolean loggedIn) {
		return home(loggedIn ? login() : null);
	}

	/** Picks the located city (深圳) and 福田花园, after the login when there is one, and returns the loaded home tab. */
	private MainActivity home(LoginActivity login) {
		CitySelectActivity city = login != null ? next(login, CitySelectActivity.class) : launch(CitySelectActivity.class);
		settle(() -> find(city, "深圳") != null);
		tap(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		settle(() -> find(select, "福田花园") != null);
		tap(select, "福田花园");
		settle(() -> shadowOf(select).peekNextStartedActivity() != null);
		MainActivity main = next(select, MainActivity.class);
		settle(() -> find(homeView(main), "聚优惠") != null);
		return main;
	}

	private FavorGroupBuyFragmentActivity hub(boolean loggedIn) {
		return hub(home(loggedIn));
	}

	private FavorGroupBuyFragmentActivity hub(MainActivity main) {
		tap(homeView(main), "聚优惠");
		FavorGroupBuyFragmentActivity hub = next(main, FavorGroupBuyFragmentActivity.class);
		settle(() -> page(hub, 2) != null && find(page(hub, 2), "新鲜荔枝 5斤装") != null);
		return hub;
	}

	/** The 社区团购 tab's item, opened. */
	private GroupBuyDetailActivity detail(FavorGroupBuyFragmentActivity hub, String item) {
		tap(hub, "社区团购");
		tap(page(hub, 2), item);
		return next(hub, GroupBuyDetailActivity.class);
	}

	private GroupBuyOrderFormActivity form(FavorGroupBuyFragmentActivity hub, String item) {
		GroupBuyDetailActivity detail = detail(hub, item);
		tap(detail, "立即购买");
		return next(detail, GroupBuyOrderFormActivity.class);
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.input_ifdo_confirm).performClick();
		idle();
	}

	private static View page(FragmentActivity a, int position) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + (a instanceof MainActivity ? R.id.viewpager : R.id.vp_vc_viewpager) + ":" + position);
		return f == null ? null : f.getView();
	}

	private static View homeView(MainActivity main) {
		return page(main, 0);
	}

	/** The names on screen come in this order. */
	private static void assertOrder(Activity a, String... names) {
		for (int i = 1; i < names.length; i++) {
			assertTrue(names[i - 1] + " before " + names[i] + ": " + screen(a), before(a, names[i - 1], names[i]));
		}
	}

	private static boolean before(Activity a, String first, String second) {
		List<String> shown = texts(a.getWindow().getDecorView());
		return shown.contains(first) && shown.indexOf(first) < shown.indexOf(second);
	}

	private static void settle(BooleanSupplier condition) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** Taps the shown view with this text, or the nearest view holding it that takes clicks. */
	private static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no \"" + text + "\" in " + String.join(" | ", texts(root)), v);
		while (!v.hasOnClickListeners() && !(v instanceof RadioButton) && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle();
	}

	private static View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static <V extends View> V find(View v, Class<V> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				V f = find(g.getChildAt(i), cls);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
