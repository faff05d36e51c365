package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cf88.community.core.Config;
import com.cf88.community.treasure.EnterActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.crowdfunding.CfProjDetailActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingProjectDetailActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.gardeza.community.R;
import com.gardeza.community.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Jobs 8.1 to 8.10: crowdfunding. */
public class CrowdfundingTest extends AppTestBase {

	// ---------------------------------------------------------------- 8.1 list by type, paging

	@Test
	public void homeTileListsProjectsByTypeAndPages() {
		CrowdFundingListActivity list = openListFromHome();
		assertEquals("众筹项目", text(list, R.id.menu_title));
		View book = row(projects(list), "社区图书角");
		assertNotNull(book);
		assertTrue(texts(book).containsAll(Arrays.asList("众筹中", "24.00%", "已筹金额：1200元", "参与人数：24人")));

		click(list, "债权");
		waitFor(() -> row(projects(list), "停车场改造债权众筹") != null);
		assertNull(row(projects(list), "社区图书角"));

		// 公益 has eleven projects: ten on the first page, the eleventh after "查看更多"
		click(list, "公益");
		waitFor(() -> row(projects(list), "山区孩子过冬衣物") != null);
		assertEquals(10, count(projects(list)));
		click(row(projects(list), "查看更多"), "查看更多");
		waitFor(() -> count(projects(list)) == 11);
	}

	// ---------------------------------------------------------------- 8.2 detail, web page, share

	@Test
	public void projectDetailShowsPackagesWebPageAndShares() {
		CrowdFundingProjectDetailActivity detail = openProject("社区图书角");
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("众筹中", "24.00%", "已筹金额：1200元", "5000元", "参加者(24)",
				"发起人：福田花园业委会", "立即参与")));
		ListView packages = detail.findViewById(R.id.lv_cf_detail_prize);
		assertEquals(Arrays.asList("10元", "获得感谢卡一张"), texts(row(packages, "10元")));
		assertNotNull(row(packages, "获得定制书签一套"));

		detail.findViewById(R.id.tv_cf_detail_project_detail).performClick();
		CfProjDetailActivity page = next(detail, CfProjDetailActivity.class);
		WebView web = page.findViewById(R.id.view_webview);
		assertEquals(Config.SERVER_GET + "v1/crowdfunding/getItemDetail?&id=1", shadowOf(web).getLastLoadedUrl());

		detail.findViewById(R.id.menu_right_layout).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.imageView_weixin_img).performClick();
		WXEntryActivity wx = next(detail, WXEntryActivity.class);
		waitFor(wx::isFinishing);
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the list and taps the project's row. */
	private CrowdFundingProjectDetailActivity openProject(String name) {
		CrowdFundingListActivity list = openList();
		if (row(projects(list), name) == null) {
			click(list, "公益");
			waitFor(() -> row(projects(list), name) != null);
		}
		row(projects(list), name).performClick();
		CrowdFundingProjectDetailActivity detail = next(list, CrowdFundingProjectDetailActivity.class);
		waitFor(() -> screen(detail).contains("发起人："));
		return detail;
	}

	/** The first run's choice of 深圳 / 福田花园, then the home tab's 99众筹 tile. */
	private CrowdFundingListActivity openListFromHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class);
		intent.putExtra("formRac", EnterActivity.class.getSimpleName());
		Activity city = launch(CitySelectActivity.class, intent);
		waitFor(() -> find(city.getWindow().getDecorView(), "深圳") != null);
		click(city, "深圳");
		Activity select = next(city, CommunitySelectActivity.class);
		waitFor(() -> find(select.getWindow().getDecorView(), "福田花园") != null);
		click(select, "福田花园");
		MainActivity main = next(select, MainActivity.class);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return find(main.getWindow().getDecorView(), "99众筹") != null;
		});
		click(main, "99众筹");
		CrowdFundingListActivity list = next(main, CrowdFundingListActivity.class);
		waitFor(() -> row(projects(list), "社区图书角") != null);
		return list;
	}

	/** Opens the list as the home tile does (the path itself is followed in 8.1). */
	private CrowdFundingListActivity openList() {
		CrowdFundingListActivity list = launch(CrowdFundingListActivity.class);
		waitFor(() -> row(projects(list), "社区图书角") != null);
		return list;
	}

	/** Logs in through LoginActivity as the seeded user. */
	private void login() {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username_text)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_pwd_text)).setText("123456");
		login.findViewById(R.id.login_info_checked).performClick();
		login.findViewById(R.id.login_commit_btn).performClick();
		waitFor(login::isFinishing);
	}

	private static ListView projects(CrowdFundingListActivity list) {
		return list.findViewById(R.id.lv_cf_list_list);
	}

	private static int count(ListView list) {
		Adapter a = list.getAdapter();
		return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row of the list (as its adapter builds it) that shows the text, or null. */
	private static View row(ListView list, String text) {
		Adapter adapter = list.getAdapter();
		if (adapter == null) {
			return null;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			if (v != null && texts(v).contains(text)) {
				return v;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	/** Clicks the shown view with exactly this text, or its nearest parent that handles clicks. */
	private static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		waitFor(() -> true);
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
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
}
