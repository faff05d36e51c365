/*
 * Shows a form for creating a community in the application's current city, then submits it and
 * routes on the result. After validation, an AddCommunityReq is sent and its reply comes back to
 * handleMsg as ADD_COMMUNITY. A logged-in user then gets the new community's details fetched
 * (GET_COM_INFO), saved, and the user centre refreshed before MainActivity opens. Otherwise the
 * name and address are saved locally under the new id and MainActivity opens straight away.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.jsondata.AddCommunityRep;
import com.cf88.community.treasure.request.AddCommunityReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.UcenterResp;

//创建小区
public class CommunityAddActivty extends BaseActivity {
	/**
	 * Message codes that pair each asynchronous request with its branch in handleMsg.
	 */
	private final int ADD_COMMUNITY = 1;
	public final int GET_COM_INFO = 2;

	EditText comNameEt;
	EditText comAddressEt;
	TextView cityNameView;
	TextView commitView;
	String comName;
	String comAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_community);
		comNameEt = (EditText)findViewById(R.id.add_community_editText1);
		comAddressEt = (EditText)findViewById(R.id.add_community_editText2);
		cityNameView = (TextView)findViewById(R.id.add_community_cityname);
		commitView = (TextView)findViewById(R.id.add_community_commit_btn);
		
		commitView.setOnClickListener(this);
		setTitle("创建小区");
		cityNameView.setText(application.getCityName());
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_community_commit_btn:
			//提交点击事件
			if(checkInfo()){
				AddCommunityReq request = new AddCommunityReq();
				request.city = application.getCityName();
				request.name = comName;
				request.address = comAddress;
				mDataBusiness.addCommunity(handler, ADD_COMMUNITY,request);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case ADD_COMMUNITY:
			//创建小区返回信息

			AddCommunityRep rep5 = (AddCommunityRep)msg.obj;
			if(rep5.isSuccess()){
				// The id of the new community decides whether details are fetched or saved
				// locally.
				doAddComresult(rep5.getData().getId());
			}else{
				showToast(rep5.getMsg());
			}
			break;
		case GET_COM_INFO:
			GetCommunityInfoResp infoResp = (GetCommunityInfoResp)msg.obj;
			// A successful reply with no data is treated like a failure and only its message is
			// shown.
			if(infoResp.isSuccess() && infoResp.data != null){
				saveCommunityInfo(infoResp);
			}else{
				showToast(infoResp.getMsg());
			}
			break;
		}

	}
	/**
	 * 保存个人小区信息
	 */
	private void saveCommunityInfo(GetCommunityInfoResp gResp){
		
		communityManager.saveCommnuityApInfo(gResp.data.id, gResp.data.name, gResp.data.tel, gResp.data.type, gResp.data.address);
		//保存小区
		communityManager.saveCommunityInfo(String.valueOf(gResp.data.id), gResp.data.name, gResp.data.tel, gResp.data.room_format, gResp.data.type, gResp.data.address);
		
		//保存经纬度
		communityManager.saveCommunityCoordinateXY(gResp.data.coordinate_x, gResp.data.coordinate_y);

		//刷新个人信息
		UcenterUtil ucenterUtil = new UcenterUtil();
		// MainActivity opens only after the user-centre refresh succeeds; on failure the user
		// stays on this screen and sees the returned message.
		ucenterUtil.refreshUcenter(mDataBusiness, new UcenterUtil.UcenterCallback() {
			@Override
			public void ucenterResp(UcenterResp ucenRep) {
				if (ucenRep.isSuccess()) {
					gotoActivity(CommunityAddActivty.this, MainActivity.class);
					finish();
				} else {
					showToast(ucenRep.getMsg());
				}
			}
		});

	}
	
	
	/**
	 * 处理添加新小区后的结果
	 */
	private void doAddComresult(final String comId) {
		if(userManage.isLogin()){
			GetCommunityInfoReq request = new GetCommunityInfoReq();
			request.community_id = comId;
			mDataBusiness.getCommunityInfo(handler, GET_COM_INFO, request);
		}else{
			// The id string must be numeric, since parseInt throws a NumberFormatException
			// otherwise; the tel is left empty and the same values go to shared preferences.
			communityManager.saveCommnuityApInfo(Integer.parseInt(comId), comName, "", "2", comAddress);
			sharedPrefUtil.saveCommunityInfo(comId, comName, "2", comAddress);
			gotoActivity(CommunityAddActivty.this, MainActivity.class);
			finish();
		}
	}
	/**
	 * Checks the name first, then the address; it stops at the first empty field with a toast and
	 * returns false.
	 */
	private boolean checkInfo(){
		comName = StringUtils.getEdText(comNameEt);
		comAddress = StringUtils.getEdText(comAddressEt);
		
		if(StringUtils.isNull(comName)){
			showToast("请输入小区名");
			return false;
		}
		
		
		if(StringUtils.isNull(comAddress)){
			showToast("请输入小区地址");
			return false;
		}
		return true;
	}
}
