/*
 * Shows the user's assets as one scrolling list. Every onResume requests user-center data.
 * handleMsg stores a successful reply in the application and calls showData, which rebuilds a
 * MergeAdapter of header views and three MyAssetsAdapter sections separated by spacer views. The
 * header shows balance, total, profit and frozen amounts. Each section's rows get labels and click
 * handlers from buildView1, buildView2 or buildView3, which open recharge, withdrawal, bank-card,
 * investment and detail screens. showDialog offers recharge or withdrawal as a two-item choice.
 */
package com.cf88.community.moneyjar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.Logger;
import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.HFreeListView;
import com.cf88.community.user.response.UcenterResp;

import java.math.BigDecimal;

/**
 * 我的资产
 */
public class MyAssetsActivity extends BaseActivity {
    /**
     * Message code that pairs the user-center request with its reply in handleMsg.
     */
    private static final int UCENTER=1;
    TextView lastmoneyView;
    TextView totalMoneyView;
    TextView willGetView;
    TextView djView;
    View line1;
    View line2;

    UserInfoData userInfoData;
    HFreeListView hfreeListView;
    MyAssetsAdapter mMyAssetsAdapter1;
    MyAssetsAdapter mMyAssetsAdapter2;
    MyAssetsAdapter mMyAssetsAdapter3;
    ListViewTopAdapter mListViewTopAdapter;
    ListViewBottomAdapter mListViewBottomAdapter;
    
    TextView txtMenuRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneyjar_listview);
        txtMenuRightBtn = (TextView) findViewById(R.id.menu_right_btn);
        setTitle("我的资产");
        hfreeListView = (HFreeListView) findViewById(R.id.hfreeListView);
        // The two spacers are inflated once here and added again into the new MergeAdapter built
        // by each showData call.
        line1 = LayoutInflater.from(this).inflate(R.layout.line_set_space, null);
        line2 = LayoutInflater.from(this).inflate(R.layout.line_set_space, null);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Requests fresh user-center data each time the screen comes to the foreground; the list
    	// is rebuilt only when a successful reply arrives.
    	getData();
    }
    private void  getData(){
        mDataBusiness.getUserCenter(handler, UCENTER);
    }
    
    private void showData(){
        // Reads the data that handleMsg has just stored; nothing is built when checkLogin returns
        // false or the data is null.
        userInfoData = application.userInfoData;
        if (checkLogin()) {
            if (userInfoData != null) {
                // A new adapter is built on every call. Its order is: white spacer, header,
                // section 1 (2 rows), spacer, section 2 (1 row), spacer, section 3 (3 rows),
                // footer.
                MergeAdapter adapter = new MergeAdapter();
                mMyAssetsAdapter1 = new MyAssetsAdapter(1);
                mMyAssetsAdapter2 = new MyAssetsAdapter(2);
                mMyAssetsAdapter3 = new MyAssetsAdapter(3);
                
                View whiteLineView=LayoutInflater.from(this).inflate(R.layout.line_white_space, null);

                View topView=LayoutInflater.from(this).inflate(R.layout.myassets_top_view, null);
                totalMoneyView = (TextView) topView.findViewById(R.id.textView_ms_totalmoney_value);
                lastmoneyView = (TextView) topView.findViewById(R.id.textView_ms_lastmoney_value);
                willGetView = (TextView) topView.findViewById(R.id.textView_ms_willgetmoney_value);
                djView = (TextView) topView.findViewById(R.id.textView_ms_djmoney_value);
               
                View bottomView=LayoutInflater.from(this).inflate(R.layout.moneyjar_myassets_bottom_view, null);
                
                adapter.addView(whiteLineView);
                adapter.addView(topView);
                adapter.addAdapter(mMyAssetsAdapter1);
                adapter.addView(line1);
                adapter.addAdapter(mMyAssetsAdapter2);
                adapter.addView(line2);
                adapter.addAdapter(mMyAssetsAdapter3);
                adapter.addView(bottomView);
                hfreeListView.setAdapter(adapter);

                // The header fields can be filled only after topView is inflated above; each
                // amount is formatted by getMoneyNum and prefixed with the rmb string.
                lastmoneyView.setText(getString(R.string.rmb)+StringUtils.getMoneyNum(userInfoData.balance));
                totalMoneyView.setText(getString(R.string.rmb)+StringUtils.getMoneyNum(String.valueOf(userInfoData.getMoneyTotal())));
                willGetView.setText(getString(R.string.rmb)+StringUtils.getMoneyNum(userInfoData.done_profit));
                djView.setText(getString(R.string.rmb)+StringUtils.getMoneyNum(userInfoData.freeze));
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
        case UCENTER:
            if (msg.obj != null) {
                UcenterResp result = (UcenterResp) msg.obj;
                if (result.isSuccess()) {
                    // The data is stored before showData runs because showData, buildView1 and
                    // buildView2 all read it from the application.
                    application.setUserInfoData(result.data);
                    showData();
                } else {
                    // A failed reply is only logged, and the list keeps whatever it showed before.
                    Logger.d(result.getMsg());
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * One adapter class serves all three sections; index selects the row count and which buildView
     * method fills each row.
     */
    class MyAssetsAdapter extends BaseAdapter {
        int index;

        public MyAssetsAdapter(int index) {
            this.index = index;
        }

        public int getCount() {
            // Index 1 gives 2 rows, 2 gives 1 row, 3 gives 3 rows, and any other value gives no
            // rows.
            int count = 0;
            switch (index) {
            case 1:
                count = 2;
                break;
            case 2:
                count = 1;
                break;
            case 3:
                count = 3;
                break;
            default:
                break;
            }
            return count;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in the tag is reused, so the child lookups happen once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyAssetsActivity.this).inflate(R.layout.moneyjar_my_assets_listview_item, null);
                holder = new ViewHolder();
                holder.txtLable = (TextView) convertView.findViewById(R.id.txtLable);
                holder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
                holder.imgItemIcon = (ImageView) convertView.findViewById(R.id.imgItemIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (index) {
            case 1:
                buildView1(convertView, holder, position);
                break;
            case 2:
                buildView2(convertView, holder, position);
                break;
            case 3:
                buildView3(convertView, holder, position);
                break;
            default:
                break;
            }
            return convertView;
        }
    }

    /**
     * Single-row adapter showing the balance and total assets; tapping the balance area opens
     * showDialog.
     */
    class ListViewTopAdapter extends BaseAdapter {
        public int getCount() {
            return 1;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(MyAssetsActivity.this).inflate(R.layout.moneyjar_my_assets_listview_top, null);
            }
            TextView txtValue = (TextView) view.findViewById(R.id.txtValue);
            TextView txtValue2 = (TextView) view.findViewById(R.id.txtValue2);
            View layoutBalance = view.findViewById(R.id.layoutBalance);
            view.findViewById(R.id.layoutAssets);
            // With no user data, the inflated row is returned with its layout defaults and no
            // click handler.
            if (userInfoData != null) {
                txtValue.setText(getString(R.string.rmb)+userInfoData.balance);
                // BigDecimal with %.2f always prints two decimals; for example, a total of 1234.5
                // shows as 1234.50 after the rmb prefix.
                BigDecimal   b   =   new   BigDecimal(userInfoData.getMoneyTotal());  
                txtValue2.setText(getString(R.string.rmb)+String.format("%.2f",b)  );
                layoutBalance.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
            }
            return view;
        }
    }

    /**
     * Single-row footer adapter linking to bank-card management and trading detail; it inflates a
     * new view on every call rather than reusing convertView.
     */
    class ListViewBottomAdapter extends BaseAdapter {
        public int getCount() {
            return 1;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(MyAssetsActivity.this).inflate(R.layout.moneyjar_my_assets_listview_bottom, null);
            View layoutBankCard = view.findViewById(R.id.layoutBankCard);
            View layoutTradingDetail = view.findViewById(R.id.layoutTradingDetail);
            layoutBankCard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(MyAssetsActivity.this, BankCardManagerActivity.class);
                    startActivity(it);
                }
            });
            layoutTradingDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(MyAssetsActivity.this, ProfitInfoDetailActivity.class);
                    startActivity(it);
                }
            });
            return view;
        }
    }

    class ViewHolder {
        TextView txtLable;
        TextView txtValue;
        ImageView imgItemIcon;
    }

    /**
     * Reads user data from the MyApplication singleton rather than the activity field; if that
     * data is null, the row keeps its labels and listener from any earlier bind.
     */
    public void buildView1(View convertView, ViewHolder holder, final int position) {
        MyApplication application = MyApplication.getInstance();
        UserInfoData userInfoData = application.userInfoData;
        if (userInfoData != null) {
            if (position == 0) {
                holder.txtLable.setText("我的投资");
                holder.txtValue.setText(getString(R.string.rmb)+StringUtils.getMoneyNum(userInfoData.total_ing_money));
                holder.imgItemIcon.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                holder.txtLable.setText("交易明细");
                holder.imgItemIcon.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, and the final position is captured, so a
            // recycled row opens the screen for the position it currently shows.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(MyAssetsActivity.this,MyBuyProductionActivity.class);
                    // Position 0 opens the investment list with page source 1; position 1 opens
                    // the profit detail screen instead.
                    if(position==0){
                        it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 1);
                        startActivity(it);
                    }else if (position == 1) {
                        Intent intent = new Intent(MyAssetsActivity.this, ProfitInfoDetailActivity.class);
                        startActivity(intent);
                    }else{
                        it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 2);
                        startActivity(it);
                    }
                }
            });
        }
    }

    public void buildView2(View convertView, ViewHolder holder, final int position) {
        MyApplication application = MyApplication.getInstance();
        UserInfoData userInfoData = application.userInfoData;
        if (userInfoData != null) {
            if (position == 0) {
                holder.txtLable.setText("银行卡");
                holder.imgItemIcon.setVisibility(View.VISIBLE);
            }
            // Only position 0 leads anywhere, to bank-card management.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0){
                        MyAssetsActivity.this.gotoActivity(BankCardManagerActivity.class);                        
                    }
                }
            });
        }
    }

    /**
     * Unlike buildView1 and buildView2, this uses the activity's userInfoData field set by
     * showData, and it leaves the icon visibility as the inflated or recycled view had it.
     */
    public void buildView3(View convertView, ViewHolder holder, final int position) {
        if (userInfoData != null) {
            if (position == 0) {
                holder.txtLable.setText("充值");
            } else if (position == 1) {
                holder.txtLable.setText("提现");
            } else if (position == 2) {
                holder.txtLable.setText("设置余额自动提现");
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                    case 0:
                        MyAssetsActivity.this.gotoActivity(TopUpActivity.class);
                        break;
                    case 1:
                        MyAssetsActivity.this.gotoActivity(WithDrawalActivity.class);
                        break;
                    case 2:
                        // auto_withdraw must be non-null here. The value "0" opens the
                        // auto-withdrawal setup screen, and any other value opens the screen shown
                        // once it is set.
                        if (userInfoData.auto_withdraw.equals("0"))
                            MyAssetsActivity.this.gotoActivity(SetAutoWithDrawalActivity.class);
                        else
                            MyAssetsActivity.this.gotoActivity(SetAutoWithDrawalSuccessActivity.class);
                        break;
                    default:
                        break;
                    }
                }
            });
        }
    }

    /**
     * Two-item chooser opened from the balance area: the first item opens recharge, the second
     * opens withdrawal; any other index does nothing.
     */
    public void showDialog() {
        String[] item = { "充值", "提现" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent it = null;
                switch (which) {
                case 0:
                    it = new Intent(MyAssetsActivity.this, TopUpActivity.class);
                    startActivity(it);
                    break;
                case 1:
                    it = new Intent(MyAssetsActivity.this, WithDrawalActivity.class);
                    startActivity(it);
                    break;
                default:
                    break;
                }
            }
        });
        builder.create().show();
    }

}
