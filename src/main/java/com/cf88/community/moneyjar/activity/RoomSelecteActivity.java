/*
 * Lets the user pick one of their rooms in the current community and hands it back to the caller
 * as an activity result. onCreate requests the room list for application.communityId. The reply
 * arrives in handleMsg under GET_MY_ROOM, and getMyRoom puts the list into the adapter. Each row
 * shows the community name plus the room, and the area in square metres. Tapping a row returns
 * that room under KEY_ROOM with RESULT_OK and finishes, so the caller must start this screen for a
 * result to receive the choice.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.request.GetMyRoomReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.MyRoomsInfo;
import com.cf88.community.treasure.widget.HFreeListView;

import java.util.ArrayList;
import java.util.List;

/**物业选择列表*/
public class RoomSelecteActivity extends BaseActivity{
    HFreeListView mHFreeListView;
    RoomAdapter mRoomAdapter;
    public static final int GET_MY_ROOM=0;
    public static final String KEY_ROOM="key_room";
    
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch(msg.what){
        case GET_MY_ROOM:
            // The cast reply may be null; getMyRoom handles that case.
            getMyRoom((MyRoomsInfo) msg.obj);
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneyjar_listview);
        mHFreeListView=(HFreeListView)findViewById(R.id.hfreeListView);
        
        setTitle("物业选择");
        mRoomAdapter=new RoomAdapter(this);
        mHFreeListView.setAdapter(mRoomAdapter);

        GetMyRoomReq getMyRoomReq = new GetMyRoomReq();
        getMyRoomReq.community_id = application.communityId;
        mDataBusiness.getMyRoom(handler,GET_MY_ROOM, getMyRoomReq);
    }
    
    private void getMyRoom (MyRoomsInfo myRoomsInfo) {
        // A null reply does nothing, a failed reply shows its message, and a success with no data
        // leaves the current list in place.
        if (myRoomsInfo != null) {
            if (myRoomsInfo.success) {
                MyRoomsInfo.MyRoomData myRoomData = myRoomsInfo.getData();
                if (myRoomData != null) {

                    // Replaces the adapter's list with the reply's list rather than adding to it.
                    mRoomAdapter.rommList = myRoomData.getList();
                    mRoomAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(this, myRoomsInfo.msg);
            }
        }
    }
    
    class RoomAdapter extends BaseAdapter{

        /**
         * Starts empty, so the list shows no rows until the server replies.
         */
        List<MyRoomsInfo.MyRoomListInfo> rommList = new ArrayList<MyRoomsInfo.MyRoomListInfo>();
        Context context;
        RoomAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return rommList.size();
        }

        @Override
        public Object getItem(int position) {
            return rommList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.moneyjar_room_listview_item,null);
                viewHolder.txtRoomNameValue = (TextView) convertView.findViewById(R.id.txtRoomNameValue);
                viewHolder.txtParkingSpaceValue= (TextView) convertView.findViewById(R.id.txtParkingSpaceValue);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            //get community name
            String communityName = application.communityName;
            // Falls back to an empty prefix so a missing community name does not print as "null"
            // before the room.
            if (TextUtils.isEmpty(communityName)) {
                communityName = "";
            }
            final MyRoomsInfo.MyRoomListInfo myRoom = rommList.get(position);
            viewHolder.txtRoomNameValue.setText(communityName + myRoom.getRoom());
            viewHolder.txtParkingSpaceValue.setText(myRoom.getArea() + "平方米");
            // A new listener is set on every bind, so a recycled row always returns the room for
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //set result data
                    Intent it=new Intent();
                    it.putExtra(KEY_ROOM,myRoom);
                    // The chosen room is the whole result; the caller reads it back under
                    // KEY_ROOM.
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
            return convertView;
        }
        
    }
    /**
     * Caches the row's text views on the row's tag so recycled rows skip findViewById;
     * txtParkingSpaceValue shows the area text.
     */
    class ViewHolder {
        TextView txtRoomNameValue;
        //停车位
        TextView txtParkingSpaceValue;
        TextView txtParking;

    }
}
