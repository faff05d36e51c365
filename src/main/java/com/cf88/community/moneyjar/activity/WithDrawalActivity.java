/*
 * Takes a withdrawal from the user's balance to one of their bank cards. onCreate shows a
 * placeholder card with id -1 and asks for the user's cards; handleMsg routes that reply and the
 * withdrawal reply by message code. Submitting checks the chosen card, the amount, the balance and
 * the password, then sends the amount as typed with an MD5 digest of the password. On success the
 * cached balance is updated and the success screen opens with the entered amount.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.moneyjar.request.WithdrawReq;
import com.cf88.community.moneyjar.response.MyBankCardsResp;
import com.cf88.community.moneyjar.response.WithDrawalResp;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.user.FindpwdOneActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.bean.Bank;

import java.util.ArrayList;
import java.util.List;

public class WithDrawalActivity extends BaseActivity {
    public static final int GET_MY_BANK_CARD = 0;
    /**
     * Equals 1, so the two reply codes stay distinct.
     */
    public static final int WITH_DRAWAL = GET_MY_BANK_CARD + 1;
    Spinner spinnerBank;
    TextView spinnerBankNo;// 当没有银行卡时显示
    EditText editMoney;
    EditText editPwd;
    TextView txtTiXian;
    TextView txtBanalce;
    BankAdapter mBankAdapter;

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);

        switch (msg.what) {
        case GET_MY_BANK_CARD:
            getMyBankCards((MyBankCardsResp) msg.obj);
            break;
        case WITH_DRAWAL:
            withDrawalResp((WithDrawalResp) msg.obj);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneyjar_withdrawal);

        spinnerBank = (Spinner) findViewById(R.id.spinnerBank);
        spinnerBankNo = (TextView) findViewById(R.id.spinnerBank_nobank);
        editMoney = (EditText) findViewById(R.id.editMoney);
        editPwd = (EditText) findViewById(R.id.editPwd);
        txtTiXian = (TextView) findViewById(R.id.txtTiXian);
        txtBanalce = (TextView) findViewById(R.id.txtBanalce);
        findViewById(R.id.txtForgetPwd).setOnClickListener(this);
        txtTiXian.setOnClickListener(this);

        setTitle("提现");

        // Id -1 marks this entry as no card chosen; onClick refuses it and BankAdapter shows only
        // its name.
        Bank bank = new Bank();
        bank.bank_name = "请设置银行卡";
        bank.id = -1;
        List<Bank> bankList = new ArrayList<Bank>();
        bankList.add(bank);

        mBankAdapter = new BankAdapter(this);
        mBankAdapter.dataList = bankList;
        spinnerBank.setAdapter(mBankAdapter);

        // The reply arrives in handleMsg under GET_MY_BANK_CARD.
        mDataBusiness.getMyBankCards(handler, GET_MY_BANK_CARD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoData userInfoData = MyApplication.getInstance().userInfoData;
        // Runs on every return to this screen, so the balance text follows the cached
        // userInfoData, including a value written by withDrawalResp.
        if (userInfoData != null && txtBanalce != null) {
            txtBanalce.setText(String.format(getString(R.string.txt_banalce), userInfoData.balance));
        }
    }

    private void getMyBankCards(MyBankCardsResp result) {
        // A null reply is treated as a network failure; on success result.data must not be null.
        if (result == null) {
            showToast(this, "请求错误，请检查网络是否正常");
        } else if (!result.success) {
            showToast(this, result.msg);
        } else {
            // With no cards the spinner is hidden with the placeholder still inside it, and the
            // text shown instead opens bank card management and closes this screen.
            if (result.data.list == null || result.data.list.isEmpty() || result.data.list.size() <= 0) {
                spinnerBank.setVisibility(View.GONE);
                spinnerBankNo.setVisibility(View.VISIBLE);
                spinnerBankNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WithDrawalActivity.this, BankCardManagerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                return;
            } else {
                // The server list replaces the placeholder entirely, so the -1 entry can no longer
                // be chosen.
                mBankAdapter.dataList = result.data.list;
                spinnerBank.setAdapter(mBankAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txtTiXian: {
            Bank selectBank = (Bank) spinnerBank.getSelectedItem();
            // The placeholder is the selection while the card list has not loaded or was refused,
            // so this stops a request with card id -1.
            if (selectBank.id == -1) {
                showToast(this, "请选择银行");
                return;
            }
            if (TextUtils.isEmpty(editMoney.getText().toString())) {
                showToast(this, "请输入提现金额");
                return;
            }

            UserInfoData userInfoData = application.userInfoData;
            if (userInfoData != null) {
                // The amount is only compared when a non-empty cached balance exists, and that
                // balance must be numeric for Double.valueOf; otherwise the amount is sent as
                // typed without parsing. Example: balance "100.50" with input "200" is refused,
                // input "abc" gets the format toast, input "80" passes.
                if (userInfoData.balance != null && !userInfoData.balance.equals("")) {
                    double balance = Double.valueOf(userInfoData.balance);
                    double money;
                    try {
                        money = Double.valueOf(editMoney.getText().toString());
                    } catch (NumberFormatException e) {
                        showToast(this, "请输入正确的提现金额");
                        return;
                    }
                    if (money > balance) {
                        showToast(this, "提现金额不能大于余额");
                        return;
                    }
                }
            }

            if (TextUtils.isEmpty(editPwd.getText().toString())) {
                showToast(this, "请输入交易密码");
                return;
            }

            String pwd = editPwd.getText().toString();

            WithdrawReq req = new WithdrawReq();
            req.cashval = editMoney.getText().toString();
            req.card_id = String.valueOf(selectBank.id);

            // Only the MD5 digest of the password goes into the request, while cashval keeps the
            // raw text and card_id is the card's numeric id as a string.
            req.transpwd = StringUtils.getMD5(pwd);
            mDataBusiness.withDrawalRequest(handler, WITH_DRAWAL, req);
            break;
        }
        case R.id.txtForgetPwd:
            Intent intent = new Intent(this, FindpwdOneActivity.class);
            intent.putExtra("find_type", 1);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    private void withDrawalResp(WithDrawalResp resp) {
        if (resp != null) {
            // A null reply is ignored with no message to the user.
            Logger.e_m(TAG + "withDrawalResp = " + resp);
            if (resp.success) {
                if (application.userInfoData != null) {
                    // Keeps the cached balance in step with the server, so the balance check and
                    // the balance text use the new value when the user comes back.
                    application.userInfoData.balance=resp.data.balance;
                }
                Intent intent = new Intent(this, WithDrawalSuccessActivity.class);
                // The amount is read again from the field, which still holds what was submitted.
                intent.putExtra(WithDrawalSuccessActivity.KEY_WITHDRAWAL_MONEY, editMoney.getText().toString());
                startActivity(intent);
            } else {
                // Each known failure code gets its own message; any other code shows nothing, and
                // errorCode must not be null.
                String code = resp.errorCode;
                if (code.equals("-4012")) {
                    showToast(this, "支付密码不正确");
                } else if (code.equals("-4013")) {
                    showToast(this, "尚未设置银行卡信息");
                } else if (code.equals("-4014")) {
                    showToast(this, "对不起，你的银行卡信息不匹配");
                } else if (code.equals("-4015")) {
                    showToast(this, "提现金额超出账户余额");
                } else if (code.equals("-4016")) {
                    showToast(this, "看起来出了点小问题，请稍后再试");
                }
            }
        }
    }

    class BankAdapter extends BaseAdapter {
        List<Bank> dataList = new ArrayList<Bank>();
        ImageFetcher mFetcher;

        BankAdapter(Context context) {
            // One shared fetcher loads the bank icons.
            mFetcher = SharedImageFetcher.getSharedFetcher(context); // 实例化ImageFetcher
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The Spinner also uses this for its drop-down rows, since BaseAdapter's getDropDownView
         * returns getView. A fresh row is inflated every time, so when a card has no icon no image
         * from another card carries over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(WithDrawalActivity.this).inflate(R.layout.moneyjar_spinner_item, null);
            TextView txtSpinner = (TextView) convertView.findViewById(R.id.txtSpinner);
            ImageView imgBankIcon = (ImageView) convertView.findViewById(R.id.imgBankIcon);
            imgBankIcon.setVisibility(View.VISIBLE);
            Bank bank = dataList.get(position);
            if (bank.id == -1) {
                txtSpinner.setText(bank.bank_name);
            } else {
                txtSpinner.setText(bank.bank_name + "\n" + bank.card_number);
                if (!TextUtils.isEmpty(bank.icon)) {
                    mFetcher.loadImage(bank.icon, imgBankIcon);
                }
            }
            return convertView;
        }

    }
}
