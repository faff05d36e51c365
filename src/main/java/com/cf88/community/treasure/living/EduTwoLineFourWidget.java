/*
 * Fills a two-line pager of four cells with education light apps, requested as type "jiaoyu" in
 * group 3. initDataList adds nothing, so the pager starts empty. doRequest stores the message code
 * before it sends the request. doResponse returns the server list only when the code matches and
 * the reply succeeds with a list present. Each cell shows the app name and its image_url, and taps
 * have no effect.
 */
package com.cf88.community.treasure.living;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.fragwidget.TwoLinePagerFourWidget;
import com.cf88.community.treasure.jsondata.LightAppInfo;
import com.cf88.community.treasure.jsondata.LightAppInfoReq;
import com.cf88.community.treasure.jsondata.LightAppInfoRsp;

import java.util.List;

public class EduTwoLineFourWidget extends TwoLinePagerFourWidget<LightAppInfo>{
	/**
	 * The value is -1 until doRequest stores the real code, so earlier messages never match.
	 */
	private int DATA_GET = -1;
	
	@Override
	protected void initDataList(List<LightAppInfo> mDataList) {
	}
	
	@Override
	protected boolean isDisplayOneLine() {
		return false;
	}

	@Override
	protected void doRequest(DataBusiness dataBusiness, Handler mainHandler, int dataGet) {
		this.DATA_GET = dataGet;
		LightAppInfoReq req = new LightAppInfoReq();
		req.group = 3;
		req.type = "jiaoyu";
		dataBusiness.getLightAppInfo(mainHandler, dataGet, req);
	}

	@Override
	protected List<LightAppInfo> doResponse(Message msg) {
		// Every other case, whether a wrong code, a failed reply or missing data, returns null
		// rather than an empty list.
		if (DATA_GET == msg.what) {
			LightAppInfoRsp rsp = (LightAppInfoRsp)msg.obj;
			if (rsp != null && rsp.isSuccess()) {
				if (rsp.data != null && rsp.data.list != null) {
					 return rsp.data.list;
				}
			}
		}
		return null;
	}

	@Override
	protected void setItemTitle(int position, TextView tv, LightAppInfo obj) {
		tv.setText(obj.name);
	}

	@Override
	protected void setItemImageView(int position, ImageFetcher imgFetcher, ImageView iv, LightAppInfo obj) {
		imgFetcher.loadImage(obj.image_url, iv);
	}

	@Override
	protected void OnItemClick(int position, View view, LightAppInfo obj) {
		 
	}

	

}
