/*
 * Shows the participant list of one crowdfunding project, using the "p_type" extra to choose
 * between two backend requests. onCreate reads the "id" and "p_type" extras, wires the XListView
 * to the adapter, then calls refreshData. getData sends the request that matches p_type, and the
 * reply comes back to handleMsg by message code. handleMsg fills the shared cfParticipantInfos
 * list and calls showData, which refreshes the adapter. The adapter reads that same list and uses
 * p_type again to pick which fields each row shows.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfParticipantInfo;
import com.cf88.community.treasure.crowdfunding.bean.CfParticipantRes;
import com.cf88.community.treasure.crowdfunding.request.CfStockOrCreditParticipantReq;
import com.cf88.community.treasure.crowdfunding.request.GetCfParticipReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与者列表
 * 
 *
 */
public class CfParticipantActivity extends XlistBaseOffsetActivity{

    String id;
    LayoutInflater lin;
    
    /**
     * Read from the intent's "p_type" extra and defaults to 0, so any value other than 3 or 4
     * takes the charity branch in both getData and getView.
     */
    private int p_type =0 ;//0：公益类   3：股权类     4: 债权
    
    /**
     * Message codes handed to mDataBusiness and matched in handleMsg to tell which request a reply
     * belongs to; the two must stay distinct.
     */
    private final int GET_ALL_Partic =1; 
    private final int GET_STOCK_OR_CREDIT_partic = 2;
    
    UserParticAdapter adapter ;
    /**
     * Written only by handleMsg and read by UserParticAdapter; each successful reply either
     * replaces its contents or appends to them.
     */
    List<CfParticipantInfo> cfParticipantInfos = new ArrayList<CfParticipantInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_cf_participant);
        
        // Must run before initView and refreshData, because getData and getView both read id and
        // p_type.
        initIntentData();
        initView();
        refreshData();
    }

    private void initIntentData() {
        final Intent intent = getIntent();
        id = intent.getStringExtra("id");
        p_type = intent.getIntExtra("p_type", 0);
    }

    private void initView() {
        lin = LayoutInflater.from(this);
        setTitle("参加者");
        xListView = (XListView) findViewById(R.id.all_cf_participant_listview);
        adapter = new UserParticAdapter();
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
    }

    private void showData(){
    	getPage();
        // Makes the ListView query getCount and getView again, so it must follow every change to
        // cfParticipantInfos.
        adapter.notifyDataSetChanged();
    }

    @Override
	public void getData(int offset) {
    	super.getData(page);
    	
    	// Types 3 and 4 share the stock/credit request, which sends id as zid; every other value,
    	// including the default 0, sends id through the charity request.
    	switch (p_type) {
		case 3:
		case 4:
			//股权/债权参与者
			CfStockOrCreditParticipantReq stockReq = new CfStockOrCreditParticipantReq();
			stockReq.zid = id;
			stockReq.offset = offset;
			mDataBusiness.getCfStockOrCreditParticipant(handler, GET_STOCK_OR_CREDIT_partic, stockReq);
			break;
			
		default://公益参与者
			GetCfParticipReq irq = new GetCfParticipReq();
	    	irq.id = id;
	    	irq.offset = offset;
    		mDataBusiness.getCfParticipant(handler, GET_ALL_Partic, irq);
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
			case GET_ALL_Partic:
				//公益参与者
				CfParticipantRes res = (CfParticipantRes)msg.obj;
	        	if(res.isSuccess()){
	        		if (ListUtil.isNotNull(res.getData().getList())) {
	        			// The total comes back as a string; parseInt throws NumberFormatException
	        			// if it is not numeric.
	        			size = Integer.parseInt(res.getData().getCount());
	        		
	        			// An offset of 0 marks the first page, so the title shows the total and
	        			// the old rows are dropped; otherwise currentPage advances and the rows
	        			// are appended. Example: a count of "25" at offset 0 sets the title to
	        			// 参加者(25), and the list then holds only this reply's rows.
	        			if (offset == 0) {
	        				setTitle("参加者("+size+")");
	        				cfParticipantInfos.clear();
	        			} else {
	        				currentPage ++;
	        			}
	        			cfParticipantInfos.addAll(res.getData().getList());
	        			showData();
	        		} else {
                        // When the reply has no rows, the list is left untouched and a "暂无参加者"
                        // header is added through the base class.
                        addNodataHead(xListView, "暂无参加者");
	        		}
					// stopRefresh is called on success, empty and failure replies alike, so the
					// list's refresh state ends in every outcome of this case.
					stopRefresh();
	        	} else {
	        		showToast(res.getMsg());
	        		stopRefresh();
	        	}
				break;
				
			case GET_STOCK_OR_CREDIT_partic:
				//股权/债权参与者
				CfParticipantRes stockRes = (CfParticipantRes)msg.obj;
				
				if(stockRes.isSuccess()){
					
					if(ListUtil.isNotNull(stockRes.getData().getList())){
						// Unlike the charity reply, this branch always replaces the whole list and
						// reads neither offset nor the total count.
						cfParticipantInfos.clear();
						cfParticipantInfos.addAll(stockRes.getData().getList());
						showData();
					}else{
						addNodataHead(xListView,"暂无参加者");
					}
					stopRefresh();
				}else{
					showToast(stockRes.getMsg());
					stopRefresh();
				}
				break;
				
	        default:
				break;
		}
	}
    class UserParticAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return cfParticipantInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return cfParticipantInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold ;
            // Inflates a row and looks up its four child views only when there is no view to
            // reuse; a reused row gets them back from its tag.
            if(convertView == null){
                viewHold = new ViewHold();
                convertView = lin.inflate(R.layout.cf_participant_list_item, null);
                viewHold.headView = (ImageView) convertView.findViewById(R.id.cf_participant_head);
                viewHold.nameView = (TextView) convertView.findViewById(R.id.cf_participant_name_textView);
                viewHold.timeView = (TextView) convertView.findViewById(R.id.cf_participant_time_textView);
                viewHold.numView = (TextView) convertView.findViewById(R.id.cf_participant_num_textView);
                convertView.setTag(viewHold);
            }else{
                viewHold = (ViewHold) convertView.getTag();
            }
            
            CfParticipantInfo cfParticipantInfo = (CfParticipantInfo) getItem(position);
            
            // Uses the same p_type split as getData: stock/credit rows show getName and getMoney,
            // other rows show getNickName and getPay_money, and both kinds format getCreated
            // through TimeUtil and add 元.
            switch (p_type) {
				case 3/*股权*/:
				case 4/*债权*/:
					viewHold.nameView.setText(cfParticipantInfo.getName());
					viewHold.timeView.setText(TimeUtil.getYmdhmFromUTC2(cfParticipantInfo.getCreated()));
					viewHold.numView.setText(cfParticipantInfo.getMoney()+"元");
					// The avatar is requested only when getUserImage is non-empty according to
					// StringUtils.isNull.
					if(!StringUtils.isNull(cfParticipantInfo.getUserImage())){
		          		mFetcher.loadImage(cfParticipantInfo.getUserImage(),viewHold.headView);
		            }
					break;
					
				default:
					viewHold.nameView.setText(cfParticipantInfo.getNickName());
					viewHold.timeView.setText(TimeUtil.getYmdhmFromUTC2(cfParticipantInfo.getCreated()));
					viewHold.numView.setText(cfParticipantInfo.getPay_money()+"元");
					
					if(!StringUtils.isNull(cfParticipantInfo.getUserImage())){
        				mFetcher.loadImage(cfParticipantInfo.getUserImage(),viewHold.headView);
					}
					break;
				}
            return convertView;
        }
        
        
    }
    /**
     * Holds one row's four child views and is stored as that row's tag.
     */
    class ViewHold{
        ImageView headView;
        TextView nameView;
        TextView timeView;
        TextView numView;
    }


}
