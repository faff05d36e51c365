/*
 * Fills a titled grid with light apps of type "jiaoyu" and pins a local "推荐课程" entry that opens
 * course search. doRequest stores the request code and asks DataBusiness for group 3. doResponse
 * uses a reply only when its code matches and it succeeded with a list, and puts stickItem first.
 * Otherwise it returns a list holding only stickItem. getGridItemView chooses the image and click
 * target by position.
 */
package com.cf88.community.treasure.living;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.base.BaseLightAppActivity;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.fragwidget.CommonTitleGridWidget;
import com.cf88.community.treasure.jsondata.LightAppInfo;
import com.cf88.community.treasure.jsondata.LightAppInfoReq;
import com.cf88.community.treasure.jsondata.LightAppInfoRsp;
import com.cf88.community.treasure.vaservice.education.FindCourseActivity;

import java.util.ArrayList;
import java.util.List;

public class EduBodyWidget extends CommonTitleGridWidget<LightAppInfo> {
	/**
	 * This shared pinned entry has only its name assigned. The same object is added in
	 * initDataList and to every list doResponse returns.
	 */
	private LightAppInfo stickItem = new LightAppInfo();
	
	/**
	 * Starts at -1 so that no message matches before doRequest has stored a real what code.
	 */
	private int DATA_GET = -1;
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view's tag is the ViewHolder from getGridItemView, and its itemInfo is the item
			// currently bound to that cell. One listener therefore opens the right light app for
			// every cell past position 0.
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			Intent intent = new Intent(getActivity(), BaseLightAppActivity.class);
			intent.putExtra("url", viewHolder.itemInfo.light_url);
			intent.putExtra("title", viewHolder.itemInfo.name);
			EduBodyWidget.this.startActivity(intent);

		}
	};
	
	@Override
	protected void initDataList(List<LightAppInfo> mDataList) {
		if (mDataList != null) {
			stickItem.name = "推荐课程";
			mDataList.add(stickItem);
		}
	}
	
	/** 设置标题 */
	@Override
	protected void initTitle(TextView titleView) {
		titleView.setText("教育服务");
	}
	
	@Override
	protected void doRequest(DataBusiness business, Handler handler, int what) {
		DATA_GET = what;
		LightAppInfoReq req = new LightAppInfoReq();
		req.group = 3;
		req.type = "jiaoyu";
		business.getLightAppInfo(handler, what, req);
	}
	
	@Override
	protected List<LightAppInfo> doResponse(Message msg) {
		if (DATA_GET == msg.what) {
			LightAppInfoRsp rsp = (LightAppInfoRsp) msg.obj;
			// A failed, null or list-less reply falls through to the list holding only stickItem.
			// On success stickItem is placed at index 0, matching the position 0 check below.
			if (rsp != null && rsp.isSuccess() && rsp.data != null && rsp.data.list != null) {
				rsp.data.list.add(0, stickItem);
				return rsp.data.list;
			}
		}
		
		List<LightAppInfo> dataEmpty = new ArrayList<LightAppInfo>();
		dataEmpty.add(stickItem);
		return dataEmpty;
	}
	
	@Override
	protected View getGridItemView(int position, View convertView, ViewGroup parent, LightAppInfo itemInfo, ImageFetcher imageFetcher) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.commom_app_item_layout, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.iv = (ImageView) convertView.findViewById(R.id.riv_app_item_img);
		viewHolder.name = (TextView) convertView.findViewById(R.id.tv_app_item_name);
		
		viewHolder.itemInfo = itemInfo;
		viewHolder.name.setText(itemInfo.name);
		
		// The listener is reassigned on every bind, so recycled cells never keep the wrong target.
		// Position 0 shows a local drawable and opens FindCourseActivity with no extras, while
		// other cells load image_url and share the light-app listener.
		if (position == 0) {
			viewHolder.iv.setImageResource(R.drawable.ic_arts_edu);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), FindCourseActivity.class);
					EduBodyWidget.this.startActivity(intent);
				}
			});
		} else {
			imageFetcher.loadImage(itemInfo.image_url, viewHolder.iv);
			convertView.setOnClickListener(listener);
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView iv;
		private TextView name;
		private LightAppInfo itemInfo;
	}
}
