/*
 * Robolectric tests of the property-service screens reached from the home tab. Each test picks a
 * community and opens 全部 through allApps, then taps tiles, list rows, form buttons and share
 * menus. On-screen content is compared as texts joined with " | ", and list rows are built through
 * their adapters so off-screen rows count too. Forms get their photos from addPhoto, which answers
 * the camera Intent with a bitmap. Share steps only check that WXEntryActivity is started.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cf88.community.core.Config;
import com.cf88.community.moneyjar.activity.ProductIntroductionActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.data.FunctionAppInfo;
import com.cf88.community.treasure.propertyservice.AllAppActivity;
import com.cf88.community.treasure.propertyservice.CommunityInfoActivity;
import com.cf88.community.treasure.propertyservice.CommunityInfoDetailActivity;
import com.cf88.community.treasure.propertyservice.CompSuggActivity;
import com.cf88.community.treasure.propertyservice.CompSuggAddActivity;
import com.cf88.community.treasure.propertyservice.CostSearchActivity;
import com.cf88.community.treasure.propertyservice.CostSearchDetailActivity;
import com.cf88.community.treasure.propertyservice.NewsDetailActivity;
import com.cf88.community.treasure.propertyservice.PhoneActivity;
import com.cf88.community.treasure.propertyservice.RepairActivity;
import com.cf88.community.treasure.propertyservice.RepairAddActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.SearchRoomActivity;
import com.gardeza.community.R;
import com.gardeza.community.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PropertyTest extends AppTestBase {

	@Test
	public void allAppsOpensFromTheHomeGridWithLoginAndRoomGates() {
		MainActivity main = pickCommunity("福田花园");
		AllAppActivity all = allApps(main);
		// The back button's label is removed so only the title and the tile labels in order are
		// compared.
		assertEquals("全部 | 维修报修 | 费用查询 | 投诉建议 | 生活团购 | 家政服务 | 慈善公益 | 医疗保健 | 教育培训 | 社区黄页",
				screen(all).replace("返回 | ", ""));
		// 服务 needs no login, 物业 does
		tile(all, "社区黄页").performClick();
		// 社区黄页 opens PhoneActivity directly for a logged-out user.
		next(all, PhoneActivity.class);
		tile(all, "维修报修").performClick();
		LoginActivity login = next(all, LoginActivity.class);
		// The second test account logs in successfully, but it has no room bound to it.
		logIn(login, "13900139000", "654321");
		// a user without a bound room is sent to bind one
		tile(all, "费用查询").performClick();
		// For that account, a 物业 tile shows a dialog instead of opening the screen, and its 现在绑定
		// button opens SearchRoomActivity.
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您未绑定物业，无法使用此功能"));
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "现在绑定").performClick();
		next(all, SearchRoomActivity.class);
	}

	@Test
	public void noticesFromTheHomeStripOpenANotice() {
		MainActivity main = pickCommunity("福田花园");
		// The notice strip on the home tab fills asynchronously, so the notice is awaited before
		// it is clicked.
		waitFor(() -> find(main, "电梯年检公告") != null);
		click(main, "电梯年检公告");
		CommunityInfoActivity notices = next(main, CommunityInfoActivity.class);
		ListView rows = notices.findViewById(R.id.commnityinfo_listview);
		waitFor(() -> rows(rows).contains("6月停水通知"));
		assertTrue(screen(notices).startsWith("返回 | 小区通知"));
		// the newest first, and only this community's
		assertEquals("下拉刷新 | 电梯年检公告 | 2025.06.11 | 3栋电梯6月20日年检 | 6月停水通知 | 2025.06.09 | 6月15日9:00-17:00二次供水设备检修",
				rows(rows));

		row(rows, "6月停水通知").performClick();
		CommunityInfoDetailActivity notice = next(notices, CommunityInfoDetailActivity.class);
		WebView web = notice.findViewById(R.id.view_webview);
		// The notice detail loads a URL built from SERVER_GET with the community id and the notice
		// id as query parameters.
		assertEquals(Config.SERVER_GET + "v1/news/getNewsDetail?community_id=1&id=3", shadowOf(web).getLastLoadedUrl());
		assertTrue(screen(notice).contains("小区通知 | 分享"));
		share(notice);
	}

	@Test
	public void newsFromTheHomeNewsTabOpenAnArticleAndItsButton() {
		MainActivity main = pickCommunity("福田花园");
		ListView news = main.findViewById(R.id.lv_four_tab_listview_switcher_content);
		main.findViewById(R.id.rb_ng_cmm_four).performClick();
		// The news tab's list is awaited until its adapter holds both rows.
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 2);
		// The 更多 link of row 1 is clicked on a view built by getView, so it does not depend on the
		// list having been laid out.
		news.getAdapter().getView(1, null, news).findViewById(R.id.tv_fragwidget_hfglv_list_item_more).performClick();
		CommunityInfoActivity list = next(main, CommunityInfoActivity.class);
		ListView rows = list.findViewById(R.id.commnityinfo_listview);
		waitFor(() -> rows(rows).contains("深圳社区垃圾分类新规"));
		assertTrue(screen(list).startsWith("返回 | 新闻"));
		assertTrue(rows(rows).contains("夏季用电安全提示 | 2025.06.07 | 空调用电高峰注意事项 | 众筹助力社区图书角 | 2025.06.06"));

		row(rows, "众筹助力社区图书角").performClick();
		NewsDetailActivity article = next(list, NewsDetailActivity.class);
		WebView web = article.findViewById(R.id.view_webview);
		// The article body is loaded as HTML data with a base URL, not as a URL, so the check
		// reads getLastLoadDataWithBaseURL.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("社区图书角众筹项目已上线"));
		assertTrue(screen(article).contains("新闻 | 分享"));
		TextView button = article.findViewById(R.id.bt_commom_bt);
		assertEquals("去众筹", button.getText().toString());
		button.performClick();
		// The 去众筹 button opens the crowdfunding list with the type extra set to 1.
		assertEquals(1, next(article, CrowdFundingListActivity.class).getIntent().getIntExtra("type", 0));
		share(article);

		// an article without an action hides the button
		row(rows, "夏季用电安全提示").performClick();
		NewsDetailActivity plain = next(list, NewsDetailActivity.class);
		assertEquals(View.GONE, plain.findViewById(R.id.ll_bottom_layout).getVisibility());
	}

	@Test
	public void repairsListAndANewRequestWithAPhoto() {
		AllAppActivity all = allApps(pickCommunity("福田花园"));
		// Logging in on a separately launched LoginActivity before tapping the tile means no login
		// gate appears.
		logIn(launch(LoginActivity.class), "13800138000", "123456");
		tile(all, "维修报修").performClick();
		RepairActivity repairs = next(all, RepairActivity.class);
		ListView rows = repairs.findViewById(R.id.repair_viewpager);
		waitFor(() -> rows(rows).contains("维修编号:1"));
		// The existing request shows its number, status, text, the staff reply and a date.
		assertEquals("维修编号:1 | 处理中 | 1栋一楼楼道灯坏了 | 已安排电工今天下午维修。 | 2025-06-04", rows(rows));

		repairs.findViewById(R.id.menu_right_layout).performClick();
		RepairAddActivity add = next(repairs, RepairAddActivity.class);
		((EditText) add.findViewById(R.id.repair_edittext)).setText("厨房水管漏水");
		addPhoto(add);
		add.findViewById(R.id.commit_btn).performClick();
		waitFor(() -> "提交成功".equals(lastToast()));
		// After submitting, a new RepairActivity is started and checked, unlike complaints, where
		// the form finishes and the same list is resumed.
		ListView after = next(add, RepairActivity.class).findViewById(R.id.repair_viewpager);
		waitFor(() -> rows(after).contains("厨房水管漏水"));
		// The new request, with any number and status 未处理, must come before request 1.
		assertTrue(rows(after).matches("维修编号:\\d+ \\| 未处理 \\| 厨房水管漏水 \\| .* \\| 维修编号:1 .*"));
		// Position 0 is the newest request; its image layout must hold the one photo sent.
		View newest = after.getAdapter().getView(0, null, after);
		assertEquals(1, ((ViewGroup) newest.findViewById(R.id.repair_imgs_layout)).getChildCount());
	}

	@Test
	public void repairFormNeedsTextAndTakesAtMostThreePhotos() {
		AllAppActivity all = allApps(pickCommunity("福田花园"));
		logIn(launch(LoginActivity.class), "13800138000", "123456");
		tile(all, "维修报修").performClick();
		RepairActivity repairs = next(all, RepairActivity.class);
		repairs.findViewById(R.id.menu_right_layout).performClick();
		RepairAddActivity add = next(repairs, RepairAddActivity.class);
		((EditText) add.findViewById(R.id.repair_edittext)).setText("   ");
		add.findViewById(R.id.commit_btn).performClick();
		assertEquals("内容不能为空", lastToast());

		addPhoto(add);
		addPhoto(add);
		addPhoto(add);
		// After three photos, a fourth tap on the add button is refused, and the layout keeps
		// three thumbnails.
		add.findViewById(R.id.add_pic_btn).performClick();
		assertEquals("最多上传三张图片", lastToast());
		assertEquals(3, ((ViewGroup) add.findViewById(R.id.add_pic_layout)).getChildCount());
	}

	@Test
	public void complaintsListWithRepliesAndANewOne() {
		AllAppActivity all = allApps(pickCommunity("福田花园"));
		logIn(launch(LoginActivity.class), "13800138000", "123456");
		tile(all, "投诉建议").performClick();
		// follow keeps the list's controller, so the list can be paused and resumed after the form
		// finishes.
		ActivityController<CompSuggActivity> list = follow(all, CompSuggActivity.class);
		CompSuggActivity complaints = list.get();
		ListView rows = complaints.findViewById(R.id.compsugg_viewpager);
		waitFor(() -> rows(rows).contains("投诉编号:1"));
		assertEquals("投诉编号:1 | 已处理 | 晚上广场舞音乐太吵 | 已与舞队沟通，晚上九点后停止。 | 2025-06-05", rows(rows));

		complaints.findViewById(R.id.menu_right_layout).performClick();
		CompSuggAddActivity add = next(complaints, CompSuggAddActivity.class);
		((EditText) add.findViewById(R.id.compsugg_edittext)).setText("电梯里有人吸烟");
		addPhoto(add);
		add.findViewById(R.id.commit_btn).performClick();
		waitFor(() -> "提交成功".equals(lastToast()));
		assertTrue(add.isFinishing());
		list.pause().resume(); // back on the list
		ListView after = complaints.findViewById(R.id.compsugg_viewpager);
		waitFor(() -> rows(after).contains("电梯里有人吸烟"));
		// The new complaint, with status 未处理, must come before complaint 1.
		assertTrue(rows(after).matches("投诉编号:\\d+ \\| 未处理 \\| 电梯里有人吸烟 \\| .* \\| 投诉编号:1 .*"));
		View newest = after.getAdapter().getView(0, null, after);
		assertEquals(1, ((ViewGroup) newest.findViewById(R.id.compsugg_imgs_layout)).getChildCount());
	}

	/** On a phone screen, where 小金库's 物业宝 row is never drawn, the bill's advert still opens 物业宝. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void feesListADetailPaidOrUnpaidAndTheProductThatOffsetsThem() {
		MainActivity main = pickCommunity("福田花园");
		AllAppActivity all = allApps(main);
		logIn(launch(LoginActivity.class), "13800138000", "123456");
		tile(all, "费用查询").performClick();
		CostSearchActivity bills = next(all, CostSearchActivity.class);
		ListView list = bills.findViewById(R.id.cost_listview);
		// The bill list is awaited until its adapter holds both bills.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("1栋101 | 2025-05 | 已缴 | ￥858.00 | 1栋101 | 2025-06 | 未缴 | ￥874.30", rows(list));

		// Position 1 is the unpaid bill and position 0 the paid one; each opens its own detail
		// screen.
		CostSearchDetailActivity unpaid = bill(bills, 1);
		assertTrue(screen(unpaid).startsWith("返回 | 费用查询 | 房号：1栋101 | 2025-06 | 未缴 | ￥0.00 | 待缴金额 | ￥874.30 | 管理费"));
		assertTrue(rows(unpaid.findViewById(R.id.list_costsearch)).contains("水费 | ￥38.00 | 15吨 | 电费 | ￥210.60 | 351度"));
		CostSearchDetailActivity paid = bill(bills, 0);
		assertTrue(screen(paid).startsWith("返回 | 费用查询 | 房号：1栋101 | 2025-05 | 已缴 | ￥50.00 | 管理费"));
		assertTrue(rows(paid.findViewById(R.id.list_costsearch)).endsWith("合计 | ￥858.00 | 0755-88880001"));

		// The footer advert of an unpaid bill opens the product page, with the product URL passed
		// as an extra.
		unpaid.findViewById(R.id.costsearch_foot_img).performClick();
		ProductIntroductionActivity product = next(unpaid, ProductIntroductionActivity.class);
		assertEquals(Config.SERVER_GET + "v1/wealth/getProductDetail?community_id=1&pid=132",
				product.getIntent().getStringExtra(ProductIntroductionActivity.KEY_WEBVIEW_URL));
	}

	@Test
	public void yellowPagesListAndDialling() {
		AllAppActivity all = allApps(pickCommunity("福田花园"));
		tile(all, "社区黄页").performClick();
		PhoneActivity phones = next(all, PhoneActivity.class);
		ListView rows = phones.findViewById(R.id.phone_free_list);
		waitFor(() -> rows(rows).contains("物业服务中心"));
		assertEquals("物业服务中心 | 0755-88880001 | 保安值班室 | 0755-88880002 | 匪警 | 110 | 火警 | 119 | 急救中心 | 120", rows(rows));
		// The call button starts ACTION_DIAL with a tel: URI, which opens the dialer without
		// placing the call.
		row(rows, "物业服务中心").findViewById(R.id.phone_item_call).performClick();
		Intent dial = shadowOf(phones).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-88880001", dial.getDataString());

		// 每个小区有它自己的号码
		AllAppActivity other = allApps(pickCommunity("莲花山庭"));
		// The second community's list has its own numbers and no 保安值班室 row.
		tile(other, "社区黄页").performClick();
		ListView otherRows = next(other, PhoneActivity.class).findViewById(R.id.phone_free_list);
		waitFor(() -> rows(otherRows).contains("物业服务中心"));
		assertEquals("物业服务中心 | 0755-88880002 | 匪警 | 110 | 火警 | 119 | 急救中心 | 120", rows(otherRows));
	}

	// ------------------------------------------------------------------ helpers

	/** Home tab ▸ 社区 ▸ 全部. */
	private static AllAppActivity allApps(MainActivity main) {
		GridView grid = main.findViewById(R.id.gv_four_tab_gridview_switcher_content);
		// the 社区 tiles are posted 200 ms after the tab is built
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The 全部 tile is awaited after the delay, then clicked on a view built from the grid's
		// adapter.
		waitFor(() -> tileOf(grid, "全部") != null);
		tileOf(grid, "全部").performClick();
		return next(main, AllAppActivity.class);
	}

	private static View tile(AllAppActivity all, String name) {
		// Looks in the first grid, then the second; the result is null if neither grid holds the
		// name.
		View v = tileOf(all.findViewById(R.id.homeappall_gridView1), name);
		return v != null ? v : tileOf(all.findViewById(R.id.homeappall_gridView2), name);
	}

	private static View tileOf(GridView grid, String name) {
		Adapter adapter = grid.getAdapter();
		// A null adapter ends the loop at once. Every item is cast to FunctionAppInfo, and the
		// first item whose name matches is built with getView.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (name.equals(((FunctionAppInfo) adapter.getItem(i)).getName())) {
				return adapter.getView(i, null, grid);
			}
		}
		return null;
	}

	/** Logs in on the login screen and waits for the user centre to load. */
	private static void logIn(LoginActivity login, String phone, String password) {
		submitLogin(login, phone, password);
		// Waits both for the user info and for LoginActivity to finish, so the caller continues
		// with the app logged in.
		waitFor(() -> MyApplication.getInstance().userInfoData != null && login.isFinishing());
	}

	/** 添加图片 ▸ 拍照, answered by the camera with a picture. */
	private static void addPhoto(Activity form) {
		// Granted first so that choosing 拍照 goes on to start the capture Intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		form.findViewById(R.id.add_pic_btn).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Only the Intent of the started-for-result request is needed to deliver the answer back
		// to the form.
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// The camera answers RESULT_OK with a 64 by 48 bitmap in the data extra, as a capture
		// without a file Uri would.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	private static CostSearchDetailActivity bill(CostSearchActivity bills, int position) {
		ListView list = bills.findViewById(R.id.cost_listview);
		// The row view is built by the adapter and clicked with the position, which also serves as
		// the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(bills, CostSearchDetailActivity.class);
	}

	/** 分享 ▸ 微信 hands the page to WeChat (its stand-in answers through WXEntryActivity). */
	private static void share(Activity page) {
		// The right-hand menu button opens the share popup, and the first target must start
		// WXEntryActivity from the page itself.
		page.findViewById(R.id.menu_right_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.imageView_weixin_img).performClick();
		assertEquals(WXEntryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		// Takes the next started Intent, checks that it names the expected class, and builds and
		// sets up that activity from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The texts of every row of the list, shown or scrolled away. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			for (String t : texts(adapter.getView(i, null, list))) {
				// Each text is appended after a " | " separator except the first, so a missing or
				// empty adapter yields an empty string.
				out.append(out.length() == 0 ? "" : " | ").append(t);
			}
		}
		return out.toString();
	}
}
