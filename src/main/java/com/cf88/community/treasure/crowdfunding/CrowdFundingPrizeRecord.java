/*
 * Shows the user's crowdfunding prize records in a list and lets them open a claim screen for a
 * record. Setup creates the backing list and adapter and starts a refresh. getData sends a request
 * for ten records from a given offset through mDataBusiness, and the reply comes back to
 * handleMsg. handleMsg either replaces the list (offset 0) or appends to it, updates the paging
 * counters and redraws the list. Rows whose record allows it show a button that passes that record
 * to CrowdFundingAcceptPrizeActivity.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfPrizeRecord;
import com.cf88.community.treasure.crowdfunding.request.GetCfMyPrizeReq;
import com.cf88.community.treasure.crowdfunding.response.GetCfMyPrizeRecordRsp;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹我的中奖记录
 */
public class CrowdFundingPrizeRecord extends XlistBaseOffsetActivity { 

	/**
	 * Request code that handleMsg matches against msg.what to recognise the prize list reply.
	 */
	private static final int GET_MY_PRIZE_RECORD = 1;
	/**
	 * Backing list for LAdapter. It is replaced in initViewData, cleared when a reply for offset 0
	 * arrives, and appended to otherwise.
	 */
	private List<CfPrizeRecord> mDataList;
	private LAdapter mLAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding_prize_list);
		initView();
		initViewData();
	}

	private void initView() {
		xListView = (XListView) this.findViewById(R.id.lv_cf_prize_list_list);
		// Pull-up loading is switched off, so this gesture does not request further pages.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
	}
	
	private void initViewData() {
		// A new list and adapter are built on each call, so every call starts from an empty list
		// before refreshData reloads it.
		mDataList = new ArrayList<CfPrizeRecord>();
		mLAdapter = new LAdapter();
		xListView.setAdapter(mLAdapter);
		
		txtTitle.setText(getString(R.string.prize_record));

		refreshData();
	}

	@Override
	protected void onRestart() {
		// The list is rebuilt and fetched again whenever the stopped activity comes back to the
		// foreground.
		initViewData();
		super.onRestart();
	}

	@Override
	public void getData(int offset) {
		GetCfMyPrizeReq request = new GetCfMyPrizeReq();
		request.offset = offset;
		// Page size is fixed at ten records. The caller supplies the offset.
		request.count = 10;
		mDataBusiness.getMyPrizeListCf(handler,GET_MY_PRIZE_RECORD, request);
	}

	private void showData() {
		getPage();
		mLAdapter.notifyDataSetChanged();
	}

	private class LAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList == null ? null : mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CfPrizeRecord info = mDataList.get(position);
			
			View v;
			CollectionTag collectionTag;
			// Rows are inflated once, and their views are cached in a CollectionTag and reused
			// through getTag on recycled rows.
			if (convertView == null) {
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.crowdfunding_prize_list_item,parent, false);
				collectionTag = new CollectionTag();
				
				collectionTag.state = (TextView) v.findViewById(R.id.tv_cf_prize_list_item_state);
				collectionTag.title = (TextView) v.findViewById(R.id.tv_cf_prize_list_item_title);
				collectionTag.identityNum = (TextView) v.findViewById(R.id.tv_cf_prize_list_item_num);
				collectionTag.date = (TextView) v.findViewById(R.id.tv_cf_prize_list_item_date);
				collectionTag.goPrize = (TextView) v.findViewById(R.id.tv_cf_prize_list_item_go_prize);
				
				v.setTag(collectionTag);
			} else {
				v = convertView;
				collectionTag = (CollectionTag) v.getTag();
			}
			
			// Each resource format string is filled with the record's value and then parsed as
			// HTML, so markup in the resource takes effect.
			String title = getString(R.string.cf_prize_list_item_title);
			title = String.format(title, info.item_name);
			collectionTag.title.setText(Html.fromHtml(title));
			
			String prizeNum = getString(R.string.cf_prize_list_item_num);
			prizeNum = String.format(prizeNum, info.random);
			collectionTag.identityNum.setText(Html.fromHtml(prizeNum));
			
			String date = getString(R.string.cf_prize_list_item_date);
			date = String.format(date, TimeUtil.getYmdFromUTC5(info.ktime));
			collectionTag.date.setText(Html.fromHtml(date));
			
			// The state text and its background both come from addr_id and updated, which keeps
			// the two in step.
			String state = TimeUtil.getCfMyPrizeRecordState(info.addr_id,info.updated,getApplicationContext());
			collectionTag.state.setText(state);
			collectionTag.state.setBackgroundResource(TimeUtil.getCfMyPrizeRecordStateRes(info.addr_id,info.updated));
			
			boolean goPrize = TimeUtil.IsDisplayCfMyPrizeRecordButton(info.addr_id);
			// The record goes into the button's tag so the shared listener can read it. The else
			// branch hides the button so a recycled row does not keep one from an earlier record.
			if(goPrize){
				collectionTag.goPrize.setVisibility(View.VISIBLE);
				collectionTag.goPrize.setOnClickListener(listener);
				collectionTag.goPrize.setTag(info);
			}
			else{
				collectionTag.goPrize.setVisibility(View.GONE);
			}
			return v;
		}

	}

	/**
	 * One listener serves every row. It picks the action by view id and sends the tagged record
	 * under the "PRIZE_RECORD" extra.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cf_prize_list_item_go_prize:
					CfPrizeRecord info = (CfPrizeRecord) v.getTag();
			
					Intent intent = new Intent(CrowdFundingPrizeRecord.this,CrowdFundingAcceptPrizeActivity.class);
					Bundle extras = new Bundle();
					extras.putSerializable("PRIZE_RECORD", info);
					intent.putExtras(extras);
					gotoActivity(intent, true, true);
					break;
			default:
				break;
			}
		}
	};

	/**
	 * View holder stored as a row's tag.
	 */
	private class CollectionTag {
		TextView title;
		TextView identityNum;
		TextView date;
		TextView state;
		TextView goPrize;
	}
	
	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case GET_MY_PRIZE_RECORD:
			if(msg.obj!=null){
				GetCfMyPrizeRecordRsp rsp = (GetCfMyPrizeRecordRsp)msg.obj ;
				if(rsp.isSuccess()){
					List<CfPrizeRecord> list = rsp.data.list;
					if(ListUtil.isNotNull(list)){
						// The total count arrives as a string. Integer.parseInt throws if it is
						// not numeric.
						size = Integer.parseInt(rsp.data.count);
						// A reply for offset 0 replaces the old rows. Any other offset appends, so
						// a second page of ten follows the first ten.
						if (offset == 0) {
							mDataList.clear();
						}
						for (CfPrizeRecord cfPrizeInfo : list) {
							mDataList.add(cfPrizeInfo);
						}
						// Advanced once for each reply that carried records.
						currentPage++;
						showData();
					}
					else{
						// An empty reply shows a no-data header and leaves mDataList as it was.
						addNodataHead(xListView, "您暂无任何奖品");
					}
				
				}
				else{
					showToast(rsp.getMsg());
				}				
			}
			// Runs for every reply of this type, including a null obj and a failed response.
			stopRefresh();
			break;

		default:
			break;
		}
	}
}
