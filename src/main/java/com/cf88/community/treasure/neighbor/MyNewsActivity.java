/*
 * Shows the user's own neighbourhood posts in a pull-to-refresh list with three tabs: posts
 * published, liked and commented on. A tab switch changes opType and reloads from offset 0.
 * Requests go through mDataBusiness with the activity's handler, and handleMsg receives both the
 * post list and like results, then either replaces the list with a fresh adapter or appends to it.
 * Each row can be liked, shared through the recommend popup or opened in NeighborDetailActivity. A
 * receiver for the "refreshNeighbor" broadcast is registered in initView and removed in onDestroy,
 * and it reloads the list when a reply is posted elsewhere.
 */
package com.cf88.community.treasure.neighbor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllThemeInfo;
import com.cf88.community.treasure.jsondata.AllThemeItemInfo;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.ClickLikeReq;
import com.cf88.community.treasure.request.GetMyThemesReq;
import com.cf88.community.treasure.util.ClickShareUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.NeighborRecommendComponent;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyNewsActivity extends BaseActivity implements XListView.IXListViewListener, NeighborRecommendComponent.ShareInteface{

	NeighborListAdapter adapter;

	private final int GET_MY_THEMES = 1;
	private final int CLICK_LIKE = 2;
	String cid = "1";
	String cTypeName = "杂谈";
	/**
	 * currentPage is 1-based and becomes a request offset of (currentPage - 1) * 10 in onLoadMore.
	 * page is the bound it is checked against, and size holds the total count parsed from the last
	 * list response.
	 */
	int page;
	int size,currentPage = 1;
	/**
	 * Holds the tab's child position in the tab layout (0, 2 or 4), not 0..2, because divider
	 * views sit between the tabs.
	 */
	private int index = 0;
	int opType = 1;//1是我发布的，2是我喜欢的,3是我评论的
	
	protected PopupWindow recommondWindow;
	NeighborRecommendComponent recommendComponent;
	List<AllThemeItemInfo> allThemeItemInfos = new ArrayList<AllThemeItemInfo>();
	LinearLayout tab;
	LayoutInflater lin;
	/**
	 * The item whose like request is in flight; tapping another unliked item before the response
	 * arrives overwrites it.
	 */
	AllThemeItemInfo doLikeItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_neighbor);
		initView();
		refreshData();
	}

	private void initView() {
		setTitle("我的新鲜事");
		anim_view = findViewById(R.id.anim_view);
		xListView = (XListView) findViewById(R.id.neighbor_listview);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(false);
		adapter = new NeighborListAdapter(this, allThemeItemInfos);
		xListView.setAdapter(adapter);
		
		tab = (LinearLayout)findViewById(R.id.tab);
		lin = LayoutInflater.from(this);
		// regToWx has to run before the recommend component is built, because the component
		// receives iwxapi.
		regToWx();
		recommendComponent = new NeighborRecommendComponent(this,iwxapi);
		recommendComponent.setShareInteface(this);
		recommondWindow = recommendComponent.getPopupWindow();
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshNeighbor");
		registerReceiver(receiveBroadCast, intentFilter);
		
		// Builds the tab views; it needs lin, which is assigned above.
		GetLargeType();
	}
	
	private void setTypeWidth(View view){
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams(); //取控件textView当前的布局参数 
		// Each of the three tabs takes a third of the window width.
		mLayoutParams.width = getWindowWidth()/3;
		view.setLayoutParams(mLayoutParams);
	}
	
	public void setIndex(int index) {
		// Tapping the tab that is already selected neither reselects nor reloads.
		if (index != this.index) {
			this.index = index;
			for (int i = 0; i < tab.getChildCount(); i++) {
				View v = tab.getChildAt(i);
				v.setSelected(i == this.index);
			}
			// Maps the child position to the request type: 0 gives 1 (published), 2 gives 2
			// (liked), 4 gives 3 (commented).
			opType = (index/2)+1;
			refreshData();
		}
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_MY_THEMES:
			AllThemeInfo result = (AllThemeInfo)msg.obj;
			if(result.isSuccess()){
				if(result.getData()!=null && result.getData().getAllThemeList()!=null){
					// The total count arrives as a string; a non-numeric value throws
					// NumberFormatException here.
					size = Integer.parseInt(result.getData().getCount());
					if(offset == 0){
						// The old list is cleared and the field then points at the response list,
						// so the current adapter still holds the old object; showData0 builds a
						// new adapter for that reason.
						allThemeItemInfos.clear();
						allThemeItemInfos = result.getData().getAllThemeList();
						showData0();
					}else{
						allThemeItemInfos.addAll(result.getData().getAllThemeList());
						showData();
					}
				}
			}else{
				showToast(result.getMsg());
			}
			// Runs after both success and failure, ending the pull-to-refresh indicator even when
			// the response carried no list.
			stopRefresh();
			break;
		case CLICK_LIKE:
			System.out.println("CLICK_LIKE--result");
			CommonResult commonResult = (CommonResult)msg.obj;
			System.out.println("CLICK_LIKE--result:"+commonResult.isSuccess());
			if(commonResult.isSuccess()){
				showToast("喜欢成功");
				// Only one like can be tracked at a time. The response is matched to the item
				// stored when the icon was tapped.
				AllThemeItemInfo allThemeItemInfo = doLikeItem;
				// Only an item still marked "0" is updated, so a repeated success cannot count
				// twice; for example like_times "5" becomes "6" and is_like becomes "1".
				if(allThemeItemInfo.getIs_like().equals("0")){
					allThemeItemInfo.setIs_like("1");
					int liketime = Integer.parseInt(allThemeItemInfo.getLike_times())+1;
					allThemeItemInfo.setLike_times(String.valueOf(liketime));
					adapter.notifyDataSetChanged();
				}
			}else{
				showToast(MyNewsActivity.this,commonResult.getMsg());
			}
			break;
		}

	}
	
	

	private void GetLargeType(){
		String[] strs = {"我发表的","我喜欢的","我评论的"};
		for (int i = 0; i < strs.length; i++) {
			View vv = lin.inflate(R.layout.neighbortype_tab_item, null);
			TextView tv = (TextView) vv.findViewById(R.id.neighbortype_tab_item_tv);
			tv.setText(strs[i]);
			vv.setSelected(i == index);
			// The tag i+i equals the view's child position (0, 2, 4), since a divider follows each
			// of the first two tabs; setIndex relies on that to select the right child.
			vv.setTag(i+i);
			vv.setOnClickListener(this);
			setTypeWidth(tv);
			tab.addView(vv);
			
			// Dividers go only between tabs, so none follows the last one.
			if(i<2){
				View vv1 = lin.inflate(R.layout.neighbortype_tab_item_line, null);
				tab.addView(vv1);
			}
		}
	}
	

	public void getData(int offset) {
		GetMyThemesReq getMyThemesReq = new GetMyThemesReq();
		getMyThemesReq.op_type = opType;
		getMyThemesReq.offset = offset;
		mDataBusiness.getMyThemes(handler, GET_MY_THEMES, getMyThemesReq);
	}

	public void showData() {
		getPage();
		adapter.notifyDataSetChanged();
	}
	
	public void showData0() {
		getPage();
		adapter = new NeighborListAdapter(this,allThemeItemInfos);
		xListView.setAdapter(adapter);
	}

	public void refreshData() {
		// Resets paging so that onLoadMore starts again from page 2 after this first request at
		// offset 0.
		currentPage = 1;
		size = 0;
		page = 0;
		getData(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only tab views carry Integer tags, so any other clicked view falls through to the id
		// switch.
		if (v.getTag() instanceof Integer) {
			int index = (Integer) v.getTag();
			setIndex(index);
		} else {
			switch (v.getId()) {
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child activity that returns RESULT_OK triggers a full reload, whatever its request
		// code.
		if (resultCode == Activity.RESULT_OK) {
			refreshData();
		}
	}
	

	class NeighborListAdapter extends ArrayAdapter<AllThemeItemInfo> {
		final int VIEW_TYPE = 2;

		final int TYPE_1 = 0;

		final int TYPE_2 = 1;

		private LayoutInflater lin;

		public NeighborListAdapter(Context context, List<AllThemeItemInfo> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getItemViewType(int position) {
			// Reads from the activity's current list rather than the list passed to the
			// constructor, which is the same object only while no first-page response has replaced
			// it.
			AllThemeItemInfo themeItemInfo = allThemeItemInfos.get(position);
			String infoImg = themeItemInfo.getImgurl();
			return StringUtils.isNull(infoImg) ? TYPE_1 : TYPE_2;
		}

		@Override
		public int getViewTypeCount() {
			// Declaring two types keeps recycled rows matched to their layout, so a row with an
			// image never gets a convertView inflated from the text-only layout.
			return VIEW_TYPE;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final AllThemeItemInfo themeItemInfo = allThemeItemInfos.get(position);
			ViewHold holder1 = null, holder2 = null;
			int type = getItemViewType(position);
			System.out.println("dev.position="+position+"type="+type);
			final String infoImg = themeItemInfo.getImgurl();
			// A fresh row is inflated from the layout for its type and its holder stored as the
			// tag; a recycled row reuses the holder already there.
			if (convertView == null) {
				switch (type) {
				case TYPE_1:
					holder1 = new ViewHold();
					convertView = lin.inflate(R.layout.neighborlist_item, null);
					holder1.neighbor_info_head = (ImageView) convertView.findViewById(R.id.neighbor_info_head);
					holder1.neighbor_info_content = (TextView) convertView.findViewById(R.id.neighbor_info_content);
					holder1.neighbor_info_edit = (TextView) convertView.findViewById(R.id.neighbor_info_writenum);
					holder1.neighbor_info_people = (TextView) convertView.findViewById(R.id.neighbor_info_people);
					holder1.neighbor_info_addr = (TextView) convertView.findViewById(R.id.neighbor_info_addr);
					holder1.neighbor_info_type = (TextView) convertView.findViewById(R.id.neighbor_info_type);
					holder1.neighbor_info_likenum = (TextView)convertView.findViewById(R.id.neighbor_info_likenum);
					holder1.neighbor_info_likeimg = (ImageView)convertView.findViewById(R.id.neighbor_info_likeimg);
					holder1.neighbor_info_date = (TextView)convertView.findViewById(R.id.neighbor_info_date);
					holder1.neighbor_info_sharenum = (TextView)convertView.findViewById(R.id.neighbor_info_share);
					holder1.neighbor_info_share = convertView.findViewById(R.id.neighbor_info_share_layout);
					holder1.neighbor_info_chat = convertView.findViewById(R.id.neighbor_info_chat_layout);
					convertView.setTag(holder1);
					break;
				case TYPE_2:
					holder2 = new ViewHold();
					convertView = lin.inflate(R.layout.neighborlist_item_img, null);
					holder2.neighbor_info_img = (ImageView) convertView.findViewById(R.id.neighbor_info_img);
					holder2.neighbor_info_head = (ImageView) convertView.findViewById(R.id.neighbor_info_head);
					holder2.neighbor_info_content = (TextView) convertView.findViewById(R.id.neighbor_info_content);
					holder2.neighbor_info_edit = (TextView) convertView.findViewById(R.id.neighbor_info_writenum);
					holder2.neighbor_info_people = (TextView) convertView.findViewById(R.id.neighbor_info_people);
					holder2.neighbor_info_addr = (TextView) convertView.findViewById(R.id.neighbor_info_addr);
					holder2.neighbor_info_type = (TextView) convertView.findViewById(R.id.neighbor_info_type);
					holder2.neighbor_info_likenum = (TextView)convertView.findViewById(R.id.neighbor_info_likenum);
					holder2.neighbor_info_likeimg = (ImageView)convertView.findViewById(R.id.neighbor_info_likeimg);
					holder2.neighbor_info_date = (TextView)convertView.findViewById(R.id.neighbor_info_date);
					holder2.neighbor_info_sharenum = (TextView)convertView.findViewById(R.id.neighbor_info_share);
					holder2.neighbor_info_share = convertView.findViewById(R.id.neighbor_info_share_layout);
					holder2.neighbor_info_chat = convertView.findViewById(R.id.neighbor_info_chat_layout);
					convertView.setTag(holder2);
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
				showListData(type,holder1, themeItemInfo,position,infoImg);
				break;
			case TYPE_2:
				showListData(type,holder2, themeItemInfo,position,infoImg);
				break;
			}
			// Tapping anywhere on the row opens the detail screen without the input method; the
			// chat button passes true instead.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					gotoDetail(themeItemInfo,infoImg,false);
				}
			});
			
			return convertView;
		}

		private void showListData(int type,ViewHold hv, final AllThemeItemInfo themeItemInfo, final int position, final String infoImg) {
			if (!StringUtils.isNull(themeItemInfo.getUserImage())) {
				mFetcher.loadImage(themeItemInfo.getUserImage(), hv.neighbor_info_head);
			}else{
				hv.neighbor_info_head.setImageResource(R.drawable.userpic);
			}
			if (!StringUtils.isNull(infoImg)) {
				// Several image URLs are joined with "#"; each one is loaded into the same single
				// image view in turn.
				if (infoImg.contains("#")) {
					String[] imgUrls = infoImg.split("#");
					for (int i = 0; i < imgUrls.length; i++) {
						String url = imgUrls[i];
						mFetcher.loadImage(url, hv.neighbor_info_img);
					}
				} else {
					mFetcher.loadImage(infoImg, hv.neighbor_info_img);
				}
			}
			changeLeftDrawable(hv.neighbor_info_type, 20);
			// Turns the escaped line-break markup in the content into real newlines.
			hv.neighbor_info_content.setText(themeItemInfo.getContent().replace("&lt;br/&gt;", "\n"));
			hv.neighbor_info_edit.setText(themeItemInfo.getReply());
			hv.neighbor_info_likenum.setText(themeItemInfo.getLike_times());
			hv.neighbor_info_sharenum.setText(themeItemInfo.getShare_times());
			hv.neighbor_info_people.setText(themeItemInfo.getNickName());
			hv.neighbor_info_addr.setText(StringUtils.getKhStr(themeItemInfo.getCity()));
			hv.neighbor_info_type.setText(themeItemInfo.getType_name());
			// created is parsed as seconds, so the current time is divided by 1000 to match before
			// the lag is computed; a non-numeric value throws NumberFormatException.
			hv.neighbor_info_date.setText(TimeUtil.getTimeLag(System.currentTimeMillis()/1000, Long.parseLong(themeItemInfo.getCreated())));
			// With an empty is_like the icon background is left as the recycled view had it.
			if(!StringUtils.isNull(themeItemInfo.getIs_like())){
				if(themeItemInfo.getIs_like().equals("0")){
					switch(type){
					case TYPE_1:
						// Unliked rows use a different icon per layout: a plain one for text rows
						// and a white one for image rows.
						hv.neighbor_info_likeimg.setBackgroundResource(R.drawable.ic_neighbor_zan);
						break;
					case TYPE_2:
						hv.neighbor_info_likeimg.setBackgroundResource(R.drawable.ic_neighbor_zan_white);
						break;
					}
				}else{
					hv.neighbor_info_likeimg.setBackgroundResource(R.drawable.ic_neighbor_zan_press);
				}
			}
			hv.neighbor_info_likeimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only an unliked item sends a like request. The item is kept for the
					// CLICK_LIKE response.
					if("0".equals(themeItemInfo.getIs_like())){
						doLikeItem = themeItemInfo;
						ClickLikeReq clickLikeReq = new ClickLikeReq();
						clickLikeReq.id = themeItemInfo.getId();
						mDataBusiness.setIfShow(true);
						mDataBusiness.clickLike(handler, CLICK_LIKE, clickLikeReq);
					}else{
						showToast("您已经喜欢过了");
					}
				}
			});
			hv.neighbor_info_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					doShare(themeItemInfo);
				}
			});
			hv.neighbor_info_chat.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					gotoDetail(themeItemInfo,infoImg,true);
				}
			});
		}

		/**
		 * Opens the detail screen for one post. haveImg tells it which layout the post used,
		 * publicType is fixed to "-1", and ifIme is true only from the chat button.
		 */
		private void gotoDetail(AllThemeItemInfo themeItemInfo,String infoImg,boolean ifIme){
			Intent intent = new Intent(MyNewsActivity.this, NeighborDetailActivity.class);
			intent.putExtra("id", themeItemInfo.getId());
			intent.putExtra("name", themeItemInfo.getNickName());
			intent.putExtra("publicType", "-1");
			if(StringUtils.isNull(infoImg)){
				intent.putExtra("haveImg", false);
			}else{
				intent.putExtra("haveImg", true);
			}
			
			intent.putExtra("ifIme", ifIme);
			startActivity(intent);
		}
	}

	static class ViewHold {
		ImageView neighbor_info_head, neighbor_info_img, neighbor_info_likeimg;
		TextView neighbor_info_content,neighbor_info_see, neighbor_info_edit, neighbor_info_people, neighbor_info_likenum, neighbor_info_addr, neighbor_info_type, neighbor_info_date,neighbor_info_goto,neighbor_info_sharenum,neighbor_info_city,neighbor_info_info;
		View neighbor_info_share,neighbor_info_chat;
	}


	ReceiveBroadCast receiveBroadCast;
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refreshData();
		}
		
	}
	

	@Override
	public void changeLeftDrawable(TextView view , int size){
		// Compound drawables come back in the order left, top, right, bottom; only the left one is
		// resized.
		Drawable[] drawables = view.getCompoundDrawables();
		Drawable mDrawable1 = drawables[0];
		if(mDrawable1!= null){
			Drawable drawable = null;
			drawable = mDrawable1;
			// Size is in dp, scaled by screen density; for example 20 at density 2.0 gives 40 by
			// 40 pixel bounds.
			drawable.setBounds(0, 0, (int)(size * this.getResources().getDisplayMetrics().density), (int)(size * this.getResources().getDisplayMetrics().density));
			view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
		}
	}


	@Override
	public void onRefresh() {
		refreshData();
	}
	
	@Override
	public void onLoadMore() {
		// currentPage is advanced even when it passes page and no request is sent; for example
		// currentPage 3 asks for offset 20.
		currentPage++;
		if(currentPage <= page){
			mDataBusiness.setIfShow(false);
			getData((currentPage-1)*10);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiveBroadCast!=null){
			unregisterReceiver(receiveBroadCast);
		}
	}

	private void doShare(AllThemeItemInfo themeItemInfo){
		// Remembered so that shareSucess can report the share for this post once the popup's share
		// completes.
		shareID = themeItemInfo.getId();
		recommendComponent.setMsg("新鲜事", themeItemInfo.getContent());
		if (!recommondWindow.isShowing()) {
			recommondWindow.showAtLocation(anim_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	String shareID;
	@Override
	public void shareSucess() {
		ClickShareUtil shareUtil = new ClickShareUtil();
		// Records the share against shareID and reloads the whole list on success, so the share
		// count shown comes from the server.
		shareUtil.refreshClickShare(shareID, MyNewsActivity.this.mDataBusiness, new ClickShareUtil.ClickShareCallback() {
			
			@Override
			public void clickResult(CommonResult result) {
				if(result.isSuccess()){
					refreshData();
				}else{
					showToast(result.getMsg());
				}
			}
		});
	}
}
