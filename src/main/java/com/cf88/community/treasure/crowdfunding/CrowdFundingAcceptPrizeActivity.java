/*
 * Collects a prize winner's identity and delivery details, validates them field by field and
 * submits them against the prize record passed in the launching Intent. onCreate finds the inputs,
 * sets the title and reads the CfPrizeRecord from the "PRIZE_RECORD" extra. Tapping OK runs
 * checkSubmitValue, and each check copies its accepted input into a matching mStr field. submit
 * reads only those fields, so it must follow a passing check. The SaveGetPrizeInfoReq goes out
 * through mDataBusiness, and handleMsg closes the screen on success or shows the server message.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfPrizeRecord;
import com.cf88.community.treasure.crowdfunding.request.SaveGetPrizeInfoReq;
import com.cf88.community.treasure.jsondata.CommonResult;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrowdFundingAcceptPrizeActivity extends BaseActivity {
    /**
     * Request code used for the save call and matched against msg.what in handleMsg.
     */
    private final static int SAVE_GET_PRIZE_INFO = 1;

    private EditText mEtName;
    // 真实姓名
    private String mStrRealName;
    private EditText mEtIdentifyNum;
    // 身份证号
    private String mStrIdentifyNum;
    private EditText mEtConsignee;
    // 收货人
    private String mStrConsignee;
    private EditText mEtPhoneNum;
    // 联系电话
    private String mStrPhoneNum;
    private EditText mEtAddr;
    // 邮寄地址
    private String mStrAddr;
    private EditText mEtPostCode;
    // 邮政编码
    private String mStrPostCode;
    private EditText mEtComment;
    // 备注
    private String mStrComment;
    // 规则
    private TextView mTvRule;
    // 确定
    private TextView mTvOk;
    /**
     * Prize being claimed; its id becomes random_id in the request.
     */
    private CfPrizeRecord mPrizeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_accept_prize);

        initView();
        initViewData();
    }

    private void initView() {

        mEtName = (EditText) findViewById(R.id.et_cf_accept_prize_name);
        mEtIdentifyNum = (EditText) findViewById(R.id.et_cf_accept_prize_identify_num);
        mEtConsignee = (EditText) findViewById(R.id.et_cf_accept_prize_consignee);
        mEtPhoneNum = (EditText) findViewById(R.id.et_cf_accept_prize_phone_num);
        mEtAddr = (EditText) findViewById(R.id.et_cf_accept_prize_addr);
        mEtPostCode = (EditText) findViewById(R.id.et_cf_accept_prize_post_code);
        mEtComment = (EditText) findViewById(R.id.et_cf_accept_prize_comment);

        mTvOk = (TextView) findViewById(R.id.tv_cf_accept_prize_ok);

        mTvRule = (TextView) findViewById(R.id.tv_cf_accept_prize_rule);
    }

    private void initViewData() {
        txtTitle.setText(getString(R.string.cf_accept_prize));
        mTvOk.setOnClickListener(listener);
        Intent inte = getIntent();
        // Precondition: the launching Intent carries extras holding a CfPrizeRecord under
        // "PRIZE_RECORD", since the extras are read and cast directly.
        mPrizeRecord = (CfPrizeRecord) inte.getExtras().getSerializable("PRIZE_RECORD");
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cf_accept_prize_ok:
                    // Submission happens only when every check passes; otherwise the first failing
                    // field shows its error and nothing is sent.
                    if(checkSubmitValue()){
                        //提交数据
                        submit();
                    }
                    break;
            }

        }
    };
    /**
     * 验证数据
     * 
     * @return
     */
    private boolean checkSubmitValue() {
        // Checks run in form order and stop at the first false, so later fields show no error and
        // their mStr values are not refreshed until the earlier ones pass.
        return checkRealName()
                && checkIdentifyNum()
                && checkConsignee()
                && checkPhoneNum()
                && checkAddr()
                && checkPostCode()
                && checkComment();
    }

    /**
     * 判断字符串是否为null或空串
     * 
     * @param str
     * @return
     */
    private boolean checkEmptyString(String str) {
        // True for null, "" or whitespace-only text such as "   "; shared by every required-field
        // check.
        return (str == null || "".equals(str.trim()));
    }

    /**
     * 真实姓名验证
     * 
     * @return
     */
    private boolean checkRealName() {
        String tmp = mEtName.getText().toString();
        if (checkEmptyString(tmp)) {
            setError(mEtName, "请输入值!");
            return false;
        } else if (!verifyRealName(tmp)) {
            setError(mEtName, "真实姓名不能有特殊符号!");
            return false;
        } else {
            mStrRealName = tmp;
            return true;
        }
    }

    /**
     * Rejects the name if any single character from the listed ASCII and full-width punctuation
     * set appears anywhere, because find() searches the whole string. Letters, digits, spaces and
     * CJK characters pass; a name ending in "!" or "！" fails.
     */
    public boolean verifyRealName(String str) {
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(str);
        return !m.find();
    }

    /**
     * 验证身份证号
     * 
     * @return
     */
    private boolean checkIdentifyNum() {
        String tmp = mEtIdentifyNum.getText().toString();
        if (checkEmptyString(tmp)) {
            setError(mEtIdentifyNum, "请输入值");
            return false;
        } else if (!validId18(tmp)) {
            setError(mEtIdentifyNum, "请输入有效的18位身份证号");
            return false;
        } else {
            mStrIdentifyNum = tmp;
            return true;
        }
    }

    /**
     * Needs exactly 18 characters. Each of the first 17 must be a digit and is multiplied by the
     * weight at the same position in iW (its 18th weight is not used). The sum modulo 11 then
     * picks the expected last character. Example: seventeen 1s give a weighted sum of 100, and 100
     * % 11 = 1, so the last character must be "0".
     */
    public boolean validId18(String str) {
        if (str.length() != 18) {
            return false;
        }
        int[] iW = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };

        int iSum = 0;

        for (int i = 0; i < 17; i++) {
            try {
                char iC = str.charAt(i);
                // Any non-digit character, such as a letter or "+", makes parseInt throw and
                // rejects the whole number at once.
                int iVal = Integer.parseInt("" + iC);
                iSum = iSum + iVal * iW[i];
            } catch (Exception e) {
                return false;
            }
        }

        // iSum is non-negative, so iJYM is always 0 to 10 and exactly one branch below sets sJYM.
        int iJYM = iSum % 11;
        String sJYM = "";
        if (iJYM == 0) {
            sJYM = "1";
        } else if (iJYM == 1) {
            sJYM = "0";
        } else if (iJYM == 2) {
            sJYM = "x";
        } else if (iJYM == 3) {
            sJYM = "9";
        } else if (iJYM == 4) {
            sJYM = "8";
        } else if (iJYM == 5) {
            sJYM = "7";
        } else if (iJYM == 6) {
            sJYM = "6";
        } else if (iJYM == 7) {
            sJYM = "5";
        } else if (iJYM == 8) {
            sJYM = "4";
        } else if (iJYM == 9) {
            sJYM = "3";
        } else if (iJYM == 10) {
            sJYM = "2";
        }
        // Lowercasing lets a final uppercase "X" match the "x" branch as well as a lowercase one.
        String cCheck = ("" + str.charAt(17)).toLowerCase(Locale.CHINA);

        return cCheck.equals(sJYM);

    }

    /**
     * 收货人姓名验证
     * 
     * @return
     */
    private boolean checkConsignee() {
        String tmp = mEtConsignee.getText().toString();
        if (checkEmptyString(tmp)) {
            setError(mEtConsignee, "请输入收货人");
            return false;
        } else {
            mStrConsignee = tmp;
            return true;
        }
    }

    /**
     * 手机号码验证
     * 
     * @return
     */
    private boolean checkPhoneNum() {
        String tmp = mEtPhoneNum.getText().toString();
        if (checkEmptyString(tmp)) {
            setError(mEtPhoneNum, "请输入手机号码");
            return false;
        } else if (!isMobileNO(tmp)) {
            setError(mEtPhoneNum, "请输入有效的手机号码");
            return false;
        } else {
            mStrPhoneNum = tmp;
            return true;
        }
    }

    /**
     * Accepts exactly 11 digits starting with 13, 15, 17 or 18, with no spaces or prefix;
     * "13812345678" matches, while "+8613812345678" and "16812345678" do not.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^(13|15|18|17)\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 收货地址验证
     * 
     * @return
     */
    private boolean checkAddr() {
        String tmp = mEtAddr.getText().toString();
        if (checkEmptyString(tmp)) {
            setError(mEtAddr, "请输入详细的地址");
            return false;
        } else {
            mStrAddr = tmp;
            return true;
        }
    }

    /**
     * 邮政编码
     */
    private boolean checkPostCode() {
        // Only non-blank is required here; any text, even "abc", passes as a post code.
        String tmp = mEtPostCode.getText().toString();
        if (checkEmptyString(tmp)) {
            setError(mEtPostCode, "请输入邮政编码");
            return false;
        } else {
            mStrPostCode = tmp;
            return true;
        }
    }

    /**
     * 考虑到用户注释可以为空，所以没有判断为空
     */
    private boolean checkComment() {
        // Always passes, so an empty comment is sent as an empty string rather than blocking
        // submission.
        String tmp = mEtComment.getText().toString();
        mStrComment = tmp;
        return true;
    }

    /**
     * 提交数据到通信接口
     */
    private void submit() {
        // Every mStr value here was set by the checks that just passed, and each is stored
        // untrimmed, exactly as typed.
        SaveGetPrizeInfoReq request = new SaveGetPrizeInfoReq();
        request.receiver_name = mStrConsignee;
        request.receiver_tel = mStrPhoneNum;
        request.receiver_address = mStrAddr;
        request.postcode = mStrPostCode;
        request.comment = mStrComment;
        // 真实姓名
        request.realName = mStrRealName;
        // 身份证号
        request.certifyNo = mStrIdentifyNum;
        // Links this claim to the prize record read in onCreate from the "PRIZE_RECORD" extra.
        request.random_id = mPrizeRecord.id;
        mDataBusiness.saveGetPrizeInfoCf(handler, SAVE_GET_PRIZE_INFO, request);
    }

    /**
     * 成功领取回调到
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case SAVE_GET_PRIZE_INFO:
                Object obj = msg.obj;
                // A null obj is ignored; a failed result shows the server's message and keeps the
                // form open for another try.
                if (obj != null) {
                    CommonResult rsp = (CommonResult) obj;
                    if (rsp.isSuccess()) {
                        showToast("领取成功");
                        finish();
                    } else {
                        showToast(rsp.getMsg());
                    }
                }
                break;
         
        }
    }

    private void setError(EditText et, String contant) {
        // Wraps the message in a red font tag so the field's error popup shows it in red.
        et.setError(Html.fromHtml("<font color='red'>" + contant + "</font>"));
    }

}
