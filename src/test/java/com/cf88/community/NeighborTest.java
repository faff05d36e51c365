/*
 * Robolectric tests of the neighbour feed. Each test reaches the feed through openFeed: it picks a
 * community on the community-select screen, builds MainActivity from the Intent that screen
 * starts, and switches to the neighbour tab. From there the tests tap rows, dialogs, popups and
 * forms as a user would. openFeedLoggedIn logs in first, and mainController is kept so a test can
 * pause and resume MainActivity after a login done on another screen. Results are read from
 * toasts, row texts and the next started activity, and every check waits on a condition because
 * the feed data arrives asynchronously.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.crowdfunding.CrowdFundingProjectDetailActivity;
import com.cf88.community.treasure.fragment.NeighborFragment;
import com.cf88.community.treasure.neighbor.MyNewsActivity;
import com.cf88.community.treasure.neighbor.NeighborDetailActivity;
import com.cf88.community.treasure.neighbor.NeighborDetailReplyActivity;
import com.cf88.community.treasure.neighbor.NeighborInfoAddActivity;
import com.cf88.community.treasure.propertyservice.PictrueViewpagerActivity;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.InfoChangeActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.RegistTwoActivity;
import com.gardeza.community.R;
import com.gardeza.community.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class NeighborTest extends AppTestBase {

	/**
	 * Post contents used as keys to find rows. FLOWERS is on the square with two likes, BIKE
	 * appears only under 我的小区, and LIBRARY is a crowdfunding item on the square with a 去看看 link.
	 */
	private static final String FLOWERS = "今天小区花园的三角梅开了，很漂亮！";
	private static final String BIKE = "九成新儿童自行车转让，价格面议。";
	private static final String LIBRARY = "社区图书角众筹开始啦，一起来支持！";

	/**
	 * Set by openFeed and shared by the tests that log in on LoginActivity. Cycling it through
	 * pause and resume is how the feed comes to show the new login state.
	 */
	private ActivityController<MainActivity> mainController;

	// ---------------------------------------------------------------- helpers

	/** The user picks the seeded community in 深圳 (as on the first start) and opens tab 2. */
	private MainActivity openFeed() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunitySelectActivity.class);
		intent.putExtra("city_name", "深圳");
		CommunitySelectActivity select = launch(CommunitySelectActivity.class, intent);
		ListView communities = select.findViewById(R.id.community_select_list2);
		// The community list fills asynchronously, so the row is looked up again after the wait
		// rather than kept from an earlier null lookup.
		waitFor(() -> row(communities, "福田花园") != null);
		row(communities, "福田花园").performClick();
		// The picker starts MainActivity itself. The test builds MainActivity from that exact
		// Intent so any extras the picker sets reach it.
		waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
		Intent started = shadowOf(select).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// setup() runs create, start and resume and makes the activity visible, so the bottom tabs
		// exist before the click below.
		mainController = Robolectric.buildActivity(MainActivity.class, started).setup();
		MainActivity main = mainController.get();
		// Selecting the neighbour tab is what attaches the NeighborFragment that feed() searches
		// for.
		main.findViewById(R.id.query_type_neighbour).performClick();
		// the post screen offers the topic types that the home screen has fetched
		waitFor(() -> row(feedList(main), FLOWERS) != null && MyApplication.getInstance().getThemeTypesInfo() != null);
		return main;
	}

	private MainActivity openFeedLoggedIn() {
		login("13800138000", "123456");
		return openFeed();
	}

	/**
	 * Returns the root view of the first NeighborFragment that has a view, skipping fragments
	 * whose view is still null. If no such fragment exists the test fails here instead of getting
	 * a null view.
	 */
	private static View feed(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NeighborFragment && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no neighbour fragment");
	}

	private static ListView feedList(MainActivity main) {
		return feed(main).findViewById(R.id.neighbor_listview);
	}

	/** Text of the row's view with the id. */
	private static String text(View row, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// row has no view with that id.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text of the toast the action shows. */
	private static String toastAfter(Runnable action) {
		// The toast from before the action is kept and compared by identity, not by text. This way
		// a new toast repeating the previous message still ends the wait.
		Toast before = ShadowToast.getLatestToast();
		action.run();
		waitFor(() -> ShadowToast.getLatestToast() != before);
		return lastToast();
	}

	private NeighborDetailActivity openDetail(MainActivity main, String content) {
		row(feedList(main), content).performClick();
		// The detail screen is treated as ready only once its reply list becomes visible, which
		// happens after the post has loaded.
		NeighborDetailActivity detail = next(main, NeighborDetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.neighbor_detail_listview).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** A small PNG the gallery hands back as a file Uri. */
	private static Intent pickedPicture() throws Exception {
		// Writes a 40 by 30 solid-colour PNG into the app cache, so the Uri handed back points to
		// a real, readable image file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		// The stream is closed by try-with-resources before the Uri is returned, so the PNG is
		// complete when the form reads it.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A gallery answer carries the picture as the Intent's data Uri, whereas cameraPicture
		// carries a bitmap in an extra.
		return new Intent().setData(Uri.fromFile(file));
	}

	/** Taps 添加图片, chooses an entry of the dialog and answers the started Intent with the result. */
	private static void addPicture(NeighborInfoAddActivity add, int which, Intent result) {
		// which is the dialog entry index: the tests pass 1 with a gallery file result and 0 with
		// a camera bitmap result.
		click(add.getWindow().getDecorView(), "添加图片");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		// Takes the Intent that the chosen entry started. receiveResult then delivers RESULT_OK
		// with the given data to the form's onActivityResult, as if the picker had returned.
		Intent asked = shadowOf(add).getNextStartedActivity();
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK, result);
	}

	private static Intent cameraPicture() {
		// The camera answer is a 20 by 20 bitmap in the data extra, with no Uri.
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		return new Intent().putExtra("data", bitmap);
	}

	// ---------------------------------------------------------------- browse

	@Test
	public void feedShowsSquareAndMyCommunityAndOffersLoginWhenLoggedOut() {
		MainActivity main = openFeed();
		View feed = feed(main);
		ListView list = feedList(main);
		View flowers = row(list, FLOWERS);
		assertEquals("张三", text(flowers, R.id.neighbor_info_people));
		assertEquals("闲聊", text(flowers, R.id.neighbor_info_type));
		// The like count shown in the row starts at 2; the like tests below expect 3 after one
		// like.
		assertEquals("2", text(flowers, R.id.neighbor_info_likenum));
		assertNotNull(row(list, LIBRARY));
		assertNull("community-only post is not on the square", row(list, BIKE));

		// 我的小区: the posts of the chosen community
		click(feed, "我的小区");
		waitFor(() -> row(feedList(main), BIKE) != null);
		assertNull(row(feedList(main), "早安，邻居们1"));

		// logged out: log in / register
		click(feed, "注册");
		// The 注册 button opens registration, and the 登录 button then opens LoginActivity from the
		// same feed.
		next(main, RegistTwoActivity.class);
		click(feed, "登录");
		LoginActivity login = next(main, LoginActivity.class);
		login(login, "13800138000", "123456");
		// After the login screen finishes, pausing and resuming MainActivity lets the feed hide
		// its login and register buttons.
		mainController.pause().resume();
		assertEquals(View.GONE, feed(main).findViewById(R.id.title_login_btn).getVisibility());
		assertEquals(View.GONE, feed(main).findViewById(R.id.title_regist_btn).getVisibility());
	}

	@Test
	public void feedLoadsTheNextPageFromItsFooter() {
		MainActivity main = openFeed();
		ListView list = feedList(main);
		assertNull("11 square posts: the oldest is on page 2", row(list, "早安，邻居们1"));
		// The footer row carries the 查看更多 text. Clicking it appends page 2 and keeps page 1, as
		// the FLOWERS check that follows shows.
		click(row(list, "查看更多"), "查看更多");
		waitFor(() -> row(feedList(main), "早安，邻居们1") != null);
		assertNotNull(row(feedList(main), FLOWERS));
		// Once the last page is loaded, the footer row is gone.
		assertNull("last page: no more footer", row(feedList(main), "查看更多"));
	}

	// ---------------------------------------------------------------- crowdfunding / activity card

	@Test
	public void feedOpensCrowdfundingItemAndActivityCard() {
		MainActivity main = openFeed();
		View library = row(feedList(main), LIBRARY);
		assertTrue(texts(library).contains("去看看"));
		click(library, "去看看");
		CrowdFundingProjectDetailActivity project = next(main, CrowdFundingProjectDetailActivity.class);
		// The crowdfunding detail receives the project id as a String extra, and its screen then
		// loads the project's title.
		assertEquals("1", project.getIntent().getStringExtra("id"));
		waitFor(() -> screen(project).contains("社区图书角"));

		// the activity card ("我来说说") asks a logged-out user to log in before writing
		View card = row(feedList(main), "晒晒你家的阳台花园");
		// 我来说说 on the activity card sends a logged-out user to LoginActivity, not to a writing
		// screen.
		click(card, "我来说说");
		next(main, LoginActivity.class);
	}

	// ---------------------------------------------------------------- like

	@Test
	public void likeInFeedThenAgainIsRefused() {
		MainActivity main = openFeedLoggedIn();
		View flowers = row(feedList(main), FLOWERS);
		// One like raises the row's count from 2 to 3.
		assertEquals("喜欢成功", toastAfter(() -> flowers.findViewById(R.id.neighbor_info_likeimg).performClick()));
		// The row is fetched again after the like, because the list may rebind a new view for it.
		View liked = row(feedList(main), FLOWERS);
		assertEquals("3", text(liked, R.id.neighbor_info_likenum));
		// A second like by the same user is refused and reported by toast.
		assertEquals("您已经喜欢过了", toastAfter(() -> liked.findViewById(R.id.neighbor_info_likeimg).performClick()));
	}

	@Test
	public void likeInDetailAndInMyNews() {
		MainActivity main = openFeedLoggedIn();
		NeighborDetailActivity detail = openDetail(main, FLOWERS);
		// The like in the detail header counts the same way as in the feed: 2 becomes 3.
		assertEquals("喜欢成功", toastAfter(() -> detail.findViewById(R.id.neighbor_info_likeimg).performClick()));
		assertEquals("3", ((TextView) detail.findViewById(R.id.neighbor_info_likenum)).getText().toString());

		// 我 → 我的新鲜事
		main.findViewById(R.id.query_type_me).performClick();
		ListView me = main.findViewById(R.id.me_free_list);
		// The 我 tab's list fills asynchronously, so the 我的新鲜事 row is awaited before it is clicked.
		waitFor(() -> row(me, "我的新鲜事") != null);
		row(me, "我的新鲜事").performClick();
		MyNewsActivity news = next(main, MyNewsActivity.class);
		ListView list = news.findViewById(R.id.neighbor_listview);
		waitFor(() -> row(list, LIBRARY) != null);
		View library = row(list, LIBRARY);
		assertEquals("喜欢成功", toastAfter(() -> library.findViewById(R.id.neighbor_info_likeimg).performClick()));
		// LIBRARY's count is read from a freshly found row, because the old view may have been
		// rebound after the like.
		assertEquals("6", text(row(list, LIBRARY), R.id.neighbor_info_likenum));
		// 我喜欢的 now lists both
		click(news.getWindow().getDecorView(), "我喜欢的");
		// FLOWERS was liked on the detail screen earlier in this test, so its presence under 我喜欢的
		// shows that likes from both screens are recorded.
		waitFor(() -> row((ListView) news.findViewById(R.id.neighbor_listview), FLOWERS) != null);
	}

	@Test
	public void likeLoggedOutShowsTheRefusal() {
		MainActivity main = openFeed();
		View flowers = row(feedList(main), FLOWERS);
		// Without a login the like is refused and the count stays at 2.
		assertEquals("请先登录", toastAfter(() -> flowers.findViewById(R.id.neighbor_info_likeimg).performClick()));
		assertEquals("2", text(row(feedList(main), FLOWERS), R.id.neighbor_info_likenum));
	}

	// ---------------------------------------------------------------- share

	@Test
	public void shareToWeChatMomentsAndQqCountsEachShare() {
		MainActivity main = openFeedLoggedIn();
		// Tapping the share area of the row shows the popup with the share targets.
		row(feedList(main), FLOWERS).findViewById(R.id.neighbor_info_share_layout).performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());

		popup.getContentView().findViewById(R.id.imageView_weixin_img).performClick();
		WXEntryActivity wx = next(main, WXEntryActivity.class);
		// WXEntryActivity finishing marks the share as answered, and its toast reports the reward.
		waitFor(wx::isFinishing);
		assertEquals("分享成功,e币+5", lastToast());
		// Each counted share raises the row's share count by one: 2 here, then 3 after the second
		// target, then 4 after the third.
		waitFor(() -> "2".equals(text(row(feedList(main), FLOWERS), R.id.neighbor_info_share)));

		popup.getContentView().findViewById(R.id.imageView_pyq_img).performClick();
		next(main, WXEntryActivity.class);
		waitFor(() -> "3".equals(text(row(feedList(main), FLOWERS), R.id.neighbor_info_share)));

		// This target is not followed into an activity; only the change of the share count shows
		// the share was counted.
		popup.getContentView().findViewById(R.id.imageView_qq_img).performClick();
		waitFor(() -> "4".equals(text(row(feedList(main), FLOWERS), R.id.neighbor_info_share)));
	}

	private static PopupWindow latestPopup() {
		// Fails the test at once if no popup has been shown in the app.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		return popup;
	}

	// ---------------------------------------------------------------- post

	@Test
	public void postWithPhotoOnTheSquareShowsInTheFeed() throws Exception {
		MainActivity main = openFeedLoggedIn();
		click(feed(main), "发表");
		NeighborInfoAddActivity add = next(main, NeighborInfoAddActivity.class);
		((EditText) add.findViewById(R.id.neiborinfo_content_edit)).setText("周末一起去莲花山爬山");
		// 求助 picks the topic type, whose list comes from the theme types that openFeed waits for,
		// and 广场 posts to the square.
		click(add.getWindow().getDecorView(), "求助");
		click(add.getWindow().getDecorView(), "广场");
		// Entry 1 of the picture dialog is answered with the cached PNG file.
		addPicture(add, 1, pickedPicture());
		// One picked picture adds exactly one thumbnail to the form.
		assertEquals(1, ((ViewGroup) add.findViewById(R.id.add_pic_layout)).getChildCount());

		assertEquals("发布成功,e币+5", toastAfter(() -> click(add.getWindow().getDecorView(), "发表")));
		// The form closes after posting, and the new post then appears in the feed with the chosen
		// type.
		waitFor(add::isFinishing);
		waitFor(() -> row(feedList(main), "周末一起去莲花山爬山") != null);
		View post = row(feedList(main), "周末一起去莲花山爬山");
		assertEquals("求助", text(post, R.id.neighbor_info_type));
		assertNotNull("a post with a photo uses the photo row", post.findViewById(R.id.neighbor_info_img));
	}

	@Test
	public void postChecksContentTypeAndPhotoCount() {
		MainActivity main = openFeedLoggedIn();
		click(feed(main), "发表");
		NeighborInfoAddActivity add = next(main, NeighborInfoAddActivity.class);
		View screen = add.getWindow().getDecorView();
		// The form checks in order: empty content is refused first, then a missing topic type.
		assertEquals("请输入内容", toastAfter(() -> click(screen, "发表")));
		((EditText) add.findViewById(R.id.neiborinfo_content_edit)).setText("有人捡到钥匙吗");
		assertEquals("请选择分类标签", toastAfter(() -> click(screen, "发表")));

		// Camera permission is granted up front so the camera entry goes on to start its capture
		// Intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		for (int i = 0; i < 3; i++) {
			addPicture(add, 0, cameraPicture());
		}
		// A fourth add is refused, and the layout keeps three thumbnails.
		assertEquals("最多上传三张图片", toastAfter(() -> click(screen, "添加图片")));
		assertEquals(3, ((ViewGroup) add.findViewById(R.id.add_pic_layout)).getChildCount());
	}

	@Test
	public void postAsksForLoginAndThenForANickname() {
		MainActivity main = openFeed();
		click(feed(main), "发表");
		// This second account logs in successfully but has no nickname, so posting is refused with
		// a toast and InfoChangeActivity is opened.
		login(next(main, LoginActivity.class), "13900139000", "654321");
		// The pause/resume cycle lets the feed see the login before 发表 is tapped again.
		mainController.pause().resume();
		click(feed(main), "发表");
		assertEquals("请先设置昵称", lastToast());
		InfoChangeActivity change = next(main, InfoChangeActivity.class);
		assertNotNull(change);
	}

	// ---------------------------------------------------------------- read, reply, delete

	@Test
	public void readPostWithPhotosAndReply() {
		MainActivity main = openFeedLoggedIn();
		NeighborDetailActivity detail = openDetail(main, FLOWERS);
		ListView replies = detail.findViewById(R.id.neighbor_detail_listview);
		assertTrue(screen(detail).contains(FLOWERS));
		// Replies are numbered by floor, so the first reply shows 1楼, and the pager counter shows
		// one of one pictures.
		assertEquals("1楼", text(row(replies, "确实好看！"), R.id.neighbor_detail_name_lc));
		assertEquals("1/1", ((TextView) detail.findViewById(R.id.neighbor_info_pagenum)).getText().toString());

		// a tap on the photo opens the picture viewer
		View pager = detail.findViewById(R.id.neighbor_info_img_pager);
		// A down and an up at the same point, 10 ms apart, form a tap for the pager's touch
		// handling.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		// The picture viewer is started from the detail activity, not from MainActivity, and it
		// counts one picture.
		PictrueViewpagerActivity pictures = next(detail, PictrueViewpagerActivity.class);
		assertEquals("1/1", ((TextView) pictures.findViewById(R.id.menu_title)).getText().toString());

		// an empty reply is refused, a reply shows as the next floor
		assertEquals("请输入回复内容", toastAfter(() -> click(detail.getWindow().getDecorView(), "发送")));
		((EditText) detail.findViewById(R.id.neighbor_detail_reply_editview)).setText("我也去看看");
		assertEquals("回复成功,e币+2", toastAfter(() -> click(detail.getWindow().getDecorView(), "发送")));
		waitFor(() -> row(replies, "我也去看看") != null);
		// The new reply follows the single existing one, so it becomes 2楼.
		assertEquals("2楼", text(row(replies, "我也去看看"), R.id.neighbor_detail_name_lc));

		// the reply screen
		click(detail.getWindow().getDecorView(), "回复");
		NeighborDetailReplyActivity reply = next(detail, NeighborDetailReplyActivity.class);
		((EditText) reply.findViewById(R.id.neighborreply_edittext)).setText("同感");
		// Only the prefix is checked, so the reward part of the message can differ.
		assertTrue(toastAfter(() -> click(reply.getWindow().getDecorView(), "提交")).startsWith("回复成功"));
		waitFor(reply::isFinishing);
	}

	@Test
	public void deleteOwnPostOnlyAndDeletedPostShowsAsGone() {
		MainActivity main = openFeedLoggedIn();
		NeighborDetailActivity detail = openDetail(main, FLOWERS);
		click(detail.getWindow().getDecorView(), "删除");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定删除吗？"));
		// Confirming in the dialog deletes the post, reports it by toast, and finishes the detail
		// screen.
		assertEquals("删除成功", toastAfter(() -> confirm.findViewById(R.id.input_ifdo_confirm).performClick()));
		assertTrue(detail.isFinishing());
		waitFor(() -> row(feedList(main), FLOWERS) == null);
		// opened again (e.g. from an old screen) it shows as deleted
		NeighborDetailActivity gone = launch(NeighborDetailActivity.class, detail.getIntent());
		waitFor(() -> gone.findViewById(R.id.neighbor_detail_no_content).getVisibility() == View.VISIBLE);
		assertTrue(screen(gone).contains("该话题已被删除"));

		// someone else's post offers no delete
		click(feed(main), "我的小区");
		waitFor(() -> row(feedList(main), BIKE) != null);
		NeighborDetailActivity other = openDetail(main, BIKE);
		// BIKE belongs to another user, so its detail screen has no view showing 删除.
		assertNull(find(other.getWindow().getDecorView(), "删除"));
	}
}
