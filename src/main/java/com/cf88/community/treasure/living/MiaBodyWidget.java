/*
 * Shows a titled grid of medical light apps, requested as type "yiliao" in group 3. doRequest
 * stores the message code. doResponse returns the server list only for a matching, successful
 * reply that has a list, and null otherwise. getGridItemView builds each cell with a view holder
 * stored as the view's tag. One shared click listener reads that tag to open BaseLightAppActivity
 * with the item's light_url and name.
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

import java.util.List;

public class MiaBodyWidget extends CommonTitleGridWidget<LightAppInfo> {
	/**
	 * The value is -1 until doRequest stores the real code, so no message matches before a
	 * request.
	 */
	private int DATA_GET = -1;

	@Override
	protected void initDataList(List<LightAppInfo> mDataList) {

	}

	@Override
	protected void initTitle(TextView titleView) {
		titleView.setText("医疗健康");
	}

	@Override
	protected void doRequest(DataBusiness dataBusiness, Handler mainHandler, int dataGet) {
		this.DATA_GET = dataGet;
		LightAppInfoReq req = new LightAppInfoReq();
		req.group = 3;
		req.type = "yiliao";
		dataBusiness.getLightAppInfo(mainHandler, dataGet, req);
	}

	@Override
	protected List<LightAppInfo> doResponse(Message msg) {
		if (DATA_GET == msg.what) {
			LightAppInfoRsp rsp = (LightAppInfoRsp) msg.obj;
			if (rsp != null && rsp.isSuccess()) {
				if (rsp.data != null && rsp.data.list != null) {
					return rsp.data.list;
				}
			}
		}
		return null;
	}

	@Override
	protected View getGridItemView(int position, View convertView, ViewGroup parent, LightAppInfo obj, ImageFetcher fetcher) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The cell is inflated with the application context and no parent view.
			convertView = LayoutInflater.from(this.getActivity().getApplicationContext()).inflate(R.layout.commom_app_item_layout, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Child views are looked up again on every bind, even for recycled views.
		holder.iv = (ImageView) convertView.findViewById(R.id.riv_app_item_img);
		holder.name = (TextView) convertView.findViewById(R.id.tv_app_item_name);
		
		// The holder's item is replaced on every bind. Because the listener reads it at click
		// time, a recycled cell opens the item it currently shows.
		holder.itemInfo = obj;
		holder.name.setText(obj.name);
		fetcher.loadImage(obj.image_url, holder.iv);
		// One listener instance serves every cell and tells cells apart only through their tag.
		convertView.setOnClickListener(listener);
		return convertView;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener depends on the ViewHolder tag that getGridItemView sets on every cell
			// view.
			ViewHolder holder = (ViewHolder)v.getTag();
			Intent intent = new Intent(getActivity(), BaseLightAppActivity.class);
			intent.putExtra("url", holder.itemInfo.light_url);
			intent.putExtra("title", holder.itemInfo.name);
			startActivity(intent);
		}
	};
	
	private class ViewHolder {
		private ImageView iv;
		private TextView name;
		private LightAppInfo itemInfo;
	}

}
