/*
 * Lists the rooms the user has bound in the current community and lets them verify a room, unbind
 * it or switch to its community. Each onResume requests the room list, and replies arrive in
 * handleMsg keyed by GET_MYROOM, UNBIND_ROOM and GET_COM_INFO. An unbind starts from a tap on the
 * item's unbind label or a half swipe. It stores the room in unBindId and opens a confirm dialog
 * whose confirm button sends the request. Success refreshes the user center and reloads the list.
 * Tapping a room in another community fetches that community's details, saves them locally and
 * refreshes the user center.
 */
package com.cf88.community.treasure.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.moneyjar.request.UnbindRoomReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.MyRoomsInfo;
import com.cf88.community.treasure.jsondata.MyRoomsInfo.MyRoomListInfo;
import com.cf88.community.treasure.request.GetMyroomReq;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.treasure.widget.ListViewSwipeGesture;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.UcenterResp;

import java.util.ArrayList;
import java.util.List;

public class MyRoomListActivity extends BaseActivity{
	private final int GET_MYROOM = 1;
	private final int UNBIND_ROOM = 2;
	public final int GET_COM_INFO = 3;

	TextView rightView;
	ListView roomListView;
	View bottomBindView;
	RoomListAdapter listAdapter;
	/**
	 * Room chosen for unbinding; written by the unbind label and the swipe callback before the
	 * dialog opens, and read when the dialog's confirm button is pressed.
	 */
	String unBindId;
	UcenterUtil ucenterUtil = new UcenterUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roomlist);

		titleView = (TextView) findViewById(R.id.menu_title);
		rightView = (TextView) findViewById(R.id.menu_right_btn);
		roomListView = (ListView) findViewById(R.id.myroom_list);
		roomListView.setOnTouchListener(new ListViewSwipeGesture(roomListView, swipeListener, this, "删除"));
		titleView.setText("我的房号");
		
		View bottomView = LayoutInflater.from(this).inflate(R.layout.myroom_list_item_bottom, null);
		bottomBindView = bottomView.findViewById(R.id.myroom_bottom_bind_layout);
		// The bind footer is added only when the community type is not "1"; it is added here,
		// before showData sets any adapter.
		if(!application.getCommunityType().equals("1")){
			roomListView.addFooterView(bottomView);
			bottomBindView.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on every resume picks up rooms bound or verified in SearchRoomActivity or
		// RoomAuthActivity.
		getData();
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_MYROOM:
			showData((MyRoomsInfo) msg.obj);
			break;
		case UNBIND_ROOM:
			CommonResult result = (CommonResult) msg.obj;
			if (result.isSuccess()) {
				showToast(this, "解绑成功");
				// The user center is refreshed without a callback, then the list is requested
				// again so the unbound room disappears.
				ucenterUtil.refreshUcenter(mDataBusiness);
				getData();
			} else {
				showToast(this, result.getMsg());
			}
			break;
		case GET_COM_INFO:
			// A null reply or null data is dropped silently, so no community switch happens.
			if (msg.obj != null && ((GetCommunityInfoResp) msg.obj).data != null) {
				saveCommunityInfo((GetCommunityInfoResp) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	private void getData() {
		GetMyroomReq getMyroomReq = new GetMyroomReq();
		getMyroomReq.community_id = application.getCommunityId();
		mDataBusiness.getMyRoom(handler, GET_MYROOM, getMyroomReq);
	}

	// 解绑房号
	private void doUnbindRoom(String room) {
		UnbindRoomReq req = new UnbindRoomReq();
		req.room = room;
		mDataBusiness.unbindRoom(handler, UNBIND_ROOM, req);
	}

	private void showData(MyRoomsInfo roomsInfo) {
		if (roomsInfo.isSuccess()) {
			// A null data object, a null list or an empty list all add the no-data header instead
			// of setting an adapter.
			if (roomsInfo.getData() == null || roomsInfo.getData().getList() == null || !(roomsInfo.getData().getList().size() > 0)) {
				addNodataHead(roomListView,"暂未认证房号，请添加");
			}else {
				// The adapter reads the roomListInfos field directly, so the field is replaced
				// before a fresh adapter is attached.
				roomListInfos = roomsInfo.getData().getList();
				listAdapter = new RoomListAdapter(this);
				roomListView.setAdapter(listAdapter);
			}
		} else {
			showToast(this, roomsInfo.getMsg());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_ifdo_confirm:
			// These two ids come from the confirm dialog opened by showIfdoDialog; the dialog is
			// dismissed before the unbind request is sent.
			dismissIfdoDialog();
			doUnbindRoom(unBindId);
			break;
		case R.id.input_ifdo_cancel:
			dismissIfdoDialog();
			break;
			
		case R.id.myroom_bottom_bind_layout:
			gotoActivity(this, SearchRoomActivity.class);
			break;
		}
	}

	// 保存切换后的小区信息并刷新用户中心
	private void saveCommunityInfo(GetCommunityInfoResp infoResp) {
		// Stores the new community twice, once with the numeric id and once with it as a string
		// plus room_format, then saves its coordinates.
		communityManager.saveCommnuityApInfo(infoResp.data.id, infoResp.data.name, infoResp.data.tel, infoResp.data.type, infoResp.data.address);

		communityManager.saveCommunityInfo(String.valueOf(infoResp.data.id), infoResp.data.name, infoResp.data.tel, infoResp.data.room_format,
				infoResp.data.type, infoResp.data.address);

		communityManager.saveCommunityCoordinateXY(infoResp.data.coordinate_x, infoResp.data.coordinate_y);

		final String comName = infoResp.data.name;
		UcenterUtil ucenterUtil = new UcenterUtil();
		// comName is captured before the asynchronous refresh so the success toast can name the
		// community.
		ucenterUtil.refreshUcenter(mDataBusiness, new UcenterUtil.UcenterCallback() {

			@Override
			public void ucenterResp(UcenterResp result) {
				if (result.isSuccess()) {
					showToast("已切换到" + comName);
				} else {
					showToast(result.getMsg());
				}
			}
		});
	}

	/**
	 * Backing list for the adapter and the swipe callback, both of which index it by list
	 * position; showData replaces it wholesale.
	 */
	List<MyRoomListInfo> roomListInfos = new ArrayList<MyRoomListInfo>();

	class RoomListAdapter extends BaseAdapter {
		LayoutInflater lin;

		public RoomListAdapter(Context context) {
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return roomListInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return roomListInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			// Recycles converView; every listener is set again on each bind, so a reused row never
			// keeps another room's info.
			if (converView == null) {
				converView = lin.inflate(R.layout.myroom_list_item, null);
			}
			
			final MyRoomListInfo info = roomListInfos.get(position);
			TextView roomWyNameView = (TextView) converView.findViewById(R.id.myroom_wyname_view);
			TextView roomAddressView = (TextView) converView.findViewById(R.id.myroom_address_view);
			TextView roomNumView = (TextView) converView.findViewById(R.id.myroom_roomnum_view);
			
			TextView roomYzView = (TextView) converView.findViewById(R.id.myroom_yz_state_view);
			TextView roomUnbindView = (TextView) converView.findViewById(R.id.myroom_unbind_view);

			roomNumView.setText("房号："+info.getRoom());
			roomWyNameView.setText(info.getName() + "物业");
			roomAddressView.setText(info.getAddress());
			// An is_auth of "1" shows the verified state with no verify click listener attached
			// here; any other value makes the label open RoomAuthActivity.
			if (info.getIs_auth().equals("1")) {
				roomYzView.setText("已验证");
				roomYzView.setClickable(false);
				setTextViewDrawable(MyRoomListActivity.this, roomYzView, R.drawable.room_have_bind, 0);
			} else {
				roomYzView.setText("点击验证");
				roomYzView.setClickable(true);
				setTextViewDrawable(MyRoomListActivity.this, roomYzView, R.drawable.room_unyz, 0);
				roomYzView.setOnClickListener(new clickListener(info));
			}
			roomUnbindView.setOnClickListener(new clickListener(info));

			MyRoomListActivity.this.changeLeftDrawable(roomYzView, 30);
			MyRoomListActivity.this.changeLeftDrawable(roomUnbindView, 30);
			
			converView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current community only gets a toast; any other triggers a GET_COM_INFO
					// request handled by saveCommunityInfo.
					if (info.getCid().equals(application.getCommunityId())) {
						showToast("已切换到" + application.getCommunityName());
					} else {
						GetCommunityInfoReq request = new GetCommunityInfoReq();
						request.community_id = String.valueOf(info.getCid());
						mDataBusiness.getCommunityInfo(handler, MyRoomListActivity.this.GET_COM_INFO, request);
					}
				}
			});
			return converView;
		}

	}

	/**
	 * One instance per label per bind, holding that row's room; it picks the action by the clicked
	 * view's id.
	 */
	class clickListener implements View.OnClickListener {
		MyRoomListInfo info;

		public clickListener(MyRoomListInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myroom_yz_state_view:
				Intent intent = new Intent(MyRoomListActivity.this, RoomAuthActivity.class);
				// The room object travels as an Intent extra, so MyRoomListInfo has to be
				// Serializable or Parcelable.
				intent.putExtra("roomInfo", info);
				MyRoomListActivity.this.startActivity(intent);
				break;
			case R.id.myroom_unbind_view:
				unBindId = info.getRoom();
				showIfdoDialog("确定解绑吗？");
				break;
			}
		}
	}

	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

		@Override
		public void onItemLongClick(int position) {

		}

		@Override
		public void OnClickListView(int position) {

		}

		@Override
		public void LoadDataForScroll(int count) {

		}

		// 滑动Listview，右边弹出解绑事件
		@Override
		public void HalfSwipeListView(int position) {
			// A half swipe follows the same path as tapping the unbind label: remember the room,
			// then ask for confirmation.
			MyRoomListInfo info = roomListInfos.get(position);
			unBindId = info.getRoom();
			showIfdoDialog("确定解绑吗？");
		}

		@Override
		public void FullSwipeListView(int position) {

		}

		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {
			for (int position : reverseSortedPositions) {
			}
		}
	};

}
