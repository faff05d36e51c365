/*
 * Lists the user's education orders in a pull-to-refresh XListView with pull-up loading turned
 * off. onViewCreated triggers refreshData, which resets the base-class paging fields and requests
 * page 1; the reply arrives on mainHandler under GET_ALL_ORDER, where handleMsg replaces or
 * appends to myorderItemInfos and the adapter redraws from that shared list. An empty reply shows
 * a no-orders row instead, and each row maps its numeric state to a label and background.
 */
package com.cf88.community.treasure.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetFragment;
import com.cf88.community.treasure.jsondata.education.MyorderListInfoResp;
import com.cf88.community.treasure.request.education.GetAllOrderReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MOEduFragment extends XlistBaseOffsetFragment{
    private final int GET_ALL_ORDER =1;
    /**
     * Backing list shared with MyOrderListAdapter, which reads it directly, so changes show only
     * after notifyDataSetChanged.
     */
    List<MyorderListInfoResp.MyorderItemInfo> myorderItemInfos = new ArrayList<>();
    MyOrderListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =inflater.inflate(R.layout.navigator_my_order_edu_xlistview, null);
        xListView=(XListView) view;
        // Pull-up loading is off; new data comes only through refreshData.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        adapter = new MyOrderListAdapter(getActivity());
        xListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    @Override
    public void refreshData() {
        // Resets the base-class paging fields before asking for page 1; size later holds the total
        // count from the reply.
        currentPage=1;
        size=0;
        page=0;
        getData(currentPage);
    }
    @Override
    public void getData(int page) {
        GetAllOrderReq getAllOrderReq = new GetAllOrderReq();
        getAllOrderReq.page = page;
        // The reply comes back through mainHandler as GET_ALL_ORDER and is processed in handleMsg.
        mBusiness.getAllOrderList(mainHandler, GET_ALL_ORDER, getAllOrderReq);
    }
    private void showData() {
        // Runs after handleMsg has set size from the reply's count.
        getPage();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case GET_ALL_ORDER:
                MyorderListInfoResp myorderListInfoResp = (MyorderListInfoResp) msg.obj;
                if (myorderListInfoResp.isSuccess()) {
                    // A non-empty list updates the total, clears old rows on page 1 and appends
                    // the new ones; an empty list shows the 暂无订单 row instead.
                    if(ListUtil.isNotNull(myorderListInfoResp.getData().getList())){
                        // count arrives as text; for example "12" sets size to 12.
                        size=Integer.parseInt(myorderListInfoResp.getData().getCount());
                        if(currentPage==1) {
                            myorderItemInfos.clear();
                            // The no-orders row may have replaced the adapter.
                            xListView.setAdapter(adapter);
                        }
                        myorderItemInfos.addAll(myorderListInfoResp.getData().getList());
                        showData();
                    }else {
                        addNodataHead(xListView,"暂无订单");
                    }
                    // The refresh indicator is stopped on both success paths and on failure.
                    stopRefresh();
                } else {
                    stopRefresh();
                    this.showToast(getActivity(), myorderListInfoResp.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over myorderItemInfos; positions index that list directly and the position doubles
     * as the item id.
     */
    class MyOrderListAdapter extends BaseAdapter {
        private LayoutInflater lin;

        public MyOrderListAdapter(Context cext) {
            lin = LayoutInflater.from(cext);
        }

        @Override
        public int getCount() {
            return myorderItemInfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return myorderItemInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup grop) {
            // Rows are recycled: a new row caches its TextViews in a ViewHold tag, and a reused
            // row reads them back.
            ViewHold hv;
            if (convertView == null) {
                hv = new ViewHold();
                convertView = lin.inflate(R.layout.myorder_all_list_item, null);
                hv.myorder_allstate = (TextView) convertView.findViewById(R.id.myorder_all_item_state);
                hv.myorder_allorderid = (TextView) convertView.findViewById(R.id.myorder_all_item_orderid);
                hv.myorder_allname = (TextView) convertView.findViewById(R.id.myorder_all_item_name);
                hv.myorder_allTime = (TextView) convertView.findViewById(R.id.myorder_all_item_time);
                hv.myorder_allInfo = (TextView) convertView.findViewById(R.id.myorder_all_item_info);
                hv.myorder_allcancel = (TextView) convertView.findViewById(R.id.myorder_all_item_cancel);


                convertView.setTag(hv);
            } else {
                hv = (ViewHold) convertView.getTag();
            }

            MyorderListInfoResp.MyorderItemInfo itemInfo = (MyorderListInfoResp.MyorderItemInfo) getItem(position);
            hv.myorder_allname.setText(itemInfo.getName());
            hv.myorder_allorderid.setText("订单号" + itemInfo.getSn());
            hv.myorder_allTime.setText(itemInfo.getCreated());
            hv.myorder_allInfo.setText(itemInfo.getGetPackage());
            // The state text must be an integer: -1 is cancelled, 0 awaiting payment, 1 completed;
            // any other value leaves the recycled row's earlier label and background.
            switch (Integer.parseInt(itemInfo.getState())) {
                case -1:
                    hv.myorder_allstate.setText("已取消");
                    hv.myorder_allstate.setBackgroundResource(R.drawable.myorder_cancel_bg);
                    break;
                case 0:
                    hv.myorder_allstate.setText("待支付");
                    hv.myorder_allstate.setBackgroundResource(R.drawable.myorder_topay_bg);
                    break;
                case 1:
                    hv.myorder_allstate.setText("已成交");
                    hv.myorder_allstate.setBackgroundResource(R.drawable.myorder_ycj_bg);
                    break;
                default:
                    break;
            }
            return convertView;
        }

    }
    /**
     * Per-row cache of the TextViews found once per inflated row.
     */
    static class ViewHold {
        TextView myorder_allstate;
        TextView myorder_allorderid;
        TextView myorder_allname;
        TextView myorder_allTime;
        TextView myorder_allInfo;
        TextView myorder_allcancel;
    }
}
