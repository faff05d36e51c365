/*
 * Builds the "me" tab: a header with the user's avatar, name and email, above one ListView. A
 * MergeAdapter stacks three BaseAdapters with spacer views between them. The three inner adapters
 * read the fragment's map lists, which are filled once when the view is created. Each time the
 * page is shown, onShowView re-reads the login state through getData and then redraws the header
 * and refreshes two of the lists through showData. Row clicks are routed by row position, so each
 * adapter's switch must match the order in which its getDataSource method adds entries.
 */
package com.cf88.community.treasure.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.Logger;
import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.core.UserManage;
import com.cf88.community.moneyjar.activity.MyAssetsActivity;
import com.cf88.community.moneyjar.activity.VoucherActivity;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.neighbor.MyNewsActivity;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.InvitationMainActivity;
import com.cf88.community.treasure.user.MeInfoActivity;
import com.cf88.community.treasure.user.MyOrderListActivity;
import com.cf88.community.treasure.user.SettingActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.YouMengUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我
 * 
 */
public class MeFragment extends BaseFragment {
	
	
	private TextView userNameView, userSignatureView;
	private ImageView headImageView;
	private View headView;
	private ListView mListView;
	private MergeAdapter adapter;
	
	/**
	 * Inner adapters that read map_list2, map_list3 and map_list4 directly, so calling clear() on
	 * a list and refilling it is enough before notifyDataSetChanged.
	 */
	List2Adapter list2Adapter;
	List3Adapter list3Adapter;
	List4Adapter list4Adapter;
	
	/** 数据 */
	private String headImg, userName, userSignature;
	UserInfo userInfo;
	
	List<Map<String, Object>> map_list1 = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> map_list2 = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> map_list3 = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> map_list4 = new ArrayList<Map<String, Object>>();
	
	/**
	 * Scratch parallel lists shared by getDataSource2 and getDataSource4: index i of nameList
	 * pairs with index i of contentList, so both must get the same number of adds.
	 */
	List<String> nameList = new ArrayList<String>();
	List<Integer> contentList = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.d("MeFragment--onCreateView");
		// When the isNull check on the community type succeeds, the inflated layout is thrown away
		// and null is returned, so none of the view fields below are set in that case.
		View root = inflater.inflate(R.layout.frag_me, container, false);
		//没有社区的情况，不创建视图
		if (StringUtils.isNull(application.getCommunityType())) {
			root = null;
		} else {
			adapter = new MergeAdapter();
			mListView = (ListView) root.findViewById(R.id.me_free_list);
			titleView = (TextView) root.findViewById(R.id.menu_title);
			userManage = new UserManage(getActivity());
			rightBtn = (TextView) root.findViewById(R.id.menu_right_btn);
			headView = root.findViewById(R.id.user_head_layout);
			headImageView = (ImageView)root.findViewById(R.id.user_head_img);
			userNameView = (TextView) root.findViewById(R.id.user_set_name);
			userSignatureView = (TextView) root.findViewById(R.id.user_set_signature);
			headView.setOnClickListener(this);
			hideBack(root);
			// initView must run before the getDataSource calls only in that it creates the
			// adapters; the lists are filled afterwards and drawn when the ListView first lays
			// out.
			initView();
			getDataSource2();
			// getDataSource2 must finish before getDataSource4 runs, since both clear and reuse
			// nameList and contentList.
			getDataSource3();
			getDataSource4();
		}
		return root;
	}
	
	/**
	 * The order of addAdapter and addView calls sets the on-screen order: assets, orders and
	 * vouchers first, then a spacer, then news and invite (list4), then a spacer, then "more"
	 * (list3) last.
	 */
	private void initView() {
		list2Adapter = new List2Adapter(getActivity());
		list3Adapter = new List3Adapter(getActivity());
		list4Adapter = new List4Adapter(getActivity());
		adapter.addAdapter(list2Adapter);
		View line1 = LayoutInflater.from(getActivity()).inflate(R.layout.line_set_space, null);
		adapter.addView(line1);
		adapter.addAdapter(list4Adapter);
		View line2 = LayoutInflater.from(getActivity()).inflate(R.layout.line_set_space, null);
		adapter.addView(line2);
		adapter.addAdapter(list3Adapter);
		mListView.setAdapter(adapter);
		
	}
	
	@Override
	public void onShowView(Object o) {
		super.onShowView(o);
		Logger.d("MeFragment--onShowView");
		getData();
		showData();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// A logged-in user opens the profile screen; anyone else is sent to log in.
		case R.id.user_head_layout:
			if (checkLogin()) {
				gotoActvity(MeInfoActivity.class);
			} else {
				gotoLogin();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void getData() {
		getDataSource1();
		// title is set by getDataSource1 on the line before, so the title bar shows "我" when
		// logged in and the login prompt otherwise.
		titleView.setText(title);
	}
	
	@Override
	public void showData() {
		// The avatar URL goes through the image fetcher. With no URL, for example as a guest where
		// headImg is null, the default user picture is shown.
		if (!StringUtils.isNull(headImg)) {
			mFetcher.loadImage(headImg, headImageView);
		} else {
			headImageView.setImageResource(R.drawable.userpic);
		}
		userNameView.setText(userName);
		// The signature line is hidden for guests, so their header shows only the login prompt as
		// the name.
		if (checkLogin()) {
			userSignatureView.setVisibility(View.VISIBLE);
			userSignatureView.setText(userSignature);
		} else {
			userSignatureView.setVisibility(View.GONE);
		}
		
		// These calls make the adapters redraw from the map lists as they stand now.
		list2Adapter.notifyDataSetChanged();
		list3Adapter.notifyDataSetChanged();
	}
	/**
	 * Chooses the header values from the login state. When logged in, it uses the application's
	 * cached user info, and the signature line shows the email. Otherwise it fills in fixed guest
	 * text and clears the image.
	 */
	public void getDataSource1(){
		if (checkLogin()) {
			userInfo = application.getUserInfoData().userInfo;
			title = "我";
			userName = userInfo.nickname;
			userSignature = userInfo.email;
			headImg = userInfo.image;
		} else{
			title = "您好，请登录";
			userName = "您好，请登录";
			userSignature = "";
			headImg = null;
		}
		
	}
	/**
	 * Builds the first section, with rows 0 to 2 being assets, orders and vouchers. List2Adapter's
	 * click switch relies on this order.
	 */
	private List<Map<String, Object>> getDataSource2(){

		map_list2.clear();
		
		nameList.clear();
		contentList.clear();
		
		
		nameList.add("我的资产");
		nameList.add("我的订单");
		nameList.add("我的卡券");
		contentList.add(R.drawable.iconmymoney);
		contentList.add(R.drawable.iconmyoder);
		contentList.add(R.drawable.my_voucher);
		
	
		for (int i = 0; i < nameList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", nameList.get(i));
			map.put("img", contentList.get(i));
			
			map_list2.add(map);
		}
				
		return map_list2;
		
	}
	
	/**
	 * A single "more" row; List3Adapter opens settings for position 0.
	 */
	private List<Map<String, Object>> getDataSource3() {
		map_list3.clear();

		new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "更多");
		map.put("img", R.drawable.iconsetting);
		map_list3.add(map);
		return map_list3;
	}
	/**
	 * Builds the news row (0) and the invite row (1). List4Adapter shows bound rooms under row 1
	 * and routes clicks by these positions.
	 */
	private List<Map<String, Object>> getDataSource4(){
		map_list4.clear();
		
		nameList.clear();
		contentList.clear();
		
		
		nameList.add("我的新鲜事");
		nameList.add("邀请邻居");
		contentList.add(R.drawable.iconnews);
		contentList.add(R.drawable.iconinvite);
	
		for (int i = 0; i < nameList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", nameList.get(i));
			map.put("img", contentList.get(i));
			map_list4.add(map);
		}
				
		return map_list4;
	}
	@Override
	public void pageSelected() {
		Logger.d("viewPager-me-pageSelected");
	}
	/**
	 * Opens community selection for the current city name, passing anim_type 1 and a push-left
	 * transition.
	 */
	private void gotoSelectCommunity(){
		Intent intent = new Intent(getActivity(), CommunitySelectActivity.class);
		intent.putExtra("city_name", application.getCityName());
		intent.putExtra("anim_type", 1);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	class List3Adapter extends BaseAdapter{
		LayoutInflater lin;
		public List3Adapter(Context context){
			lin = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return map_list3.size();
		}
		@Override
		public Object getItem(int arg0) {
			return map_list3.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view = arg1;
			if (view == null) {
				view = lin.inflate(R.layout.setting_simple_list_item2, null);
			} 
			final Map<String, Object> map = map_list3.get(position);
			ImageView leftView = (ImageView)view.findViewById(R.id.set_img);
			TextView contentView =(TextView)view.findViewById(R.id.set_name);
			ImageView view3 = (ImageView)view.findViewById(R.id.set_go);
			
			
			leftView.setImageResource((Integer) map.get("img"));
			contentView.setText((CharSequence) map.get("name"));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (position) {
					case 0:
						gotoActvity(SettingActivity.class);
						break;
					default:
						break;
					}
				}
			});
			view.setBackgroundResource(R.drawable.list_selector_bg);
			return view;
		}
	
		
	}
	
	class List4Adapter extends BaseAdapter{
		LayoutInflater lin;
		public List4Adapter(Context context){
			lin = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return map_list4.size();
		}
		@Override
		public Object getItem(int position) {
			return map_list4.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = lin.inflate(R.layout.setting_simple_list_item2, null);
			} 
			// Every view property set below is set in both branches, because a recycled row may
			// keep the previous row's visibility.
			Map<String, Object> map = map_list4.get(position);
			ImageView leftView = (ImageView)view.findViewById(R.id.set_img);
			TextView nameView =(TextView)view.findViewById(R.id.set_name);
			TextView contentView =(TextView)view.findViewById(R.id.set_content);
			
			ImageView view3 = (ImageView)view.findViewById(R.id.set_go);
			
			leftView.setImageResource((Integer) map.get("img"));
			nameView.setText((CharSequence) map.get("name"));
	
			//设置绑定房间信息
			  if(position == 1 && checkLogin() && application.getUserInfoData() != null){
				  contentView.setVisibility(View.VISIBLE);
				  UserInfo  userInfo = application.getUserInfoData().userInfo;
				  String rooms = userInfo.bindRooms;
				   // Shows at most two rooms. "A;B;C" splits into 3 parts, so it becomes "A;B...".
				   // "A;B" splits into 2 parts and is shown unchanged. "A;B;" also gives 2 parts,
				   // because split drops trailing empty strings.
				   if(rooms != null && rooms.contains(";") && rooms.split(";").length > 2){
					   rooms = rooms.split(";")[0] + ";" + rooms.split(";")[1] + "...";
					   contentView.setText(rooms);
				   } else{
					   contentView.setText(rooms);
				   }
			} else {
				contentView.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (position) {
					case 0:
						Intent intent0 = new Intent(getActivity(),MyNewsActivity.class);
						// Unlike the invite row, this row goes through gotoActivity with an Intent
						// and two flags, which are passed as true and false.
						gotoActivity(intent0, true, false);
						break;
					case 1:
						gotoActvity(InvitationMainActivity.class);
						break;
					default:
						break;
					}
				}
			});
			view.setBackgroundResource(R.drawable.list_selector_bg);
			return view;
		}
	
		
	}
	
	
	class List2Adapter extends BaseAdapter{
		LayoutInflater lin;
		public List2Adapter(Context context){
			lin = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return map_list2.size();
		}
		@Override
		public Object getItem(int arg0) {
			return map_list2.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view = arg1;
			if (view == null) {
				view = lin.inflate(R.layout.setting_simple_list_item2, null);
			} 
			final Map<String, Object> map = map_list2.get(position);
			ImageView leftView = (ImageView)view.findViewById(R.id.set_img);
			TextView nameView =(TextView)view.findViewById(R.id.set_name);
			TextView contentView =(TextView)view.findViewById(R.id.set_content);
			
			ImageView view3 = (ImageView)view.findViewById(R.id.set_go);
			
			leftView.setImageResource((Integer) map.get("img"));
			nameView.setText((CharSequence) map.get("name"));
			
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (position) {
					case 0:
						// Opening assets also records an analytics event, and it is the only row
						// here that passes true for the third argument of gotoActivity.
						Intent intent1 = new Intent(getActivity(),MyAssetsActivity.class);
						gotoActivity(intent1, true, true);
						YouMengUtils.onEvent(mActivity, "400_wdzc");
						break;
					case 1:
						Intent intent2 = new Intent(getActivity(),MyOrderListActivity.class);
						gotoActivity(intent2, true, false);
						break;
					case 2:
						Intent intent5 = new Intent(getActivity(),VoucherActivity.class);
						gotoActivity(intent5, true, false);
						break;
					default:
						break;
					}
				}
			});
			view.setBackgroundResource(R.drawable.list_selector_bg);
			return view;
		}
	
		
	}

}
