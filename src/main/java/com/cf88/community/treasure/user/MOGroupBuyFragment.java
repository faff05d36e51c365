/*
 * Lists the signed-in user's group-buy orders in a pull-to-refresh list that loads ten-item pages,
 * and lets the user cancel unpaid orders. refreshData resets the paging counters and calls
 * getData, which sends a request whose reply comes back through mainHandler. handleMsg routes that
 * reply to showData, which derives the page count, replaces or extends the shared
 * orderListItemInfos list, and turns load-more on or off. MyOrderListAdapter draws rows from the
 * same list. A row's cancel button stores cancelId and opens a dialog; confirming it sends a
 * cancel request, and a successful result reloads from page one.
 */
package com.cf88.community.treasure.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetFragment;
import com.cf88.community.moneyjar.activity.VoucherActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.GbMyOrderListInfo;
import com.cf88.community.treasure.request.CancelOrderReq;
import com.cf88.community.treasure.request.GetMyOrderReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.treasure.vaservice.GroupBuyMyOrderActivity;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MOGroupBuyFragment extends XlistBaseOffsetFragment {
    /**
     * Bundle key under which a row's serialized order item is passed to GroupBuyMyOrderActivity.
     */
    public static final String item = "order_item"; //item bundle key

    /**
     * Message codes that handleMsg switches on, so they must stay distinct.
     */
    private final int GET_MY_ORDER = 1;
    private final int CANCEL_MY_ORDER = 2;

    MyOrderListAdapter adapter;
    /**
     * Set by an unpaid row's cancel button just before the confirmation dialog, and read by
     * onDialogConfirm; only the last row clicked is kept.
     */
    private String cancelId;            // 取消等操作ID
    UcenterUtil ucenterUtil = new UcenterUtil();
    /**
     * Rows shared by showData and the adapter: cleared when page one arrives and appended to for
     * later pages.
     */
    List<GbMyOrderListInfo.MyOrderListItemInfo> orderListItemInfos = new ArrayList<GbMyOrderListInfo.MyOrderListItemInfo>();
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated XListView is itself the fragment's root view; the adapter is created here
        // so that showData can notify it later.
        xListView = (XListView)inflater.inflate(
                R.layout.navigator_my_order_group_buy_xlistview, null);
        xListView.setXListViewListener(this);
        adapter = new MyOrderListAdapter(mActivity);
        xListView.setAdapter(adapter);
        return xListView;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load runs once the view exists, because refreshData touches xListView.
        refreshData();
    }

    @Override
    public void refreshData() {
        // Resets the current page, total count (size) and page count (page) before asking for page
        // one; load-more stays off until showData finds more pages.
        currentPage = 1;
        size = 0;
        page = 0;
        xListView.setPullLoadEnable(false) ;
        getData(1);
    }

    @Override
    public void getData(int index) {
        GetMyOrderReq request = new GetMyOrderReq();
        // Request is keyed by user id and a 1-based page index; the reply arrives on mainHandler
        // as GET_MY_ORDER.
        request.id = application.getUid();
        request.page = index;
        mBusiness.getMyOrderList(mainHandler, GET_MY_ORDER, request);
    }

    private void showData(GbMyOrderListInfo listInfo) {
        if (listInfo.isSuccess()) {// 成功
            if(listInfo.getData() != null && listInfo.getData().getList() != null &&
                    listInfo.getData().getList().size() > 0){
                // count is the total across all pages, parsed from a string, so a non-numeric
                // value throws NumberFormatException; pages are counted by rounding up over ten,
                // e.g. 23 gives 23/10+1 = 3 pages and 20 gives 2.
                size = Integer.parseInt(listInfo.getData().getCount());
                page = (size%10 == 0)? (size/10):(size/10 + 1);

                // A page-one result replaces the list, as after a refresh; later pages are
                // appended.
                if(currentPage==1){
                    orderListItemInfos.clear();
                }
                orderListItemInfos.addAll(listInfo.getData().getList());
                // For example, with 3 pages, after page 2 load-more stays on; after page 3 it is
                // turned off.
                if(currentPage < page) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                adapter.notifyDataSetChanged();
            }else{
                // An empty page clears the list only when it is page one, then shows the no-data
                // header and sets a fresh adapter over the same list.
                if(currentPage==1){
                    orderListItemInfos.clear();
                }
                addNodataHead(xListView, "暂无订单~");
                adapter = new MyOrderListAdapter(mActivity);
                xListView.setAdapter(adapter);
            }
        }else{
            // On failure only the server message is toasted; the list is left as it was.
            showToast(mActivity,listInfo.getMsg());
        }
        // onLoad runs 500 ms later on success and on failure, ending whichever refresh or
        // load-more indicator is showing.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        // currentPage is advanced even past the last page; no request is sent then, and
        // refreshData later resets it to 1.
        currentPage++;
        if (currentPage <= page){
            getData(currentPage);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case GET_MY_ORDER:          // 获取我的订单
                // msg.obj holds the parsed reply for the code sent with the request.
                GbMyOrderListInfo listInfo = (GbMyOrderListInfo)msg.obj;
                showData(listInfo);
                break;
            case CANCEL_MY_ORDER:
                CommonResult result = (CommonResult)msg.obj;
                doCancelResult(result);
                break;
        }
    }

    @Override
    public void onDialogConfirm(DialogInterface dialog) {
        // Cancels the order whose id the row's button stored in cancelId; the result comes back as
        // CANCEL_MY_ORDER.
        CancelOrderReq request = new CancelOrderReq();
        request.id = cancelId;
        mBusiness.cancelMyOrder(mainHandler, CANCEL_MY_ORDER, request);
        super.onDialogConfirm(dialog);
    }

    private void doCancelResult(CommonResult result){
        // On success the list is reloaded from page one so the cancelled row shows its new state,
        // and the user-centre data is refreshed too.
        if (result.isSuccess()) {
            showToast(mActivity, "已取消订单,退款成功");
            refreshData();
            ucenterUtil.refreshUcenter(mBusiness);
        }else{
            showToast(mActivity, result.getMsg());
        }
    }

    /**
     * Adapter over the fragment's orderListItemInfos; row views are recycled and their child views
     * cached in a ViewHold kept as the tag.
     */
    class MyOrderListAdapter extends BaseAdapter {
        private LayoutInflater lin;
        public MyOrderListAdapter(Context cext) {
            super();
            lin = LayoutInflater.from(cext);
        }
        @Override
        public int getCount() {
            return orderListItemInfos.size();
        }
        @Override
        public Object getItem(int position) {
            return orderListItemInfos.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hv = null;
            // Only new rows are inflated and looked up; recycled rows take their holder back from
            // the tag.
            if (convertView == null) {
                hv = new ViewHold();
                convertView = lin.inflate(R.layout.myorder_list_item, null);

                hv.myorder_sn = (TextView) convertView
                        .findViewById(R.id.myorder_item_sn_content);
                hv.myorder_time = (TextView) convertView
                        .findViewById(R.id.myorder_item_time_content);
                hv.myorder_name = (TextView) convertView
                        .findViewById(R.id.myorder_item_name);
                hv.myorder_num = (TextView) convertView
                        .findViewById(R.id.myorder_item_num_content);
                hv.myorder_price = (TextView) convertView
                        .findViewById(R.id.myorder_item_price_content);
                hv.myorder_state = (TextView) convertView
                        .findViewById(R.id.myorder_item_state_content);
                hv.myorder_cancel = (TextView) convertView
                        .findViewById(R.id.myorder_item_cancel);
                hv.myorder_Image = (ImageView) convertView.findViewById(R.id.myorder_item_image);
                convertView.setTag(hv);
            } else {
                hv = (ViewHold) convertView.getTag();
            }
            final GbMyOrderListInfo.MyOrderListItemInfo itemInfo = orderListItemInfos.get(position);
            hv.myorder_sn.setText(itemInfo.getOrder_sn());
            String tmp_time = itemInfo.getCreated();
            // Only the first ten characters of the created value are shown, so any text after that
            // is dropped; shorter or null values pass unchanged.
            if(tmp_time != null && tmp_time.length() > 10) {
                tmp_time = tmp_time.substring(0,10);
            }
            hv.myorder_time.setText(tmp_time);
            hv.myorder_name.setText(itemInfo.getInfo_name());
            hv.myorder_num.setText(itemInfo.getBuy_num());
            mFetcher.loadImage(itemInfo.getGoods_img(), hv.myorder_Image);
            hv.myorder_price.setText(getString(R.string.rmb) +
                    StringUtils.getMoneyNum(itemInfo.getBuy_amount()));

            // state is parsed as an int: -1 hides the button, 0 shows a cancel button, 1 depends
            // on type; any other value changes neither the label nor the button, which keep what
            // the recycled view last had.
            switch (Integer.parseInt(itemInfo.getState())){
                case -1:
                    hv.myorder_state.setText("已取消");
                    hv.myorder_cancel.setVisibility(View.GONE);
                    break;
                case 0:
                    hv.myorder_state.setText("未付款");
                    hv.myorder_cancel.setText("取消");
                    hv.myorder_cancel.setVisibility(View.VISIBLE);
                    hv.myorder_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelId = itemInfo.getId();
                            showDialog("确定取消订单吗?");
                        }
                    });
                    break;
                case 1:
                    hv.myorder_state.setText("已付款");
                    // A paid order of type 1 gets a voucher button that opens VoucherActivity;
                    // other paid types hide the button.
                    int type = Integer.valueOf(itemInfo.getType());
                    if(1 == type){
                        hv.myorder_cancel.setVisibility(View.VISIBLE);
                        hv.myorder_cancel.setText("团购券");
                        hv.myorder_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity,VoucherActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        hv.myorder_cancel.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // A null or blank info_state counts as 0; values 2 and 3 hide the button whatever
            // state set above, so this check must run after the state switch.
            int info_state = 0;
            if (itemInfo.getInfo_state()!=null
                    && !"".equals(itemInfo.getInfo_state().trim())) {
                info_state = Integer.parseInt(itemInfo.getInfo_state());
            }
            // 这些状态下不显示操作按钮
            switch (info_state){
                case 2:
                case 3:
                    hv.myorder_cancel.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Row tap: type 0 opens GroupBuyMyOrderActivity with the item under the item key, type
            // 1 opens VoucherActivity, other types do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int type = Integer.valueOf(itemInfo.getType());
                    if(type == 0){
                        Intent intent = new Intent(mActivity,GroupBuyMyOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(item, itemInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(1 == type){
                        Intent intent = new Intent(mActivity,VoucherActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView doesn't repeat findViewById for recycled rows.
     */
    static class ViewHold {
        TextView myorder_sn;
        TextView myorder_time;
        TextView myorder_name;
        TextView myorder_num;
        TextView myorder_price;
        TextView myorder_state;
        TextView myorder_cancel;
        ImageView myorder_Image;
    }
}
