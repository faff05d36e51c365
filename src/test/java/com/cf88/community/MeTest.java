/*
 * Drives the Me tab under Robolectric and checks what each screen shows, which toasts appear and
 * which activity starts next. Each test begins from a chosen community, or from a main screen
 * returned by loginFromMe, then clicks through to a screen. Two accounts are used. The first is
 * name-verified and has assets, coins, orders and one delivery address. The second is not
 * name-verified, so asset entries send it to real-name verification. Helpers turn list rows into
 * plain strings so checks can use contains: rows skips header and footer rows, row maps a data
 * index to an adapter position, and fragmentList finds a list fragment's list once it exists.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.cf88.community.base.XlistBaseOffsetFragment;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.moneyjar.activity.MyAssetsActivity;
import com.cf88.community.moneyjar.activity.VcFianceFragment;
import com.cf88.community.moneyjar.activity.VcGroupBuyFragment;
import com.cf88.community.moneyjar.activity.VcVoucherFragment;
import com.cf88.community.moneyjar.activity.VoucherActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.neighbor.MyNewsActivity;
import com.cf88.community.treasure.user.InvitationMainActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.MOGroupBuyFragment;
import com.cf88.community.treasure.user.MeInfoActivity;
import com.cf88.community.treasure.user.MyEbActivity;
import com.cf88.community.treasure.user.MyEbGetruleActivity;
import com.cf88.community.treasure.user.MyEbOrderListActivity;
import com.cf88.community.treasure.user.MyOrderListActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.cf88.community.treasure.vaservice.GbAddAddressActivity;
import com.cf88.community.treasure.vaservice.GroupBuyAddressActivity;
import com.cf88.community.treasure.vaservice.GroupBuyMyOrderActivity;
import com.gardeza.community.R;
import com.gardeza.community.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** “我”标签：头部、资产入口、订单、卡券、新鲜事、e币、收货地址。 */
public class MeTest extends AppTestBase {

	// ---------------------------------------------------------------- helpers

	/** 个人设置里的一行：3 收货地址 5 我的e币。 */
	private Activity meInfoRow(MainActivity main, int position) {
		// Opens personal settings from the profile header and clicks the row at an adapter
		// position of list2. That position counts any header rows the list has, which is why
		// callers pass 3 and 5 as the Javadoc gives them.
		main.findViewById(R.id.user_head_layout).performClick();
		MeInfoActivity info = next(main, MeInfoActivity.class);
		ListView list = info.findViewById(R.id.list2);
		// getAdapter() returns null until an adapter is set, so reading the count or a view any
		// earlier would throw.
		waitFor(() -> list.getAdapter() != null);
		// performItemClick needs a view for the position; a new one is built with getView, and the
		// position is also passed as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The settings activity is returned rather than the row's target, so callers pass it to
		// next to get the screen the click started.
		return info;
	}

	/** 列表里的数据行（去掉头尾），每行的文字。 */
	private List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// The adapter count includes header and footer rows. With 1 header, 5 items and 1 footer
		// the count is 7, end is 6, and indexes 1 to 5 are read.
		int end = list.getAdapter().getCount() - list.getFooterViewsCount();
		for (int i = list.getHeaderViewsCount(); i < end; i++) {
			// A row's texts are joined with single spaces, so a check can find a phrase even when
			// it is split over several TextViews.
			out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	/**
	 * i counts data rows only; adding the header count turns it into an adapter position, so
	 * row(list, 0) is the first data row. Each call builds a new view with a null convertView and
	 * then clicks that view's listeners.
	 */
	private android.view.View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void headerAsksToLogInThenShowsTheProfile() {
		// Before login the header name field holds the login prompt. After login, the same fields
		// show the profile name and signature, and the header opens personal settings.
		MainActivity main = pickCommunity("福田花园");
		main.findViewById(R.id.query_type_me).performClick();
		assertEquals("您好，请登录", text(main, R.id.user_set_name));
		// loginFromMe returns a different main screen, so the Me tab is clicked again on that
		// screen before its header is read.
		MainActivity in = loginFromMe("13800138000", "123456");
		in.findViewById(R.id.query_type_me).performClick();
		assertEquals("张三", text(in, R.id.user_set_name));
		assertEquals("zhangsan@example.com", text(in, R.id.user_set_signature));
		in.findViewById(R.id.user_head_layout).performClick();
		next(in, MeInfoActivity.class);
	}

	@Test
	public void assetsNeedLoginAndRealName() {
		MainActivity main = pickCommunity("福田花园");
		// Row 0 of the Me list is the assets entry. With no session it leads to login; for the
		// second account, which is not verified, it leads to real-name verification.
		clickMeRow(main, 0);
		next(main, LoginActivity.class);
		MainActivity unverified = loginFromMe("13900139000", "654321");
		clickMeRow(unverified, 0);
		next(unverified, NameAuthActivity.class);
	}

	@Test
	public void assetsOpenForAVerifiedUser() {
		MainActivity main = loginFromMe("13800138000", "123456");
		clickMeRow(main, 0);
		MyAssetsActivity assets = next(main, MyAssetsActivity.class);
		// Only the verified account reaches the assets screen, and it must show that account's
		// 20,000.00 balance.
		waitFor(() -> screen(assets).contains("20,000.00"));
	}

	private MyOrderListActivity myOrders() {
		MainActivity main = loginFromMe("13800138000", "123456");
		// Row 1 of the Me list opens the verified account's order list.
		clickMeRow(main, 1);
		return next(main, MyOrderListActivity.class);
	}

	private ListView orderList(MyOrderListActivity orders) {
		// Orders live in a MOGroupBuyFragment, and the list is returned only after it holds at
		// least one data row.
		ListView list = fragmentList(orders, MOGroupBuyFragment.class);
		waitFor(() -> rows(list).size() > 0);
		return list;
	}

	@Test
	public void cancelAnUnpaidOrder() {
		ListView list = orderList(myOrders());
		// The first order must be the unpaid rice order. The row text is the assert message, so a
		// failure shows what the row actually held.
		assertTrue(rows(list).get(0), rows(list).get(0).contains("东北五常大米 10kg") && rows(list).get(0).contains("未付款"));
		// The cancel control is looked up on a row view built by row; the latest alert's positive
		// button then confirms the cancel.
		row(list, 0).findViewById(R.id.myorder_item_cancel).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "已取消订单,退款成功".equals(lastToast()));
		// The toast alone is not enough: the first row must also read as cancelled, which shows
		// the list was reloaded after the cancel.
		waitFor(() -> rows(list).get(0).contains("已取消"));
	}

	@Test
	public void orderDetailShowsTheOrder() {
		MyOrderListActivity orders = myOrders();
		// Clicking the first order row opens the group-buy order detail. Its rows are joined with
		// " | " so each expected field (order number, product, name, payment method, state) can be
		// found anywhere in the text.
		row(orderList(orders), 0).performClick();
		GroupBuyMyOrderActivity detail = next(orders, GroupBuyMyOrderActivity.class);
		ListView fields = detail.findViewById(R.id.groupbuy_myorder_resultlist);
		String shown = String.join(" | ", rows(fields));
		for (String s : new String[] { "GB202506010001", "五常稻花香", "张三", "货到付款", "未付款" }) {
			assertTrue(shown, shown.contains(s));
		}
	}

	/** 页面里某个列表碎片（订单、团购券、代金券、理财券）的列表。 */
	private ListView fragmentList(FragmentActivity page, Class<? extends XlistBaseOffsetFragment> cls) {
		// A one-element array holds the match because a local variable captured by the lambda must
		// be effectively final.
		XlistBaseOffsetFragment[] found = new XlistBaseOffsetFragment[1];
		waitFor(() -> {
			for (Fragment f : page.getSupportFragmentManager().getFragments()) {
				// A fragment counts only if it is of the asked class and has already created its
				// xListView. When several fragments match, the last one in the manager's list is
				// kept.
				if (cls.isInstance(f) && ((XlistBaseOffsetFragment) f).xListView != null) {
					found[0] = (XlistBaseOffsetFragment) f;
				}
			}
			return found[0] != null;
		});
		return found[0].xListView;
	}

	private void redeem(ListView list, String code) {
		// The add-voucher control sits in a header row, so every header view is built and
		// searched, and each header that holds the control is clicked.
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			android.view.View add = list.getAdapter().getView(i, null, list).findViewById(R.id.myvoucher_add_voucher_layout);
			if (add != null) {
				add.performClick();
			}
		}
		// The code is then typed into the dialog that the add click opened.
		typeInDialog(code);
	}

	@Test
	public void vouchersListByKindAndRedeemACode() {
		MainActivity main = loginFromMe("13800138000", "123456");
		clickMeRow(main, 2);
		VoucherActivity vouchers = next(main, VoucherActivity.class);
		// The group-buy tab is checked first and must show its empty-list notice.
		fragmentList(vouchers, VcGroupBuyFragment.class);
		waitFor(() -> screen(vouchers).contains("暂无团购券"));

		vouchers.findViewById(R.id.rb_ng_vc_voucher).performClick();
		ListView cf = fragmentList(vouchers, VcVoucherFragment.class);
		waitFor(() -> String.join("", rows(cf)).contains("ZC20250001"));
		// On the voucher tab a finance-style code is refused and a voucher code is accepted. After
		// that the list holds 2 rows, with the new 20-yuan voucher first.
		redeem(cf, "LC8888");
		waitFor(() -> "兑换码无效".equals(lastToast()));
		redeem(cf, "ZC8888");
		waitFor(() -> "添加成功".equals(lastToast()));
		waitFor(() -> rows(cf).size() == 2 && rows(cf).get(0).contains("20元"));

		vouchers.findViewById(R.id.rb_ng_vc_finance).performClick();
		ListView finance = fragmentList(vouchers, VcFianceFragment.class);
		waitFor(() -> String.join("", rows(finance)).contains("LC20250001"));
		// The finance tab accepts the same code that the voucher tab refused, so codes are checked
		// per kind.
		redeem(finance, "LC8888");
		waitFor(() -> "添加成功".equals(lastToast()));
		// back on the first tab, whose page was rebuilt, the group-buy list is asked for again
		vouchers.findViewById(R.id.rb_ng_vc_groupbuy).performClick();
		fragmentList(vouchers, VcGroupBuyFragment.class);
		waitFor(() -> screen(vouchers).contains("暂无团购券"));
		vouchers.findViewById(R.id.menu_right_layout).performClick();
		// The right menu opens the document screen with id extra 9; the default is 0, so a missing
		// extra fails the assert.
		assertEquals(9, next(vouchers, DocActivity.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void myPostsLikesAndComments() {
		MainActivity main = loginFromMe("13900139000", "654321");
		// Row 4 of the Me list opens the second account's own posts.
		clickMeRow(main, 4);
		MyNewsActivity news = next(main, MyNewsActivity.class);
		ListView list = news.findViewById(R.id.neighbor_listview);
		// The first tab lists 10 posts, with the bike transfer post first.
		waitFor(() -> rows(list).size() == 10 && rows(list).get(0).contains("九成新儿童自行车转让"));
		android.view.ViewGroup tab = news.findViewById(R.id.tab);
		// Tab children 2 and 4 each narrow the same list to the one flower post.
		tab.getChildAt(2).performClick();
		waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("今天小区花园的三角梅开了"));
		tab.getChildAt(4).performClick();
		waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("今天小区花园的三角梅开了"));
	}

	@Test
	public void myCoinsStatementAndRules() {
		MainActivity main = loginFromMe("13800138000", "123456");
		// Settings row 5 opens the coin screen, and the balance shown there must be 125.
		Activity info = meInfoRow(main, 5);
		MyEbActivity eb = next(info, MyEbActivity.class);
		waitFor(() -> screen(eb).contains("125个"));
		ListView menu = eb.findViewById(R.id.listView_myeb);
		// Menu row 0 opens the statement of 3 entries. The first is a +5 login reward with 125 as
		// its total, and the third is the register reward.
		row(menu, 0).performClick();
		MyEbOrderListActivity bill = next(eb, MyEbOrderListActivity.class);
		ListView lines = bill.findViewById(R.id.education_myeb_order_listview);
		waitFor(() -> rows(lines).size() == 3);
		assertTrue(rows(lines).get(0), rows(lines).get(0).contains("登陆奖励") && rows(lines).get(0).contains("+5")
				&& rows(lines).get(0).contains("125"));
		assertTrue(rows(lines).get(2).contains("注册奖励"));

		// Row 1 opens the rules page: the URL carries community_id=1, and the request carries a
		// uid header with the user id 10001.
		row(menu, 1).performClick();
		MyEbGetruleActivity rule = next(eb, MyEbGetruleActivity.class);
		WebView web = rule.findViewById(R.id.view_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("v1/points/rule?community_id=1"));
		assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("uid"));
		row(menu, 2).performClick();
		// Row 2 only raises a coming-soon toast, so lastToast is read at once without waiting.
		assertEquals("敬请期待", lastToast());
	}

	@Test
	public void sharingToWechatEarnsCoinsOncePerDay() {
		MainActivity main = loginFromMe("13800138000", "123456");
		clickMeRow(main, 5);
		InvitationMainActivity invite = next(main, InvitationMainActivity.class);
		// The moments share opens the share entry activity, which must finish and report the +5
		// coin reward.
		invite.findViewById(R.id.pyq_layout).performClick();
		WXEntryActivity first = next(invite, WXEntryActivity.class);
		waitFor(first::isFinishing);
		assertEquals("分享成功,e币+5", lastToast());
		// A second share on the same day also finishes. Afterwards the balance is 130, which is
		// 125 plus 5 counted once, not 135.
		invite.findViewById(R.id.weixin_layout).performClick();
		WXEntryActivity second = next(invite, WXEntryActivity.class);
		waitFor(second::isFinishing);
		MyEbActivity eb = next(meInfoRow(main, 5), MyEbActivity.class);
		waitFor(() -> screen(eb).contains("130个"));
	}

	@Test
	public void addAndDeleteDeliveryAddresses() {
		MainActivity main = loginFromMe("13800138000", "123456");
		GroupBuyAddressActivity addresses = next(meInfoRow(main, 3), GroupBuyAddressActivity.class);
		ListView list = addresses.findViewById(R.id.myaddress_listview);
		// The account starts with one address, and the list must be set and hold that single row.
		waitFor(() -> list.getAdapter() != null && rows(list).size() == 1);
		addresses.findViewById(R.id.menu_right_layout).performClick();
		GbAddAddressActivity add = next(addresses, GbAddAddressActivity.class);
		// The add form comes pre-filled from the profile: name, phone number, and an address
		// containing the room number.
		assertEquals("张三", text(add, R.id.addaddress_name_edittext));
		assertEquals("13800138000", text(add, R.id.addaddress_tel_edittext));
		assertTrue(text(add, R.id.addaddress_address_edittext).contains("1栋101"));
		// An empty name is refused by toast on commit, and the form stays open.
		type(add, R.id.addaddress_name_edittext, "");
		add.findViewById(R.id.addaddress_commit_btn).performClick();
		assertEquals("姓名不能为空", lastToast());
		// With a new name and address, the commit closes the form and shows the success toast.
		type(add, R.id.addaddress_name_edittext, "张三丰");
		type(add, R.id.addaddress_address_edittext, "深圳市南山区科技园1号");
		add.findViewById(R.id.addaddress_commit_btn).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", lastToast());

		// Reopening settings row 3 builds a new address screen, which now has 2 rows with the new
		// address second.
		GroupBuyAddressActivity again = next(meInfoRow(main, 3), GroupBuyAddressActivity.class);
		ListView list2 = again.findViewById(R.id.myaddress_listview);
		waitFor(() -> list2.getAdapter() != null && rows(list2).size() == 2);
		assertTrue(rows(list2).get(1).contains("张三丰"));
		// Deleting row 0 goes through a custom dialog whose confirm view is found by id, not an
		// AlertDialog button; afterwards only the new address remains.
		row(list2, 0).findViewById(R.id.myaddress_item_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.input_ifdo_confirm).performClick();
		waitFor(() -> "删除成功".equals(lastToast()));
		waitFor(() -> rows(list2).size() == 1 && rows(list2).get(0).contains("张三丰"));
	}
}
