/*
 * Feeds a home-page poster pager with "ad" news items. doRequest asks DataBusiness for them,
 * doResponse unpacks the AllNewsInfo reply into a list or null, and getPageView builds one poster
 * per item from its big image. The fragment itself is the click listener, so a tapped poster opens
 * NewsDetailActivity for the item stored in its tag.
 */
package com.cf88.community.treasure.fragwidget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.jsondata.AllNewsInfo;
import com.cf88.community.treasure.jsondata.AllNewsInfo.AllNewsItemInfo;
import com.cf88.community.treasure.propertyservice.NewsDetailActivity;
import com.cf88.community.treasure.request.GetNewsReq;

import java.util.List;

public class HomeFragViewPager extends ViewPagerWidget<AllNewsItemInfo> implements OnClickListener {

	@Override
	protected void doRequest(DataBusiness dataBusiness, Handler handler, int what) {
		GetNewsReq getAllAdReq = new GetNewsReq();
		getAllAdReq.type = "ad";
		dataBusiness.getNewsInfo(handler, what, getAllAdReq);
	}

	@Override
	protected List<AllNewsItemInfo> doResponse(Message msg) {
		AllNewsInfo allAdInfo = (AllNewsInfo) msg.obj;

		// Null is returned for a missing, failed or data-less reply.
		return allAdInfo != null && allAdInfo.isSuccess() && allAdInfo.getData() != null ?

		allAdInfo.getData().getAllNewsList() : null;
	}

	@Override
	protected View getPageView(int position, View convertView, AllNewsItemInfo itemInfo, ImageFetcher imageLoader) {

		View view = getActivity().getLayoutInflater().inflate(R.layout.pager_item_poster, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		imageLoader.loadImage(itemInfo.getImg_big(), img);
		// The item rides on the image's tag so that the single onClick can tell which poster was
		// tapped.
		img.setOnClickListener(this);
		img.setTag(itemInfo);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the poster image with id R.id.img is handled; any other id falls through to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.img:
			AllNewsItemInfo newsInfo = (AllNewsItemInfo) v.getTag();
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("title", newsInfo.getTitle());
			intent.putExtra("id", newsInfo.getId());
			intent.putExtra("type", 0);

			startActivity(intent);

			break;

		default:
			break;
		}

	}
}
