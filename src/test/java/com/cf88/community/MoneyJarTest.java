/*
 * Exercises the wealth module end to end: the products on the money tab, the product introduction
 * page and its buy bridge, the purchase screen's checks, bought products with continue-pay and
 * redeem, and the assets screen's top-up, withdrawal, bank cards, automatic withdrawal and
 * statement. The Robolectric WebView runs no script, so page() calls the activity's
 * IProductionInfo bridge by reflection with the JSON the page would send; every purchase reaches
 * the buy screen this way. Helpers chain: purchase calls openProduct, which calls moneyTab, while
 * myProducts, myAssets and entry lead to the other screens. rows() flattens a list into " |
 * "-joined lines, which most checks match with contains against the test server's fixed figures.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cf88.community.moneyjar.activity.AddBankCardActivity;
import com.cf88.community.moneyjar.activity.AutoWithdrawLogActivity;
import com.cf88.community.moneyjar.activity.BankCardManagerActivity;
import com.cf88.community.moneyjar.activity.ContinuePayActivity;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.moneyjar.activity.MyAssetsActivity;
import com.cf88.community.moneyjar.activity.MyBuyProductionActivity;
import com.cf88.community.moneyjar.activity.MyBuyProductionDetailActivity;
import com.cf88.community.moneyjar.activity.ProductIntroductionActivity;
import com.cf88.community.moneyjar.activity.ProductToBuyFragmentActivity;
import com.cf88.community.moneyjar.activity.ProfitInfoDetailActivity;
import com.cf88.community.moneyjar.activity.PuySuccessActivity;
import com.cf88.community.moneyjar.activity.RedeemSureActivity;
import com.cf88.community.moneyjar.activity.SetAutoWithDrawalActivity;
import com.cf88.community.moneyjar.activity.SetAutoWithDrawalSuccessActivity;
import com.cf88.community.moneyjar.activity.TopUpActivity;
import com.cf88.community.moneyjar.activity.TopUpSuccessActivity;
import com.cf88.community.moneyjar.activity.WithDrawalActivity;
import com.cf88.community.moneyjar.activity.WithDrawalSuccessActivity;
import com.cf88.community.moneyjar.response.ProvinceResp;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.cf88.community.treasure.user.PaidContactActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.user.bean.Bank;
import com.gardeza.community.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 理财：在售产品、购买、我的理财、资产、充值提现、银行卡、自动提现、流水。 */
public class MoneyJarTest extends AppTestBase {

	/**
	 * Base URL of the local test server on PORT. Expected web-view URLs are built from it and
	 * compared with assertEquals, so they must match exactly, trailing slash included.
	 */
	private static final String SERVER = "http://127.0.0.1:" + PORT + "/";

	@Test
	public void productsOnSaleAndPlatformTotals() {
		View tab = moneyTab(pickCommunity("福田花园"));
		ListView list = tab.findViewById(R.id.moneyjar_listview);
		// Whole row strings are matched, so the field order name, slogan, rate, term and minimum
		// amount is part of what is checked.
		String rows = rows(list);
		assertTrue(rows, rows.contains("零钱宝 | 随存随取，年化3.5% | 3.5% | 1个月以上 | 1000元起"));
		assertTrue(rows, rows.contains("物业宝 | 用收益抵扣物业费 | 6.0% | 12个月以上 | 5000元起"));
		assertTrue(rows, rows.contains("停车宝"));
		// The platform totals are waited for on the first figure; once that is shown, the second
		// one is asserted directly.
		waitFor(() -> texts(tab).contains("￥1280000.0"));
		assertTrue(texts(tab).contains("￥356000.0"));
	}

	@Test
	public void communityWithoutWealthServiceSaysSo() {
		View tab = moneyTab(pickCommunity("会展新村"));
		// moneyTab already accepts this notice as the loaded state, so the check can run right
		// after it returns.
		assertTrue(texts(tab).contains("本小区暂未开通理财服务"));
	}

	@Test
	public void documentsAndHotlineFromTheFooter() {
		MainActivity main = pickCommunity("福田花园");
		View tab = moneyTab(main);
		// The safety link opens a document screen that fills its WebView through
		// loadDataWithBaseURL, so the check reads the loaded data rather than a URL.
		tab.findViewById(R.id.tv_fm_mj_footer_safe).performClick();
		DocActivity doc = next(main, DocActivity.class);
		assertEquals("安全保障", title(doc));
		WebView web = doc.findViewById(R.id.view_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("账户资金由保险公司承保"));

		tab.findViewById(R.id.ll_fm_mj_footer_hotline).performClick();
		// The hotline starts a dial intent, not a call, with the number given as a tel: URI.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void productIntroductionLoadsItsPageAndBuysThroughIt() {
		MainActivity main = loginFromMe("13800138000", "123456");
		ProductIntroductionActivity intro = openProduct(main, "物业宝");
		assertEquals("物业宝", title(intro));
		WebView web = intro.findViewById(R.id.view_webview);
		// The introduction page URL carries community_id=1 and product id 132, and the request
		// carries a uid header with the user id.
		assertEquals(SERVER + "v1/wealth/getProductDetail?community_id=1&pid=132", shadowOf(web).getLastLoadedUrl());
		assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("uid"));
		// a link within the site stays in the page; one to another site opens in the browser
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SERVER + "h5/rules");
		assertEquals(SERVER + "h5/rules", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/");
		assertEquals(SERVER + "h5/rules", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://example.com/", shadowOf(intro).getNextStartedActivity().getDataString());

		// The right menu leads to my assets. The manager button dials a number written without
		// dashes, unlike the footer hotline.
		intro.findViewById(R.id.menu_right_btn).performClick();
		next(intro, MyAssetsActivity.class);
		intro.findViewById(R.id.btnManager).performClick();
		assertEquals("tel:4000000000", shadowOf(intro).getNextStartedActivity().getDataString());

		intro.findViewById(R.id.btnBuy).performClick();
		// The buy button asks the page for its values through a javascript: URL. page() then plays
		// the reply: type 2, amount 150, 12 months, buyMoney 18000.
		assertEquals("javascript:getProductValue()", shadowOf(web).getLastLoadedUrl());
		page(web, "{\"type\":\"2\",\"amount\":\"150\",\"month\":\"12\",\"buyMoney\":\"18000\"}");
		ProductToBuyFragmentActivity buy = next(intro, ProductToBuyFragmentActivity.class);
		assertTrue(screen(buy), screen(buy).contains("购买物业宝"));
	}

	@Test
	public void buyingFromTheIntroductionNeedsLogin() {
		ProductIntroductionActivity intro = openProduct(pickCommunity("福田花园"), "零钱宝");
		intro.findViewById(R.id.btnBuy).performClick();
		// Without a session, the same bridge reply leads to login instead of the buy screen.
		page(intro.findViewById(R.id.view_webview), "{\"type\":\"1\",\"amount\":\"1000\",\"month\":\"1\",\"buyMoney\":\"1000\"}");
		next(intro, LoginActivity.class);
	}

	@Test
	public void buyChangeWithTheTransactionPassword() {
		// Buys 2000 of the type-1 product and confirms with the correct transaction password. The
		// toast gives a 2.0 coin reward, and the success text names tomorrow's date from TimeUtil
		// as the day returns start.
		ProductToBuyFragmentActivity buy = purchase(loginFromMe("13800138000", "123456"), "零钱宝", "1", "2000", "2000");
		buy.findViewById(R.id.btnBuy).performClick();
		typeInDialog("123456");
		waitFor(buy::isFinishing);
		assertEquals("购买成功，e币+2.0", lastToast());
		PuySuccessActivity done = next(buy, PuySuccessActivity.class);
		assertTrue(screen(done), screen(done).contains("本次认购金额2000元。" + TimeUtil.getTomorrowData() + "开始收益"));
		// 平台累计投资额含这一笔
		View tab = moneyTab(pickCommunity("福田花园"));
		// The platform total goes from 1280000.0 to 1282000.0, an increase equal to this
		// purchase's 2000.
		waitFor(() -> texts(tab).contains("￥1282000.0"));
	}

	@Test
	public void buyingChangeChecksAmountAgreementAndPassword() {
		ProductToBuyFragmentActivity buy = purchase(loginFromMe("13800138000", "123456"), "零钱宝", "1", "1500", "1500");
		View minus = buy.findViewById(R.id.tv_computer_minurse);
		// Minus from 1500 would drop below the 1000 minimum, so it is refused by toast and the
		// amount stays at 1500.
		minus.performClick();
		assertEquals("购买金额不能小于1000元", lastToast());
		assertEquals("1500", ((TextView) buy.findViewById(R.id.editTextMoney)).getText().toString());
		// A typed 500 is caught only when buy is pressed, and with a different message than the
		// minus button gives.
		type(buy, R.id.editTextMoney, "500");
		buy.findViewById(R.id.btnBuy).performClick();
		assertEquals("输入金额不能低于1000元", lastToast());
		// Plus lifts the amount back above the minimum, so the next check reached is the agreement
		// box.
		buy.findViewById(R.id.tv_computer_add).performClick();
		((CheckBox) buy.findViewById(R.id.moneyjar_buy_info_checked)).setChecked(false);
		buy.findViewById(R.id.btnBuy).performClick();
		assertEquals("请遵守购买协议", lastToast());
		((CheckBox) buy.findViewById(R.id.moneyjar_buy_info_checked)).setChecked(true);
		buy.findViewById(R.id.btnBuy).performClick();
		// An empty password is refused at once. The wrong-password toast is waited for, and the
		// buy screen must still be open afterwards.
		typeInDialog("");
		assertEquals("请输入交易密码", lastToast());
		typeInDialog("654321");
		waitFor(() -> "交易密码不正确".equals(lastToast()));
		assertTrue(!buy.isFinishing());
	}

	@Test
	public void buyPropertyFeeProductWithAVoucher() {
		MainActivity main = loginFromMe("13800138000", "123456");
		ProductToBuyFragmentActivity buy = purchase(main, "物业宝", "2", "150", "18000");
		// The buy amount shows the bridge's buyMoney written as a double, hence 18000.0.
		assertEquals("18000.0", ((TextView) buy.findViewById(R.id.tv_mj_pdtb_buy_money)).getText().toString());
		buy.findViewById(R.id.tv_pdtb_estate_select_voucher).performClick();
		idle();
		// The voucher list is found inside the buy screen itself, and the finance voucher row is
		// clicked once it appears.
		ListView vouchers = buy.findViewById(R.id.xlv_vc_vc_listview);
		waitFor(() -> row(vouchers, "LC20250001") != null);
		row(vouchers, "LC20250001").performClick();
		idle();
		// Once the voucher is picked, the selector shows its 50-yuan value.
		assertEquals("50元", ((TextView) buy.findViewById(R.id.tv_pdtb_estate_select_voucher)).getText().toString());
		// A room number is filled in before buying.
		type(buy, R.id.et_mj_pdtb_room_num, "1栋101");
		buy.findViewById(R.id.btnBuy).performClick();
		typeInDialog("123456");
		waitFor(buy::isFinishing);
		assertEquals("购买成功，e币+18.0", lastToast());
		PuySuccessActivity done = next(buy, PuySuccessActivity.class);
		assertTrue(screen(done), screen(done).contains("本次认购金额18000.0元。"));
		// 代金券抵 50 元：余额 20000 - 17950
		String rows = rows(myAssets(main).findViewById(R.id.hfreeListView));
		// The balance row is read from the assets list that myAssets opens from the same main
		// screen.
		assertTrue(rows, rows.contains("￥2,050.00"));
	}

	@Test
	public void parkingProductBeyondTheBalanceOffersATopUp() {
		ProductToBuyFragmentActivity buy = purchase(loginFromMe("13800138000", "123456"), "停车宝", "3", "300", "36000");
		// 36000 exceeds the 20,000 balance, so pressing buy raises the top-up question, and
		// accepting it opens the top-up screen.
		assertEquals("36000.0", ((TextView) buy.findViewById(R.id.tv_mj_pdtb_buy_money)).getText().toString());
		buy.findViewById(R.id.btnBuy).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("余额不足，是否去充值？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		next(buy, TopUpActivity.class);
	}

	@Test
	public void myProductsByStateAndAContract() {
		MyBuyProductionActivity mine = myProducts(loginFromMe("13800138000", "123456"));
		// hfreeListView is read as a field of the activity. Each section row starts with its state
		// label, for example pending or effective.
		String rows = rows(mine.hfreeListView);
		assertTrue(rows, rows.contains("待支付： | 零钱宝 | -- | ￥1,000.00"));
		// The effective order is matched only by a date prefix, and its amount row by the contract
		// link that follows the amount.
		assertTrue(rows, rows.contains("已生效： | 物业宝 | 2025-03-0"));
		assertTrue(rows, rows.contains("￥10,000.00 | 查看合同"));

		// The contract link in the effective row opens a WebView whose URL holds the order id and
		// uid, with uid also sent as a header.
		row(mine.hfreeListView, "已生效：").findViewById(R.id.tv_mjhtpli_check_contact).performClick();
		PaidContactActivity pact = next(mine, PaidContactActivity.class);
		WebView web = pact.findViewById(R.id.wv_bw_frag_layout_web);
		assertEquals(SERVER + "v1/wealth/viewPact?orderid=1&uid=10001", shadowOf(web).getLastLoadedUrl());
		assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("uid"));
	}

	@Test
	public void myProductsNeedLoginAndRealName() {
		MainActivity main = pickCommunity("福田花园");
		// This is the same gate as the Me tab: no session leads to login, and the unverified
		// account leads to name verification.
		moneyTab(main).findViewById(R.id.my_assets_content_layout).performClick();
		next(main, LoginActivity.class);

		MainActivity other = loginFromMe("13900139000", "654321");
		moneyTab(other).findViewById(R.id.my_assets_content_layout).performClick();
		next(other, NameAuthActivity.class);
	}

	@Test
	public void continuePayingAPendingOrder() {
		MyBuyProductionActivity mine = myProducts(loginFromMe("13800138000", "123456"));
		// The pending order's detail has a title and URL for order 2, and its button reads pay
		// now.
		MyBuyProductionDetailActivity detail = orderDetail(mine, "待支付：");
		assertEquals("待支付的产品详情", title(detail));
		assertEquals(SERVER + "v1/wealth/getOrderDetail?community_id=1&orderid=2",
				shadowOf((WebView) detail.findViewById(R.id.view_webview)).getLastLoadedUrl());
		assertEquals("立即支付", ((TextView) detail.findViewById(R.id.btnOK)).getText().toString());
		detail.findViewById(R.id.btnOK).performClick();
		ContinuePayActivity pay = next(detail, ContinuePayActivity.class);
		assertTrue(screen(pay), screen(pay).contains("￥1,000.00"));
		assertTrue(screen(pay), screen(pay).contains("我同意签署《零钱宝用户购买协议》"));

		// Paying before the agreement box is ticked is refused first.
		pay.findViewById(R.id.continuepay_btnOK).performClick();
		assertEquals("请遵守购买协议", lastToast());
		((CheckBox) pay.findViewById(R.id.moneyjar_buy_info_checked)).setChecked(true);
		pay.findViewById(R.id.continuepay_btnOK).performClick();
		typeInDialog("123456");
		// Success is taken from the started activity, and the toast must show a 1.0 coin reward.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("购买成功，e币+1.0", lastToast());
		next(pay, PuySuccessActivity.class);

		// 再打开“我购买的服务”，这笔订单已生效
		MyBuyProductionActivity again = launch(MyBuyProductionActivity.class, mine.getIntent());
		waitFor(() -> rows(again.hfreeListView).contains("零钱宝"));
		assertTrue(rows(again.hfreeListView), !rows(again.hfreeListView).contains("待支付："));
	}

	@Test
	public void redeemAnEffectiveProduct() {
		MyBuyProductionActivity mine = myProducts(loginFromMe("13800138000", "123456"));
		MyBuyProductionDetailActivity detail = orderDetail(mine, "已生效：");
		assertEquals("已生效的产品详情", title(detail));
		View bottom = detail.findViewById(R.id.viewBottom);
		// The bottom bar is checked only after it turns visible; for an effective order its button
		// reads redeem.
		waitFor(() -> bottom.getVisibility() == View.VISIBLE);
		assertEquals("赎回", ((TextView) detail.findViewById(R.id.btnOK)).getText().toString());
		detail.findViewById(R.id.btnOK).performClick();
		RedeemSureActivity sure = next(detail, RedeemSureActivity.class);
		ListView list = sure.findViewById(R.id.redeem_list);
		// The subscribed 10000.00 and the 249.20 withheld are fixed values, while the earned
		// profit depends on the days held, so it is read from its row.
		waitFor(() -> rows(list).contains("认购金额 | +10000.00元"));
		String rows = rows(list);
		assertTrue(rows, rows.contains("代缴金额累计 | -249.20元"));
		// 可赎回 = 认购金额 + 应得收益（按天计） - 已代缴 - 代金券
		Matcher profit = Pattern.compile("应得收益 \\| \\+([\\d.]+)元").matcher(rows);
		assertTrue(rows, profit.find());
		// The expected amount is rebuilt from the profit read above. With a profit of 12.30 it is
		// 10000 + 12.30 - 249.20 = 9763.10, formatted with StringUtils.getMoneyNum before
		// matching.
		String canRedeem = StringUtils.getMoneyNum(String.valueOf(10000 + Double.parseDouble(profit.group(1)) - 249.20));
		assertTrue(rows, rows.contains("当前可赎回金额 | " + canRedeem + "元"));

		// Confirming closes this screen with a toast and opens the product list, where the order
		// now sits in the redeeming section.
		sure.findViewById(R.id.redeem_btnOK).performClick();
		waitFor(sure::isFinishing);
		assertEquals("赎回成功", lastToast());
		MyBuyProductionActivity after = next(sure, MyBuyProductionActivity.class);
		waitFor(() -> rows(after.hfreeListView).contains("赎回中："));
	}

	@Test
	public void myAssetsOverviewFromTheMeTab() {
		MyAssetsActivity assets = myAssets(loginFromMe("13800138000", "123456"));
		assertEquals("我的资产", title(assets));
		String rows = rows(assets.findViewById(R.id.hfreeListView));
		// 总资产 = 投资中 10000 + 余额 20000 + 冻结 0
		assertTrue(rows, rows.contains("总资产 | ￥30,000.00 | 可用余额 | ￥20,000.00"));
		assertTrue(rows, rows.contains("我的投资 | ￥10,000.00"));
		// Each entry label must appear in the list, and the investment entry must open the
		// bought-products list.
		for (String entry : new String[] { "交易明细", "银行卡", "充值", "提现", "设置余额自动提现" }) {
			assertTrue(entry, rows.contains(entry));
		}
		entry(assets, "我的投资", MyBuyProductionActivity.class);
	}

	@Test
	public void topUpFromABankCardAndSeeItInTheStatement() {
		TopUpActivity top = entry(myAssets(loginFromMe("13800138000", "123456")), "充值", TopUpActivity.class);
		Spinner banks = top.findViewById(R.id.spinnerBank);
		// The card spinner's selected card must be id 1 before any amount is entered.
		waitFor(() -> ((Bank) banks.getSelectedItem()).id == 1);
		top.findViewById(R.id.btnAsOk).performClick();
		// An empty amount and 50000.01 are both refused; the limit is 50000 per top-up, so 500
		// passes.
		assertEquals("请输入充值金额", lastToast());
		type(top, R.id.editTextMoney, "50000.01");
		top.findViewById(R.id.btnAsOk).performClick();
		assertEquals("超出50000元单笔限额", lastToast());
		type(top, R.id.editTextMoney, "500");
		top.findViewById(R.id.btnAsOk).performClick();
		typeInDialog("123456");
		waitFor(top::isFinishing);
		TopUpSuccessActivity done = next(top, TopUpSuccessActivity.class);
		Button history = done.findViewById(R.id.btnHistory);
		// The history button first carries a bracketed suffix; settle is given the plain label as
		// its condition before the click.
		assertTrue(history.getText().toString(), history.getText().toString().startsWith("查看充值记录("));
		settle(() -> history.getText().toString().equals("查看充值记录"));
		history.performClick();
		ProfitInfoDetailActivity log = next(done, ProfitInfoDetailActivity.class);
		ListView list = log.findViewById(R.id.profit_hfreeListView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The statement's first row is the +500 top-up, with a balance of 20,000 + 500 = 20,500.00
		// marked successful.
		assertTrue(rows(list), rows(list).startsWith("充值 | +500.00 | "));
		assertTrue(rows(list), rows(list).contains("￥20,500.00 | 交易成功"));
	}

	@Test
	public void withdrawAtMostTheBalance() {
		WithDrawalActivity out = entry(myAssets(loginFromMe("13800138000", "123456")), "提现", WithDrawalActivity.class);
		Spinner banks = out.findViewById(R.id.spinnerBank);
		waitFor(() -> ((Bank) banks.getSelectedItem()).id == 1);
		// The available balance is 20000.00, so 20000.01 is one cent over and is refused.
		assertTrue(screen(out), screen(out).contains("可提现余额：20000.00元"));
		type(out, R.id.editMoney, "20000.01");
		out.findViewById(R.id.txtTiXian).performClick();
		assertEquals("提现金额不能大于余额", lastToast());
		type(out, R.id.editMoney, "5000");
		out.findViewById(R.id.txtTiXian).performClick();
		// The password is checked only after the amount passes. A wrong password is reported by a
		// toast that is waited for.
		assertEquals("请输入交易密码", lastToast());
		type(out, R.id.editPwd, "654321");
		out.findViewById(R.id.txtTiXian).performClick();
		waitFor(() -> "支付密码不正确".equals(lastToast()));
		type(out, R.id.editPwd, "123456");
		out.findViewById(R.id.txtTiXian).performClick();
		waitFor(() -> shadowOf(out).peekNextStartedActivity() != null);
		WithDrawalSuccessActivity done = next(out, WithDrawalSuccessActivity.class);
		assertTrue(screen(done), screen(done).contains("提现金额:5000元"));
		done.findViewById(R.id.btnHistory).performClick();
		ProfitInfoDetailActivity log = next(done, ProfitInfoDetailActivity.class);
		ListView list = log.findViewById(R.id.profit_hfreeListView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The withdrawal row shows -5,000.00 and a balance of 20,000 - 5,000 = 15,000.00, still
		// awaiting review.
		assertTrue(rows(list), rows(list).startsWith("提现 | -5,000.00 | "));
		assertTrue(rows(list), rows(list).contains("￥15,000.00 | 未审核"));
	}

	@Test
	public void withoutMoneyOrCardTheBuyerIsLedToTopUpAndBankCards() {
		// The second account has a 0.00 balance and no card. Buying 1000 offers a top-up, the
		// top-up screen shows the set-a-card link, and adding a card there leads to name
		// verification.
		ProductToBuyFragmentActivity buy = purchase(loginFromMe("13900139000", "654321"), "零钱宝", "1", "1000", "1000");
		assertEquals("￥0.00", ((TextView) buy.findViewById(R.id.txtBalance)).getText().toString());
		buy.findViewById(R.id.btnBuy).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("余额不足，是否去充值？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		TopUpActivity top = next(buy, TopUpActivity.class);
		TextView noCard = top.findViewById(R.id.spinnerBank_nobank);
		waitFor(() -> noCard.getVisibility() == View.VISIBLE);
		assertEquals("请设置银行卡", noCard.getText().toString());
		noCard.performClick();
		BankCardManagerActivity cards = next(top, BankCardManagerActivity.class);
		// 添加银行卡要先实名认证
		cards.findViewById(R.id.txtAddBankCard).performClick();
		next(cards, NameAuthActivity.class);
	}

	@Test
	public void statementFilteredByType() {
		ProfitInfoDetailActivity log = entry(myAssets(loginFromMe("13800138000", "123456")), "交易明细", ProfitInfoDetailActivity.class);
		ListView list = log.findViewById(R.id.profit_hfreeListView);
		// The statement starts with one top-up row. Filtering to withdrawals empties it, and
		// filtering back to top-ups brings the row back.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(rows(list), rows(list).startsWith("充值 | +20,000.00 | "));
		chooseType(log, "提现");
		waitFor(() -> list.getAdapter().getCount() == 0);
		chooseType(log, "充值");
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void addABankCardThenDeleteItBySwipe() {
		BankCardManagerActivity cards = entry(myAssets(loginFromMe("13800138000", "123456")), "银行卡", BankCardManagerActivity.class);
		// The account starts with one card.
		waitFor(() -> rows(cards.findViewById(R.id.hfreeListView)).contains("招商银行 | 6225880012345678"));
		cards.findViewById(R.id.txtAddBankCard).performClick();
		AddBankCardActivity add = next(cards, AddBankCardActivity.class);
		// The name on the add form comes from the profile and is shown as plain text.
		assertTrue(screen(add), screen(add).contains("姓名:   张三"));
		Spinner bank = add.findViewById(R.id.spinnerSelectBank);
		Spinner prov = add.findViewById(R.id.spinneProvince);
		Spinner city = add.findViewById(R.id.spinneCity);
		// Both the bank and province spinners must hold loaded items before anything is selected.
		waitFor(() -> bank.getSelectedItem() instanceof Bank && prov.getSelectedItem() instanceof ProvinceResp.Province);

		// Checks run in this order: card number, branch, then, after bank, province and city are
		// chosen, the payment agreement box.
		add.findViewById(R.id.btnAddBankCard).performClick();
		assertEquals("请输入卡号", lastToast());
		type(add, R.id.ediTextCardId, "6222020000000001");
		add.findViewById(R.id.btnAddBankCard).performClick();
		assertEquals("请输入开户支行", lastToast());
		type(add, R.id.editTextBankBranch, "深南支行");
		select(bank, "中国工商银行");
		select(prov, "广东省");
		// The city spinner is read only after a province is chosen, and selection waits until it
		// lists the wanted city.
		waitFor(() -> rows(city).contains("深圳市"));
		select(city, "深圳市");
		add.findViewById(R.id.btnAddBankCard).performClick();
		assertEquals("未勾选委托支付协议", lastToast());
		((CheckBox) add.findViewById(R.id.checkbox)).setChecked(true);
		add.findViewById(R.id.btnAddBankCard).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", lastToast());

		// A new card manager lists both cards. The new card at child 1 is deleted by swipe, and
		// the original card remains.
		BankCardManagerActivity again = launch(BankCardManagerActivity.class);
		ListView list = again.findViewById(R.id.hfreeListView);
		waitFor(() -> list.getAdapter() != null && rows(list).contains("中国工商银行 | 6222020000000001"));
		deleteBySwipe(again, list, 1);
		waitFor(() -> !rows(list).contains("中国工商银行"));
		assertTrue(rows(list), rows(list).contains("招商银行"));
	}

	@Test
	public void setViewAndCancelAutomaticWithdrawal() {
		SetAutoWithDrawalActivity set = entry(myAssets(loginFromMe("13800138000", "123456")), "设置余额自动提现", SetAutoWithDrawalActivity.class);
		Spinner banks = set.findViewById(R.id.spinnerBank);
		waitFor(() -> ((Bank) banks.getSelectedItem()).id == 1);
		// The confirm control is found by its label in the window's view tree.
		View commit = find(set.getWindow().getDecorView(), "确定");
		// An amount below 100 is refused, and day 29 is outside the allowed day range; 200 on day
		// 15 passes.
		type(set, R.id.autoset_editMoney, "99");
		commit.performClick();
		assertEquals("提现金额不能小于100", lastToast());
		type(set, R.id.autoset_editMoney, "200");
		type(set, R.id.autoset_editTime, "29");
		commit.performClick();
		assertEquals("提现时间范围错误", lastToast());
		type(set, R.id.autoset_editTime, "15");
		commit.performClick();
		typeInDialog("123456");
		waitFor(set::isFinishing);
		assertEquals("设置成功", lastToast());
		next(set, SetAutoWithDrawalSuccessActivity.class);

		// 再从我的资产进来，看到的是已设置的自动提现
		MyAssetsActivity assets = myAssets(launch(MainActivity.class));
		SetAutoWithDrawalSuccessActivity view = entry(assets, "设置余额自动提现", SetAutoWithDrawalSuccessActivity.class);
		waitFor(() -> screen(view).contains("200.00"));
		// The summary shows card, amount 200.00 and day 15, and its log records the setting.
		assertTrue(screen(view), screen(view).contains("招商银行 | 6225880012345678 | 200.00 | 15"));
		view.findViewById(R.id.see_setauto_logView).performClick();
		AutoWithdrawLogActivity log = next(view, AutoWithdrawLogActivity.class);
		waitFor(() -> rows(log.findViewById(R.id.auto_wd_log_listview)).contains("设置自动提现：每月15日提现200.00元"));

		// Cancelling goes through the custom confirm dialog. Afterwards the same entry opens the
		// set screen again instead of the summary.
		view.findViewById(R.id.autoset_cancel_commit).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("确定取消自动提现吗？"));
		ask.findViewById(R.id.input_ifdo_confirm).performClick();
		waitFor(view::isFinishing);
		assertEquals("取消成功", lastToast());
		entry(myAssets(launch(MainActivity.class)), "设置余额自动提现", SetAutoWithDrawalActivity.class);
	}

	// ---------------------------------------------------------------- helpers

	/** 首页点“理财”标签，等在售列表到来。 */
	private View moneyTab(MainActivity main) {
		main.findViewById(R.id.query_type_money).performClick();
		// The tab fragment is looked up by the tag FragmentPagerAdapter gives page 1 of
		// R.id.viewpager, in the form android:switcher:<id>:<position>.
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
		View root = f.getView();
		ListView list = root.findViewById(R.id.moneyjar_listview);
		// The tab counts as loaded once the adapter holds more than its header and footer rows, or
		// once the community's not-opened notice is shown.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				|| texts(root).contains("本小区暂未开通理财服务"));
		return root;
	}

	/** 理财标签里点这个产品，打开产品介绍。 */
	private ProductIntroductionActivity openProduct(MainActivity main, String product) {
		View tab = moneyTab(main);
		// The product row is found by its name text in the on-sale list.
		row(tab.findViewById(R.id.moneyjar_listview), product).performClick();
		return next(main, ProductIntroductionActivity.class);
	}

	/** 打开产品介绍，点“立即购买”，页面交回它算出的值（类型、金额、期限、购买金额），进入购买页并等余额到来。 */
	private ProductToBuyFragmentActivity purchase(MainActivity main, String product, String type, String amount, String buyMoney) {
		ProductIntroductionActivity intro = openProduct(main, product);
		intro.findViewById(R.id.btnBuy).performClick();
		// The month sent depends only on type: type 1 sends 1, and any other type sends 12.
		String month = "1".equals(type) ? "1" : "12";
		page(intro.findViewById(R.id.view_webview), "{\"type\":\"" + type + "\",\"amount\":\"" + amount + "\",\"month\":\"" + month
				+ "\",\"buyMoney\":\"" + buyMoney + "\"}");
		ProductToBuyFragmentActivity buy = next(intro, ProductToBuyFragmentActivity.class);
		// Returns once the balance view has text, so callers can read the balance straight away.
		waitFor(() -> ((TextView) buy.findViewById(R.id.txtBalance)).getText().length() > 0);
		return buy;
	}

	/** 理财标签表头“我的理财”打开“我购买的服务”，等订单到来。 */
	private MyBuyProductionActivity myProducts(MainActivity main) {
		moneyTab(main).findViewById(R.id.my_assets_content_layout).performClick();
		MyBuyProductionActivity mine = next(main, MyBuyProductionActivity.class);
		// Waits until the property-fee order is listed, so every caller sees the list with its
		// known orders.
		waitFor(() -> rows(mine.hfreeListView).contains("物业宝"));
		return mine;
	}

	/** 点订单列表里这一段的订单，打开订单详情。 */
	private MyBuyProductionDetailActivity orderDetail(MyBuyProductionActivity mine, String section) {
		// The click goes to the row's content view rather than the row itself, and that is what
		// opens the detail.
		row(mine.hfreeListView, section).findViewById(R.id.viewContent).performClick();
		return next(mine, MyBuyProductionDetailActivity.class);
	}

	/** “我”标签里点“我的资产”，等资产列表到来。 */
	private MyAssetsActivity myAssets(MainActivity main) {
		// Opens the Me tab, then clicks the assets row by its label. Returns only once the assets
		// list exists and has an adapter.
		main.findViewById(R.id.query_type_me).performClick();
		idle();
		row(main.findViewById(R.id.me_free_list), "我的资产").performClick();
		MyAssetsActivity assets = next(main, MyAssetsActivity.class);
		waitFor(() -> assets.findViewById(R.id.hfreeListView) != null
				&& ((ListView) assets.findViewById(R.id.hfreeListView)).getAdapter() != null);
		return assets;
	}

	/** 点我的资产里这一项，打开它的页面。 */
	private static <T extends Activity> T entry(MyAssetsActivity assets, String label, Class<T> cls) {
		// Clicks the row whose text contains the label, and next returns the started activity
		// typed as cls.
		row(assets.findViewById(R.id.hfreeListView), label).performClick();
		return next(assets, cls);
	}

	/** 银行卡列表里把这一行左滑出“删除”，点它并确认。 */
	private static void deleteBySwipe(Activity a, ListView list, int position) {
		// position counts the list's laid-out child views, not adapter items, so that many
		// children must exist first.
		settle(() -> list.getChildCount() > position);
		View child = list.getChildAt(position);
		// Touch starts on the row's vertical middle at 80% of the list width and moves left by 40,
		// then 120 pixels over 30 ms, a leftward swipe on that row.
		float y = child.getTop() + child.getHeight() / 2f;
		float x = list.getWidth() * 0.8f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 40, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x - 120, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x - 120, y, 0));
		// The delete control is itself the content view of the latest popup window, a TextView
		// reading delete.
		View button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("删除", ((TextView) button).getText().toString());
		button.performClick();
		// Clicking delete opens a confirm dialog that must ask about deleting; its confirm view is
		// found by id and clicked.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("确定删除吗？"));
		ask.findViewById(R.id.input_ifdo_confirm).performClick();
	}

	/** 交易明细右上角“类型”，在弹出的类型里点一项。 */
	private static void chooseType(ProfitInfoDetailActivity log, String type) {
		log.findViewById(R.id.menu_right_btn).performClick();
		// The type menu opens as a popup, and its list is taken from the latest popup's content
		// view.
		ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		row(types, type).performClick();
	}

	/** 下拉框里选中显示这段文字的一项。 */
	private static void select(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Options are matched by the text their views show, and the first match is selected.
			if (texts(spinner.getAdapter().getView(i, null, spinner)).contains(text)) {
				spinner.setSelection(i);
				settle(() -> true);
				return;
			}
		}
		// When no option matches, the error lists every option's text using rows.
		throw new AssertionError(text + " not in " + rows(spinner));
	}

	/** 产品介绍页里的脚本把计算结果交给 IProductionInfo（Robolectric 的 WebView 不跑脚本）。 */
	private static void page(WebView web, String json) {
		try {
			// Fetches the object the activity registered as IProductionInfo and calls
			// getProductValue with the JSON; setAccessible also allows a bridge class that is not
			// public.
			Object bridge = shadowOf(web).getJavascriptInterface("IProductionInfo");
			Method m = bridge.getClass().getMethod("getProductValue", String.class);
			m.setAccessible(true);
			m.invoke(bridge, json);
		} catch (ReflectiveOperationException e) {
			// Any reflection failure becomes an AssertionError, so the test fails rather than
			// needing a checked exception.
			throw new AssertionError(e);
		}
	}

	/** 列表每一行的文字，行内用“ | ”隔开，行间换行。 */
	private static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		Adapter a = list.getAdapter();
		// A null adapter gives an empty string instead of throwing. Unlike the Me tab helper,
		// header and footer rows are included here.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			sb.append(String.join(" | ", texts(a.getView(i, null, list)))).append('\n');
		}
		return sb.toString();
	}

	private static String title(Activity a) {
		// Every screen's title is read from the shared menu_title view.
		return text(a, R.id.menu_title);
	}
}
