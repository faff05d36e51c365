/*
 * Lets the user pick a residential community, starting from the city passed in the intent. Loading
 * waits for the first location fix, which chooses between communities near the coordinates and all
 * communities of the city, then stops the location client. City and nearby results go through
 * searchComResult, keyword searches through handleMsg into showData, and both fill communityList,
 * which the adapter shows. Tapping a row saves the community and either returns its name to the
 * caller or opens the main screen, binding it on the server first when logged in. Tapping the
 * title opens a city picker whose result reloads the list.
 */
package com.cf88.community.treasure.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.moneyjar.request.GetAllCommunityOfCityReq;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.moneyjar.request.SearchCommunityReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.treasure.widget.XListView;
import com.cf88.community.user.bean.Community;
import com.cf88.community.user.bean.Province;
import com.cf88.community.user.request.GetBindCommunityReq;
import com.cf88.community.user.request.GetNearbyCommunityReq;
import com.cf88.community.user.response.GetAllCommunityOfCityResp;
import com.cf88.community.user.response.GetBindCommunityResp;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.UcenterResp;

import java.util.ArrayList;
import java.util.List;

public class CommunitySelectActivity extends BaseActivity implements XListView.IXListViewListener{
	

	RelativeLayout contentView;
	View currentView;
	private LayoutInflater lin;
	
	EditText searchEditText;
	ImageView searchImageView;
	CommunityListAdapter communityListAdapter;
	/**
	 * The same list instance is handed to the adapter, so it is only changed in place with clear
	 * and addAll; assigning a new list would leave the adapter showing the old one.
	 */
	private List<Community> communityList =new ArrayList<Community>() ;
	
	DataProvider provider;
	String localCity;
	String cityName;
	int animType;
	private String fromAc;
	
	View bottomView;
	private ExpandableListView cityListview;
	
	private int type;
	/**
	 * Codes sent with handler to mDataBusiness requests and matched against msg.what in handleMsg.
	 */
	public final int GET_COM_INFO=1;
	public final int SEARCH_COM=2;
	public final int SEARCH_COM_NEAR=3;
	public final int BIND_COMMUNITY=4;
	/**
	 * Chooses the source in getData: true when a location fix with longitude from 0 to 180 names
	 * the same city as cityName, or when the city picker returns localCity.
	 */
	boolean ifNearBy=false;
	private List<Province> cityList;
	
	double longtitude;
	double laitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ifShowInanim=false;
		super.onCreate(savedInstanceState);
		initLocationInfo();
		
		setContentView(R.layout.activity_community_select);
		contentView=(RelativeLayout)findViewById(R.id.community_content_view);
		lin = LayoutInflater.from(this);
		
		// Must run before the title text is set below, because it is what assigns titleView.
		initCommunityView();
		
		cityName=getIntent().getStringExtra("city_name");
		titleView.setText(cityName);
		animType= getIntent().getIntExtra("anim_type", 0);
		fromAc= getIntent().getStringExtra("fromAc");
		provider=new DataProvider(this);
		// No list request is sent here; the first one comes from onReceiveLocation once a fix
		// arrives.
		InitLocation();
		mLocationClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void getData() {
		if(ifNearBy){
			getNearByCommunity();
		}else{
			getAllCommunityOfCity(cityName);
		}
		
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("trace-onActivityResult-requestCode="+requestCode+";resultCode="+resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Matches the request code used when the title opens CitySelectActivity.
			case 2:
				titleView.setText(application.getCityName());
				System.out.println("trace-application.getCityName()="+application.getCityName());
				cityName=data.getStringExtra("city_name");
				if(cityName.equals(localCity)){
					ifNearBy=true;
				}else{
					ifNearBy=false;
				}
				refreshData();
				break;
			}
		}
	}

	/**
	 * The inflated layout is attached to contentView first, so the activity's findViewById calls
	 * below can find its views.
	 */
	private void initCommunityView() {
		contentView.removeAllViews();
		currentView = lin.inflate(R.layout.activity_community_select2, null);
		contentView.addView(currentView);
		titleView=(TextView)findViewById(R.id.menu_title);
		xListView = (XListView) findViewById(R.id.community_select_list2);
		Drawable drawable= getResources().getDrawable(R.drawable.icon_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		titleView.setCompoundDrawables(null, null, drawable, null);
		titleView.setCompoundDrawablePadding(1);
		titleView.setOnClickListener(this);
		
		// The footer is built once here and re-attached in showData after each keyword search;
		// clicking it opens the add-community screen.
		bottomView=LayoutInflater.from(this).inflate(R.layout.search_none_bottomview, null);
		TextView bottomTextView=(TextView)bottomView.findViewById(R.id.search_bottom_none_name);
		bottomTextView.setText(getString(R.string.search_community_none));
		
		communityListAdapter=new CommunityListAdapter(this, communityList);
		xListView.setAdapter(communityListAdapter);
		xListView.setXListViewListener(this);
		searchEditText=(EditText)findViewById(R.id.community_select_searchedit);
		searchImageView=(ImageView)findViewById(R.id.community_select_searchbtn);
		searchImageView.setOnClickListener(this);
		
		xListView.requestFocus();
		// Load-more starts off, and refreshData turns it off again on every reload.
		xListView.setPullLoadEnable(false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.community_select_searchbtn:
			doSearch();
			break;
		case R.id.menu_title:
			Intent intent = new Intent(this, CitySelectActivity.class);
			intent.putExtra("formRac", this.getClass().getSimpleName());
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.push_top_in, R.anim.push_alpha_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A blank keyword after trimming reloads the default list through refreshData. Any other
	 * keyword starts a search at offset 0 whose reply arrives in handleMsg as SEARCH_COM.
	 */
	private void doSearch() {
		String searchName=searchEditText.getText().toString().trim();
		if(StringUtils.isNull(searchName)){
			refreshData();
		}else{
			offset = 0;
			SearchCommunityReq communityReq=new SearchCommunityReq();
			communityReq.city=cityName;
			communityReq.keyword=searchName;
			mDataBusiness.searchCommunity(handler, SEARCH_COM, communityReq);
		}
		
	}

	/**
	 * Handles keyword search replies. A count that is not a number makes Integer.parseInt throw.
	 * Offset 0 replaces the list, any other offset appends to it.
	 */
	private void showData(GetAllCommunityOfCityResp result) {
		if(result!=null){
			if(result.isSuccess()){
				size=Integer.parseInt(result.data.count);
				if(offset==0){
					communityList.clear();
				}
				communityList.addAll(result.data.list);
				showCommunityData();
				
				// Removing before adding keeps a single footer after repeated searches.
				xListView.removeFooterView(bottomView);
				xListView.addFooterView(bottomView);
				
			}else{
				showToast(this, result.getMsg());
			}
			stopRefresh();
			bottomView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					gotoActivity(CommunityAddActivty.class);
				}
			});
		}
	}
	

	@Override
	public void onBack(View v) {
		// animType 0 closes with its own animation, 1 uses the base behaviour, and any other value
		// does nothing.
		switch (animType) {
		case 0:
			finish();
			overridePendingTransition(R.anim.push_alpha_in, R.anim.push_top_out);
			break;
			
		case 1:
			super.onBack(v);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		switch (animType) {
		case 0:
			finish();
			overridePendingTransition(R.anim.push_alpha_in, R.anim.push_top_out);
			break;
			
		case 1:
			super.onBackPressed();
			break;
		}
	}
	
	private void showCommunityData() {
		// getPage runs before the adapter is notified, after size has been updated from the reply.
		getPage();
		type=1;
		if(communityList!=null){
			communityListAdapter.notifyDataSetChanged();
		}
	}
	
	/**获取城市小区列表
	 * @param name
	 */
	public void getAllCommunityOfCity(String name){
		GetAllCommunityOfCityReq request=new GetAllCommunityOfCityReq();
		request.requestUrl="v1/user/getAllCommunityOfCity";
		request.city=name;
		// The current offset selects the page. The reply goes to searchComResult with type 0.
		request.offset=offset;
		provider.httpGetRequest(request, GetAllCommunityOfCityResp.class, new DataProvider.ResponseHandlerT<GetAllCommunityOfCityResp>() {
			@Override
			public void onResponse(GetAllCommunityOfCityResp result) {
				searchComResult(result,0);
			}
		});
	}
	
	/**获取定位附近小区列表
	 */
	private void getNearByCommunity(){
		GetNearbyCommunityReq req=new GetNearbyCommunityReq();
		req.requestUrl="v1/community/nearbyCommunitys";
		// Coordinates are sent as text, and the reply goes to searchComResult with type 1.
		req.longitude=String.valueOf(longtitude);
		req.laitude=String.valueOf(laitude);
		req.offset=offset;
		provider.httpGetRequest(req, GetAllCommunityOfCityResp.class, new DataProvider.ResponseHandlerT<GetAllCommunityOfCityResp>() {
			@Override
			public void onResponse(GetAllCommunityOfCityResp result) {
				searchComResult(result,1);
			}
		});
	}
	
	/**
	 * type 1 marks a nearby request. When a nearby reply has an empty list, the whole city is
	 * fetched instead. An empty city reply at offset 0 clears the shown list, and an empty later
	 * page leaves it unchanged. A null result returns without calling stopRefresh.
	 */
	private void searchComResult(GetAllCommunityOfCityResp result,int type) {
		if(result!=null){
			if(result.isSuccess()){
				size=Integer.parseInt(result.data.count);
				if(ListUtil.isNotNull(result.data.list)){
					if(offset==0){
						communityList.clear();
					}
					communityList.addAll(result.data.list);
					showCommunityData();
				}else if(type==1){
					getAllCommunityOfCity(cityName);
				}else if(offset==0){
					communityList.clear();
					communityListAdapter.notifyDataSetChanged();
				}
			}else{
				showToast(this, result.getMsg());
			}
			stopRefresh();
		}
	}
	
	/**
	 * Returns the chosen community name to the calling screen with RESULT_OK and closes.
	 */
	private void setSearchRoomResult(String comName) {
		Intent intent = new Intent(this,SearchRoomActivity.class);
		intent.putExtra("com_name", comName);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_COM_INFO:
			GetCommunityInfoResp infoResp=(GetCommunityInfoResp)msg.obj;
			// Info is saved only when the reply carries data; the navigation that follows happens
			// in saveCommunityInfo.
			if (infoResp != null && infoResp.data != null) {
				saveCommunityInfo(infoResp);
			}
			break;
		case SEARCH_COM:
			GetAllCommunityOfCityResp result=(GetAllCommunityOfCityResp)msg.obj;
			showData(result);
			break;
		case BIND_COMMUNITY:
			GetBindCommunityResp binResult=(GetBindCommunityResp)msg.obj;
			// A failed bind only shows a toast; the separate info request sent with it still
			// proceeds.
			if (!binResult.isSuccess()) {
				Toast.makeText(getApplicationContext(), "绑定小区失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Saves the community through three communityManager calls, then refreshes the user centre.
	 * Navigation waits for that reply: on success it returns the name if opened from
	 * SearchRoomActivity, otherwise it opens MainActivity; on failure it shows the server message
	 * and stays.
	 */
	private void saveCommunityInfo(GetCommunityInfoResp infoResp) {
		communityManager.saveCommnuityApInfo(infoResp.data.id,infoResp.data.name,infoResp.data.tel,infoResp.data.type,infoResp.data.address);
		communityManager.saveCommunityInfo(String.valueOf(infoResp.data.id),infoResp.data.name,infoResp.data.tel,infoResp.data.room_format,infoResp.data.type,infoResp.data.address);
		communityManager.saveCommunityCoordinateXY(infoResp.data.coordinate_x, infoResp.data.coordinate_y);
		final String comName=infoResp.data.name;
		//将获取的小区信息更新到ucenter接口里
		UcenterUtil ucenterUtil=new UcenterUtil();
		ucenterUtil.refreshUcenter(mDataBusiness,new UcenterUtil.UcenterCallback() {
			
			@Override
			public void ucenterResp(UcenterResp result) {
				if(result.isSuccess()){
					if (fromAc!=null && fromAc.equals(SearchRoomActivity.class.getSimpleName())) {
						setSearchRoomResult(comName);
					}else{
						gotoActivity(CommunitySelectActivity.this, MainActivity.class);
						finish();
					}
				}else{
					showToast(CommunitySelectActivity.this, result.getMsg());
				}
			}
		});
 
	}
	
	/**
	 * Resets paging to the first page and clears the search text before loading again, so a reload
	 * never keeps a keyword.
	 */
	public void refreshData() {
		currentPage = 1;
		size = 0;
		page = 0;
		offset = 0;
		xListView.setPullLoadEnable(false);
		searchEditText.setText("");
		getData();
	}

	@Override
	public void onRefresh() {
		provider.setIfShow(false);
		refreshData();
	}

	@Override
	public void onLoadMore() {
		// currentPage is incremented even when no request follows. Example: currentPage going to 3
		// with page at least 3 gives offset (3-1)*10 = 20.
		currentPage++;
		if (currentPage <= page) {
			offset = (currentPage - 1) * 10;
			provider.setIfShow(false);
			getData();
		} 
	}

	
	class CommunityListAdapter extends ArrayAdapter<Community> implements  View.OnClickListener{
		
		private LayoutInflater lin;

		public CommunityListAdapter(Context context, List<Community> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			// Reuses a recycled row view when there is one.
			if (convertView == null) {
				convertView = lin.inflate(R.layout.community_select_item, null);
			}
			Community community = getItem(position);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.cs_name_view);
			TextView addressView = (TextView) convertView.findViewById(R.id.cs_address_view);
			nameView.setText(community.name);
			String address="";
			// A distance is shown in metres after the address, so address A with distance 350
			// shows as A(350米).
			if(!StringUtils.isNull(community.distance)){
				address=community.address+"("+community.distance+"米)";
			}else{
				address=community.address;
			}
			addressView.setText(address);
			convertView.setBackgroundResource(R.drawable.list_selector_bg);
			// The tag carries the row's community to onClick.
			convertView.setTag(community);
			convertView.setOnClickListener(this);
			return convertView;
		}
		
		@Override
		public void onClick(View v) {
			final Community community=(Community)v.getTag();
			final int comId=community.id;
			// When logged in, this sends two independent requests, bind and community info, whose
			// replies come back through handleMsg.
			if (userManage.isLogin()) {
				GetBindCommunityReq bindRequest=new GetBindCommunityReq();
				bindRequest.cid=comId;
				mDataBusiness.bindCommunit(handler, BIND_COMMUNITY, bindRequest);
			}
			
			if (userManage.isLogin()) {
				GetCommunityInfoReq request = new GetCommunityInfoReq();
				request.community_id = String.valueOf(comId);
				mDataBusiness.getCommunityInfo(handler, GET_COM_INFO, request);
				
			}else{
				// When not logged in, the community is saved locally and the screen closes at
				// once, without a server request.
				communityManager.saveCommnuityApInfo(comId, community.name,community.tel,community.type,community.address);
				sharedPrefUtil.saveCommunityInfo(String.valueOf(comId), community.name, community.type,community.address);
				if (fromAc!=null && fromAc.equals(SearchRoomActivity.class.getSimpleName())) {
					setSearchRoomResult(community.name);
				}else{
					Logger.e_m("---------------跳转到MainActivity");
					gotoActivity(CommunitySelectActivity.this, MainActivity.class);
				}
				finish();
			}
		}

	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		Logger.d("trace--cityName="+location.getCity()+";longtitude="+location.getLongitude());
		if(StringUtils.isNull(location.getCity())){
			localCity="";
		}else{
			// Every 市 character is removed so the located city can be compared with cityName.
			localCity=location.getCity().replace("市", "");
		}
		longtitude=location.getLongitude();
		laitude=location.getLatitude();
		
		// A longitude outside 0 to 180 is treated as no usable position, so the city list is used.
		if(longtitude<0||longtitude>180){
			ifNearBy=false;
		}else{
			Logger.d("trace--cityName="+cityName+";localCity="+localCity);
			if(cityName.equals(localCity)){
				ifNearBy=true;
			}else{
				ifNearBy=false;
			}
		}
		
		refreshData();
		
		// Stopping and nulling the client after the first fix means the list loads once per
		// activity. onDestroy checks for null before stopping it.
		mLocationClient.stop(); 
		mLocationClient = null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mLocationClient!=null && mLocationClient.isStarted()){
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
			mLocationClient=null;
		}
	}

}
