/*
 * Shows the redemption confirmation for one order. It reads the order from the "data" extra, asks
 * the server for redemption figures, and shows them in a list made of fixed header and spacer
 * views around a four-row adapter. When the calculation reply arrives, showData works out the
 * redeemable amount and fills the rows. Confirming sends a redeem request. Both replies come back
 * through handleMsg, keyed by the two request codes. A successful redeem opens the
 * purchased-products list and closes this screen, while a failure shows the server message.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.InvertmentProduction;
import com.cf88.community.moneyjar.request.RedeemCalculateReq;
import com.cf88.community.moneyjar.request.RedeemReq;
import com.cf88.community.moneyjar.response.RedeemCalculateResponse;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RedeemSureActivity extends BaseActivity{

    Button redeemPhone;
    Button redeemSure;
    
    private final String name1 = "当前可赎回金额";
    /**
     * Row labels indexed by position in getView, so their order must match the order showData adds
     * values, and value2List must never hold more than four entries.
     */
    private final String[] names = { "认购金额", "应得收益", "代缴金额累计", "代金券金额" };
    private final String name2="查看详细计算规则";
    ListView listView;
    LayoutInflater lin;
    MergeAdapter mergeAdapter;
    RedeemAdapter redeemAdapter;
    /**
     * Values as received, with a "+" or "-" prefix added by showData; empty until the calculation
     * reply arrives, so the adapter shows no rows before then.
     */
    List<String> value2List=new ArrayList<String>();
    InvertmentProduction data;
    String buyNum;
    String getProfi;
    String djNum;
    String voucherMoney,cunrrentCanRedeemStr,seeDetailStr;
    private TextView cunrrentCanRedeem;
    private TextView seeDetail;

    /**
     * Request codes that tell the two server replies apart in handleMsg.
     */
    private final int GET_redeemCalculate=1;
    public static final int REDEEM=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        initView();
        // Called after initView because the reply handled by showData writes into views that
        // initView looks up.
        getData();
    }

    
    private void initView(){
        setTitle("确认赎回");
        lin = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.redeem_list);
        mergeAdapter = new MergeAdapter();
        redeemAdapter = new RedeemAdapter();
        redeemPhone = (Button) findViewById(R.id.redeem_phone);
        redeemSure = (Button) findViewById(R.id.redeem_btnOK);
        // Two separate spacer views are inflated because one view can have only one parent in the
        // list.
        View ls1 = lin.inflate(R.layout.line_set_space, null);
        View ls2 = lin.inflate(R.layout.line_set_space, null);
        View view1 = lin.inflate(R.layout.redeem_listview_item, null);
        TextView txtLable1 = (TextView) view1.findViewById(R.id.redeem_txtLable);
        cunrrentCanRedeem = (TextView) view1.findViewById(R.id.redeem_txtValue);
        txtLable1.setText(name1);
        // The order of these calls fixes the list order: redeemable amount, spacer, the four
        // figure rows, spacer, rules link, bottom view.
        mergeAdapter.addView(view1);
        mergeAdapter.addView(ls1);
        mergeAdapter.addAdapter(redeemAdapter);
        mergeAdapter.addView(ls2);
        View view2 = lin.inflate(R.layout.redeem_listview_item2, null);
        TextView txtLable2 = (TextView) view2.findViewById(R.id.redeem_txtLable);
        seeDetail = (TextView) view2.findViewById(R.id.redeem_txtValue);
        txtLable2.setText(name2);
        mergeAdapter.addView(view2);
        View view3 = lin.inflate(R.layout.redeem_listview_bottom, null);
        mergeAdapter.addView(view3);
        listView.setAdapter(mergeAdapter);
        // The rules row opens DocActivity with "id" set to 5.
        view2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(RedeemSureActivity.this,
                        DocActivity.class);
                it.putExtra("id", 5);
                startActivity(it);
            }
        });
        
        redeemPhone.setOnClickListener(this);
        redeemSure.setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.redeem_phone:// 电话联系
            goToPhone("400-555-0100");
            break;
        case R.id.redeem_btnOK:// 确认赎回
            doRedeem();
            break;
        }
    }

    public void handleMsg(android.os.Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
        case GET_redeemCalculate:
            RedeemCalculateResponse redeemCalculateResponse = (RedeemCalculateResponse) msg.obj;
            // A null reply is ignored with no message to the user.
            if (redeemCalculateResponse == null) {
                break;
            }
            if (redeemCalculateResponse.isSuccess()) {
                showData(redeemCalculateResponse);
            } else {
                showToast(this, redeemCalculateResponse.getMsg());
            }
            break;
        
        case REDEEM:
            BaseResponse redeemResponse = (BaseResponse) msg.obj;
            if (redeemResponse != null) {
                if (redeemResponse.isSuccess()) {
                    showToast(this, "赎回成功");
                    Intent it = new Intent(this, MyBuyProductionActivity.class);
                    it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 1);
                    startActivity(it);
                    finish();
                } else {
                    showToast(this, redeemResponse.getMsg());
                }
            }
            break;
        }
    }
    
    
    private void doRedeem() {
        RedeemReq redeemReq = new RedeemReq();
        // The numeric order id is turned into a string for this request, while the calculation
        // request takes it as a number.
        redeemReq.orderid = data.id+"";
        mDataBusiness.redeem(handler, REDEEM, redeemReq);
    }
    
    private void getData() {
        int id;
        // Requires an InvertmentProduction under "data"; its money and id are read straight away
        // without a null check.
        data = (InvertmentProduction) getIntent().getSerializableExtra("data");
        buyNum = data.money;
        id = data.id;
        RedeemCalculateReq redeemCalculateReq = new RedeemCalculateReq();
        redeemCalculateReq.orderid = id;
        mDataBusiness.getRedeemCalculate(handler, GET_redeemCalculate,
                redeemCalculateReq);
    }

    private void showData(RedeemCalculateResponse redeemCalculateResponse) {
        // Cleared first so a repeated reply replaces the four rows instead of appending another
        // four.
        value2List.clear();
        getProfi = redeemCalculateResponse.data.actual_profit;
        djNum = redeemCalculateResponse.data.done_profit;
        voucherMoney = redeemCalculateResponse.data.voucher_money;
        // Purchase plus actual profit minus done profit minus voucher money, in double arithmetic:
        // "1000", "12.5", "2" and "10" give 1000.5, shown as "+1000.50元". Each field must parse as
        // a number, since Double.valueOf throws otherwise.
        cunrrentCanRedeemStr = String
                .valueOf(getDouble(buyNum)
                        .doubleValue()
                        + getDouble(getProfi).doubleValue()
                        - getDouble(djNum).doubleValue()
                        - getDouble(voucherMoney).doubleValue());
        cunrrentCanRedeem.setText(StringUtils
                .getMoneyNum(cunrrentCanRedeemStr)
                + "元");
        // Each added prefix is read back by getMoneyNum: "+12.5" becomes "+12.50" and "-2" becomes
        // "-2.00".
        value2List.add(buyNum);
        value2List.add("+" + getProfi);
        value2List.add("-" + djNum);
        value2List.add("-" + voucherMoney);
        redeemAdapter.notifyDataSetChanged();
    }

    private Double getDouble(String str) {
        return Double.valueOf(str);
    }

    class RedeemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return value2List.size();
        }

        @Override
        public Object getItem(int position) {
            return value2List.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A recycled row is reused, and its label and value are overwritten below.
            if (v == null) {
                v = lin.inflate(R.layout.redeem_listview_item, null);
            }
            TextView txtLable = (TextView) v.findViewById(R.id.redeem_txtLable);
            TextView txtValue = (TextView) v.findViewById(R.id.redeem_txtValue);
            txtLable.setText(names[position]);
            String str=getMoneyNum(value2List.get(position));
            txtValue.setText(str + "元");
            return v;
        }
    }

    /**
     * Null or blank input counts as "0" and gives "+0.00". The %+ flag always prints a sign, so
     * the purchase amount shows as "+1000.00". Locale.CHINA keeps '.' as the decimal separator.
     */
    private String getMoneyNum(String str) {
        if (str == null || "".equals(str.trim()))
            str = "0";
        BigDecimal decimal = new BigDecimal(str);
        return String.format(Locale.CHINA, "%+.2f", decimal);
    }
}
