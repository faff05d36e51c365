/*
 * Shows a form for a group-buy delivery address, prefilled from the logged-in user's profile and
 * current community. On submit, the three fields are trimmed and checked, then sent with
 * addGbAddress using handler and the GET_MY_ADDRESS code. The reply comes back through handleMsg,
 * which shows a toast and closes the screen on success. An id extra, when present, is sent along
 * with the request.
 */
package com.cf88.community.treasure.vaservice;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.gardeza.community.R;
import com.cf88.community.core.CommunityManager;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.GbSubmitUserResult;
import com.cf88.community.treasure.request.AddGbAddressReq;
import com.cf88.community.treasure.util.StringUtils;

public class GbAddAddressActivity extends BaseActivity {
    
    EditText nameView, addressView, telView;
    
    /**
     * name, address and tel are filled by checkInfo and then read by doCommit; id comes from the
     * intent and may be null.
     */
    String name, address, tel, id;
    
    private final int GET_MY_ADDRESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        
        nameView = (EditText) findViewById(R.id.addaddress_name_edittext);
        addressView = (EditText) findViewById(R.id.addaddress_address_edittext);
        telView = (EditText) findViewById(R.id.addaddress_tel_edittext);
        
        setTitle("新增地址");
        
        getData();
        
        initData();
    }
    
    private void initData() {
        // Prefill happens only for a logged-in user with profile data; otherwise the form stays
        // empty.
        if (checkLogin() && application.getUserInfoData() != null) {
            UserInfo userInfo = application.getUserInfoData().userInfo;
            String bindRoom = userInfo.bindRooms;
            // Only the first bound room is used, so "A-101;B-202" becomes "A-101".
            if (bindRoom != null && bindRoom.contains(";")) {
                bindRoom = bindRoom.split(";")[0];
            }
            if (!StringUtils.isNull(userInfo.getRealname())) {
                nameView.setText(userInfo.getRealname());
            }
            CommunityManager manager = new CommunityManager(this);
            // The address is filled only when a room is bound, as community address plus community
            // name plus room, with any missing part taken as empty.
            if (!StringUtils.isNull(bindRoom)) {
                String address = StringUtils.isNull(manager.getCommunityAddress()) ? "" : manager.getCommunityAddress();
                String communityName = StringUtils.isNull(manager.getCommunityName()) ? "" : manager.getCommunityName();
                addressView.setText(address+communityName+bindRoom);
            }
            if (!StringUtils.isNull(userInfo.getTel())) {
                telView.setText(userInfo.getTel());
            }
        }
    }

    private void getData() { 
        id = getIntent().getStringExtra("id");
    }
    
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // The what code matches the one passed to addGbAddress, and msg.obj is cast to that
        // request's result type.
        switch (msg.what) {
            case GET_MY_ADDRESS:
                checkResult((GbSubmitUserResult) msg.obj);
                break;
            default:
                break;
        }
    }
    
    public void doCommit(View v) {
        if (checkInfo()) {
            AddGbAddressReq req = new AddGbAddressReq();
            // Without an id extra the field is left unset on the request.
            if (!StringUtils.isNull(id)) {
                req.id = id;
            }
            req.name = name;
            req.addr = address;
            req.phone = tel;
            mDataBusiness.addGbAddress(handler, GET_MY_ADDRESS, req);
        }
    }
    
    private void checkResult(GbSubmitUserResult result) {
        // A null result shows nothing and keeps the screen open.
        if (result != null) {
            if (result.isSuccess()) {
                showToast(this, "添加成功");
                finish();
            } else {
                showToast(this, result.getMsg());
            }
        }
    }
    
    private boolean checkInfo() {
        boolean result = false;
        name = nameView.getText().toString().trim();
        address = addressView.getText().toString().trim();
        tel = telView.getText().toString().trim();
        // Checks run in order and report only the first empty field; trimming makes
        // whitespace-only input count as empty.
        if (StringUtils.isNull(name)) {
            showToast(this, "姓名不能为空");
        } else if (StringUtils.isNull(address)) {
            showToast(this, "收货地址不能为空");
        } else if (StringUtils.isNull(tel)) {
            showToast(this, "联系电话不能为空");
        } else {
            result = true;
        }
        return result;
    }

}
