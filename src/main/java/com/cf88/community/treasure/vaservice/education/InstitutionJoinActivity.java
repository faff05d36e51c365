/*
 * Collects a name, phone number and self-introduction for joining the institution whose id arrives
 * in the "id" intent extra. doCommit first calls checkInfo, which trims the three fields into
 * member strings, and only then calls doOrder, which sends them. The server reply comes back in
 * handleMsg: success shows a toast and closes the screen, and failure shows the server message
 * while leaving the form open.
 */
package com.cf88.community.treasure.vaservice.education;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.education.JoinSchoolReq;
import com.cf88.community.treasure.util.StringUtils;

public class InstitutionJoinActivity extends BaseActivity {

    private final int JOIN_SCHOOL = 1;

    String id;

    String name;
    String phone;
    String content;

    EditText nameEditText;
    EditText phoneEditText;
    EditText contentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join_ins_class);

        nameEditText = (EditText) findViewById(R.id.textView_joinins_name_value);
        phoneEditText = (EditText) findViewById(R.id.textView_joinins_phone_value);
        contentEditText = (EditText) findViewById(R.id.textView_joinins_content_value);

        id = getIntent().getStringExtra("id");

		/****** 加载标题栏 ******/
        setTitle("申请加入");
    }

    /**
     * Its View parameter fits the layout onClick handler signature; nothing is sent when
     * validation fails.
     */
    public void doCommit(View view) {
        boolean isOK = checkInfo();
        if (!isOK) {
            return;
        }
        doOrder();
    }

    /**
     * Reads the fields that checkInfo stored, so it must only run after a passing check.
     */
    private void doOrder() {
        JoinSchoolReq req = new JoinSchoolReq();
        req.id = id;
        req.name = name;
        req.tel = phone;
        req.content = content;
        mDataBusiness.joinSchoolReq(handler, JOIN_SCHOOL, req);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case JOIN_SCHOOL:
                CommonResult commonResult = (CommonResult) msg.obj;
                // On success the screen finishes, so the user returns to the page that opened it.
                if (commonResult.isSuccess()) {
                    showToast("提交申请成功");
                    finish();
                } else {
                    showToast(commonResult.getMsg());
                }
                break;
        }
    }

    /**
     * Checks the fields in order and shows only the first problem found. The mobile-number format
     * is tested last, so a blank name wins over a bad phone number. Whitespace-only input trims to
     * empty and counts as missing.
     */
    private boolean checkInfo() {
        boolean bRet = true;
        name = nameEditText.getText().toString().trim();
        phone = phoneEditText.getText().toString().trim();
        content = contentEditText.getText().toString().trim();
        if (StringUtils.isNull(name)) {
            showToast("请输入姓名");
            bRet = false;
        } else if (StringUtils.isNull(phone)) {
            showToast("请输入手机号码");
            bRet = false;
        } else if (StringUtils.isNull(content)) {
            showToast("请输入个人简介");
            bRet = false;
        } else if (!StringUtils.isMobileNO(phone)) {
            showToast("手机号码格式不对");
            bRet = false;
        }

        return bRet;
    }
}
