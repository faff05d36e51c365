/*
 * Shows the personal-settings screen: the avatar, a seven-row list of profile entries, and a
 * logout button as a list footer. Each onResume asks for user-centre data; handleMsg stores the
 * reply in the application, rebuilds map_list2 through getDataSource2 and then calls showData to
 * set the adapter and row click routing. Tapping the avatar row starts photo picking through
 * activityUtil; onActivityResult uploads the chosen image as a base64 string, and a successful
 * upload reloads the user-centre data so the new avatar appears.
 */
package com.cf88.community.treasure.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.request.LoadImageReq;
import com.cf88.community.treasure.util.ActivityUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.vaservice.GroupBuyAddressActivity;
import com.cf88.community.user.response.LoadImageResp;
import com.cf88.community.user.response.UcenterResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
public class MeInfoActivity extends BaseActivity {


    TextView titleView, rightBtnView;         // 标题，右确认按钮
    ListView listView2;
    ImageView imgHeader;                      // 头像

    /**
     * Filled from each successful UCENTER reply; they are null until the first one, which is why
     * getDataSource2 and showData run only from that branch.
     */
    UserInfoData userInfoData;
    UserInfo userInfo;
    /**
     * map_list2 holds one map per row with "title" and "content" keys, read by List2Adapter.
     */
    List<Map<String, Object>> map_list1;      // 列表数据
    List<Map<String, Object>> map_list2;
    List<String> contentList;
    List<String> nameList;
    /**
     * Message codes for handleMsg; SET_USER_IMG is also passed to activityUtil as the photo get
     * type.
     */
    public static final int SET_USER_IMG= 0;
    public static final int UCENTER = 1;
    /**
     * Keeps the photo-picking setup between showPhoto and onActivityResult and yields the picked
     * image through getImgString.
     */
    ActivityUtil activityUtil;
    TextView unloginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meinfo);
        // Created before initView because the avatar click listener set up there uses it.
        activityUtil = new ActivityUtil();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("MeInfoActivity--onResume");
        // Reloads on every resume, so edits made in screens opened from this list show when the
        // user comes back.
        getData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.menu_title);
        titleView.setText("个人设置");


        listView2 = (ListView) findViewById(R.id.list2);

        imgHeader = (ImageView) findViewById(R.id.me_headicon);
        ((TextView)findViewById(R.id.me_title)).setText("头像");
        // Tapping the avatar row starts photo picking with the SET_USER_IMG type.
        findViewById(R.id.viewHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityUtil.setGetType(SET_USER_IMG);
                activityUtil.showPhoto(MeInfoActivity.this,"设置头像");
            }
        });
        // 底部退出登录按钮
        View btnView = LayoutInflater.from(this).inflate(R.layout.me_info_bottom, null);
        unloginView = (TextView)btnView.findViewById(R.id.unlogin_commit_btn);
        unloginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        // The footer sits after the seven rows at position 7, which the item-click switch has no
        // case for; logout goes through the button's own listener.
        listView2.addFooterView(btnView);
    }

    // 数据请求
    private  void getData(){
        // The reply arrives on handler with what set to UCENTER.
        mDataBusiness.getUserCenter(handler,UCENTER);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what){
            case SET_USER_IMG:
                // Avatar upload result: on success the user-centre data is fetched again so the
                // new image URL is loaded; on failure the message is toasted.
                LoadImageResp resp = (LoadImageResp)msg.obj;
                if(resp.success){
                    getData();
                }else{
                    showToast(this,resp.msg);
                }
                break;
            case UCENTER:
                // A null reply is ignored. getDataSource2 must run before showData because the new
                // adapter reads map_list2 at once.
                if(msg.obj!=null) {
                    UcenterResp result = (UcenterResp) msg.obj;
                    if (result.isSuccess()) {
                        application.setUserInfoData(result.data);
                        userInfoData = application.getUserInfoData();
                        userInfo = userInfoData.userInfo;
                        getDataSource2();
                        showData();
                    } else {
                        Logger.d(result.getMsg());
                    }
                }
                break;
        }
    }

    /**
     * 数据展示
     */
    private void showData() {
        // The avatar is only loaded when StringUtils.isNull reports an image value; otherwise the
        // header keeps what it already shows.
        if (!StringUtils.isNull(userInfo.image)) {
            mFetcher.loadImage(userInfo.image, imgHeader);
        }
        // A new adapter is set on every user-centre reply.
        List2Adapter list2Adapter = new List2Adapter(this);
        listView2.setAdapter(list2Adapter);


        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                Intent intent = new Intent();
                InfoChangeActivity.ChangeInfoType changeInfoType;
                // Positions follow the nameList order built in getDataSource2, so reordering one
                // list means reordering the other.
                switch (position) {
                    case 0://昵称
                        // 点击"修改昵称"跳转到输入修改昵称页面
                        changeInfoType = InfoChangeActivity.ChangeInfoType.nickname;
                        intent.setClass(MeInfoActivity.this, InfoChangeActivity.class);
                        intent.putExtra("info_content", userInfo.nickname);
                        intent.putExtra("info_type", changeInfoType);
                        startActivity(intent);
                        break;
                    case 1://邮箱
                        intent.setClass(MeInfoActivity.this, InfoChangeActivity.class);
                        changeInfoType = InfoChangeActivity.ChangeInfoType.email;
                        intent.putExtra("info_content", userInfo.email);
                        intent.putExtra("info_type", changeInfoType);
                        startActivity(intent);
                        break;
                    case 2://电话
                        // The phone row opens binding only when no number is set; with a number
                        // bound, a tap does nothing, matching the hidden arrow in the adapter.
                        if (StringUtils.isNull(userInfo.tel)) {
                            gotoActivity(BindPhoneActivity.class);
                        }
                        break;
                    case 3://收货地址
                        gotoActivity(MeInfoActivity.this,GroupBuyAddressActivity.class);
                        break;
                    case 4://我的房号
                        Intent intentMyRoom = new Intent(MeInfoActivity.this, MyRoomListActivity.class);
                        gotoActivity(intentMyRoom,true,false);
                        break;
                    case 5://我的e币
                        gotoActivity(MeInfoActivity.this, MyEbActivity.class);
                        break;
                    case 6://账户安全
                        gotoActivity(MeInfoActivity.this,SafeSettingActivity.class);
                        break;
                }
            }
        });
    }




    /**
     * 列表二数据
     */
    private List<Map<String, Object>> getDataSource2() {
        // Rebuilt from scratch on every reply; nameList and contentList are parallel lists of
        // seven entries, with an empty string for rows that show no summary.
        map_list2 = new ArrayList<Map<String, Object>>();
        contentList = new ArrayList<String>();
        nameList = new ArrayList<String>();

        nameList.add("昵称");
        nameList.add("邮箱");
        nameList.add("手机");
        nameList.add("我的收货地址");
        nameList.add("我的房号");
        nameList.add("我的e币");
        nameList.add("账户安全");



        contentList.add(userInfo.nickname);
        contentList.add(userInfo.email);
        contentList.add(userInfo.tel);
        contentList.add("");
        contentList.add(userInfo.bindRooms);
        contentList.add("");
        contentList.add("");
        // Pairs titles and contents by index into the maps the adapter reads.
        for (int i = 0; i < nameList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", nameList.get(i));
            map.put("content", contentList.get(i));
            map_list2.add(map);
        }
        return map_list2;
    }

    /**
     * Draws rows from map_list2 and uses userInfo to decide the phone row's arrow.
     */
    class List2Adapter extends BaseAdapter {
        LayoutInflater lin;

        public List2Adapter(Context context) {
            lin = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return map_list2.size();
        }

        @Override
        public Object getItem(int position) {
            return map_list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their view, but child views are looked up again on each call.
            if (convertView == null) {
                convertView = lin.inflate(R.layout.me_info_list_item2, null);
            }
            Map<String, Object> map = map_list2.get(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.me_title);
            TextView contentView = (TextView) convertView.findViewById(R.id.me_content);
            ImageView goView = (ImageView) convertView.findViewById(R.id.me_set_go);
            titleView.setText((CharSequence) map.get("title"));
            contentView.setText((CharSequence) map.get("content"));
            // Position 2 is the phone row; its arrow is made INVISIBLE, keeping its space, once a
            // number is bound.
            if (position == 2) {
                if (StringUtils.isNull(userInfo.tel)) {
                    goView.setVisibility(View.VISIBLE);
                } else {
                    goView.setVisibility(View.INVISIBLE);
                }
            } else {
                goView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.e_m(TAG + "--onActivityResult  requestCode= " + requestCode
                + " resultCode= " + resultCode);
        // activityUtil handles the result first so that getImgString returns the picked image;
        // only request code 2 triggers an upload, and an empty string is skipped.
        activityUtil.onActivityResult(requestCode,resultCode,data);
        if( requestCode== 2){
            String base64String = activityUtil.getImgString();
            if(!TextUtils.isEmpty(base64String)){
                LoadImageReq req = new LoadImageReq();
                req.img = base64String;
                mDataBusiness.setUserImg(handler,SET_USER_IMG,req);
            }
        }
    }

    /**
     * 帐号退出时显示的dialog
     */
    protected void showEditDialog() {
        // Logout confirmation: confirming logs out through userManage, also logs out the Tencent
        // session when the application holds one, then dismisses and finishes; cancelling only
        // dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResString(R.string.sure_notice));
        builder.setTitle(getResString(R.string.notice));
        builder.setPositiveButton(getResString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userManage.loginOut();
                        if (application.getmTencent() != null) {
                            application.getmTencent().logout(getApplicationContext());
                        }
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.setNegativeButton(getResString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
