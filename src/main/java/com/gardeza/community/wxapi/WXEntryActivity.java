/*
 * Receives WeChat SDK callbacks: onCreate hands the Intent to IWXAPI, which reports results to
 * onResp. A successful auth response sends its code to the server through doWxLogin, and the reply
 * reaches doLoginResult, which saves login data, refreshes user information and routes to city
 * selection, phone binding or closing, while also fetching community details when a community id
 * is known. Any other response is handled as a share result: on success the server is asked to
 * credit share points and the result is shown. Each server reply comes back through handleMsg
 * under the request code passed with it.
 */
package com.gardeza.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.jsondata.LoginResult;
import com.cf88.community.treasure.jsondata.SharePointsResult;
import com.cf88.community.treasure.request.WxLoginReq;
import com.cf88.community.treasure.user.BindPhoneActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.UcenterResp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录
 * 
 *
 */
public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Copied from application.loginFromReq when auth succeeds; goFinish uses it to decide whether
	 * to relaunch MainActivity.
	 */
	String fromAc;
	
	/**
	 * These codes tell replies apart in handleMsg.
	 */
	private final int WX_LOGIN = 1;
	public final int GET_COM_INFO = 3;
	final int RESULT_GO_SELECTCOM = 4;
	public final int SHARE_POINTS = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {		
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.d("devlog--resp=" + resp);
		
		// A SendAuth response goes to login only when its errCode is ERR_OK; otherwise the
		// activity finishes.
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp r = (SendAuth.Resp) resp;
			if (r.errCode != BaseResp.ErrCode.ERR_OK) {
				finish();
				return;
			}
			String code = r.code;
			Logger.d("devlog--onResp--code=" + code);			
			fromAc = application.loginFromReq;
			doWxLogin(code);
			return;
		}

		Logger.d("devlog--resp.errCode=" + resp.errCode);
		
		// Non-auth path: 0 means success, a user cancel closes silently, and a denial or any other
		// code shows a toast and closes.
		int result = 0;
		switch (resp.errCode) {			
		case 0:
			mDataBusiness.sharePoints(handler, SHARE_POINTS);
			return;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			return;
			
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		// result holds a string resource id.
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}

	private void doWxLogin(String code) {
		WxLoginReq loginReq = new WxLoginReq();
		// The push registration id is sent with the auth code.
		loginReq.registration_id = application.getRegistration_id();
		loginReq.code = code;
		mDataBusiness.setStyleText("正在登录...");
		mDataBusiness.doWxLogin(handler, WX_LOGIN, loginReq);
		
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		SharePointsResult sharePointsResult;
		switch (msg.what) {
		case WX_LOGIN:// 微信登录处理
			LoginResult result = (LoginResult) msg.obj;
			if (result != null) {
				doLoginResult(result);
			}
			break;
		case GET_COM_INFO:
			GetCommunityInfoResp infoResp = (GetCommunityInfoResp) msg.obj;
			if (infoResp != null && infoResp.data != null) {
				saveCommunityInfo(infoResp);
			}
			break;
		case SHARE_POINTS:
			sharePointsResult = (SharePointsResult) msg.obj;
			// A null reply closes the screen.
			if (sharePointsResult == null) {
				finish();
				break;
			}
			if (sharePointsResult.isSuccess()) {
				// A toast appears only when the points string is present and positive, e.g. "5"
				// shows "分享成功,e币+5"; "0" shows nothing, but the screen still closes.
				if (!StringUtils.isNull(sharePointsResult.getData().getPoints())) {
					int points = Integer.parseInt(sharePointsResult.getData().getPoints());
					if (points > 0) {
						showToast("分享成功,e币+" + points);
					}
				}
				
			} else {
				// On failure the server's message is shown.
				showToast(sharePointsResult.getMsg());
			}
			finish();			
			break;
		default:
			break;
		}
	}

	private void doLoginResult(LoginResult result) {
		
		if (result.isSuccess()) {
			// Success with no data shows an error toast and leaves the screen open.
			if(result.getData() == null){
				showToast("登录出错");
				return;
			}
			
			
			userManage.saveLoginData(result.getData());
			UcenterUtil ucenterUtil = new UcenterUtil();
			// Routing happens in this callback: with no community id the user goes to city
			// selection; with a community but no phone number, to BindPhoneActivity with type
			// "setPhone"; otherwise the screen closes with RESULT_OK.
			ucenterUtil.refreshUcenter(mDataBusiness, new UcenterUtil.UcenterCallback() {
				
				@Override
				public void ucenterResp(UcenterResp ucenterResp) {
					if (ucenterResp.isSuccess()) {// 获取用户信息成功						
						application.userInfoData = ucenterResp.data;
						Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
						if (StringUtils.isNull(application.getCommunityId())) {
							goFinish(RESULT_GO_SELECTCOM);
						} else if (StringUtils.isNull(application.getTel())) {
							intent.putExtra("type", "setPhone");
							gotoActivity(intent, false, false);
						} else {
							goFinish(Activity.RESULT_OK);
						}
					}else{
						Logger.d(ucenterResp.getMsg());
					}
				}
			});
			
			// Started right after the user-info refresh, without waiting for its callback, and
			// only when a community id is already known; the reply is saved under GET_COM_INFO.
			if(!StringUtils.isNull(application.getCommunityId())){
				GetCommunityInfoReq request = new GetCommunityInfoReq();
				mDataBusiness.getCommunityInfo(handler, GET_COM_INFO, request);
			}
		} else {
			showToast(result.getMsg());
		}
	}

	private void goFinish(int resultCode) {
		Intent intent;
		// This code opens CitySelectActivity with "formRac" set to "LoginActivity" instead of
		// returning a result.
		if (resultCode == RESULT_GO_SELECTCOM) {
			intent = new Intent(this, CitySelectActivity.class);
	        intent.putExtra("formRac", "LoginActivity");
			startActivity(intent);
    		finish();
		} else {
			// Only a login that began from MainActivity relaunches it, passing this class's simple
			// name and the result code; otherwise the screen just closes.
			if (fromAc != null && fromAc.equals("MainActivity")) {
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("fromAc", this.getClass().getSimpleName());
				intent.putExtra("code", resultCode);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
	}
	
	private void saveCommunityInfo(GetCommunityInfoResp infoResp) {
		// The same reply is stored three ways: access info with the numeric id, community info
		// with the id as text plus room_format, and the coordinates.
		communityManager.saveCommnuityApInfo(
				infoResp.data.id,
				infoResp.data.name,
				infoResp.data.tel,
				infoResp.data.type, 
				infoResp.data.address);
		communityManager.saveCommunityInfo(
				String.valueOf(infoResp.data.id),
				infoResp.data.name, 
				infoResp.data.tel, 
				infoResp.data.room_format, 
				infoResp.data.type, 
				infoResp.data.address);
		communityManager.saveCommunityCoordinateXY(
				infoResp.data.coordinate_x, 
				infoResp.data.coordinate_y);		
	}
}
