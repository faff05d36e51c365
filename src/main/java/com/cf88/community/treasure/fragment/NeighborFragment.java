/*
 * Shows the neighbor feed as a pull-to-refresh list with two tabs, the public square and the
 * user's own community, and the selected tab decides the publicType sent with every topic request.
 * onCreateView builds the views, registers a "refreshNeighbor" receiver and starts the theme-type
 * and activities requests. Their replies come back through handleMsg, told apart by their what
 * codes. A successful activities reply starts the first page load through refreshData and getData,
 * which replace or extend allThemeItemInfos in pages of ten. NeighborListAdapter draws each topic
 * with one of two row layouts and wires the like, share, comment and detail actions, which share
 * doLikeItem, shareID and publicType with the fragment.
 */
package com.cf88.community.treasure.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cf88.android.Logger;
import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.core.UserManage;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.crowdfunding.CrowdFundingProjectDetailActivity;
import com.cf88.community.treasure.jsondata.AllActivitiesInfo;
import com.cf88.community.treasure.jsondata.AllActivitiesInfo.ActivitiesItemInfo;
import com.cf88.community.treasure.jsondata.AllThemeInfo;
import com.cf88.community.treasure.jsondata.AllThemeItemInfo;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.ThemeTypesInfo;
import com.cf88.community.treasure.jsondata.ThemeTypesInfo.ThemeTypeInfo;
import com.cf88.community.treasure.neighbor.NeighborDetailActivity;
import com.cf88.community.treasure.neighbor.NeighborInfoAddActivity;
import com.cf88.community.treasure.request.ClickLikeReq;
import com.cf88.community.treasure.request.GetThemeReq;
import com.cf88.community.treasure.user.InfoChangeActivity;
import com.cf88.community.treasure.user.InfoChangeActivity.ChangeInfoType;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.RegistTwoActivity;
import com.cf88.community.treasure.util.ClickShareUtil;
import com.cf88.community.treasure.util.ClickShareUtil.ClickShareCallback;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.NeighborRecommendComponent;
import com.cf88.community.treasure.widget.NeighborRecommendComponent.ShareInteface;
import com.cf88.community.treasure.widget.XListView;
import com.cf88.community.treasure.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 邻居圈
 */
public class NeighborFragment extends BaseFragment implements IXListViewListener, ShareInteface {
	private XListView listView;
	private Handler mHandler;
	NeighborListAdapter adapter;
	LayoutInflater lin;
	LinearLayout tab;
	/**
	 * 推荐窗口
	 */
	protected PopupWindow recommondWindow;

	private TextView rightTxtView;
	NeighborRecommendComponent recommendComponent;
	ThemeTypesInfo typesInfo;
	private TextView textView;
	List<ThemeTypeInfo> themeTypeInfos;
	String cid="-1";
	String cTypeName = "杂谈";
	/**
	 * currentPage is the last page requested, counting from 1. page is the page count derived from
	 * size, the total count the server reports. refreshData resets all three before loading offset
	 * 0.
	 */
	int currentPage=1;
	int page;
	int size;
	int currentOffset;
	/**
	 * Position of the selected tab among the tab container's children. 0 is the square tab; the
	 * other tab sits at child 2 because a divider takes child 1.
	 */
	private int index = 0;
	/**
	 * Message codes for mainHandler; handleMsg switches on them to tell the three asynchronous
	 * replies apart.
	 */
	private final int GET_TYME_TYPE = 1;
	private final int CLICK_LIKE = 2;
	private final int GET_ACTIVITIES = 3;
	List<ActivitiesItemInfo> activitiesItemInfos;
	/**
	 * Holds only activities with status "1"; the adapter reads this list to place activity banners
	 * on rows.
	 */
	List<ActivitiesItemInfo> activitiesItemInfosUse=new ArrayList<ActivitiesItemInfo>();
	AllThemeItemInfo doLikeItem;
	/**
	 * "0" selects the square; otherwise it holds the community id. It is sent as public_type with
	 * each topic request and as cid with each like.
	 */
	String publicType="0";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.d("NeighborFragment--onCreateView");
		View root = null;
		// With no community type nothing is inflated and null is returned, so the receiver is
		// never registered and receiveBroadCast stays null for onDestroyView.
		if (StringUtils.isNull(application.getCommunityType())) {
		} else {
			application = (MyApplication) getActivity()
					.getApplicationContext();
			userManage = new UserManage(getActivity());

			root = inflater.inflate(R.layout.frag_neighbor, container,
					false);
			anim_view = root.findViewById(R.id.anim_view);
			textView = (TextView) root.findViewById(R.id.menu_title);
			rightTxtView = (TextView) root.findViewById(R.id.menu_right_btn);
			listView = (XListView) root
					.findViewById(R.id.neighbor_listview);
			// These clicks land in onClick, which dispatches them by id; tab clicks are told apart
			// by their Integer tags instead.
			rightTxtView.setOnClickListener(this);
			root.findViewById(R.id.title_login_btn).setOnClickListener(this);
			root.findViewById(R.id.title_regist_btn).setOnClickListener(this);
			mHandler = new Handler();
			hideBack(root);

			// Load-more stays off until getPageNum finds more pages than the current one.
			listView.setXListViewListener(this);
			listView.setPullLoadEnable(false);
			adapter = new NeighborListAdapter(getActivity(),
								allThemeItemInfos);
			listView.setAdapter(adapter);
			textView.setText("邻居");
			rightTxtView.setText("发表");
			tab = (LinearLayout) root.findViewById(R.id.tab);
			lin = LayoutInflater.from(getActivity());
			regToWx();
			// The share popup comes from this component, which reports a completed share back
			// through shareSucess.
			recommendComponent = new NeighborRecommendComponent(getActivity(), iwxapi);
			recommendComponent.setShareInteface(this);
			recommondWindow = recommendComponent.getPopupWindow();
			// Lets other screens ask for a reload by broadcasting "refreshNeighbor"; onDestroyView
			// unregisters it.
			receiveBroadCast=new ReceiveBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("refreshNeighbor");
			getActivity().registerReceiver(receiveBroadCast, filter);
			// Builds the tabs before any reply arrives. The list itself is not loaded here: the
			// first load starts when the activities reply succeeds in handleMsg.
			GetLargeType();
			GetThemeTypeData();
			GetActivities();
		}
		return root;
	}
	//收到刷新广播后刷新列表
	public class ReceiveBroadCast extends BroadcastReceiver {

		/**
		 * Reloads the first page without a progress display whenever a "refreshNeighbor" broadcast
		 * arrives while registered.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData(
					false);
		}
	}
	ReceiveBroadCast receiveBroadCast;
	private void GetActivities() {
		mBusiness.getActivities(mainHandler, GET_ACTIVITIES);
	}
	/**
	 * Makes a tab half the window width less one pixel, e.g. (1080 - 1) * 0.50 = 539.5, truncated
	 * to 539. The cast needs the view's parent to be a LinearLayout.
	 */
	private void setTypeWidth(View textView) {
		LayoutParams params = (LayoutParams) textView
				.getLayoutParams();
		params.width = (int) ((getWindowWidth() - 1) * 0.50);
		textView.setLayoutParams(params);
	}

	/**
	 * Called with a tab's tag, which is 0 or 2 (see GetLargeType). Choosing the already selected
	 * tab does nothing. Otherwise the highlighted child is updated, publicType is switched and the
	 * first page is reloaded with a progress display.
	 */
	public void setIndex(int idx) {
		if (idx != index) {
			index = idx;
			for (int i = 0; i < tab.getChildCount(); i++) {
				View tv = tab.getChildAt(i);
				tv.setSelected(i == index);
			}
			switch (index) {
			case 0:
				publicType = "0";
				break;
			default:
				publicType = application.getCommunityId();
				break;
			}
			refreshData(true);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// A reply can arrive after the fragment is detached. getActivity() is then null, so
		// nothing is shown or changed.
		if(getActivity() == null){
			return;
		}
		switch (msg.what) {
		case GET_TYME_TYPE:
			// The types are stored on the application even when the reply reports failure.
			typesInfo = (ThemeTypesInfo) msg.obj;
			application.setThemeTypesInfo(typesInfo);
			if (typesInfo.isSuccess()) {
				showThemeData();					
			} else{
				showToast(getActivity(), typesInfo.getMsg());
			}
			break;
		case CLICK_LIKE:
			final CommonResult commonResult = (CommonResult) msg.obj;
			if (commonResult.isSuccess()) {
				showToast(getActivity(), "喜欢成功");
				// doLikeItem was stored when the like was clicked, so this updates that topic.
				// The count is raised only if it still reads "0", so a second success cannot count
				// twice. Like_times is parsed as a decimal integer.
				AllThemeItemInfo allThemeItemInfo = doLikeItem;
				if(allThemeItemInfo.getIs_like().equals("0")){
					allThemeItemInfo.setIs_like("1");
					int liketime = Integer.parseInt(allThemeItemInfo.getLike_times())+1;
					allThemeItemInfo.setLike_times(String.valueOf(liketime));
					adapter.notifyDataSetChanged();
				}
			} else{
				showToast(getActivity(), commonResult.getMsg());
			}
			break;
		case GET_ACTIVITIES:
			AllActivitiesInfo result = (AllActivitiesInfo) msg.obj;
			// Example: with statuses "1", "0", "1" the used list keeps the first and third. A
			// failed reply only shows a toast, so the feed stays unloaded until a pull, a tab
			// change or a broadcast.
			if(result.isSuccess()){
				activitiesItemInfos = result.getData();
				activitiesItemInfosUse.clear();
				for (ActivitiesItemInfo activitiesItemInfo : activitiesItemInfos) {
					if(activitiesItemInfo.getStatus().equals("1")){
						activitiesItemInfosUse.add(activitiesItemInfo);
					}
				}
				refreshData(false);
			}else {
				showToast(getActivity(), result.getMsg());
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Holds the row views for both layouts. Rows without an image leave neighbor_info_img,
	 * neighbor_info_view and neighbor_info_tosee unbound, and showListData touches them only for
	 * image rows.
	 */
	static class ViewHold {
		ImageView neighbor_info_likeimg;
		TextView neighbor_info_content, neighbor_info_people,
		neighbor_info_edit, neighbor_info_likenum,
		neighbor_info_sharenum, neighbor_info_date, neighbor_info_goto,neighbor_info_see,
		neighbor_info_addr, neighbor_info_type,neighbor_info_info,neighbor_info_city,neighbor_info_tosee;
		ImageView neighbor_info_head,neighbor_info_img;
		View neighbor_info_chat,neighbor_info_share,neighbor_info_view;
		View activitiesView;
		TextView neighbor_info_ac_content,neighbor_info_ac_go;
		ImageView neighbor_info_ac_img;
		}

	/**
	 * Adds two tabs with a divider after the first, so the children are tab, divider, tab. Each
	 * tab's tag is i+i, that is 0 and 2, which is exactly its child index and lets setIndex
	 * compare tags with getChildAt positions.
	 */
	private void GetLargeType() {
		String[] largeTypes = new String[]{"广场","我的小区"};
		for (int i = 0; i < largeTypes.length; i++) {
			View view = lin.inflate(R.layout.neighbortype_tab_item, null);
			TextView tv = (TextView) view.findViewById(R.id.neighbortype_tab_item_tv);
			tv.setText(largeTypes[i]);
			view.setSelected(i == index);
			view.setTag(i+i);
			view.setOnClickListener(this);
			setTypeWidth(tv);
			tab.addView(view);
			if(i==0){
				View view2 = lin.inflate(R.layout.neighbortype_tab_item_line, null);
				tab.addView(view2);
			}
		}
	}

	private void GetThemeTypeData() {
		mBusiness.getThemeTypes(mainHandler, GET_TYME_TYPE);
	}

	/**
	 * Keeps a copy of the theme types; the list is empty when the reply has none.
	 */
	private void showThemeData() {
		themeTypeInfos = new ArrayList<ThemeTypeInfo>();
		if(typesInfo.getData()!=null && typesInfo.getData().size()>0){
			themeTypeInfos.addAll(typesInfo.getData());
		}
	}
	LinkedList<AllThemeItemInfo> allThemeItemInfos = new LinkedList<AllThemeItemInfo>();

	
	/**
	 * Requests one page of topics at the given offset for the current cid and publicType. ifShow
	 * is passed on to DataProvider.
	 */
	public void getData(final int offset, boolean ifShow) {
		currentOffset=offset;
		DataProvider provider=new DataProvider(getActivity());
		GetThemeReq getThemeReq=new GetThemeReq();
		getThemeReq.requestUrl="v1/neighbour/getTheme";
		getThemeReq.cid=cid;
		getThemeReq.public_type=publicType;
		getThemeReq.offset=offset;
		provider.setIfNeighbor(true);
		provider.setIfShow(ifShow);
		// The tab is captured now so the reply can be compared with whichever tab is selected when
		// it arrives.
		final String type = publicType;
		provider.httpGetRequest(getThemeReq, AllThemeInfo.class, new DataProvider.ResponseHandlerT<AllThemeInfo>() {

			@Override
			public void onResponse(AllThemeInfo result) {

				// 已切到另一分类（广场/我的小区）时，迟到的旧分类回复不再覆盖列表
				if(result!=null&&type.equals(publicType)){
					if(result.isSuccess()){
						if(result.getData()!=null&&result.getData().getAllThemeList()!=null){
							// count is the total number of topics, parsed as a decimal integer;
							// getPageNum turns it into pages.
							size=Integer.parseInt(result.getData().getCount());
							// An offset-0 reply clears the old list and then replaces the list
							// object itself, so showData0 must build a new adapter on it. The
							// adapter's row methods read the allThemeItemInfos field, so the field
							// and the adapter's list have to stay the same object.
							if(offset==0){
								allThemeItemInfos.clear();
								allThemeItemInfos=result.getData().getAllThemeList();
								addActivities();
								showData0();
							}else{
								// A later page is appended to the same list the adapter holds, so
								// notifying it is enough.
								allThemeItemInfos.addAll(result.getData().getAllThemeList());
								addActivities();
								showData();
							}

						}
					}else{
						showToast(getActivity(), result.getMsg());
					}
					// The refresh and load-more indicators are stopped 200 ms later, but only for
					// replies that passed the tab check.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							onLoad();
						}
					}, 200);
				}
			}
		});
	}
	
	private void addActivities() {
	}

	@Override
	public void showData() {
		getPageNum();
		adapter.notifyDataSetChanged();
	}
	public void showData0() {
		getPageNum();
		adapter = new NeighborListAdapter(getActivity(),allThemeItemInfos);
		listView.setAdapter(adapter);
	}
	public void getPageNum() {
		// Rounds up to pages of ten: size 25 gives 3 and size 20 gives 2. Load-more is on only
		// while currentPage is below that, e.g. page 1 of 3.
		page = (size % 10 == 0) ? (size / 10) : (size / 10 + 1);
		if (currentPage < page) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onShowView(Object o) {
		super.onShowView(o);
		Logger.d("NeighborFragment--onShowView");
		// 未登录时显示登录、注册
		if (getView() != null) {
			int visibility = checkLogin() ? View.GONE : View.VISIBLE;
			getView().findViewById(R.id.title_login_btn).setVisibility(visibility);
			getView().findViewById(R.id.title_regist_btn).setVisibility(visibility);
		}
	}

	public void refreshData(boolean ifShow) {
		currentPage = 1;
		size = 0;
		page = 0;
		listView.setPullLoadEnable(false);
		getData(
				0, ifShow);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Tab views carry an Integer tag; every other clickable view is dispatched by its id.
		if(view.getTag() instanceof Integer){
			int idx = (Integer) view.getTag();
			setIndex(idx);
		}else{
			switch (view.getId()) {
			case R.id.title_login_btn:
				com.cf88.community.treasure.util.Logger
				.e_m("-------------loginAcfragment=" + this);
				gotoActvity(LoginActivity.class);
				break;
			case R.id.title_regist_btn:
				gotoActvity(RegistTwoActivity.class);
				break;
			case R.id.menu_right_btn:
				gotoWrite();
				break;

			default:
				break;
			}	
		}
	}

	private void gotoWrite() {
		// A logged-in user without a nickname is sent to set one first. A user with a nickname, or
		// one not logged in, goes straight to the add-topic screen.
		if(checkLogin()){
			UserInfo userInfo = application.getUserInfoData().userInfo;
			if(StringUtils.isNull(userInfo.nickname)){
				showToast(getActivity(), "请先设置昵称");
				Intent intent = new Intent(getActivity(),InfoChangeActivity.class);
				intent.putExtra("info_type", ChangeInfoType.nickname);
				startActivity(intent);
			}else{
				gotoAddTheme();
			}
		}else{
			gotoAddTheme();
		}
	}

	private void gotoAddTheme() {
		Intent intent = new Intent(getActivity(),
				NeighborInfoAddActivity.class);
		// Passes cid "-1" and the default type name as the topic type.
		intent.putExtra("typeId", cid);
		intent.putExtra("typeName", cTypeName);
		gotoActivity(intent, true,false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result reloads the first page with a progress display.
		if (resultCode == Activity.RESULT_OK) {
			refreshData(
					true);
		}
	}

	private void doShare(AllThemeItemInfo themeItemInfo) {
		// Kept for shareSucess, which reports the share of this topic once sharing completes.
		shareID=themeItemInfo.getId();
		recommendComponent.setMsg("新鲜事", themeItemInfo.getContent());
		// The popup opens at the bottom centre over anim_view, and only when it is not already
		// showing.
		if (!recommondWindow.isShowing()) {
			recommondWindow.showAtLocation(anim_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	class NeighborListAdapter extends ArrayAdapter<AllThemeItemInfo> {
		private LayoutInflater lin;

		public NeighborListAdapter(Context context,
				List<AllThemeItemInfo> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}

		/**
		 * TYPE_1 is the layout for topics without an image URL, TYPE_2 for topics with one.
		 * Declaring two types lets the list hand back only recycled views of the same type, so the
		 * holder in a recycled view's tag matches its layout.
		 */
		final int VIEW_TYPE = 2;
		final int TYPE_1 = 0;
		final int TYPE_2 = 1;

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public int getItemViewType(int position) {
			// Reads the fragment's list field rather than the adapter's own list; showData0 keeps
			// both the same object. The same isNull test on imgurl gates image loading in
			// showListData.
			AllThemeItemInfo themeItemInfo = allThemeItemInfos.get(position);
			String infoImg = themeItemInfo.getImgurl();
			if (StringUtils.isNull(infoImg)) {
				return TYPE_1;
			} else {
				return TYPE_2;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup group) {
			final AllThemeItemInfo themeItemInfo = allThemeItemInfos.get(position);
			int type = getItemViewType(position);
			ViewHold holder1 = null;
			ViewHold holder2 = null;
			System.out.println("devuser.position=" + position + "type=" + type);
			final String infoImg = themeItemInfo.getImgurl();

			// A new view gets a holder with its children looked up once; a recycled view reuses
			// the holder stored in its tag.
			if (convertView == null) {
				switch (type) {
				case TYPE_1:
					holder1 = new ViewHold();
					convertView = lin.inflate(R.layout.neighborlist_item, null);
					holder1.neighbor_info_head = (ImageView) convertView
							.findViewById(R.id.neighbor_info_head);
					holder1.neighbor_info_content = (TextView) convertView
							.findViewById(R.id.neighbor_info_content);
					holder1.neighbor_info_edit = (TextView) convertView
							.findViewById(R.id.neighbor_info_writenum);
					holder1.neighbor_info_people = (TextView) convertView
							.findViewById(R.id.neighbor_info_people);
					holder1.neighbor_info_addr = (TextView) convertView
							.findViewById(R.id.neighbor_info_addr);
					holder1.neighbor_info_type = (TextView) convertView
							.findViewById(R.id.neighbor_info_type);
					holder1.neighbor_info_likenum = (TextView) convertView
							.findViewById(R.id.neighbor_info_likenum);
					holder1.neighbor_info_likeimg = (ImageView) convertView
							.findViewById(R.id.neighbor_info_likeimg);
					holder1.neighbor_info_date = (TextView) convertView
							.findViewById(R.id.neighbor_info_date);
					holder1.neighbor_info_sharenum = (TextView) convertView
							.findViewById(R.id.neighbor_info_share);
					holder1.activitiesView = convertView
							.findViewById(R.id.activities_layout);
					holder1.neighbor_info_ac_content = (TextView) convertView
							.findViewById(R.id.neighbor_info_activities_content);
					holder1.neighbor_info_ac_go = (TextView) convertView
							.findViewById(R.id.neighbor_info_activities_gotobtn);
					holder1.neighbor_info_ac_img = (ImageView) convertView
							.findViewById(R.id.neighbor_info_activities_img);
					holder1.neighbor_info_share = convertView
							.findViewById(R.id.neighbor_info_share_layout);
					holder1.neighbor_info_chat = convertView
							.findViewById(R.id.neighbor_info_chat_layout);
					convertView.setTag(holder1);
					break;
				case TYPE_2:
					holder2 = new ViewHold();
					convertView = lin.inflate(R.layout.neighborlist_item_img,
							null);
					holder2.neighbor_info_img = (ImageView) convertView
							.findViewById(R.id.neighbor_info_img);
					holder2.neighbor_info_head = (ImageView) convertView
							.findViewById(R.id.neighbor_info_head);
					holder2.neighbor_info_content = (TextView) convertView
							.findViewById(R.id.neighbor_info_content);
					holder2.neighbor_info_edit = (TextView) convertView
							.findViewById(R.id.neighbor_info_writenum);
					holder2.neighbor_info_people = (TextView) convertView
							.findViewById(R.id.neighbor_info_people);
					holder2.neighbor_info_addr = (TextView) convertView
							.findViewById(R.id.neighbor_info_addr);
					holder2.neighbor_info_type = (TextView) convertView
							.findViewById(R.id.neighbor_info_type);
					holder2.neighbor_info_likenum = (TextView) convertView
							.findViewById(R.id.neighbor_info_likenum);
					holder2.neighbor_info_likeimg = (ImageView) convertView
							.findViewById(R.id.neighbor_info_likeimg);
					holder2.neighbor_info_date = (TextView) convertView
							.findViewById(R.id.neighbor_info_date);
					holder2.neighbor_info_sharenum = (TextView) convertView
							.findViewById(R.id.neighbor_info_share);
					holder2.activitiesView = convertView
							.findViewById(R.id.activities_layout);
					holder2.neighbor_info_ac_content = (TextView) convertView
							.findViewById(R.id.neighbor_info_activities_content);
					holder2.neighbor_info_ac_go = (TextView) convertView
							.findViewById(R.id.neighbor_info_activities_gotobtn);
					holder2.neighbor_info_ac_img = (ImageView) convertView
							.findViewById(R.id.neighbor_info_activities_img);
					holder2.neighbor_info_share = convertView
							.findViewById(R.id.neighbor_info_share_layout);
					holder2.neighbor_info_chat = convertView
							.findViewById(R.id.neighbor_info_chat_layout);
					holder2.neighbor_info_view = convertView
							.findViewById(R.id.neighbor_info_layout);
					holder2.neighbor_info_tosee = (TextView) convertView
							.findViewById(R.id.neighbor_info_activities_gotosee);
					convertView.setTag(holder2);
					break;
				}
			} else {
				switch (type) {
				case TYPE_1:
					holder1 = (ViewHold) convertView.getTag();
					break;
				case TYPE_2:
					holder2 = (ViewHold) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case TYPE_1:
				showListData(type, holder1,themeItemInfo,position,infoImg);
				break;
			case TYPE_2:
				showListData(type, holder2,themeItemInfo,position,infoImg);
				break;
			}
			// Tapping the row opens the detail with ifIme false; the comment button passes true.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
						gotoDetail(themeItemInfo,infoImg,false);
				}
			});
			return convertView;

		}

		private void showListData(final int type, ViewHold holder1,final AllThemeItemInfo themeItemInfo,final int position,final String infoImg) {
			// Rows are recycled, so the activity banner is hidden first and shown again only on a
			// matching row.
			holder1.activitiesView.setVisibility(View.GONE);
			if(ListUtil.isNotNull(activitiesItemInfosUse)){
				for (int i=0;i<activitiesItemInfosUse.size();i++) {
					final ActivitiesItemInfo activitiesItemInfo = activitiesItemInfosUse.get(i);
					Logger.d("devuser-activitiesItemInfo.getPosition()="+activitiesItemInfo.getPosition()+";position="+position);
					// The i-th usable activity shows on the row at its position minus i minus one.
					// Example: positions "3" and "5" at i 0 and 1 land on rows 2 and 3. Both
					// button labels lead to gotoWrite.
					if((Integer.parseInt(activitiesItemInfo.getPosition())-i-1)==position){
						holder1.activitiesView.setVisibility(View.VISIBLE);
						holder1.neighbor_info_ac_content.setText(activitiesItemInfo.getTitle());
						mFetcher.loadImage(activitiesItemInfo.getPic(),
								holder1.neighbor_info_ac_img);
						if(activitiesItemInfo.getAct_type().equals("1")){
							holder1.neighbor_info_ac_go.setText("进入活动");
						}else{
							holder1.neighbor_info_ac_go.setText("我来说说");
						}
						holder1.neighbor_info_ac_go.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								gotoWrite();
							}
						});
					}
				}
			}
			// 加载头像
			if (!StringUtils.isNull(themeItemInfo.getUserImage())) {
				// A topic without a user image shows the default picture, replacing whatever the
				// recycled view held.
				mFetcher.loadImage(themeItemInfo.getUserImage(),
						holder1.neighbor_info_head);
			}else{
				holder1.neighbor_info_head.setImageResource(R.drawable.userpic);
			}
			// 加载内容图片
			if (!StringUtils.isNull(infoImg)) {
				// Several URLs joined by "#" are each loaded into the same single image view in
				// turn.
				if(infoImg.contains("#")){
					String[] imgUrls = infoImg.split("#");
					for (int i = 0; i < imgUrls.length; i++) {
						String url = imgUrls[i];
						mFetcher.loadImage(
								url,
								holder1.neighbor_info_img);
					}
				}else{
					mFetcher.loadImage(
							infoImg,
							holder1.neighbor_info_img);
				}
			}
			//左面小图标
			changeLeftDrawable(holder1.neighbor_info_type, 20);
			//内容
			holder1.neighbor_info_content.setText(themeItemInfo
					.getContent().replace("&lt;br/&gt;", "\n").replace("<br/>", "\n"));
			//评论数量
			holder1.neighbor_info_edit.setText(themeItemInfo.getReply());
			//赞数量
			holder1.neighbor_info_likenum.setText(themeItemInfo.getLike_times());
			//分享人数
			holder1.neighbor_info_sharenum.setText(themeItemInfo.getShare_times());
			//昵称
			holder1.neighbor_info_people.setText(themeItemInfo.getNickName());
			//城市
			holder1.neighbor_info_addr.setText(StringUtils.getKhStr(themeItemInfo.getCity()));
			//话题名
			holder1.neighbor_info_type.setText(themeItemInfo.getType_name());
			//时间
			holder1.neighbor_info_date.setText(TimeUtil.getTimeLag(
					System.currentTimeMillis() / 1000,
					Long.parseLong(themeItemInfo.getCreated())));
			//赞状态
			if(!StringUtils.isNull(themeItemInfo.getIs_like())){
				// An unliked topic uses the plain icon on text rows and the white icon on image
				// rows; a liked topic uses the pressed icon.
				if(themeItemInfo.getIs_like().equals("0")){
					switch (type) {
					case TYPE_1:
						holder1.neighbor_info_likeimg.setBackgroundResource(R.drawable.ic_neighbor_zan);
						break;
					case TYPE_2:
						holder1.neighbor_info_likeimg.setBackgroundResource(R.drawable.ic_neighbor_zan_white);
						break;
					}
				}else{
					holder1.neighbor_info_likeimg.setBackgroundResource(R.drawable.ic_neighbor_zan_press);
				}
			}
			//赞点击事件
			holder1.neighbor_info_likeimg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only an unliked topic sends a request. The topic is kept so the
					// CLICK_LIKE result can update it.
					if("0".equals(themeItemInfo.getIs_like())){
						doLikeItem=themeItemInfo;
						ClickLikeReq clickLikeReq = new ClickLikeReq();
						clickLikeReq.id=themeItemInfo.getId();
						// The like request sends the current tab's publicType as its cid.
						clickLikeReq.cid=publicType;
						mBusiness.setIfShow(true);
						mBusiness.clickLike(mainHandler, CLICK_LIKE, clickLikeReq);
					}else{
						showToast(getActivity(), "您已经喜欢过了");
					}
				}
			});
			//分享点击事件
			holder1.neighbor_info_share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					  doShare(themeItemInfo);
				}
			});
			//评论点击事件
			holder1.neighbor_info_chat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gotoDetail(themeItemInfo,infoImg,true);
				}
			});
			//众筹话题显示查看入口
			switch (type) {
			case TYPE_2:
				// A zc_id other than "0" marks a crowdfunding topic: the regular layout is hidden
				// and the "see" entry is shown. An empty zc_id or "0" shows the regular layout.
				// gotoDetail uses the same rule to pick a screen.
				String zcId = themeItemInfo.getZc_id();
				if(!StringUtils.isNull(zcId)){
					if(zcId.equals("0")){
						holder1.neighbor_info_view.setVisibility(View.VISIBLE);
						holder1.neighbor_info_tosee.setVisibility(View.GONE);
					}else{
						holder1.neighbor_info_view.setVisibility(View.GONE);
						holder1.neighbor_info_tosee.setVisibility(View.VISIBLE);
					}
				}else{
					holder1.neighbor_info_view.setVisibility(View.VISIBLE);
					holder1.neighbor_info_tosee.setVisibility(View.GONE);
				}
				holder1.neighbor_info_tosee.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						gotoDetail(themeItemInfo,infoImg,false);
					}
				});
				break;
			}
		}

		private void gotoDetail(AllThemeItemInfo themeItemInfo, final String infoImg,boolean ifIme) {
			// Example: zc_id "12" opens the crowdfunding project with id "12"; zc_id "0" or an
			// empty one opens the topic detail.
			String zcId = themeItemInfo.getZc_id();
			if(!StringUtils.isNull(zcId)){
				if(zcId.equals("0")){
					gotoThemeDetail(themeItemInfo,infoImg,ifIme);
				}else{
					gotoZcDetail(themeItemInfo.getZc_id());
				}
			}else{
				gotoThemeDetail(themeItemInfo,infoImg,ifIme);
			}
		}

		private void gotoZcDetail(String zcId) {
			Intent intent = new Intent(getActivity(), CrowdFundingProjectDetailActivity.class);
			intent.putExtra("id", zcId);
			startActivity(intent);
		}

		private void gotoThemeDetail(AllThemeItemInfo themeItemInfo,
				final String infoImg,boolean ifIme) {
			Intent intent = new Intent(getActivity(), NeighborDetailActivity.class);
			intent.putExtra("id", themeItemInfo.getId());
			intent.putExtra("name", themeItemInfo.getNickName());
			intent.putExtra("publicType", publicType);
			intent.putExtra("type",themeItemInfo.getType_name());
			// haveImg tells the detail screen whether the row had an image URL, matching the row
			// type chosen in getItemViewType.
			if (StringUtils.isNull(infoImg)) {
				intent.putExtra("haveImg", false);
			} else {
				intent.putExtra("haveImg", true);
			}
			intent.putExtra("ifIme", ifIme);
			startActivity(intent);
		}
	}

	/**
	 * 动态修改左侧图标大小
	 */
	public void changeLeftDrawable(TextView v, int size){
		// Resizes only the left compound drawable to a square of size dp, e.g. 20 at density 3.0
		// gives 60 px. setCompoundDrawables uses these bounds rather than the intrinsic size.
		// Without a left drawable nothing changes.
		Drawable[] drawables = v.getCompoundDrawables();
		if (drawables[0] != null) {
			drawables[0].setBounds(0, 0,
					(int) (size * getResources().getDisplayMetrics().density), (int) (size * getResources()
							.getDisplayMetrics().density));
			v.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		}
	}

	private void onLoad() {
		// Runs after each accepted topic reply and closes both the pull-to-refresh and the
		// load-more states.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		refreshData(
				false);
	}

	@Override
	public void onLoadMore() {
		// Example: with page 3, the second call requests offset (2 - 1) * 10 = 10. Past the last
		// page no request goes out, but currentPage still grows until refreshData resets it.
		currentPage++;
		if (currentPage <= page) {
			getData(
					(currentPage - 1) *10,false);
		}
	}

	@Override
	public void pageSelected() {
		Logger.d("viewPager-neighbor-pageSelected");
	}
	
	@Override
	public void onDestroyView() {
		// The receiver is null when onCreateView inflated nothing, and then unregistering is
		// skipped.
		if(receiveBroadCast!=null)
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDestroyView();
	}
	String shareID;
	@Override
	public void shareSucess() {
		// Reports the share of the topic stored in shareID. On success the first page is fetched
		// again; on failure the server's message is shown.
		ClickShareUtil clickShareUtil = new ClickShareUtil();
		clickShareUtil.refreshClickShare(shareID, mBusiness, new ClickShareCallback() {

			@Override
			public void clickResult(CommonResult commonResult) {
				if (commonResult.isSuccess()) {
					refreshData(false);
				} else {
					showToast(getActivity(), commonResult.getMsg());
				}
			}
		});
	}
	
}
