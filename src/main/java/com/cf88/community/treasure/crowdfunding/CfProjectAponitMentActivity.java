/*
 * Shows a project appointment form made of inflated rows joined by a MergeAdapter in a list view,
 * and submits it. onCreate reads the project id and type from the launching Intent, builds the
 * rows, then makes this activity the submit button's click listener. A tap runs four non-blank
 * checks. If all pass, it sends an AddCfStockOrCreditAppointMentReq through mDataBusiness with
 * handler and SUBCRIB_ORDER. The reply comes back in handleMsg, which on success opens
 * CfParticipantActivity with the same id and type and closes this screen.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.request.AddCfStockOrCreditAppointMentReq;
import com.cf88.community.treasure.crowdfunding.response.AddCfStockOrCreditAppointMentRsp;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.widget.HFreeListView;

/**
 * 预约认购
 */
public class CfProjectAponitMentActivity extends BaseActivity {
    /**
     * Request code passed with the submit call and matched against msg.what in handleMsg to
     * recognise its reply.
     */
    private final static int SUBCRIB_ORDER = 1;

    private TextView mTvName;
    private TextView mTvTel;
    private TextView mTvAmount;
    private TextView mTvContent;

    private TextView mTvOrder;

    private EditText mEtName;
    private EditText mEtTel;
    private EditText mEtAmount;
    private EditText mEtContent;

    private HFreeListView mHflv;
    private MergeAdapter mMA;

    /**
     * Project id sent as zid and forwarded to the next screen; it is never null after
     * getIntentData, which falls back to "0".
     */
    private String mZid;
    /**
     * The -1 start value is always replaced in getIntentData, where a missing extra yields 0
     * instead.
     */
    private int p_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cf_apointment);

        getIntentData();

        initView();
        initViewState();
    }

    /**
     * Reads the extras; a missing or whitespace-only id becomes "0", so an id of "  " is sent as
     * zid "0".
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mZid = intent.getStringExtra("id");
        p_type = intent.getIntExtra("p_type", 0);
        if (mZid == null || "".equals(mZid.trim()))
            mZid = "0";
    }

    /**
     * Each form row is a separately inflated view added to the MergeAdapter in display order:
     * space, name, space, phone, space, amount, space, content, divider, submit button. The name
     * row's label and hint are not set here, unlike the other three input rows.
     */
    private void initView() {
        mHflv = (HFreeListView) findViewById(R.id.hflv_cf_apointment_hflv);
        mMA = new MergeAdapter();
        LayoutInflater inflater = LayoutInflater.from(this);
        View mViewLine2 = inflater.inflate(R.layout.line_set_space, null);
        mMA.addView(mViewLine2);
        View v1 = inflater.inflate(R.layout.cf_apm_item, null);
        mTvName = (TextView) v1.findViewById(R.id.tv_cf_apm_item_name);
        mEtName = (EditText) v1.findViewById(R.id.et_cf_apm_item_content);
        mMA.addView(v1);
        View mViewLine9 = inflater.inflate(R.layout.line_white_space, null);
        mMA.addView(mViewLine9);
        View v2 = inflater.inflate(R.layout.cf_apm_item, null);
        mTvTel = (TextView) v2.findViewById(R.id.tv_cf_apm_item_name);
        mEtTel = (EditText) v2.findViewById(R.id.et_cf_apm_item_content);
        mTvTel.setText("联系电话");
        mEtTel.setHint("请填写常用手机号码");
        mMA.addView(v2);
        View mViewLine10 = inflater.inflate(R.layout.line_white_space, null);
        mMA.addView(mViewLine10);
        View v3 = inflater.inflate(R.layout.cf_apm_item, null);
        mTvAmount = (TextView) v3.findViewById(R.id.tv_cf_apm_item_name);
        mEtAmount = (EditText) v3.findViewById(R.id.et_cf_apm_item_content);
        mTvAmount.setText("预约金额");
        mEtAmount.setHint("请填写预约金额");
        mMA.addView(v3);
        View mViewLine11 = inflater.inflate(R.layout.line_white_space, null);
        mMA.addView(mViewLine11);
        View v4 = inflater.inflate(R.layout.cf_apm_item_big, null);
        mTvContent = (TextView) v4.findViewById(R.id.tv_cf_apm_item_big_name);
        mEtContent = (EditText) v4.findViewById(R.id.et_cf_apm_item_big_content);
        mTvContent.setText("预约内容");
        mEtContent.setHint("请填写您所预约的服务，或需要了解的问题");
        mMA.addView(v4);
        View mViewLine3 = inflater.inflate(R.layout.common_three_line, null);
        mMA.addView(mViewLine3);
        View v5 = inflater.inflate(R.layout.cf_apm_order_layout, null);
        mTvOrder = (TextView) v5.findViewById(R.id.tv_cf_apm_order_order);
        mTvOrder.setText("提交申请");
        mMA.addView(v5);
        mHflv.setAdapter(mMA);
    }

    private void initViewState() {
        setTitle("项目预约");
        // The activity itself is the click listener, so taps on the submit text reach onClick
        // below.
        mTvOrder.setOnClickListener(this);
    }

    // 提交预约申请
    private void subscribOrder() {
        // Returns without sending when any field is blank; the failing field is already showing
        // its error.
        if (!check()) {
            return;
        }
        AddCfStockOrCreditAppointMentReq request = new AddCfStockOrCreditAppointMentReq();
        request.zid = mZid;
        // Values are sent as typed, untrimmed; the amount goes out as text in the money field with
        // no numeric check.
        String name = mEtName.getText().toString();
        request.name = name;
        String tel = mEtTel.getText().toString();
        request.tel = tel;
        String amount = mEtAmount.getText().toString();
        request.money = amount;
        String content = mEtContent.getText().toString();
        request.content = content;
        // The reply arrives later in handleMsg under SUBCRIB_ORDER, not as a return value.
        mDataBusiness.addCfStockOrCreditAppointMent(handler, SUBCRIB_ORDER, request);

    }

    // 检测用户输入的信息
    private boolean check() {
        // The && chain short-circuits, so only the first blank field in the order name, phone,
        // amount, content gets an error; with name and phone both blank, only the name shows one.
        return checkName() && checkTel() && checkAmount() && checkContent();
    }

    private boolean checkName() {
        boolean flag = false;
        String name = mEtName.getText().toString();
        // Whitespace-only input counts as blank, so "   " fails just like an empty field.
        if (name == null || "".equals(name.trim())) {
            setError(mEtName, "名字不能为空");
        } else {
            flag = true;
        }
        return flag;

    }

    private boolean checkTel() {
        boolean flag = false;
        String name = mEtTel.getText().toString();
        if (name == null || "".equals(name.trim())) {
            setError(mEtTel, "电话不能为空");

        } else {
            flag = true;
        }
        return flag;
    }

    private boolean checkAmount() {
        boolean flag = false;
        String name = mEtAmount.getText().toString();
        if (name == null || "".equals(name.trim())) {
            setError(mEtAmount, "预约金额不能为空");
        } else {
            flag = true;
        }
        return flag;
    }

    private boolean checkContent() {
        boolean flag = false;
        String name = mEtContent.getText().toString();
        if (name == null || "".equals(name.trim())) {
            setError(mEtContent, "预约内容不能为空");
        } else {
            flag = true;
        }
        return flag;
    }

    private void setError(EditText et, String contant) {
        // Wraps the message in a red font tag and shows it as the field's error popup through
        // EditText.setError.
        et.setError(Html.fromHtml("<font color='red'>" + contant + "</font>"));
    }

    @Override
    public void onClick(View v) {
        // Only the submit button id is handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_cf_apm_order_order:
                subscribOrder();
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        Logger.e_m("in handlerMsg");
        switch (msg.what) {

            case SUBCRIB_ORDER:
                Object obj = msg.obj;
                // Only a non-null, successful reply acts; any other reply leaves the form open
                // with the input intact and shows no message here.
                if (obj != null) {
                    AddCfStockOrCreditAppointMentRsp req = (AddCfStockOrCreditAppointMentRsp) obj;
                    if (req.isSuccess()) {
                        showToast("提交申请成功！");
                        // Passes on the same id and p_type this screen received, then finish()
                        // removes the form so Back does not return to it.
                        Intent intent = new Intent(this, CfParticipantActivity.class);
                        intent.putExtra("id", mZid);
                        intent.putExtra("p_type", p_type);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }

    }

}
