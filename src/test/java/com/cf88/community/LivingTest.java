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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cf88.community.base.BaseLightAppActivity;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.living.BusinessChrFragmentActivity;
import com.cf88.community.treasure.living.BusinessEduFragmentActivity;
import com.cf88.community.treasure.living.BusinessMiaFragmentActivity;
import com.cf88.community.treasure.living.BusinessPsnFragmentActivity;
import com.cf88.community.treasure.living.DaZhongWebActivity;
import com.cf88.community.treasure.living.MoreStoreFragmentActivity;
import com.cf88.community.treasure.living.StoreDetailFragmentActivity;
import com.cf88.community.treasure.propertyservice.AllAppActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.vaservice.CharityDetailActivity;
import com.cf88.community.treasure.vaservice.CommonServiceActivity;
import com.cf88.community.treasure.vaservice.EducationDetailActivity;
import com.cf88.community.treasure.vaservice.HouseKeepDetailActivity;
import com.cf88.community.treasure.vaservice.HousekeepActivity;
import com.cf88.community.treasure.vaservice.TencentPOIListActivity;
import com.cf88.community.treasure.vaservice.TencentPOISearchActivity;
import com.cf88.community.treasure.vaservice.education.FindCourseActivity;
import com.cf88.community.treasure.vaservice.education.ShopMapActivity;
import com.gardeza.community.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Merchants nearby, store pages, the 社区 business pages, housekeeping and service activities (jobs 7.7-7.12). */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class LivingTest extends AppTestBase {

	// 7.7
	@Test
	public void nearbyMerchantsShowVerifiedShopsThenPlacesToDialAndMap() {
		TencentPOIListActivity list = nearby(home(true), "美食");
		assertEquals("美食", text(list, R.id.menu_title));
		assertOrder(list, "潮汕牛肉火锅", "潮汕牛肉火锅（会展店）", "潮州砂锅粥", "老街肠粉店", "绿野西餐厅");
		assertEquals("已认证", text(row(list, "潮汕牛肉火锅").findViewById(R.id.tv_mc_lv_item_authenticate)));
		assertNull(find(row(list, "老街肠粉店"), "已认证"));

		row(list, "老街肠粉店").findViewById(R.id.iv_mc_lv_item_image).performClick();
		assertEquals("tel:0755-82220001", dialled(list));

		row(list, "潮州砂锅粥").findViewById(R.id.iv_mc_lv_item_image).performClick();
		idle();
		tapInDialog("13800000008");
		assertEquals("tel:13800000008", dialled(list));

		tap(row(list, "老街肠粉店"));
		ShopMapActivity map = next(list, ShopMapActivity.class);
		assertEquals("老街肠粉店", text(map, R.id.shop_map_title));
		assertEquals("地址：深圳市福田区福华三路92号", text(map, R.id.shop_map_address));

		tap(row(list, "潮汕牛肉火锅"));
		Intent store = shadowOf(list).getNextStartedActivity();
		assertEquals(StoreDetailFragmentActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("5", store.getStringExtra("sid"));
	}

	// 7.8
	@Test
	public void merchantsAreSearchedByKeyword() {
		TencentPOIListActivity list = nearby(home(true), "美食");
		list.findViewById(R.id.menu_right_btn2).performClick();
		TencentPOISearchActivity search = next(list, TencentPOISearchActivity.class);
		assertEquals("美食搜索", text(search, R.id.menu_title));
		// The list's own keyword is searched first, in the city.
		settle(() -> find(search, "老街肠粉店") != null);
		// One search runs at a time: a keyword sent while the first is still finishing would be dropped.
		long searched = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > searched + 200);

		EditText keyword = search.findViewById(R.id.et_mc_list_searcher);
		keyword.setText("超市");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(() -> find(search, "天天生鲜超市") != null && find(search, "邻里便利超市") != null);
		assertOrder(search, "邻里便利超市", "天天生鲜超市");
		assertNull(find(search, "老街肠粉店"));
		assertEquals("已认证", text(row(search, "邻里便利超市").findViewById(R.id.tv_mc_lv_item_authenticate)));
	}

	// 7.9
	@Test
	public void aStorePageCallsMapsListsMoreStoresAndOpensItsWebPage() {
		TencentPOIListActivity list = nearby(home(true), "美食");
		tap(row(list, "潮汕牛肉火锅"));
		StoreDetailFragmentActivity store = next(list, StoreDetailFragmentActivity.class);
		settle(() -> find(store, "双人套餐") != null);
		assertNotNull(find(store, "工作日午市8折"));
		assertNotNull(find(store, "深圳市福田区福华三路90号"));

		tap(store.findViewById(R.id.rl_frag_store_detail_fst_rl));
		tapInDialog("0755-83330009");
		assertEquals("tel:0755-83330009", dialled(store));

		tap(store.findViewById(R.id.rl_frag_store_detail_sec_rl));
		ShopMapActivity map = next(store, ShopMapActivity.class);
		assertEquals("经度：114.058200  纬度：22.543800（BD-09）", text(map, R.id.shop_map_coor));

		tap(store, "更多店铺");
		MoreStoreFragmentActivity more = next(store, MoreStoreFragmentActivity.class);
		settle(() -> find(more, "潮汕牛肉火锅（会展店）") != null);

		tap(store.findViewById(R.id.ll_frag_store_detail_more_info));
		DaZhongWebActivity web = next(store, DaZhongWebActivity.class);
		settle(() -> find(web.getWindow().getDecorView(), WebView.class) != null);
		assertEquals(Config.SERVER_GET + "h5/light?name=潮汕牛肉火锅点评",
				shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
	}

	// 7.10
	@Test
	public void theMedicalPageShowsProvidersNearbyAndLightApps() {
		MainActivity main = home(true);
		tap(homeView(main), "医疗健康");
		BusinessMiaFragmentActivity page = next(main, BusinessMiaFragmentActivity.class);
		settle(() -> find(page, "福田社区健康中心") != null && find(page, "预约挂号") != null);
		assertNotNull(find(page, page.getString(R.string.mia_description_content)));

		tap(page, "福田社区健康中心");
		Intent store = shadowOf(page).getNextStartedActivity();
		assertEquals(StoreDetailFragmentActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("3", store.getStringExtra("sid"));

		tap(page, "附近机构");
		assertEquals("yiliao", next(page, TencentPOIListActivity.class).getIntent().getStringExtra("type"));

		tap(page, "预约挂号");
		BaseLightAppActivity app = next(page, BaseLightAppActivity.class);
		assertEquals(Config.SERVER_GET + "h5/light?name=预约挂号", app.getIntent().getStringExtra("url"));
	}

	@Test
	public void theEducationCharityAndPensionPagesOpenTheirOwnEntries() {
		MainActivity main = home(true);
		tap(homeView(main), "教育培训");
		BusinessEduFragmentActivity edu = next(main, BusinessEduFragmentActivity.class);
		settle(() -> find(edu, "科学探索中心") != null && find(edu, "在线课堂") != null);
		tap(edu, "推荐课程");
		next(edu, FindCourseActivity.class);

		tap(homeView(main), "慈善公益");
		BusinessChrFragmentActivity chr = next(main, BusinessChrFragmentActivity.class);
		settle(() -> find(chr, "社区服务站") != null && find(chr, "爱心捐赠") != null);
		tap(chr, "公益众筹");
		assertEquals(2, next(chr, CrowdFundingListActivity.class).getIntent().getIntExtra("type", 0));

		tap(homeView(main), "养老服务");
		BusinessPsnFragmentActivity psn = next(main, BusinessPsnFragmentActivity.class);
		settle(() -> find(psn, "长者服务中心") != null && find(psn, "居家养老") != null);
		tap(psn, "附近机构");
		assertEquals("yanglao", next(psn, TencentPOIListActivity.class).getIntent().getStringExtra("type"));
	}

	// 7.11
	@Test
	public void housekeepingListOpensTheDetailPageAndDials() {
		AllAppActivity all = allApps(home(true));
		tap(all, "家政服务");
		HousekeepActivity list = next(all, HousekeepActivity.class);
		settle(() -> find(list, "阿姨到家") != null);
		assertNotNull(find(row(list, "阿姨到家"), "￥45"));
		assertNotNull(find(row(list, "贴心月嫂"), "面议"));

		row(list, "阿姨到家").findViewById(R.id.housekeep_phone_view).performClick();
		assertEquals("tel:0755-84440001", dialled(list));

		tap(row(list, "阿姨到家"));
		HouseKeepDetailActivity detail = next(list, HouseKeepDetailActivity.class);
		WebView web = detail.findViewById(R.id.view_webview);
		assertEquals(Config.SERVER_GET + "v1/housekeeping/getHKByID?id=1", shadowOf(web).getLastLoadedUrl());
		assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("uid"));
	}

	@Test
	public void housekeepingDetailNeedsALogin() {
		AllAppActivity all = allApps(home(false));
		tap(all, "家政服务");
		HousekeepActivity list = next(all, HousekeepActivity.class);
		settle(() -> find(list, "阿姨到家") != null);
		tap(row(list, "阿姨到家"));
		next(list, LoginActivity.class);
	}

	// 7.12
	@Test
	public void medicalServicesAreLikedUnlikedCalledAndShared() {
		AllAppActivity all = allApps(home(true));
		tap(all, "医疗保健");
		CommonServiceActivity list = next(all, CommonServiceActivity.class);
		settle(() -> find(list, "社区义诊") != null);
		assertEquals("医疗保健", text(list, R.id.menu_title));
		tap(list, "社区义诊");
		EducationDetailActivity detail = next(list, EducationDetailActivity.class);
		settle(() -> find(detail, "22人喜欢") != null);
		assertNotNull(find(detail, "服务:免费测血压血糖"));

		tap(detail, R.id.service_like_imageView);
		settle(() -> find(detail, "23人喜欢") != null);
		tap(detail, R.id.service_like_imageView);
		settle(() -> find(detail, "22人喜欢") != null);

		tap(row(detail, "李医生").findViewById(R.id.service_addresscontent_phone_textView));
		assertEquals("tel:0755-86660003", dialled(detail));

		tap(detail, "分享");
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		assertNotNull(share.getContentView().findViewById(R.id.imageView_weixin_img));
	}

	@Test
	public void charityActivitiesLeadToCrowdfundingAndMyOwnList() {
		AllAppActivity all = allApps(home(true));
		tap(all, "慈善公益");
		CommonServiceActivity list = next(all, CommonServiceActivity.class);
		settle(() -> find(list, "旧衣物回收公益行") != null);
		assertEquals("我参加的", text(list, R.id.menu_right_btn));

		tap(list, "旧衣物回收公益行");
		CharityDetailActivity detail = next(list, CharityDetailActivity.class);
		tap(detail, R.id.bt_charity_detail_wyzc);
		assertEquals(2, next(detail, CrowdFundingListActivity.class).getIntent().getIntExtra("type", 0));

		tap(list, "我参加的");
		CommonServiceActivity mine = next(list, CommonServiceActivity.class);
		assertEquals("我参加的", text(mine, R.id.menu_title));
		settle(() -> find(mine, "您还没有报名任何活动") != null);
	}

	@Test
	public void likingAServiceAndMyOwnListNeedALogin() {
		AllAppActivity all = allApps(home(false));
		tap(all, "医疗保健");
		CommonServiceActivity medical = next(all, CommonServiceActivity.class);
		settle(() -> find(medical, "社区义诊") != null);
		tap(medical, "社区义诊");
		EducationDetailActivity detail = next(medical, EducationDetailActivity.class);
		settle(() -> find(detail, "22人喜欢") != null);
		tap(detail, R.id.service_like_imageView);
		next(detail, LoginActivity.class);

		tap(all, "慈善公益");
		CommonServiceActivity charity = next(all, CommonServiceActivity.class);
		tap(charity, "我参加的");
		next(charity, LoginActivity.class);
	}

	// ------------------------------------------------------------ helpers

	private MainActivity home(boolean loggedIn) {
		CitySelectActivity city;
		if (loggedIn) {
			LoginActivity login = launch(LoginActivity.class);
			((TextView) login.findViewById(R.id.login_username_text)).setText("13800138000");
			((TextView) login.findViewById(R.id.login_pwd_text)).setText("123456");
			((CheckBox) login.findViewById(R.id.login_info_checked)).setChecked(true);
			login.findViewById(R.id.login_commit_btn).performClick();
			waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			city = next(login, CitySelectActivity.class);
		} else {
			city = launch(CitySelectActivity.class);
		}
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

	/** A category of the home tab's 周边 list. */
	private TencentPOIListActivity nearby(MainActivity main, String category) {
		tap(homeView(main), "周边");
		settle(() -> find(homeView(main), category) != null);
		tap(homeView(main), category);
		TencentPOIListActivity list = next(main, TencentPOIListActivity.class);
		settle(() -> find(list, "绿野西餐厅") != null && find(list, "潮汕牛肉火锅") != null);
		return list;
	}

	private AllAppActivity allApps(MainActivity main) {
		tap(homeView(main), "全部");
		return next(main, AllAppActivity.class);
	}

	private static View homeView(MainActivity main) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		return f == null ? null : f.getView();
	}

	/** The number the activity last asked the dialler for. */
	private static String dialled(Activity a) {
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getData().toString();
	}

	private static void tapInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		tap(dialog.getWindow().getDecorView(), text);
	}

	/** The list row (the child of an adapter view) that shows this text. */
	private static View row(Activity a, String text) {
		View v = find(a, text);
		assertNotNull("no \"" + text + "\" on " + screen(a), v);
		while (!(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof android.widget.LinearLayout
				&& ((View) v.getParent()).getId() == R.id.service_addresscontent_layout)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static void assertOrder(Activity a, String... names) {
		List<String> shown = texts(a.getWindow().getDecorView());
		for (int i = 1; i < names.length; i++) {
			assertTrue(names[i - 1] + " before " + names[i] + ": " + shown,
					shown.contains(names[i]) && shown.indexOf(names[i - 1]) < shown.indexOf(names[i]));
		}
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
		tap(a.findViewById(id));
	}

	private static void tap(View v) {
		v.performClick();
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
		tap(v);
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
