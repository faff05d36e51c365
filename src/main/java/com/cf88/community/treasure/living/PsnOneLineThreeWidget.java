/*
 * One-line pager of elderly-care institutions in the user's city, with a fixed "nearby
 * institutions" entry at the end. doRequest calls getVerifyList with the app's cityName and type
 * "yanglao" and remembers the what code. doResponse returns the reply's list plus the fixed entry,
 * or a list holding only that entry when nothing usable arrives. The fixed entry has no id, and
 * that is how the image and click code tell it apart: it shows a local icon and opens a POI
 * search, while real entries load an image and open StoreDetailFragmentActivity.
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

public class PsnOneLineThreeWidget extends TwoLinePagerThreeWidget<VerifyListItem>{

	/**
	 * A shared item with only a title set; its id is left unset, which marks it as the nearby
	 * entry.
	 */
	private VerifyListItem stickItem = new VerifyListItem();
	private int GET_DATA = -1;

	@Override
	protected boolean isDisplayOneLine() {
		return true;
	}
	
	@Override
	protected void initDataList(List<VerifyListItem> dataList) {
		// Adds the fixed entry to the initial list so it is shown before any reply arrives.
		if (dataList != null) {
			// 设置固定附近机构ICON
			stickItem.title = "附近机构";
			dataList.add(stickItem);
		}
	}

	@Override
	protected void doRequest(DataBusiness business, Handler handler,
			int what) {
		GetVerifyListReq req = new GetVerifyListReq();
		MyApplication app = (MyApplication)getActivity().getApplication();
		req.city = app.cityName;
		req.type="yanglao";
		GET_DATA = what;
		business.getVerifyList(handler, GET_DATA, req );
	}

	@Override
	protected List<VerifyListItem> doResponse(Message msg) {
		if( msg.what == GET_DATA ){
			VerifyListResponse rsp = (VerifyListResponse)msg.obj ;
			// The reply's success flag is not checked; any reply that has a list is used. The
			// fixed item is added to that same list object.
			if( rsp != null && rsp.data != null && rsp.data.list != null ){
				// 设置固定附近机构ICON
				rsp.data.list.add(stickItem);
				return rsp.data.list;
			}
		}
		// Fallback for a different what code or a missing list: only the fixed entry is shown.
		List<VerifyListItem> list = new ArrayList<VerifyListItem>();
		// 设置固定附近机构ICON
		list.add(stickItem);
		return list;
	}

	@Override
	protected void setItemTitle(int position, TextView tv, VerifyListItem itemInfo) {
		tv.setText(itemInfo.title);
	}
	
	@Override
	protected void setItemImageView(int position, ImageFetcher mImageFetcher,ImageView imageView, VerifyListItem itemInfo) {
		// icon_url is preferred, and img is loaded only when icon_url is empty.
		if (StringUtils.isNull(itemInfo.id)) {
			// 设置固定附近机构ICON
			imageView.setImageResource(R.drawable.ic_nearby_institution);
		} else {
			// 优先使用icon_url
			if(StringUtils.isNull(itemInfo.icon_url))
				mImageFetcher.loadImage(itemInfo.img, imageView);
			else
				mImageFetcher.loadImage(itemInfo.icon_url, imageView);
		}
	}
	
	@Override
	protected void OnItemClick(int position, View v, VerifyListItem item) {
		if (StringUtils.isNull(item.id)) {
			Intent intent = new Intent(getActivity(), TencentPOIListActivity.class);
			intent.putExtra("title", "养老服务");
			intent.putExtra("search", "养老");
			intent.putExtra("type", "yanglao");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), StoreDetailFragmentActivity.class);
			// id is always the string "0" here. The institution id goes in sid, under the same sid
			// and ui_title keys that MoreStoreFragment.getParams reads.
			intent.putExtra("id", String.valueOf(0));
			intent.putExtra("sid", item.id );
			intent.putExtra("ui_title", item.title);
			startActivity(intent);
		}
	}
}
