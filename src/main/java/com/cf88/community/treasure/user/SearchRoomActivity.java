/*
 * Lets the user search house numbers in the current community and bind one to their account. A
 * search starts from the keyboard search action or the search button; doSearchRoom sends the
 * trimmed query through mDataBusiness, and handleMsg routes the reply to showData. showData
 * rebinds the list and appends a footer that opens the add-room screen. Tapping a result calls
 * doroomauth, whose reply goes to checkRoomauthResult; on success that method refreshes the user
 * center and opens the room list. Tapping the title opens community selection with request code 2.
 */
package com.cf88.community.treasure.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.SearchRoomResult;
import com.cf88.community.treasure.request.RoomAuthReq;
import com.cf88.community.treasure.request.SearchRoomReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.user.bean.Community;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋认证-房屋搜索
 * 
 */
public class SearchRoomActivity extends BaseActivity {

	EditText searchEditText;
	ImageView seachImageView;
	ListView listView;

	private final int SEARCH_ROOM = 1;
	private final int DO_ROOM_AUTH = 2;

	/**
	 * Used after a successful bind to refresh the user-center data through mDataBusiness.
	 */
	UcenterUtil ucenterUtil = new UcenterUtil();
	RoomSearchListAdapter adapter;
	/**
	 * Starts empty, so the first adapter shows no rows; showData replaces it with the server's
	 * list.
	 */
	List<String> roomList = new ArrayList<String>();
	/**
	 * Footer inflated once in onCreate and reused: doSearchRoom removes it before each search and
	 * showData adds it back, so it is attached at most once.
	 */
	View bottomView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_room);
		// 处理下拉标志
		Drawable down = getResources().getDrawable(R.drawable.icon_down);
		// setCompoundDrawables needs explicit bounds, so the arrow is sized to its own minimum
		// width and height.
		down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
		txtTitle.setCompoundDrawables(null, null, down, null);
		txtTitle.setCompoundDrawablePadding(1);
		// Title taps arrive in onClick under the menu_title id and open community selection.
		txtTitle.setOnClickListener(this);
		// 设置小区名称
		txtTitle.setText(application.getCommunityName());

		searchEditText = (EditText) findViewById(R.id.search_room_searchedit);
		seachImageView = (ImageView) findViewById(R.id.search_room_searchbtn);
		listView = (ListView) findViewById(R.id.search_room_list);
		bottomView = LayoutInflater.from(SearchRoomActivity.this).inflate(
				R.layout.search_none_bottomview, null);
		TextView bottomTextView = (TextView) bottomView
				.findViewById(R.id.search_bottom_none_name);
		bottomTextView.setText(getString(R.string.search_room_none));

		adapter = new RoomSearchListAdapter(SearchRoomActivity.this, roomList);
		listView.setAdapter(adapter);

		seachImageView.setOnClickListener(this);
		// The hint shows the community's room_format so the user types the query in the expected
		// form.
		Community community = communityManager.getCommunityInfo();
		String info = "请输入房号（格式：" + community.room_format + "）";
		searchEditText.setHint(info);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean rs = false;
				// Only the search action starts a search; returning false for any other action
				// leaves the default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 启动搜索
					InputMethodManager imm = (InputMethodManager) searchEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard before the request is sent, so it does not cover the
					// results.
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					doSearchRoom();
					rs = true;
				}
				return rs;
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.search_room_searchbtn:
			// 获取数据
			doSearchRoom();
			break;
		case R.id.menu_title://处理点击title
			gotoSetlectCommunity();
			break;

		default:
			break;
		}

	}
	/**
	 * 跳转到选择小区页面
	 */
	private void gotoSetlectCommunity() {
		String cityName = application.getCityName();
		// An empty city name falls back to 深圳, so the selection screen always receives a city.
		if (StringUtils.isNull(cityName))
			cityName = "深圳";
		Intent intent = new Intent(SearchRoomActivity.this,
				CommunitySelectActivity.class);
		intent.putExtra("city_name", cityName);
		intent.putExtra("anim_type", 0);
		intent.putExtra("fromAc", getClass().getSimpleName());//多个地方要进行小区选择跳转，根据下个页面finish跳回的activity返回
		// Request code 2 is matched in onActivityResult.
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.push_top_in, R.anim.push_alpha_out);
	}
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case SEARCH_ROOM:
			SearchRoomResult searchRoomResult = (SearchRoomResult) msg.obj;
			showData(searchRoomResult);
			break;
		case DO_ROOM_AUTH:
			checkRoomauthResult((CommonResult) msg.obj);
			break;
		}
	}

	/**
	 * 检查房屋认证接口请求
	 * 
	 * @param checkroomauthResult
	 * @return
	 */
	private boolean checkRoomauthResult(CommonResult checkroomauthResult) {
		// Returns true on success and false otherwise; handleMsg ignores the returned value.
		boolean rs = true;
		Logger.d("checkroomauthResult-isSuccess:"
				+ checkroomauthResult.isSuccess());
		if (checkroomauthResult.isSuccess()) {
			// 做出提示
			showToast(SearchRoomActivity.this, "绑定成功");
			// 刷新ucenter
			ucenterUtil.refreshUcenter(mDataBusiness);
			// 跳转到我的房间列表
			gotoActivity(MyRoomListActivity.class);
			// Finishes after starting the room list, so pressing back does not return to the
			// search.
			finish();
		} else {
			rs = false;
			showToast(SearchRoomActivity.this, checkroomauthResult.getMsg());
		}
		return rs;
	}

	private void showData(SearchRoomResult searchRoomResult) {
		if (searchRoomResult.isSuccess()) {
			// roomList is replaced rather than updated in place, so a new adapter is set over the
			// new list.
			roomList = searchRoomResult.getData();
			if (roomList != null && roomList.size() > 0) {
				adapter = new RoomSearchListAdapter(SearchRoomActivity.this,
						roomList);
				listView.setAdapter(adapter);
			} else {
				// A null or empty result shows a no-data header instead of rows; the footer is
				// added in both cases.
				addNodataHead(listView, "当前小区未搜索到相关房号~");
			}
			listView.addFooterView(bottomView);
		} else {
			showToast(SearchRoomActivity.this, searchRoomResult.getMsg());
		}
		// The footer listener is set on every reply, including failures; it only takes effect once
		// the footer is attached.
		bottomView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoActivity(RoomAddActivty.class);
			}
		});
	}

	private void doSearchRoom() {
		// 首先清除bottomview
		listView.removeFooterView(bottomView);
		String query = searchEditText.getText().toString().trim();
		// A query that is blank after trimming, for example three spaces, only shows a toast and
		// sends nothing.
		if (StringUtils.isNull(query)) {
			showToast(SearchRoomActivity.this, "请输入搜索内容");
		} else {
			SearchRoomReq req = new SearchRoomReq();
			req.query = query;
			mDataBusiness.searchRoom(handler, SEARCH_ROOM, req);
		}
	}

	/**
	 * 处理列表item点击事件
	 * 
	 * @param name
	 */
	private void doroomauth(String name) {
		// Sends the tapped room name as room; the reply arrives under DO_ROOM_AUTH.
		RoomAuthReq request = new RoomAuthReq();
		request.room = name;
		mDataBusiness.doRoomAuth(handler, DO_ROOM_AUTH, request);
	}

	/**
	 * 返回上一页
	 * 
	 * @param name
	 */
	private void goBack(String name) {

		Intent intent = new Intent(SearchRoomActivity.this,
				RoomAuthActivity.class);
		intent.putExtra("name", name);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 列表adapter
	 * 
	 */
	class RoomSearchListAdapter extends ArrayAdapter<String> {

		private LayoutInflater lin;

		public RoomSearchListAdapter(Context context, List<String> list) {
			// Resource id 0 is never inflated by the base class, because getView below inflates
			// its own row layout.
			super(context, 0, list);
			lin = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View rs = arg1;
			// Recycled rows are reused and only new rows are inflated. The text and click listener
			// are reset on every call, so a reused row binds to its current item.
			if (rs == null) {
				rs = lin.inflate(R.layout.search_room_list_item, null);
			}
			final String name = getItem(position);
			TextView textView = (TextView) rs
					.findViewById(R.id.search_room_item_name);
			textView.setText(name);
			rs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					doroomauth(name);
				}
			});
			rs.setBackgroundResource(R.drawable.list_selector_bg);
			return rs;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK return from community selection, under request code 2, updates the
		// title from the application's community name.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case 2://选择新的小区返回
				setTitle(application.getCommunityName());
				break;
			default:
				break;
			}
		}
		
	}
}
