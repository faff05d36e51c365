/*
 * Drives the account screens end to end under Robolectric: each test clicks real views, types into
 * fields, and then checks the toast text, the next started activity or the text on screen. Tests
 * build on a chain of helpers. openLoginFromMe and meInfo reach login or personal info through the
 * me tab, safeSetting goes one level deeper into account security, and resetPassword and
 * changePassword fill the password forms. Server replies arrive asynchronously, so those checks
 * sit behind waitFor, while a plain assertEquals right after a click checks validation done on the
 * click itself. The tests rely on fixed accounts: 13800138000 with password 123456 is verified,
 * and 13900139000 with 654321 is unverified and has no transaction password.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf88.community.backend.BackendServer;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.moneyjar.activity.VoucherActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.user.AboutEActvity;
import com.cf88.community.treasure.user.BindPhoneActivity;
import com.cf88.community.treasure.user.ChangepwdActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommonSuccessActivity;
import com.cf88.community.treasure.user.FindpwdOneActivity;
import com.cf88.community.treasure.user.FindpwdTwoActivity;
import com.cf88.community.treasure.user.InfoChangeActivity;
import com.cf88.community.treasure.user.InvitationMainActivity;
import com.cf88.community.treasure.user.Login88Activity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.MeInfoActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.cf88.community.treasure.user.RegistTwoActivity;
import com.cf88.community.treasure.user.SafeSettingActivity;
import com.cf88.community.treasure.user.SetTranspwdActivity;
import com.cf88.community.treasure.user.SettingActivity;
import com.cf88.community.treasure.vaservice.GroupBuyActivity;
import com.cf88.community.treasure.vaservice.GroupBuyDetailActivity;
import com.cf88.community.treasure.vaservice.GroupBuyOrderFormActivity;
import com.gardeza.community.R;
import com.gardeza.community.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 账户：登录、注册、密码、个人信息、邀请、设置。 */
public class AccountTest extends AppTestBase {

	// ---------------------------------------------------------------- helpers

	/** 首页“我”标签里点头像区，未登录时打开登录页。 */
	private LoginActivity openLoginFromMe(MainActivity main) {
		// The me tab has to be selected before the head area is clicked. With no one logged in,
		// that click starts LoginActivity, which next returns.
		main.findViewById(R.id.query_type_me).performClick();
		main.findViewById(R.id.user_head_layout).performClick();
		return next(main, LoginActivity.class);
	}

	@Test
	public void loginWithPasswordFromMeTab() {
		// The name label is filled only after the user info reply arrives, so the test waits for
		// "张三" instead of asserting at once.
		LoginActivity login = openLoginFromMe(pickCommunity("福田花园"));
		submitLogin(login, "13800138000", "123456");
		waitFor(login::isFinishing);
		assertEquals("登录成功，e币+5", lastToast());
		MainActivity main = next(login, MainActivity.class);
		main.findViewById(R.id.query_type_me).performClick();
		waitFor(() -> "张三".equals(((TextView) main.findViewById(R.id.user_set_name)).getText().toString()));
	}

	@Test
	public void backFromTheLoginReturnsToTheTabBefore() {
		MainActivity main = pickCommunity("福田花园");
		// The money tab is pager item 1. Pressing back on the login screen must restore that tab,
		// not the me tab that opened the login.
		main.findViewById(R.id.query_type_money).performClick();
		LoginActivity login = openLoginFromMe(main);
		login.onBackPressed();
		assertEquals(1, next(login, MainActivity.class).viewPager.getCurrentItem());
	}

	@Test
	public void loginChecksFieldsAgreementAndPassword() {
		// Checks run in a fixed order: account, then password, then the agreement. Each one fires
		// on the click itself, so the toast is asserted straight away.
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.login_commit_btn).performClick();
		assertEquals("请输入账号", lastToast());
		type(login, R.id.login_username_text, "13800138000");
		login.findViewById(R.id.login_commit_btn).performClick();
		assertEquals("请输入密码", lastToast());
		type(login, R.id.login_pwd_text, "123456");
		login.findViewById(R.id.login_commit_btn).performClick();
		assertEquals("请遵守e社区政策", lastToast());
		// A wrong password is rejected by the server reply, so the toast is awaited and the login
		// screen must still be open afterwards.
		submitLogin(login, "13800138000", "wrong1");
		waitFor(() -> "密码错误".equals(lastToast()));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void loginWithoutCommunityGoesToCitySelect() {
		// Launched directly, with no community picked first, a successful login goes to
		// CitySelectActivity instead of MainActivity.
		LoginActivity login = launch(LoginActivity.class);
		submitLogin(login, "13800138000", "123456");
		waitFor(login::isFinishing);
		next(login, CitySelectActivity.class);
	}

	@Test
	public void loginWithQqAsksToBindPhone() {
		LoginActivity login = openLoginFromMe(pickCommunity("福田花园"));
		login.findViewById(R.id.login_qq_layout).performClick();
		// QQ login answers asynchronously, so the test waits until some activity has been started
		// before checking that it is BindPhoneActivity.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		BindPhoneActivity bind = next(login, BindPhoneActivity.class);
		assertEquals("setPhone", bind.getIntent().getStringExtra("type"));
	}

	/** 微信登录：微信替身把授权结果交给 WXEntryActivity。 */
	private BindPhoneActivity loginWithWechat() {
		// The WeChat round trip goes through WXEntryActivity, which starts the bind-phone screen
		// only after its own asynchronous reply.
		LoginActivity login = openLoginFromMe(pickCommunity("福田花园"));
		login.findViewById(R.id.login_weixin_layout).performClick();
		WXEntryActivity entry = next(login, WXEntryActivity.class);
		waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
		return next(entry, BindPhoneActivity.class);
	}

	@Test
	public void loginWithWechatAsksToBindPhone() {
		assertEquals("setPhone", loginWithWechat().getIntent().getStringExtra("type"));
	}

	@Test
	public void bindPhoneAfterWechatLogin() {
		BindPhoneActivity bind = loginWithWechat();
		// 13800138000 already belongs to the password account, so the code request is refused.
		// 13700137000 is free and gets a code.
		type(bind, R.id.bindphone_tel_text, "13800138000");
		bind.findViewById(R.id.bindphone_identicode_get_btn).performClick();
		waitFor(() -> "该手机号已绑定其他账户".equals(lastToast()));
		type(bind, R.id.bindphone_tel_text, "13700137000");
		bind.findViewById(R.id.bindphone_identicode_get_btn).performClick();
		// The code only exists once the request has reached BackendServer, so the test polls
		// smsCode before typing it in.
		waitFor(() -> BackendServer.smsCode("13700137000") != null);
		type(bind, R.id.bindphone_identicode_text, BackendServer.smsCode("13700137000"));
		bind.findViewById(R.id.bindphone_commit_btn1).performClick();
		waitFor(bind::isFinishing);
		assertEquals("修改成功", lastToast());
		MeInfoActivity info = meInfo(next(bind, MainActivity.class));
		ListView rows = info.findViewById(R.id.list2);
		// Row 2 of the personal info list shows the bound phone number.
		assertTrue(texts(rows.getAdapter().getView(2, null, rows)).contains("13700137000"));

		// 退出登录后同一微信用户再登录：回到这个账户，不再要求绑定手机
		logOut(info);
		LoginActivity again = openLoginFromMe(pickCommunity("福田花园"));
		again.findViewById(R.id.login_weixin_layout).performClick();
		WXEntryActivity entry = next(again, WXEntryActivity.class);
		// The second WeChat login finishes straight into MainActivity with no bind step, which
		// proves the earlier binding was kept.
		waitFor(entry::isFinishing);
		next(entry, MainActivity.class);
	}

	@Test
	public void loginWithPartnerAccount() {
		LoginActivity login = openLoginFromMe(pickCommunity("福田花园"));
		// The partner screen has its own account and password field ids but uses the same commit
		// button id as the main login.
		login.findViewById(R.id.login_88_layout).performClick();
		Login88Activity login88 = next(login, Login88Activity.class);
		login88.findViewById(R.id.login_commit_btn).performClick();
		assertEquals("请输入账号", lastToast());
		type(login88, R.id.login_88username_text, "13800138000");
		type(login88, R.id.login_88pwd_text, "123456");
		login88.findViewById(R.id.login_commit_btn).performClick();
		waitFor(login88::isFinishing);
		assertEquals("登录成功，e币+5", lastToast());
		next(login88, MainActivity.class);
	}

	@Test
	public void registerWithSmsCodeLogsIn() {
		LoginActivity login = openLoginFromMe(pickCommunity("福田花园"));
		// The right-hand header menu on the login screen opens registration.
		login.findViewById(R.id.menu_right_layout).performClick();
		RegistTwoActivity reg = next(login, RegistTwoActivity.class);
		TextView getCode = reg.findViewById(R.id.regist2_identicode_get_btn);
		// A 7-digit number fails the local format check, so the toast appears without any server
		// call.
		type(reg, R.id.regist_phonenum_text, "1370013");
		getCode.performClick();
		assertEquals("请输入正确的手机号", lastToast());
		type(reg, R.id.regist_phonenum_text, "13700137000");
		getCode.performClick();
		// Waits both for the code to exist and for the get-code button text to become all digits,
		// meaning the request was accepted.
		waitFor(() -> BackendServer.smsCode("13700137000") != null && getCode.getText().toString().matches("\\d+"));
		type(reg, R.id.regist2_identicode_text, BackendServer.smsCode("13700137000"));
		type(reg, R.id.regist2_pwd_text, "abc123");
		// The two passwords, abc123 and abc124, differ, so the commit is refused locally. Fixing
		// the confirmation to abc123 lets the registration go through.
		type(reg, R.id.regist2_pwd2_text, "abc124");
		reg.findViewById(R.id.regist2_commit_btn1).performClick();
		assertEquals("2次输入密码不一致，请重新输入", lastToast());
		type(reg, R.id.regist2_pwd2_text, "abc123");
		reg.findViewById(R.id.regist2_commit_btn1).performClick();
		waitFor(reg::isFinishing);
		MainActivity main = next(reg, MainActivity.class);
		// meInfo can only reach MeInfoActivity when a user is logged in, so getting there proves
		// that registering also logged the user in.
		meInfo(main);
	}

	@Test
	public void registerRefusesARegisteredPhone() {
		RegistTwoActivity reg = launch(RegistTwoActivity.class);
		TextView getCode = reg.findViewById(R.id.regist2_identicode_get_btn);
		type(reg, R.id.regist_phonenum_text, "13800138000");
		getCode.performClick();
		waitFor(() -> "手机号已注册".equals(lastToast()));
		// For a number that is already registered, the get-code button keeps its get_yzm label
		// instead of switching to digits.
		assertEquals(reg.getString(R.string.get_yzm), getCode.getText().toString());
	}

	private void click(ListView list, int position) {
		// A fresh row view is built for the click. position is passed as both position and id, so
		// listeners keyed on either value see the same number.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** “我”标签里点头像区：已登录时打开个人设置，等用户信息到达。 */
	private MeInfoActivity meInfo(MainActivity main) {
		main.findViewById(R.id.query_type_me).performClick();
		main.findViewById(R.id.user_head_layout).performClick();
		MeInfoActivity info = next(main, MeInfoActivity.class);
		ListView list = info.findViewById(R.id.list2);
		// The list fills only after the user info reply, and more than one row means real data
		// rather than just the footer. logOut relies on that footer being the last row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return info;
	}

	/** 个人设置 ▸ 账户安全。 */
	private SafeSettingActivity safeSetting(MeInfoActivity info) {
		// Row 6 of personal info is account security. The helper waits for list_safe_set3 to get
		// an adapter as the sign that the screen has loaded.
		click((ListView) info.findViewById(R.id.list2), 6);
		SafeSettingActivity safe = next(info, SafeSettingActivity.class);
		ListView list3 = safe.findViewById(R.id.list_safe_set3);
		waitFor(() -> list3.getAdapter() != null);
		return safe;
	}

	/** 找回密码第一步填手机号发验证码，第二步填这条验证码和新密码；第二步不再另发一条。 */
	private FindpwdTwoActivity resetPassword(FindpwdOneActivity one, String tel, String pwd) throws Exception {
		type(one, R.id.findpwd1_phonenum_text, tel);
		one.findViewById(R.id.findpwd1_sendcode_btn).performClick();
		waitFor(one::isFinishing);
		// The code is read as soon as step one finishes and is reused in step two. Step two sends
		// no new code, so this is the only valid one.
		String code = BackendServer.smsCode(tel);
		FindpwdTwoActivity two = next(one, FindpwdTwoActivity.class);
		// Replies that step two triggers are settled before its fields are typed into.
		awaitReplies();
		type(two, R.id.findpwd2_identicode_text, code);
		type(two, R.id.findpwd2_pwd_text, pwd);
		type(two, R.id.findpwd2_pwdsure_text, pwd);
		two.findViewById(R.id.findpwd2_commit_btn1).performClick();
		waitFor(two::isFinishing);
		assertEquals("重置成功", lastToast());
		return two;
	}

	/**
	 * ChangepwdActivity and SetTranspwdActivity share the changepwd_* field ids, so one helper
	 * fills both. SetTranspwdActivity is passed an empty old password.
	 */
	private void changePassword(Activity a, String old, String pwd, String pwd2) {
		type(a, R.id.changepwd_oldpwd_text, old);
		type(a, R.id.changepwd_newpwd_text, pwd);
		type(a, R.id.changepwd_pwdsure_text, pwd2);
		a.findViewById(R.id.changepwd_commit_btn).performClick();
	}

	@Test
	public void resetLoginPasswordThenLoginWithIt() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.login_forgetpwd_btn).performClick();
		resetPassword(next(login, FindpwdOneActivity.class), "13800138000", "654321");
		// A fresh login screen accepting 654321 proves the reset reached the server.
		LoginActivity again = launch(LoginActivity.class);
		submitLogin(again, "13800138000", "654321");
		waitFor(again::isFinishing);
		assertEquals("登录成功，e币+5", lastToast());
	}

	@Test
	public void resetPasswordOffersRegistrationForUnknownPhone() {
		// find_type 0 is passed explicitly. Under it, an unknown phone gets a dialog offering
		// registration instead of a code.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FindpwdOneActivity.class).putExtra("find_type", 0);
		FindpwdOneActivity one = launch(FindpwdOneActivity.class, i);
		// "12345" fails the local phone format check before any request is sent.
		type(one, R.id.findpwd1_phonenum_text, "12345");
		one.findViewById(R.id.findpwd1_sendcode_btn).performClick();
		assertEquals("请输入正确的手机号", lastToast());
		type(one, R.id.findpwd1_phonenum_text, "13700137000");
		one.findViewById(R.id.findpwd1_sendcode_btn).performClick();
		// The wait also requires the message view to exist, which skips any earlier dialog that
		// lacks textView_do_info.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView_do_info) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("手机号未注册, 是否需要现在注册?", ((TextView) dialog.findViewById(R.id.textView_do_info)).getText().toString());
		dialog.findViewById(R.id.input_ifdo_confirm).performClick();
		next(one, RegistTwoActivity.class);
	}

	@Test
	public void resetTransactionPasswordFromSafeSettings() throws Exception {
		SafeSettingActivity safe = safeSetting(meInfo(loginFromMe("13800138000", "123456")));
		// The same FindpwdOneActivity, reached from list_safe_set3 row 1, titles itself for the
		// transaction password.
		click((ListView) safe.findViewById(R.id.list_safe_set3), 1);
		FindpwdOneActivity one = next(safe, FindpwdOneActivity.class);
		assertEquals("找回交易密码", ((TextView) one.findViewById(R.id.menu_title)).getText().toString());
		resetPassword(one, "13800138000", "888888");
		click((ListView) safe.findViewById(R.id.list_safe_set3), 0);
		ChangepwdActivity change = next(safe, ChangepwdActivity.class);
		// After the reset to 888888, 123456 is refused as the old transaction password and 888888
		// is accepted. That confirms the reset changed the transaction password.
		changePassword(change, "123456", "666666", "666666");
		waitFor(() -> "原交易密码错误".equals(lastToast()));
		changePassword(change, "888888", "666666", "666666");
		waitFor(change::isFinishing);
		assertEquals("修改交易密码成功", lastToast());
	}

	@Test
	public void changeLoginPasswordThenLogInAgain() {
		SafeSettingActivity safe = safeSetting(meInfo(loginFromMe("13800138000", "123456")));
		// list_safe_set2 row 0 changes the login password. Mismatched confirmations fail locally,
		// a wrong old password fails on the server reply, and success sends the user back to
		// LoginActivity.
		click((ListView) safe.findViewById(R.id.list_safe_set2), 0);
		ChangepwdActivity change = next(safe, ChangepwdActivity.class);
		changePassword(change, "123456", "abcdef", "abcdeg");
		assertEquals("密码和确认密码不一致，请重新输入", lastToast());
		changePassword(change, "111111", "abcdef", "abcdef");
		waitFor(() -> "原密码错误".equals(lastToast()));
		changePassword(change, "123456", "abcdef", "abcdef");
		waitFor(change::isFinishing);
		assertEquals("修改成功,请重新登录", lastToast());
		LoginActivity login = next(change, LoginActivity.class);
		submitLogin(login, "13800138000", "abcdef");
		waitFor(login::isFinishing);
	}

	@Test
	public void setTransactionPasswordWhenNoneIsSet() {
		// With no transaction password set, set3 row 0 reads "设置交易密码" and opens
		// SetTranspwdActivity instead of ChangepwdActivity.
		MeInfoActivity info = meInfo(loginFromMe("13900139000", "654321"));
		SafeSettingActivity safe = safeSetting(info);
		assertTrue(screen(safe).contains("设置交易密码"));
		click((ListView) safe.findViewById(R.id.list_safe_set3), 0);
		SetTranspwdActivity set = next(safe, SetTranspwdActivity.class);
		changePassword(set, "", "135790", "135791");
		assertEquals("密码和确认密码不一致，请重新输入", lastToast());
		changePassword(set, "", "135790", "135790");
		waitFor(set::isFinishing);
		assertEquals("设置交易密码成功", lastToast());
		// Reopening account security shows the modify label, which proves the entry switches once
		// a password exists.
		assertTrue(screen(safeSetting(info)).contains("修改交易密码"));
	}

	@Test
	public void realNameAuthenticationThenSetTransactionPassword() {
		SafeSettingActivity safe = safeSetting(meInfo(loginFromMe("13900139000", "654321")));
		// The unverified account shows "未认证". The name is required first, a 10-digit ID is refused
		// by the server reply, and an 18-character ID ending in X is accepted.
		assertTrue(screen(safe).contains("未认证"));
		click((ListView) safe.findViewById(R.id.list_safe_set1), 0);
		NameAuthActivity auth = next(safe, NameAuthActivity.class);
		auth.findViewById(R.id.nameauth_commit_btn).performClick();
		assertEquals("请输入姓名", lastToast());
		type(auth, R.id.nameauth_name_text, "李四");
		type(auth, R.id.nameauth_idcard_text, "4403011990");
		auth.findViewById(R.id.nameauth_commit_btn).performClick();
		waitFor(() -> "身份证号格式不正确".equals(lastToast()));
		type(auth, R.id.nameauth_idcard_text, "44030119900101123X");
		auth.findViewById(R.id.nameauth_commit_btn).performClick();
		waitFor(auth::isFinishing);
		next(auth, SetTranspwdActivity.class);
		// A successful check leads straight to setting a transaction password, and the cached user
		// info now holds verify_type "2".
		assertEquals("2", MyApplication.getInstance().getUserInfoData().userInfo.verify_type);
	}

	@Test
	public void safeSettingsShowAuthAndPasswordEntries() {
		SafeSettingActivity safe = safeSetting(meInfo(loginFromMe("13800138000", "123456")));
		String shown = screen(safe);
		for (String s : new String[] { "实名认证", "已认证", "修改登录密码", "找回登录密码", "修改交易密码", "找回交易密码" }) {
			// The whole screen text is the failure message, so a missing label shows what was on
			// screen instead.
			assertTrue(shown, shown.contains(s));
		}
	}

	@Test
	public void changeNicknameEmailAndAvatar() {
		MeInfoActivity info = meInfo(loginFromMe("13900139000", "654321"));
		ListView list = info.findViewById(R.id.list2);
		click(list, 0);
		InfoChangeActivity nick = next(info, InfoChangeActivity.class);
		// A one-character nickname falls below the 2 to 32 character range and is refused.
		type(nick, R.id.infochange_content, "王");
		nick.findViewById(R.id.infochange_commit_btn).performClick();
		waitFor(() -> "昵称长度为2-32个字符".equals(lastToast()));
		type(nick, R.id.infochange_content, "王五");
		nick.findViewById(R.id.infochange_commit_btn).performClick();
		waitFor(nick::isFinishing);
		assertEquals("保存成功，e币+5", lastToast());

		click(list, 1);
		InfoChangeActivity mail = next(info, InfoChangeActivity.class);
		type(mail, R.id.infochange_content, "wang");
		mail.findViewById(R.id.infochange_commit_btn).performClick();
		waitFor(() -> "邮箱格式不正确".equals(lastToast()));
		type(mail, R.id.infochange_content, "wang@example.com");
		mail.findViewById(R.id.infochange_commit_btn).performClick();
		waitFor(mail::isFinishing);
		assertEquals("修改成功", lastToast());

		// Tapping the header opens a chooser. Item 1 starts an ACTION_PICK for a result, and a
		// 40x40 bitmap under "data" is fed back as the picked photo.
		info.findViewById(R.id.viewHeader).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The upload is done when the cached user image path contains "/img/up".
		waitFor(() -> MyApplication.getInstance().getUserInfoData().userInfo.image.contains("/img/up"));

		// A newly launched MainActivity reloads personal info, showing the nickname and email were
		// saved and not just cached on screen.
		MeInfoActivity again = meInfo(launch(MainActivity.class));
		assertTrue(screen(again), screen(again).contains("王五") && screen(again).contains("wang@example.com"));
	}

	@Test
	public void logOutFromPersonalInfo() {
		MeInfoActivity info = meInfo(loginFromMe("13800138000", "123456"));
		logOut(info);
		waitFor(info::isFinishing);
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.query_type_me).performClick();
		// After logging out, the me tab name label falls back to the login prompt.
		assertEquals("您好，请登录", ((TextView) main.findViewById(R.id.user_set_name)).getText().toString());
	}

	/** 个人信息页底部的退出登录，确认。 */
	private static void logOut(MeInfoActivity info) {
		ListView list = info.findViewById(R.id.list2);
		// The logout button lives in the list footer, the last adapter row, so that row is built
		// to reach it. The confirm dialog's positive button then completes the logout.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.unlogin_commit_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void inviteNeighboursWithCodeQrAndShares() {
		MainActivity main = loginFromMe("13800138000", "123456");
		// Me row 5 opens the invitation screen, showing code 11001 and a QR image more than 100
		// pixels wide.
		clickMeRow(main, 5);
		InvitationMainActivity invite = next(main, InvitationMainActivity.class);
		assertEquals("11001", ((TextView) invite.findViewById(R.id.invitation_main_tjcode)).getText().toString());
		ImageView qr = invite.findViewById(R.id.qrcode_img);
		assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 100);

		invite.findViewById(R.id.dx_layout).performClick();
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS share uses ACTION_SENDTO, and its body ends with the invite link carrying code
		// 11001.
		assertTrue(sms.getStringExtra("sms_body").endsWith("h5/invite?invite=11001"));

		invite.findViewById(R.id.weixin_layout).performClick();
		// The WeChat share passes through WXEntryActivity, and once that finishes the share reward
		// toast appears.
		WXEntryActivity entry = next(invite, WXEntryActivity.class);
		waitFor(entry::isFinishing);
		assertEquals("分享成功,e币+5", lastToast());
		// The QQ share is only clicked. No result is checked for it.
		invite.findViewById(R.id.qq_layout).performClick();
	}

	@Test
	public void settingsFeedbackAndAbout() {
		MainActivity main = pickCommunity("福田花园");
		// Me row 7, settings, is reachable without logging in.
		clickMeRow(main, 7);
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.setting_feedback_commit_btn).performClick();
		assertEquals("请输入反馈内容", lastToast());
		type(setting, R.id.setting_feedback_content, "希望增加停车缴费");
		type(setting, R.id.setting_feedback_contact, "13700137000");
		setting.findViewById(R.id.setting_feedback_commit_btn).performClick();
		waitFor(() -> "感谢您的反馈".equals(lastToast()));
		// Sending feedback successfully clears the content field.
		assertEquals("", ((TextView) setting.findViewById(R.id.setting_feedback_content)).getText().toString());

		setting.findViewById(R.id.setting_about_layout).performClick();
		AboutEActvity about = next(setting, AboutEActvity.class);
		about.findViewById(R.id.about_wb_layout).performClick();
		// The about screen's weibo row starts ACTION_VIEW on a weibo page, and its phone row
		// starts ACTION_DIAL with a tel: URI.
		Intent weibo = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertTrue(weibo.getDataString().startsWith("http://weibo.com/"));
		about.findViewById(R.id.about_phone_layout).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void agreementLinkOpensTheDocument() {
		LoginActivity login = launch(LoginActivity.class);
		TextView info = login.findViewById(R.id.login_info);
		// The login notice holds several clickable spans, and the second one, index 1, links to
		// the privacy policy.
		ClickableSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class);
		links[1].updateDrawState(info.getPaint()); // 链接先被画出来，才能点
		links[1].onClick(info);
		DocActivity doc = next(login, DocActivity.class);
		assertEquals("隐私政策", ((TextView) doc.findViewById(R.id.menu_title)).getText().toString());
		WebView web = doc.findViewById(R.id.view_webview);
		// The document text reaches the WebView asynchronously through loadDataWithBaseURL, so the
		// test waits for that call before checking its content.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("我们只在提供服务所必需的范围内使用您的信息"));
	}

	@Test
	public void successPageAfterABalancePaidGroupBuy() {
		loginFromMe("13800138000", "123456");
		// The login is needed only for the session; the group buy list is launched directly.
		GroupBuyActivity list = launch(GroupBuyActivity.class);
		ListView items = list.findViewById(R.id.groupbuy_listview);
		// Waits until the adapter has at least one data row beyond its header and footer views.
		waitFor(() -> items.getAdapter().getCount() > items.getHeaderViewsCount() + items.getFooterViewsCount());
		// The loop scans only data rows and clicks every row whose text contains the product name.
		for (int i = items.getHeaderViewsCount(); i < items.getAdapter().getCount() - items.getFooterViewsCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			if (texts(row).contains("新鲜荔枝 5斤装")) {
				row.performClick();
			}
		}
		GroupBuyDetailActivity detail = next(list, GroupBuyDetailActivity.class);
		detail.findViewById(R.id.groupbuy_detail_buybtn).performClick();
		GroupBuyOrderFormActivity form = next(detail, GroupBuyOrderFormActivity.class);
		form.findViewById(R.id.gb_order_commitview).performClick();
		// The order is confirmed by typing 123456 into the password dialog.
		typeInDialog("123456");
		waitFor(form::isFinishing);
		CommonSuccessActivity success = next(form, CommonSuccessActivity.class);
		assertEquals("提交成功", ((TextView) success.findViewById(R.id.success_textView_title)).getText().toString());
		// The success page shows a single action, the voucher link, while the second action is
		// hidden.
		assertEquals(View.GONE, success.findViewById(R.id.success_textView_do2).getVisibility());
		TextView toVouchers = success.findViewById(R.id.success_textView_do);
		assertEquals("查看我的卡券", toVouchers.getText().toString());
		toVouchers.performClick();
		next(success, VoucherActivity.class);
	}
}
