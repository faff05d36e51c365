/*
 * Shows verified education listings for the app's current city in a single-row pager of three,
 * with a fixed "附近机构" entry always at the end. initDataList puts that entry in the list before any
 * data arrives. doRequest records the message code and starts the request. doResponse returns the
 * server list with the entry appended, or a list holding only that entry. An item with no id is
 * treated as the fixed entry: it gets a bundled icon and opens a place search, while server items
 * load a remote image and open store details.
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

public class EduOneLineThreeWidget extends TwoLinePagerThreeWidget<VerifyListItem>{
	/**
	 * stickItem never gets an id. setItemImageView and OnItemClick rely on that missing id to tell
	 * it apart from server items.
	 */
	private VerifyListItem stickItem = new VerifyListItem();
	/**
	 * The value stays -1 until doRequest stores the base class's code, so doResponse matches no
	 * message before a request is made.
	 */
	private int GET_DATA = -1;
	
	@Override
	protected void initDataList(List<VerifyListItem> mDataList) {
		if (mDataList != null) {
			stickItem.title = "附近机构";
			// This mutates the caller's list, so the fixed entry shows even before the response
			// arrives.
			mDataList.add(stickItem);
		}
	}
	
	@Override
	protected boolean isDisplayOneLine() {
		return true;
	}

	@Override
	protected void doRequest(DataBusiness dataBusiness, Handler mainHandler, int dataGet) {
		GetVerifyListReq req = new GetVerifyListReq();
		// The city is read from application-wide state, which assumes the running Application is a
		// MyApplication.
		MyApplication myApplication = (MyApplication)getActivity().getApplication();
		req.city = myApplication.cityName;
		req.type = "jiaoyu";
		this.GET_DATA = dataGet;
		dataBusiness.getVerifyList(mainHandler, dataGet, req);
	}

	@Override
	protected List<VerifyListItem> doResponse(Message msg) {
		if (msg.what == GET_DATA) {
			VerifyListResponse rsp = (VerifyListResponse)msg.obj;
			if (rsp != null && rsp.data != null && rsp.data.list != null) {
				// The entry is appended to the server list itself, so it always sits last. For
				// example, 4 listings become 5 entries with the fixed one at index 4.
				rsp.data.list.add(stickItem);
				return rsp.data.list;
			}
		}
		// A non-matching code, a null response or a missing list all fall back to a one-item list,
		// so the pager is never left without the fixed entry.
		List<VerifyListItem> lst = new ArrayList<VerifyListItem>();
		lst.add(stickItem);
		return lst;
	}

	@Override
	protected void setItemTitle(int position, TextView tv, VerifyListItem obj) {
		tv.setText(obj.title);
	}

	@Override
	protected void setItemImageView(int position, ImageFetcher imgFetcher, ImageView iv, VerifyListItem obj) {
		if (StringUtils.isNull(obj.id)) {
			iv.setImageResource(R.drawable.ic_nearby_institution);
		} else {
			// icon_url is used when present; otherwise img is used.
			if (StringUtils.isNull(obj.icon_url)) {
				imgFetcher.loadImage(obj.img, iv);
			} else {
				imgFetcher.loadImage(obj.icon_url, iv);
			}
		}
	}

	@Override
	protected void OnItemClick(int position, View view, VerifyListItem obj) {
		// The fixed entry opens a place search with a fixed title, keyword and type. Server items
		// open StoreDetailFragmentActivity with "id" fixed at "0" and the listing id passed as
		// "sid".
		if (StringUtils.isNull(obj.id)) {
			Intent intent = new Intent(getActivity(), TencentPOIListActivity.class);
			intent.putExtra("title", "教育咨询");
			intent.putExtra("search", "培训");
			intent.putExtra("type", "jiaoyu");
			startActivity(intent);
		} else {
			 Intent i = new Intent(getActivity(), StoreDetailFragmentActivity.class);
			 i.putExtra("id", "0");
			 i.putExtra("ui_title", obj.title);
			 i.putExtra("sid", obj.id);
			 startActivity(i);
		}
		
	}

	

}
