/*
 * Base for education detail screens. It provides like and unlike requests, a review fetch limited
 * to the first page of two items, a label-view builder, a review list adapter and a like-count
 * display. Every request goes through mDataBusiness with the shared handler under GET_ALL_REVIEW
 * (2), ADD_ACT (3) or DIS_ACT (4), so subclasses match replies by these codes in handleMsg.
 * UserEvaluationAdapter reads reviewItemInfos directly, so it shows whatever that list holds when
 * it is next drawn or notified.
 */
package com.cf88.community.treasure.vaservice.education;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.education.ReviewItemInfo;
import com.cf88.community.treasure.request.AddEduActReq;
import com.cf88.community.treasure.request.DisEduActReq;
import com.cf88.community.treasure.request.education.GetAllReviewReq;

import java.util.ArrayList;
import java.util.List;

public class EducationDetailBaseActivity extends BaseActivity{
	/**
	 * Set in onCreate; UserEvaluationAdapter inflates rows with it, so rows must not be bound
	 * before super.onCreate runs.
	 */
	public LayoutInflater lin;
	public int like_num;//喜欢数
	public int is_liked;//判断是否喜欢
	public final int GET_ALL_REVIEW = 2;//获取评论内容
	public final int ADD_ACT = 3;//添加喜欢
	public final int DIS_ACT = 4;//取消喜欢
	List<ReviewItemInfo> reviewItemInfos = new ArrayList<ReviewItemInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lin = LayoutInflater.from(this);
	}
	
	/**
	 * 获取评论
	 */
	public void getReviewData(String id,String reviewType) {
		GetAllReviewReq req = new GetAllReviewReq();
		req.id = id;
		req.type = reviewType;
		// Asks only for page 1 with a limit of 2, so at most the first two reviews are requested.
		req.page = 1;
		req.limit = 2;
		mDataBusiness.getAllReviewDetail(handler, GET_ALL_REVIEW, req );
		
	}
	
	/**
	 * 添加喜欢
	 */
	public void addLike(String id, String type){
		AddEduActReq addEduActReq = new AddEduActReq();
		addEduActReq.id = id;
		addEduActReq.type = type;
		// Adding and removing a like both send act "like"; the request class and endpoint decide
		// which one happens.
		addEduActReq.act = "like";
		mDataBusiness.addEduAct(handler, ADD_ACT, addEduActReq);
	}
	
	/**
	 * 取消喜欢
	 */
	public void disLike(String id, String type){
		DisEduActReq disEduActReq = new DisEduActReq();
		disEduActReq.id = id;
		disEduActReq.type = type;
		disEduActReq.act = "like";
		mDataBusiness.disEduAct(handler, DIS_ACT, disEduActReq);
	}
	
	/**
	 * 获取课程类型Button
	 *@params tip：课程类型的名字
	 */
	public TextView getLabelView(String tip){
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only the left margin is set, at getDpSize(5); top, right and bottom stay 0.
		layoutParams.setMargins(getDpSize(5), 0, 0, 0);
		TextView labView = new TextView(this);
		labView.setLayoutParams(layoutParams);
		labView.setText(tip);
		// setTextSize(float) takes scaled pixels, so 17 means 17sp.
		labView.setTextSize(17);
		labView.setTextColor(Color.WHITE);
		labView.setBackgroundResource(R.drawable.edu_blue_corner_bg_no_padding);
		return labView;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = lin.inflate(R.layout.evaluation_list_item, null);
			}
			
			ReviewItemInfo itemInfo = (ReviewItemInfo) getItem(position);
			ImageView levelView = (ImageView) convertView.findViewById(R.id.evaluation_level);
			TextView nameView = (TextView) convertView.findViewById(R.id.evaluation_name_textView);
			TextView timeView = (TextView) convertView.findViewById(R.id.evaluation_time_textView);
			TextView infoView = (TextView) convertView.findViewById(R.id.evaluation_info_textView);
			nameView.setText(itemInfo.getUsername());
			infoView.setText(itemInfo.getContent());
			timeView.setText(itemInfo.getCreated());
			// "like" shows zan1 and "unlike" shows zan2; any other act value leaves the image
			// background as the view last had it.
			if(itemInfo.getAct().equals("like")){
				levelView.setBackgroundResource(R.drawable.zan1);
			}else if(itemInfo.getAct().equals("unlike")){
				levelView.setBackgroundResource(R.drawable.zan2);
			}
			return convertView;
		}
		
	}	  
	
	/**
	 * 重新更改喜欢数
	 */
	public void changeLikeNum(TextView likeTextView){
		// Negative counts are shown as 0, so like_num -1 displays "0人喜欢"; the field itself is also
		// reset to 0.
		if(like_num<0){
			like_num = 0;
		}
		likeTextView.setText(String.valueOf(like_num)+"人喜欢");
	}
	
}
