/*
 * Robolectric tests for the merchant and service screens reached from the home tab: the nearby
 * lists and their search, store pages, the four business pages from the home tiles, housekeeping,
 * and the service lists under 全部. Tests start from home(true) or home(false). The home(false)
 * cases expect LoginActivity wherever an action needs a login. The h2000dp qualifier gives a tall
 * screen, so list views lay out enough rows for find() and row() to reach them by their text.
 * dialled() and next() each take the next started activity, so each tap is checked before the next
 * one.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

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

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Merchants nearby, store pages, the 社区 business pages, housekeeping and service activities (jobs 7.7-7.12). */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class LivingTest extends AppTestBase {

	@Test
	public void nearbyMerchantsShowVerifiedShopsThenPlacesToDialAndMap() {
		// The list fills in asynchronously, so nearby() waits until both the first and the last
		// expected names are shown.
		TencentPOIListActivity list = nearby(home(true), "美食", "绿野西餐厅", "潮汕牛肉火锅");
		assertEquals("美食", text(list, R.id.menu_title));
		// Verified shops are listed first, with their 已认证 badge, and other places follow without
		// it.
		assertOrder(list, "潮汕牛肉火锅", "潮汕牛肉火锅（会展店）", "潮州砂锅粥", "老街肠粉店", "绿野西餐厅");
		assertEquals("已认证", text(row(list, "潮汕牛肉火锅").findViewById(R.id.tv_mc_lv_item_authenticate)));
		assertNull(find(row(list, "老街肠粉店"), "已认证"));

		// Tapping this place's image dials its single number straight away.
		row(list, "老街肠粉店").findViewById(R.id.iv_mc_lv_item_image).performClick();
		assertEquals("tel:0755-82220001", dialled(list));

		// This place's image opens a dialog to pick a number, so the looper is idled to show it
		// before tapping the number.
		row(list, "潮州砂锅粥").findViewById(R.id.iv_mc_lv_item_image).performClick();
		idle();
		tapInDialog("13800000008");
		assertEquals("tel:13800000008", dialled(list));

		// Tapping an unverified place opens its map screen. Tapping a verified shop opens its
		// store page with the shop's id as sid.
		click(row(list, "老街肠粉店"));
		ShopMapActivity map = next(list, ShopMapActivity.class);
		assertEquals("老街肠粉店", text(map, R.id.shop_map_title));
		assertEquals("地址：深圳市福田区福华三路92号", text(map, R.id.shop_map_address));

		click(row(list, "潮汕牛肉火锅"));
		Intent store = shadowOf(list).getNextStartedActivity();
		assertEquals(StoreDetailFragmentActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("5", store.getStringExtra("sid"));
	}

	@Test
	public void merchantsAreSearchedByKeyword() {
		TencentPOIListActivity list = nearby(home(true), "美食", "绿野西餐厅", "潮汕牛肉火锅");
		list.findViewById(R.id.menu_right_btn2).performClick();
		TencentPOISearchActivity search = next(list, TencentPOISearchActivity.class);
		// The search screen's title is the list's keyword plus 搜索.
		assertEquals("美食搜索", text(search, R.id.menu_title));
		// The list's own keyword is searched first, in the city, and stands in the search box.
		assertEquals("美食", ((EditText) search.findViewById(R.id.et_mc_list_searcher)).getText().toString());
		settle(() -> find(search, "老街肠粉店") != null);
		// One search runs at a time: a keyword sent while the first is still running would be dropped.
		long searched = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > searched + 200);

		EditText keyword = search.findViewById(R.id.et_mc_list_searcher);
		keyword.setText("超市");
		// Fires the keyboard's search action, as the IME would on submit.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(() -> find(search, "天天生鲜超市") != null && find(search, "邻里便利超市") != null);
		assertOrder(search, "邻里便利超市", "天天生鲜超市");
		assertNull(find(search, "老街肠粉店"));
		// Search results keep the verified badge and put the verified shop first.
		assertEquals("已认证", text(row(search, "邻里便利超市").findViewById(R.id.tv_mc_lv_item_authenticate)));
	}

	@Test
	public void aStorePageCallsMapsListsMoreStoresAndOpensItsWebPage() {
		TencentPOIListActivity list = nearby(home(true), "美食", "绿野西餐厅", "潮汕牛肉火锅");
		click(row(list, "潮汕牛肉火锅"));
		StoreDetailFragmentActivity store = next(list, StoreDetailFragmentActivity.class);
		settle(() -> find(store, "双人套餐") != null);
		assertNotNull(find(store, "工作日午市8折"));
		assertNotNull(find(store, "深圳市福田区福华三路90号"));
		// a link in the shop's text opens in the browser
		WebView text = store.findViewById(R.id.wb_frag_store_detail_fst_des);
		// Returning true means the store page handled the link itself, by starting an activity
		// with the URL as its data.
		assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "http://example.com/"));
		assertEquals("http://example.com/", shadowOf(store).getNextStartedActivity().getDataString());

		// The first row dials through a choice dialog. The second row opens the map with the
		// store's BD-09 coordinates.
		click(store.findViewById(R.id.rl_frag_store_detail_fst_rl));
		tapInDialog("0755-83330009");
		assertEquals("tel:0755-83330009", dialled(store));

		click(store.findViewById(R.id.rl_frag_store_detail_sec_rl));
		ShopMapActivity map = next(store, ShopMapActivity.class);
		assertEquals("经度：114.058200  纬度：22.543800（BD-09）", text(map, R.id.shop_map_coor));

		// 更多店铺 lists the chain's other branches.
		click(store, "更多店铺");
		MoreStoreFragmentActivity more = next(store, MoreStoreFragmentActivity.class);
		settle(() -> find(more, "潮汕牛肉火锅（会展店）") != null);

		click(store.findViewById(R.id.ll_frag_store_detail_more_info));
		DaZhongWebActivity web = next(store, DaZhongWebActivity.class);
		// The web view is found by its type in the decor view and must be polled for, because it
		// is only created after the activity starts.
		settle(() -> find(web.getWindow().getDecorView(), WebView.class) != null);
		assertEquals(Config.SERVER_GET + "h5/light?name=潮汕牛肉火锅点评",
				shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void aStorePageShowsTheShopThatWasTapped() {
		// Opening a second shop checks that its own page text appears and that text belonging to a
		// different record does not.
		TencentPOIListActivity list = nearby(home(true), "超市", "邻里便利超市");
		click(row(list, "邻里便利超市"));
		StoreDetailFragmentActivity store = next(list, StoreDetailFragmentActivity.class);
		settle(() -> find(store, "福田花园南门") != null);
		assertNull(find(store, "社区义诊"));
	}

	@Test
	public void theMedicalPageShowsProvidersNearbyAndLightApps() {
		MainActivity main = home(true);
		click(homeView(main), "医疗健康");
		BusinessMiaFragmentActivity page = next(main, BusinessMiaFragmentActivity.class);
		settle(() -> find(page, "福田社区健康中心") != null && find(page, "预约挂号") != null);
		// The medical page shows its fixed description from resources together with the loaded
		// providers and light apps.
		assertNotNull(find(page, page.getString(R.string.mia_description_content)));

		click(page, "福田社区健康中心");
		Intent store = shadowOf(page).getNextStartedActivity();
		assertEquals(StoreDetailFragmentActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("3", store.getStringExtra("sid"));

		click(page, "附近机构");
		TencentPOIListActivity near = next(page, TencentPOIListActivity.class);
		// 附近机构 opens a POI list of type yiliao that shows only medical providers.
		assertEquals("yiliao", near.getIntent().getStringExtra("type"));
		settle(() -> find(near, "福田社区健康中心") != null);
		assertNull(find(near, "潮汕牛肉火锅"));

		click(page, "预约挂号");
		BaseLightAppActivity app = next(page, BaseLightAppActivity.class);
		// The light app's address is handed to BaseLightAppActivity in its url extra.
		assertEquals(Config.SERVER_GET + "h5/light?name=预约挂号", app.getIntent().getStringExtra("url"));
	}

	@Test
	public void theEducationCharityAndPensionPagesOpenTheirOwnEntries() {
		MainActivity main = home(true);
		click(homeView(main), "教育培训");
		BusinessEduFragmentActivity edu = next(main, BusinessEduFragmentActivity.class);
		settle(() -> find(edu, "科学探索中心") != null && find(edu, "在线课堂") != null);
		click(edu, "推荐课程");
		next(edu, FindCourseActivity.class);

		click(homeView(main), "慈善公益");
		BusinessChrFragmentActivity chr = next(main, BusinessChrFragmentActivity.class);
		settle(() -> find(chr, "社区服务站") != null && find(chr, "爱心捐赠") != null);
		click(chr, "公益众筹");
		// Both charity paths open the crowdfunding list with type 2. The pension page's nearby
		// list uses type yanglao.
		assertEquals(2, next(chr, CrowdFundingListActivity.class).getIntent().getIntExtra("type", 0));

		click(homeView(main), "养老服务");
		BusinessPsnFragmentActivity psn = next(main, BusinessPsnFragmentActivity.class);
		settle(() -> find(psn, "长者服务中心") != null && find(psn, "居家养老") != null);
		click(psn, "附近机构");
		assertEquals("yanglao", next(psn, TencentPOIListActivity.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void housekeepingListOpensTheDetailPageAndDials() {
		AllAppActivity all = allApps(home(true));
		click(all, "家政服务");
		HousekeepActivity list = next(all, HousekeepActivity.class);
		settle(() -> find(list, "阿姨到家") != null);
		// A row shows its price, or 面议 when no price is set.
		assertNotNull(find(row(list, "阿姨到家"), "￥45"));
		assertNotNull(find(row(list, "贴心月嫂"), "面议"));
		// the five-star row reused for the four-star helper shows four stars
		ListView rows = list.findViewById(R.id.housekeep_listview);
		// Asks the wrapped adapter for position 1 while passing position 0's row as the view to
		// reuse, so the star backgrounds must be reset for a four-star helper.
		View reused = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(1, row(rows, "阿姨到家"), rows);
		assertNotNull(find(reused, "贴心月嫂"));
		assertNotNull(reused.findViewById(R.id.list_star4).getBackground());
		assertNull(reused.findViewById(R.id.list_star5).getBackground());

		row(list, "阿姨到家").findViewById(R.id.housekeep_phone_view).performClick();
		assertEquals("tel:0755-84440001", dialled(list));

		click(row(list, "阿姨到家"));
		HouseKeepDetailActivity detail = next(list, HouseKeepDetailActivity.class);
		WebView web = detail.findViewById(R.id.view_webview);
		// The detail page loads its record by id and sends the logged-in user's id, 10001, as a
		// uid header.
		assertEquals(Config.SERVER_GET + "v1/housekeeping/getHKByID?id=1", shadowOf(web).getLastLoadedUrl());
		assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("uid"));
	}

	@Test
	public void housekeepingDetailNeedsALogin() {
		AllAppActivity all = allApps(home(false));
		click(all, "家政服务");
		HousekeepActivity list = next(all, HousekeepActivity.class);
		settle(() -> find(list, "阿姨到家") != null);
		click(row(list, "阿姨到家"));
		// Logged out, tapping a housekeeping row opens the login screen instead of the detail
		// page.
		next(list, LoginActivity.class);
	}

	@Test
	public void medicalServicesAreLikedUnlikedCalledAndShared() {
		AllAppActivity all = allApps(home(true));
		click(all, "医疗保健");
		CommonServiceActivity list = next(all, CommonServiceActivity.class);
		settle(() -> find(list, "社区义诊") != null);
		assertEquals("医疗保健", text(list, R.id.menu_title));
		click(list, "社区义诊");
		EducationDetailActivity detail = next(list, EducationDetailActivity.class);
		settle(() -> find(detail, "22人喜欢") != null);
		assertNotNull(find(detail, "服务:免费测血压血糖"));

		// The like button toggles: 22 becomes 23, and a second tap brings it back to 22.
		click(detail, R.id.service_like_imageView);
		settle(() -> find(detail, "23人喜欢") != null);
		click(detail, R.id.service_like_imageView);
		settle(() -> find(detail, "22人喜欢") != null);

		// This phone is inside the address list, which row() treats as a row container too.
		click(row(detail, "李医生").findViewById(R.id.service_addresscontent_phone_textView));
		assertEquals("tel:0755-86660003", dialled(detail));

		click(detail, "分享");
		// 分享 opens a popup window that offers WeChat.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		assertNotNull(share.getContentView().findViewById(R.id.imageView_weixin_img));
	}

	@Test
	public void charityActivitiesLeadToCrowdfundingAndMyOwnList() {
		AllAppActivity all = allApps(home(true));
		click(all, "慈善公益");
		CommonServiceActivity list = next(all, CommonServiceActivity.class);
		settle(() -> find(list, "旧衣物回收公益行") != null);
		// The charity list has a 我参加的 button that opens the same list screen filtered to the user,
		// which shows an empty-state message here.
		assertEquals("我参加的", text(list, R.id.menu_right_btn));

		click(list, "旧衣物回收公益行");
		CharityDetailActivity detail = next(list, CharityDetailActivity.class);
		click(detail, R.id.bt_charity_detail_wyzc);
		assertEquals(2, next(detail, CrowdFundingListActivity.class).getIntent().getIntExtra("type", 0));

		click(list, "我参加的");
		CommonServiceActivity mine = next(list, CommonServiceActivity.class);
		assertEquals("我参加的", text(mine, R.id.menu_title));
		settle(() -> find(mine, "您还没有报名任何活动") != null);
	}

	@Test
	public void likingAServiceAndMyOwnListNeedALogin() {
		AllAppActivity all = allApps(home(false));
		click(all, "医疗保健");
		CommonServiceActivity medical = next(all, CommonServiceActivity.class);
		settle(() -> find(medical, "社区义诊") != null);
		click(medical, "社区义诊");
		EducationDetailActivity detail = next(medical, EducationDetailActivity.class);
		settle(() -> find(detail, "22人喜欢") != null);
		// Logged out, the like tap and 我参加的 both open the login screen.
		click(detail, R.id.service_like_imageView);
		next(detail, LoginActivity.class);

		click(all, "慈善公益");
		CommonServiceActivity charity = next(all, CommonServiceActivity.class);
		click(charity, "我参加的");
		next(charity, LoginActivity.class);
	}

	// ------------------------------------------------------------ helpers

	/** A category of the home tab's 周边 list. */
	private TencentPOIListActivity nearby(MainActivity main, String category, String... shown) {
		// Polls for the category label because the 周边 list is built after its reply arrives.
		click(homeView(main), "周边");
		settle(() -> find(homeView(main), category) != null);
		click(homeView(main), category);
		TencentPOIListActivity list = next(main, TencentPOIListActivity.class);
		// Returns only once every given name is shown, so callers can find those rows right away.
		settle(() -> Arrays.stream(shown).allMatch(name -> find(list, name) != null));
		return list;
	}

	private AllAppActivity allApps(MainActivity main) {
		click(homeView(main), "全部");
		return next(main, AllAppActivity.class);
	}

	/** The number the activity last asked the dialler for. */
	private static String dialled(Activity a) {
		// Takes the next started activity, so each call checks one dial. A null intent means
		// nothing was started.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getData().toString();
	}

	private static void tapInDialog(String text) {
		// Taps the text inside the most recently shown dialog's window.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		click(dialog.getWindow().getDecorView(), text);
	}

	/** The list row (the child of an adapter view) that shows this text. */
	private static View row(Activity a, String text) {
		// Fails with the current screen in the message if no view shows the text.
		View v = find(a, text);
		assertNotNull("no \"" + text + "\" on " + screen(a), v);
		// Walks up from the text view until its parent is an adapter view, or the
		// service_addresscontent_layout list in service details, and returns that child as the
		// row.
		while (!(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof android.widget.LinearLayout
				&& ((View) v.getParent()).getId() == R.id.service_addresscontent_layout)) {
			v = (View) v.getParent();
		}
		return v;
	}
}
