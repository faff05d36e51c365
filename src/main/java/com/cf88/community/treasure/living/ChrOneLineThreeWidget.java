/*
 * Feeds a single-row pager of "gongyi" institutions for the user's city and appends a local "附近机构"
 * entry. doRequest records the request code and asks DataBusiness for the verify list with the
 * application's cityName. doResponse returns that list with stickItem added, or a list of only
 * stickItem. Items whose id StringUtils.isNull reports as empty are treated as the pinned entry,
 * both for the icon and for the click.
 */
package com.cf88.community.treasure.living;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.data.VerifyListItem;
import com.cf88.community.treasure.data.VerifyListResponse;
import com.cf88.community.treasure.fragwidget.TwoLinePagerThreeWidget;
import com.cf88.community.treasure.request.GetVerifyListReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.vaservice.TencentPOIListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 慈善公益
 */
public class ChrOneLineThreeWidget extends TwoLinePagerThreeWidget<VerifyListItem>{
	/**
	 * Its id is never set in this class, and setItemImageView and OnItemClick rely on that to
	 * recognise it.
	 */
	private VerifyListItem stickItem = new VerifyListItem();
	
	private int GET_DATA = -1;
	
	@Override
	protected void initDataList(List<VerifyListItem> dataList) {
		if (dataList != null) {
			stickItem.title = "附近机构";
			dataList.add(stickItem);
		}
	}
	
	@Override
	protected boolean isDisplayOneLine() {
		return true;
	}
	
	@Override
	protected void doRequest(DataBusiness business, Handler handler, int what) {
		GetVerifyListReq req = new GetVerifyListReq();
		MyApplication mApplication = (MyApplication) getActivity().getApplication();
		req.city = mApplication.cityName;
		
		req.type = "gongyi";
		GET_DATA = what;
		business.getVerifyList(handler, what, req);
	}

	@Override
	protected List<VerifyListItem> doResponse(Message msg) {
		if (msg.what == GET_DATA) {
			VerifyListResponse rsp = (VerifyListResponse) msg.obj;
			// Any non-null reply with a non-null list is used. stickItem is appended at the end,
			// not put at the front.
			if (rsp != null && rsp.data != null && rsp.data.list != null) {
				rsp.data.list.add(stickItem);
				return rsp.data.list;
			}
		}
		
		List<VerifyListItem> dataEmpty = new ArrayList<VerifyListItem>();
		dataEmpty.add(stickItem);
		return dataEmpty;
	}
	
	@Override
	protected void setItemTitle(int position, TextView tv, VerifyListItem itemInfo) {
		tv.setText(itemInfo.title);
	}
	
	@Override
	protected void setItemImageView(int position, ImageFetcher imageWorker, ImageView iv, VerifyListItem itemInfo) {
		if (StringUtils.isNull(itemInfo.id)) {
			iv.setImageResource(R.drawable.ic_nearby_institution);
		} else {
			// Prefers icon_url and falls back to img when StringUtils.isNull reports icon_url as
			// empty.
			if (StringUtils.isNull(itemInfo.icon_url)) {
				imageWorker.loadImage(itemInfo.img, iv);
			} else {
				imageWorker.loadImage(itemInfo.icon_url, iv);
			}
		}
	}
	
	@Override
	protected void OnItemClick(int position, View v, VerifyListItem itemInfo) {
		if (StringUtils.isNull(itemInfo.id)) {
			// The pinned entry opens a POI list that searches "慈善" with type "gongyi". A real item
			// opens its store detail, passing id "0", its own id as sid, and its title.
			Intent intent = new Intent(getActivity(), TencentPOIListActivity.class);
			intent.putExtra("title", "慈善公益");
			intent.putExtra("search", "慈善");
			intent.putExtra("type", "gongyi");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), StoreDetailFragmentActivity.class);
			intent.putExtra("id", "0");
			intent.putExtra("sid", itemInfo.id);
			intent.putExtra("ui_title", itemInfo.title);
			startActivity(intent);
		}
	}
}
