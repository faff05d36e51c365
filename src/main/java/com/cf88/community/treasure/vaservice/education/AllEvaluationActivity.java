/*
 * Lists reviews for the item given by the "id" and "type" extras, a page at a time, in an
 * XListView managed through XlistBaseActivity. getData sends a GetAllReviewReq for the requested
 * page. handleMsg receives the ReviewListInfoResp, replaces the list on page 1 and appends
 * otherwise, then advances currentPage. UserEvaluationAdapter reads the shared reviewItemInfos
 * list, so each change to it goes through showData to notify the adapter. The right title button
 * opens AddEvaluationActivity for the same id and type.
 */
package com.cf88.community.treasure.vaservice.education;

import android.annotation.SuppressLint;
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
import com.cf88.community.treasure.jsondata.education.ReviewItemInfo;
import com.cf88.community.treasure.jsondata.education.ReviewListInfoResp;
import com.cf88.community.treasure.request.education.GetAllReviewReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的评论列表
 *
 */
public class AllEvaluationActivity extends XlistBaseActivity{


	UserEvaluationAdapter adapter;
	LayoutInflater lin;
	String id,type;

	/**
	 * Request code passed to getAllReviewDetail and matched against msg.what in handleMsg.
	 */
	private final int GET_ALL_REVIEW = 1;

	/**
	 * Backing list for UserEvaluationAdapter; it is mutated only in handleMsg.
	 */
	List<ReviewItemInfo> reviewItemInfos = new ArrayList<ReviewItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_evaluation);
		initView();
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");

		// id and type must already be read at this point, because getData copies them into every
		// request.
		refreshData();
	}


	private void initView() {
		lin = LayoutInflater.from(this);
		setRightLongLenth();
		setTitle("所有评价");
		setRightText("我要评价");
		xListView = (XListView) findViewById(R.id.all_evaluation_listview);
		adapter = new UserEvaluationAdapter();
		xListView.setAdapter(adapter);
		// Pull-up loading is switched off here; the list listener is still registered for refresh
		// callbacks.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
	}


	/**
	 * Called after reviewItemInfos changes, so the adapter re-reads the list.
	 */
	private void showData(){
		getPage();
		//刷新数据
		adapter.notifyDataSetChanged();
	}


	@Override
	public void getData(int currentPage) {
		super.getData(currentPage);
		GetAllReviewReq getAllReviewReq = new GetAllReviewReq();
		getAllReviewReq.id = id;
		getAllReviewReq.type = type;
		getAllReviewReq.page = currentPage;
		mDataBusiness.getAllReviewDetail(handler, GET_ALL_REVIEW, getAllReviewReq);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_ALL_REVIEW:
			ReviewListInfoResp reviewListInfoResp = (ReviewListInfoResp) msg.obj;
			if (reviewListInfoResp.isSuccess()) {
				if(ListUtil.isNotNull(reviewListInfoResp.getData().getList())){
					// size comes from the server's total count string, not from the page length.
					// For example, a count of "23" with 10 items on this page gives size 23.
					// Integer.parseInt throws if the count is not a decimal number.
					size = Integer.parseInt(reviewListInfoResp.getData().getCount());
					// 当是第一页时覆盖数据
					if (currentPage == 1) {
						// Without this clear, a refresh would append page 1 again after the old
						// rows.
						reviewItemInfos.clear();
					}
					reviewItemInfos.addAll(reviewListInfoResp.getData().getList());
					// 刷新数据
					showData();
				}else{//无数据时显示
					// An empty page adds the no-data header, but currentPage still advances below.
					addNodataHead(xListView,"暂无评价");
				}
				// The page advances only on success. On failure the toast is shown and the
				// refresh indicator is stopped.
				currentPage ++ ;
				stopRefresh();
			} else {
				showToast(reviewListInfoResp.getMsg());
				stopRefresh();
			}
			break;

		default:
			break;
		}
	}

	class UserEvaluationAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return reviewItemInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return reviewItemInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse convertView, but the child views are looked up again on every
			// call.
			if(convertView == null){
				convertView = lin.inflate(R.layout.evaluation_list_item, null);
			}
			ReviewItemInfo reviewItemInfo = (ReviewItemInfo) getItem(position);
			ImageView levelView = (ImageView) convertView.findViewById(R.id.evaluation_level);
			TextView nameView = (TextView) convertView.findViewById(R.id.evaluation_name_textView);
			TextView timeView = (TextView) convertView.findViewById(R.id.evaluation_time_textView);
			TextView infoView = (TextView) convertView.findViewById(R.id.evaluation_info_textView);
			nameView.setText(reviewItemInfo.getUsername());
			infoView.setText(reviewItemInfo.getContent());
			timeView.setText(reviewItemInfo.getCreated());
			// getAct values other than "like" and "unlike" set no background on the icon here.
			if(reviewItemInfo.getAct().equals("like")){
				levelView.setBackgroundResource(R.drawable.zan1);
			}else if(reviewItemInfo.getAct().equals("unlike")){
				levelView.setBackgroundResource(R.drawable.zan2);
			}
			return convertView;
		}

	}

	/**
	 * 进入新增评价界面
	 */
	@Override
	public void onRightDone(View view) {
		super.onRightDone(view);
		Intent intent = new Intent(AllEvaluationActivity.this,AddEvaluationActivity.class);
		// Passes the same id and type, so the new review is submitted for the item listed here.
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		startActivity(intent);
	}

}
