/*
 * Walks the crowdfunding screens: the list by type and its paging, project detail and sharing,
 * choosing a package and paying from the balance with a voucher or through Alipay, booking an
 * equity project, comments, the draw, the 我的众筹 menu, participations and prizes. The helpers chain:
 * openList launches the list and waits for 社区图书角, openProject picks a type tab and a row and waits
 * for the detail, packages and choose reach the payment screen, and payWithPassword, payByAlipay
 * and result drive the payment dialogs and the result screen. Tests that need a user call login()
 * first; the assertions rely on the seeded user's balance of 20000 and transaction password
 * 123456.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cf88.community.core.Config;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.moneyjar.activity.MyAssetsActivity;
import com.cf88.community.moneyjar.activity.TopUpActivity;
import com.cf88.community.treasure.EnterActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.crowdfunding.CfChoosePackageActivity;
import com.cf88.community.treasure.crowdfunding.CfContinuePayOrderActivity;
import com.cf88.community.treasure.crowdfunding.CfEvaluationActivity;
import com.cf88.community.treasure.crowdfunding.CfLotteryActivity;
import com.cf88.community.treasure.crowdfunding.CfNotLotteryActivity;
import com.cf88.community.treasure.crowdfunding.CfOrderDetailActivity;
import com.cf88.community.treasure.crowdfunding.CfParticipantActivity;
import com.cf88.community.treasure.crowdfunding.CfPayOrderActivity;
import com.cf88.community.treasure.crowdfunding.CfPayResultActivity;
import com.cf88.community.treasure.crowdfunding.CfProjDetailActivity;
import com.cf88.community.treasure.crowdfunding.CfProjectAponitMentActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingAcceptPrizeActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingMainActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingParticipateListActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingPrizeRecord;
import com.cf88.community.treasure.crowdfunding.CrowdFundingProjectDetailActivity;
import com.cf88.community.treasure.crowdfunding.UserfulVoucherActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfPrizeRecord;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.gardeza.community.R;
import com.gardeza.community.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8.1 to 8.10: crowdfunding. */
public class CrowdfundingTest extends AppTestBase {

	// ---------------------------------------------------------------- list by type, paging

	@Test
	public void homeTileListsProjectsByTypeAndPages() {
		// Reaches the list the way a first run does, through the home tile.
		CrowdFundingListActivity list = openListFromHome();
		assertEquals("众筹项目", text(list, R.id.menu_title));
		View book = row(projects(list), "社区图书角");
		assertNotNull(book);
		// 1200 raised of the 5000 target is 24%, which the text shows as 24.00% and the bar as
		// progress 24.
		assertTrue(texts(book).containsAll(Arrays.asList("众筹中", "24.00%", "已筹金额：1200元", "参与人数：24人")));
		assertEquals(24, ((ProgressBar) book.findViewById(R.id.pb_cf_item)).getProgress());

		// Tapping a type tab reloads the list from the server, so the test waits for a row of the
		// new type before checking that the old one is gone.
		click(list, "债权");
		waitFor(() -> row(projects(list), "停车场改造债权众筹") != null);
		assertNull(row(projects(list), "社区图书角"));

		// 公益 has eleven projects: ten on the first page, the eleventh after "查看更多"
		click(list, "公益");
		waitFor(() -> row(projects(list), "山区孩子过冬衣物") != null);
		// count leaves out header and footer rows, so exactly ten project rows are on the first
		// page and the 查看更多 footer is not counted.
		assertEquals(10, count(projects(list)));
		// The footer is built by the adapter; click finds its text and walks up to the view that
		// takes clicks.
		click(row(projects(list), "查看更多"), "查看更多");
		waitFor(() -> count(projects(list)) == 11);
	}

	// ---------------------------------------------------------------- detail, web page, share

	@Test
	public void projectDetailShowsPackagesWebPageAndShares() {
		login();
		CrowdFundingProjectDetailActivity detail = openProject("社区图书角");
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("众筹中", "24.00%", "已筹金额：1200元", "5000元", "参加者(24)",
				"发起人：福田花园业委会", "立即参与")));
		ListView packages = detail.findViewById(R.id.lv_cf_detail_prize);
		// A package row shows just its price and its reward.
		assertEquals(Arrays.asList("10元", "获得感谢卡一张"), texts(row(packages, "10元")));
		assertNotNull(row(packages, "获得定制书签一套"));

		detail.findViewById(R.id.tv_cf_detail_project_detail).performClick();
		CfProjDetailActivity page = next(detail, CfProjDetailActivity.class);
		WebView web = page.findViewById(R.id.view_webview);
		// The page URL is the server prefix plus the item-detail path with the project's id, 1 for
		// 社区图书角.
		assertEquals(Config.SERVER_GET + "v1/crowdfunding/getItemDetail?&id=1", shadowOf(web).getLastLoadedUrl());

		detail.findViewById(R.id.menu_right_layout).performClick();
		// The share menu is a popup window, found through the application's shadow.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.imageView_weixin_img).performClick();
		WXEntryActivity wx = next(detail, WXEntryActivity.class);
		waitFor(wx::isFinishing);
		// Only the prefix is checked, since the e币 amount follows it.
		assertTrue(lastToast(), lastToast().startsWith("分享成功,e币+"));
	}

	// ---------------------------------------------------------------- back a project and pay

	@Test
	public void backARewardWithAVoucherFromTheBalance() {
		login();
		// Two packages of 50 make 100, shown as 100.0元.
		CfPayOrderActivity pay = choose("奖励", "社区图书角", "支持50元", 2);
		assertEquals("社区图书角", text(pay, R.id.cf_payorder_detail_name));
		assertEquals("100.0元", text(pay, R.id.cf_payorder_paymoney_value));
		assertEquals("（余额：20000.00元）", text(pay, R.id.cf_payorder_go_leftmonyView));
		// Voucher availability comes in a separate reply, so the test waits for its state.
		waitFor(() -> "（有可用）".equals(text(pay, R.id.cf_payorder_chsvoucher_state)));

		pay.findViewById(R.id.cf_payorder_chsvoucher_layout).performClick();
		// A start for result is recorded in both the for-result queue and the started queue; the
		// second call drops it from the started queue, so result() later sees the result screen
		// and not the voucher list.
		Intent asked = shadowOf(pay).getNextStartedActivityForResult().intent;
		shadowOf(pay).getNextStartedActivity();
		UserfulVoucherActivity vouchers = launch(UserfulVoucherActivity.class, asked);
		row(vouchers.findViewById(R.id.education_voucher_listview), "10元").performClick();
		assertTrue(vouchers.isFinishing());
		// The voucher list has finished, and its result intent is handed back by hand as
		// RESULT_OK.
		shadowOf(pay).receiveResult(asked, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
		// The 10元 voucher brings 100 down to 90.
		assertEquals("90.0元", text(pay, R.id.cf_payorder_paymoney_value));
		assertEquals("已选用一张", text(pay, R.id.cf_payorder_chsvoucher_select));

		payWithPassword(pay, "123456");
		CfPayResultActivity result = result(pay);
		assertEquals("支付成功", text(result, R.id.menu_title));
		assertEquals("支付成功，感谢您的支持", text(result, R.id.cf_pay_result_info));

		click(result, "查看订单");
		CrowdFundingParticipateListActivity mine = next(result, CrowdFundingParticipateListActivity.class);
		ListView orders = mine.findViewById(R.id.lv_cf_paiticipate_list_list);
		waitFor(() -> row(orders, "项目名称：社区图书角") != null);
		// The order keeps the amount after the voucher, 90.00元, for 2 packages.
		assertTrue(texts(row(orders, "项目名称：社区图书角")).containsAll(Arrays.asList("认购成功", "认购数量：2份", "认购金额：90.00元")));
	}

	@Test
	public void alipayThatIsNotPaidShowsFailure() {
		login();
		CfPayOrderActivity pay = choose("公益", "山区孩子过冬衣物", "捐赠20元", 1);
		payByAlipay(pay);
		CfPayResultActivity failed = result(pay);
		// The failure shows both as a toast and as the result screen's title and message.
		assertEquals("支付失败", lastToast());
		assertEquals("支付失败", text(failed, R.id.menu_title));
		assertEquals("支付未完成，请稍后在我的参与中继续支付", text(failed, R.id.cf_pay_result_info));
	}

	@Test
	@org.robolectric.annotation.Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
	public void alipayThatIsPaidShowsSuccess() {
		login();
		CfPayOrderActivity again = choose("公益", "山区孩子过冬衣物", "捐赠20元", 1);
		payByAlipay(again);
		assertEquals("支付成功", text(result(again), R.id.menu_title));
	}

	@Test
	public void projectDetailPageOpensAlsoWhenTheProjectDidNotLoad() {
		// No project has id 99, so the detail's load fails with a toast.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CrowdFundingProjectDetailActivity.class).putExtra("id", "99");
		CrowdFundingProjectDetailActivity detail = launch(CrowdFundingProjectDetailActivity.class, i);
		waitFor(() -> "众筹项目不存在".equals(lastToast()));
		detail.findViewById(R.id.tv_cf_detail_project_detail).performClick();
		// The project-detail page still opens, carrying the id from the intent.
		assertEquals("99", next(detail, CfProjDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void joiningNeedsLoginAndACountAndPayingChecksPasswordAndBalance() {
		CrowdFundingProjectDetailActivity detail = openProject("社区图书角");
		// Without a login, 立即参与 opens the login screen instead of the packages.
		click(detail, "立即参与");
		next(detail, LoginActivity.class);

		login();
		CfChoosePackageActivity packages = packages("奖励", "社区图书角");
		row(packages.findViewById(R.id.cf_chspack_list), "支持50元").performClick();
		EditText count = packages.findViewById(R.id.cf_chspack_numedit);
		// The count starts at 1 and minus does not go below it.
		click(packages, "－");
		assertEquals("1", count.getText().toString());
		count.setText("");
		click(packages, "下一步");
		assertEquals("数量不能为空", lastToast());
		count.setText("0");
		click(packages, "下一步");
		assertEquals("数量不能为0份", lastToast());
		// Neither invalid count opens the payment screen.
		assertNull(shadowOf(packages).getNextStartedActivity());

		// 401 x 50 is more than the balance of 20000
		count.setText("401");
		// The package screen only checks that the count is neither empty nor 0, so 401 packages
		// (20050) pass and the balance is checked at payment.
		click(packages, "下一步");
		CfPayOrderActivity pay = next(packages, CfPayOrderActivity.class);
		payWithPassword(pay, "");
		// An empty password is refused on the spot, while a wrong one needs the server's reply.
		assertEquals("请输入交易密码", lastToast());
		payWithPassword(pay, "111111");
		waitFor(() -> "交易密码不正确".equals(lastToast()));
		payWithPassword(pay, "123456");
		waitFor(() -> "余额不足，请先充值".equals(lastToast()));
		// A refused payment starts no result screen.
		assertNull(shadowOf(pay).getNextStartedActivity());
		click(pay, "去充值");
		next(pay, TopUpActivity.class);

		// the refused payments left no order behind
		ListView orders = launch(CrowdFundingParticipateListActivity.class).findViewById(R.id.lv_cf_paiticipate_list_list);
		// The unpaid 山区孩子过冬衣物 order shows that the list has loaded, so the missing 社区图书角 order is
		// a real absence.
		waitFor(() -> row(orders, "项目名称：山区孩子过冬衣物") != null);
		assertNull(row(orders, "项目名称：社区图书角"));
	}

	// ---------------------------------------------------------------- book, participants

	@Test
	public void bookAnEquityProjectThenSeeTheBookings() {
		login();
		CrowdFundingProjectDetailActivity detail = openProject("股权", "社区咖啡馆股权众筹");
		click(detail, "立即预约");
		CfProjectAponitMentActivity form = next(detail, CfProjectAponitMentActivity.class);
		// The booking form's fields are in rows of a list and are collected in row order.
		List<EditText> fields = fields(form);
		fields.get(0).setText("王五");
		fields.get(1).setText("13700137000");
		fields.get(2).setText("20000");
		fields.get(3).setText("想了解分红方式");
		submit(form);
		waitFor(form::isFinishing);
		// After a booking the form finishes and opens the participant list, where the amount shows
		// with two decimals.
		assertEquals("提交申请成功！", lastToast());

		CfParticipantActivity people = next(form, CfParticipantActivity.class);
		ListView list = people.findViewById(R.id.all_cf_participant_listview);
		waitFor(() -> row(list, "王五") != null);
		assertTrue(texts(row(list, "王五")).contains("20000.00元"));
	}

	@Test
	public void bookingNeedsARealNameAndEveryField() {
		// 13900139000 has not verified a real name
		login("13900139000", "654321");
		CrowdFundingProjectDetailActivity detail = openProject("股权", "社区咖啡馆股权众筹");
		click(detail, "立即预约");
		next(detail, NameAuthActivity.class);

		// The same detail screen is tapped again after switching users, so the real-name check
		// runs on each tap.
		login("13800138000", "123456");
		click(detail, "立即预约");
		CfProjectAponitMentActivity form = next(detail, CfProjectAponitMentActivity.class);
		List<EditText> fields = fields(form);
		// A name of only spaces counts as empty.
		fields.get(0).setText("  ");
		submit(form);
		// The form reports errors on the field itself through setError, not in a toast.
		assertEquals("名字不能为空", fields.get(0).getError().toString());
		fields.get(0).setText("王五");
		fields.get(1).setText("13700137000");
		submit(form);
		// With name and phone given, the empty amount is the next error, and the form stays open.
		assertEquals("预约金额不能为空", fields.get(2).getError().toString());
		assertFalse(form.isFinishing());
	}

	@Test
	public void participantsOfARewardProject() {
		CrowdFundingProjectDetailActivity detail = openProject("社区图书角");
		click(detail, "参加者(24)");
		CfParticipantActivity people = next(detail, CfParticipantActivity.class);
		ListView list = people.findViewById(R.id.all_cf_participant_listview);
		waitFor(() -> row(list, "张三") != null);
		assertTrue(texts(row(list, "张三")).contains("50元"));
		// The list's title counts the participants in its reply, one, not the 24 on the detail.
		assertEquals("参加者(1)", text(people, R.id.menu_title));
	}

	// ---------------------------------------------------------------- comments

	@Test
	public void commentOnAProject() {
		login();
		CrowdFundingProjectDetailActivity detail = openProject("社区图书角");
		click(detail, "评论(0)");
		CfEvaluationActivity comments = next(detail, CfEvaluationActivity.class);
		EditText edit = comments.findViewById(R.id.neighbor_detail_reply_editview);
		// the user taps into the field (Robolectric reports the focus only when told)
		edit.requestFocus();
		shadowOf(comments).setCurrentFocus(edit);
		// A reply of only spaces is refused before any request.
		edit.setText("   ");
		click(comments, "发送");
		assertEquals("请输入回复内容", lastToast());

		edit.setText("支持图书角！");
		click(comments, "发送");
		waitFor(() -> lastToast().startsWith("回复成功"));
		assertEquals("回复成功,e币+2", lastToast());
		// A successful send empties the field, and the new comment appears as floor 1 under the
		// user's name.
		assertEquals("", edit.getText().toString());
		ListView list = comments.findViewById(R.id.all_cf_evaluation_listview);
		waitFor(() -> row(list, "支持图书角！") != null);
		assertTrue(texts(row(list, "支持图书角！")).containsAll(Arrays.asList("张三", "1楼")));
	}

	@Test
	public void aProjectWithoutAThreadHasNoComments() {
		CrowdFundingProjectDetailActivity detail = openProject("公益", "山区孩子过冬衣物");
		click(detail, "评论(0)");
		// The toast comes at once and no comment screen starts.
		assertEquals("该众筹未开帖", lastToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- draw result, countdown

	@Test
	public void drawResultAndCountdownToTheDraw() {
		CrowdFundingProjectDetailActivity drawn = openProject("儿童乐园翻新");
		assertTrue(screen(drawn).contains("已开奖"));
		click(drawn, "查看开奖结果");
		CfLotteryActivity lottery = next(drawn, CfLotteryActivity.class);
		ListView list = lottery.findViewById(R.id.cf_lottery_detail_list);
		waitFor(() -> row(list, "谢谢大家，孩子们很喜欢新乐园！") != null);
		// The issue row and the total row each show exactly a label and a value.
		assertEquals(Arrays.asList("双色球第2024187期：", "10000045"), texts(row(list, "双色球第2024187期：")));
		assertEquals(Arrays.asList("众筹总金额：", "3000"), texts(row(list, "众筹总金额：")));
		assertTrue(texts(row(list, "李四")).contains("中奖号：10000045"));
		GridView numbers = null;
		// Builds rows from position 0 until one holds the grid of winning numbers, and reads the
		// grid's first item from its adapter.
		for (int i = 0; numbers == null; i++) {
			numbers = list.getAdapter().getView(i, null, list).findViewById(R.id.cf_lottery_item_winnum_grid);
		}
		assertEquals("10000045", numbers.getAdapter().getItem(0));
		click(row(list, "开奖规则"), "开奖规则");
		// The rules open the document with id 8.
		assertEquals(8, next(lottery, DocActivity.class).getIntent().getIntExtra("id", 0));

		CrowdFundingProjectDetailActivity full = openProject("小区净水机");
		assertTrue(screen(full).contains("众筹成功"));
		click(full, "等待开奖");
		CfNotLotteryActivity countdown = next(full, CfNotLotteryActivity.class);
		assertEquals("众筹已满，结束后抽出一台家用净水机", text(countdown, R.id.cf_not_lottery_info));
		// Advances the clock two seconds so the countdown has ticked and shows formatted text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		String left = text(countdown, R.id.cf_countdownView);
		// Days, two-digit hours and minutes, then seconds, for example 3天05小时07分9秒.
		assertTrue(left, left.matches("\\d+天\\d{2}小时\\d{2}分\\d+秒"));
		click(countdown, "配号公示");
		assertEquals(7, next(countdown, DocActivity.class).getIntent().getIntExtra("id", 0));
	}

	// ---------------------------------------------------------------- my crowdfunding menu

	@Test
	public void myCrowdfundingMenuOpensItsScreens() {
		login();
		CrowdFundingMainActivity menu = openMenu();
		assertTrue(screen(menu).startsWith("我的众筹"));
		click(menu, "股权众筹");
		CrowdFundingListActivity equity = next(menu, CrowdFundingListActivity.class);
		waitFor(() -> row(projects(equity), "社区咖啡馆股权众筹") != null);
		assertNull(row(projects(equity), "社区图书角"));

		click(menu, "再投设置");
		// 再投设置 only shows a toast and starts no screen.
		assertEquals("敬请期待", lastToast());
		click(menu, "我的资产");
		next(menu, MyAssetsActivity.class);
		click(menu, "帮助中心");
		// The help center opens the document with id 6.
		assertEquals(6, next(menu, DocActivity.class).getIntent().getIntExtra("id", 0));
	}

	// ---------------------------------------------------------------- my participations, continue paying

	@Test
	public void payAnUnpaidOrderFromMyParticipations() {
		login();
		CrowdFundingMainActivity menu = openMenu();
		click(menu, "我参与的");
		CrowdFundingParticipateListActivity mine = next(menu, CrowdFundingParticipateListActivity.class);
		ListView orders = mine.findViewById(R.id.lv_cf_paiticipate_list_list);
		waitFor(() -> row(orders, "项目名称：山区孩子过冬衣物") != null);
		View unpaid = row(orders, "项目名称：山区孩子过冬衣物");
		// The seeded unpaid order is 2 packages of 20, so 40.00元.
		assertTrue(texts(unpaid).containsAll(Arrays.asList("待支付", "认购数量：2份", "认购金额：40.00元")));

		unpaid.performClick();
		CfOrderDetailActivity order = next(mine, CfOrderDetailActivity.class);
		waitFor(() -> screen(order).contains("待支付"));
		assertTrue(texts(order.getWindow().getDecorView()).containsAll(Arrays.asList("山区孩子过冬衣物", "众筹中", "2份", "40.00元", "电子捐赠证书")));

		// Alipay (its stand-in answers unpaid) leaves the order unpaid
		click(order, "继续支付");
		CfContinuePayOrderActivity pay = next(order, CfContinuePayOrderActivity.class);
		assertEquals("40.00元", text(pay, R.id.cf_payorder_paymoney_value));
		payByAlipay(pay);
		// The failed Alipay payment returns to the order detail, which stays open for a second
		// try.
		assertEquals("支付失败", text(result(pay), R.id.menu_title));

		click(order, "继续支付");
		CfContinuePayOrderActivity again = next(order, CfContinuePayOrderActivity.class);
		payWithPassword(again, "123456");
		CfPayResultActivity done = result(again);
		assertEquals("支付成功", text(done, R.id.menu_title));
		click(done, "查看订单");
		CrowdFundingParticipateListActivity after = next(done, CrowdFundingParticipateListActivity.class);
		ListView list = after.findViewById(R.id.lv_cf_paiticipate_list_list);
		waitFor(() -> row(list, "项目名称：山区孩子过冬衣物") != null);
		// After the balance payment the same order shows as subscribed.
		assertTrue(texts(row(list, "项目名称：山区孩子过冬衣物")).contains("认购成功"));
	}

	// ---------------------------------------------------------------- prizes

	@Test
	public void claimAPrize() {
		login();
		CrowdFundingPrizeRecord prizes = openPrizes();
		ListView list = prizes.findViewById(R.id.lv_cf_prize_list_list);
		View prize = row(list, "获奖项目：停车场改造债权众筹");
		assertTrue(texts(prize).containsAll(Arrays.asList("待领奖", "幸运号码：10000012", "去领奖")));
		click(prize, "去领奖");
		CrowdFundingAcceptPrizeActivity claim = next(prizes, CrowdFundingAcceptPrizeActivity.class);
		// Values go in the field order of fill: name, ID number, consignee, phone, address,
		// postcode.
		fill(claim, "张三", "440301199001011234", "张三", "13800138000", "深圳市福田区福华三路88号", "518000");
		((EditText) claim.findViewById(R.id.et_cf_accept_prize_comment)).setText("周末送货");
		click(claim, "确定");
		waitFor(claim::isFinishing);
		assertEquals("领取成功", lastToast());

		// A freshly opened prize list shows the claimed state from the server.
		ListView claimedList = openPrizes().findViewById(R.id.lv_cf_prize_list_list);
		View claimed = row(claimedList, "获奖项目：停车场改造债权众筹");
		assertTrue(texts(claimed).contains("已领奖"));
		assertFalse(texts(claimed).contains("去领奖"));
		// the remark reached the server with the address
		List<String> notes = new ArrayList<>();
		// Non-record items such as header rows add null, so only real records can match.
		for (int i = 0; i < claimedList.getAdapter().getCount(); i++) {
			Object record = claimedList.getAdapter().getItem(i);
			notes.add(record instanceof CfPrizeRecord ? ((CfPrizeRecord) record).note : null);
		}
		// The server's note joins consignee, phone, address and remark with spaces.
		assertTrue(notes.toString(), notes.contains("张三 13800138000 深圳市福田区福华三路88号 周末送货"));
	}

	@Test
	public void claimingChecksNameIdPhoneAndPostcode() {
		login();
		CrowdFundingPrizeRecord prizes = openPrizes();
		click(row(prizes.findViewById(R.id.lv_cf_prize_list_list), "去领奖"), "去领奖");
		CrowdFundingAcceptPrizeActivity claim = next(prizes, CrowdFundingAcceptPrizeActivity.class);
		// Each case is name, ID number, phone, postcode and the expected error. The two ID cases
		// are a 17-digit number and one that differs from the accepted number only in its last
		// digit.
		String[][] cases = {
				{ "张三!", "440301199001011234", "13800138000", "518000", "真实姓名不能有特殊符号!" },
				{ "张三", "44030119900101123", "13800138000", "518000", "请输入有效的18位身份证号" },
				{ "张三", "440301199001011235", "13800138000", "518000", "请输入有效的18位身份证号" },
				{ "张三", "440301199001011234", "12800138000", "518000", "请输入有效的手机号码" },
				{ "张三", "440301199001011234", "13800138000", " ", "请输入邮政编码" } };
		// Names, case by case, the field that must carry the error; both ID cases point to the ID
		// field.
		int[] field = { R.id.et_cf_accept_prize_name, R.id.et_cf_accept_prize_identify_num, R.id.et_cf_accept_prize_identify_num,
				R.id.et_cf_accept_prize_phone_num, R.id.et_cf_accept_prize_post_code };
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			fill(claim, c[0], c[1], "张三", c[2], "深圳市福田区", c[3]);
			click(claim, "确定");
			// The error is read from the field and then cleared, so the next case reads only its
			// own error.
			assertEquals(c[4], ((EditText) claim.findViewById(field[i])).getError().toString());
			((EditText) claim.findViewById(field[i])).setError(null);
		}
		// an ID ending in x passes
		fill(claim, "张三", "11010519491231002X", "张三", "13800138000", "深圳市福田区", "518000");
		click(claim, "确定");
		waitFor(claim::isFinishing);
		assertEquals("领取成功", lastToast());
	}

	// ---------------------------------------------------------------- helpers

	/** The list's right button "我的众筹". */
	private CrowdFundingMainActivity openMenu() {
		CrowdFundingListActivity list = openList();
		list.findViewById(R.id.menu_right_layout).performClick();
		return next(list, CrowdFundingMainActivity.class);
	}

	private CrowdFundingPrizeRecord openPrizes() {
		CrowdFundingMainActivity menu = openMenu();
		click(menu, "奖品记录");
		CrowdFundingPrizeRecord prizes = next(menu, CrowdFundingPrizeRecord.class);
		// The list is ready once the debt project's prize row is in.
		waitFor(() -> row(prizes.findViewById(R.id.lv_cf_prize_list_list), "获奖项目：停车场改造债权众筹") != null);
		return prizes;
	}

	private static void fill(CrowdFundingAcceptPrizeActivity claim, String... values) {
		// Needs at least six values, set in this order.
		int[] ids = { R.id.et_cf_accept_prize_name, R.id.et_cf_accept_prize_identify_num, R.id.et_cf_accept_prize_consignee,
				R.id.et_cf_accept_prize_phone_num, R.id.et_cf_accept_prize_addr, R.id.et_cf_accept_prize_post_code };
		for (int i = 0; i < ids.length; i++) {
			((EditText) claim.findViewById(ids[i])).setText(values[i]);
		}
	}

	/** The booking form's fields: name, phone, amount, content. */
	private static List<EditText> fields(CfProjectAponitMentActivity form) {
		ListView rows = form.findViewById(R.id.hflv_cf_apointment_hflv);
		List<EditText> out = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Each row is built through the adapter and searched depth first for text fields.
			collectFields(rows.getAdapter().getView(i, null, rows), out);
		}
		return out;
	}

	private static void collectFields(View v, List<EditText> out) {
		if (v instanceof EditText) {
			out.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectFields(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static void submit(CfProjectAponitMentActivity form) {
		ListView rows = form.findViewById(R.id.hflv_cf_apointment_hflv);
		// The submit button sits in a row of the form's list, so it is reached through the
		// adapter.
		click(row(rows, "提交申请"), "提交申请");
	}

	/** From the project's detail, "立即参与" opens the package choice. */
	private CfChoosePackageActivity packages(String type, String project) {
		CrowdFundingProjectDetailActivity detail = openProject(type, project);
		click(detail, "立即参与");
		return next(detail, CfChoosePackageActivity.class);
	}

	/** Picks the package and the count, then "下一步" opens the payment. */
	private CfPayOrderActivity choose(String type, String project, String pack, int n) {
		CfChoosePackageActivity packages = packages(type, project);
		ListView list = packages.findViewById(R.id.cf_chspack_list);
		row(list, pack).performClick();
		// The count starts at 1, so n − 1 taps on plus reach n; for n = 2 that is one tap.
		for (int i = 1; i < n; i++) {
			click(packages, "＋");
		}
		click(packages, "下一步");
		return next(packages, CfPayOrderActivity.class);
	}

	private static void payWithPassword(Activity pay, String password) {
		click(pay, "确认支付");
		typeInDialog(password);
	}

	private static void payByAlipay(Activity pay) {
		// Picks Alipay first, then confirms in the dialog that asks 确定提交吗？.
		click(pay, "支付宝支付");
		click(pay, "确认支付");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定提交吗？", ((TextView) dialog.findViewById(R.id.textView_do_info)).getText().toString());
		dialog.findViewById(R.id.input_ifdo_confirm).performClick();
	}

	private static CfPayResultActivity result(Activity pay) {
		// Peeking waits without consuming the intent, and next() then takes it and launches the
		// result screen.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		return next(pay, CfPayResultActivity.class);
	}

	/** Opens the list and taps the project's row. */
	private CrowdFundingProjectDetailActivity openProject(String name) {
		return openProject("奖励", name);
	}

	/** Opens the list, picks the type tab and taps the project's row. */
	private CrowdFundingProjectDetailActivity openProject(String type, String name) {
		CrowdFundingListActivity list = openList();
		click(list, type);
		waitFor(() -> row(projects(list), name) != null);
		row(projects(list), name).performClick();
		CrowdFundingProjectDetailActivity detail = next(list, CrowdFundingProjectDetailActivity.class);
		// 发起人： shows once the project's detail reply has filled the screen.
		waitFor(() -> screen(detail).contains("发起人："));
		return detail;
	}

	/** The first run's choice of 深圳 / 福田花园, then the home tab's 99众筹 tile. */
	private CrowdFundingListActivity openListFromHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class);
		// Marks the city screen as opened from the splash, as on a first run.
		intent.putExtra("formRac", EnterActivity.class.getSimpleName());
		Activity city = launch(CitySelectActivity.class, intent);
		waitFor(() -> find(city, "深圳") != null);
		click(city, "深圳");
		Activity select = next(city, CommunitySelectActivity.class);
		waitFor(() -> find(select, "福田花园") != null);
		click(select, "福田花园");
		MainActivity main = next(select, MainActivity.class);
		// settle advances the clock as well, so timed steps on the home screen run until the tile
		// shows.
		settle(() -> find(main, "99众筹") != null);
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

	private static ListView projects(CrowdFundingListActivity list) {
		return list.findViewById(R.id.lv_cf_list_list);
	}

	/**
	 * Headers and footers are subtracted: an adapter count of 12 with one header and one footer
	 * gives 10 project rows.
	 */
	private static int count(ListView list) {
		Adapter a = list.getAdapter();
		return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
