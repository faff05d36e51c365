/*
 * Builds a three-tab grid of service entries: tab one lists local function apps built from the
 * Infos arrays, and tabs two and three list light apps fetched through DataBusiness with group 1
 * and group 2. For each tab the ThreeTabGridViewWidget hooks are filled in as a request method
 * that posts a result to the given handler and what code, a response method that turns that
 * Message into a list or null, a factory for one cell, and a title. Each cell stores its item as
 * its view tag, and one click listener per tab reads the tag back to build an Intent. Tab switches
 * are passed on with index 0, 1 or 2 to an optional OnTabChangedListener.
 */
package com.cf88.community.treasure.fragwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.base.BaseLightAppActivity;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.data.FunctionAppInfo;
import com.cf88.community.treasure.data.Infos;
import com.cf88.community.treasure.jsondata.LightAppInfo;
import com.cf88.community.treasure.jsondata.LightAppInfoReq;
import com.cf88.community.treasure.jsondata.LightAppInfoRsp;
import com.cf88.community.treasure.vaservice.TencentPOIListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HomeFragPageGridView extends ThreeTabGridViewWidget<FunctionAppInfo, LightAppInfo, LightAppInfo> {

	/**
	 * Optional; while it is null, tab switches are not reported to anyone.
	 */
	private OnTabChangedListener mTabChangedListener;

	private View.OnClickListener listenerOne = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tag is set in getTabOneView, so the cast holds for the cells built there.
			FunctionAppInfo itemInfo = (FunctionAppInfo) v.getTag();
			Intent intent = new Intent(getActivity(), itemInfo.getGotoClass());
			// Every string extra and every integer extra of the item is copied into the intent, so
			// the target screen gets that item's own parameters.
			Map<String, String> extraString = itemInfo.getExtraString();
			for (Map.Entry<String, String> entry : extraString.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
			Map<String, Integer> extraInt = itemInfo.getExtraInt();
			for (Entry<String, Integer> entry : extraInt.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}

			Activity activity = getActivity();
			// Inside MainActivity the launch goes through its gotoActivity; under any other host
			// the activity is started directly.
			if (activity instanceof MainActivity) {
				((MainActivity) activity).gotoActivity(intent, false, false);
			} else {
				startActivity(intent);
			}

		}
	};

	private View.OnClickListener listenerTwo = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LightAppInfo itemInfo = (LightAppInfo) v.getTag();
			Intent intent = new Intent(getActivity(), TencentPOIListActivity.class);
			// The item name is passed twice, as title and as search term, and tid carries the
			// light app id.
			intent.putExtra("title", itemInfo.name);
			intent.putExtra("search", itemInfo.name);
			intent.putExtra("type", "zhoubian");
			intent.putExtra("tid", itemInfo.id);
			startActivity(intent);

		}
	};

	private View.OnClickListener listenerThree = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LightAppInfo itemInfo = (LightAppInfo) v.getTag();
			Intent intent = new Intent(getActivity(), BaseLightAppActivity.class);
			// The light app's URL is handed over together with its name as the screen title.
			intent.putExtra("url", itemInfo.light_url);
			intent.putExtra("title", itemInfo.name);
			startActivity(intent);
		}
	};

	@Override
	protected void atChangedToTabOne(View v, GridView gv) {
		if (mTabChangedListener != null) {
			// Tab indexes are 0-based: tab one is reported as 0, tab two as 1 and tab three as 2.
			mTabChangedListener.onTabChanted(0, v, gv);
		}

	}

	@Override
	protected void atChangedToTabTwo(View v, GridView gv) {
		if (mTabChangedListener != null) {
			mTabChangedListener.onTabChanted(1, v, gv);
		}

	}

	@Override
	protected void atChangedToTabThree(View v, GridView gv) {
		if (mTabChangedListener != null) {
			mTabChangedListener.onTabChanted(2, v, gv);
		}
	}

	@Override
	protected View getTabOneView(int position, View convertView, ViewGroup parent, FunctionAppInfo itemInfo,
			ImageFetcher imageFetcher) {
		// A new cell is inflated on every call and convertView is not reused; here the icon comes
		// from a local drawable resource id.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_app_item_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.riv_app_item_img);
		TextView tv = (TextView) view.findViewById(R.id.tv_app_item_name);
		iv.setImageResource(itemInfo.getImg());
		tv.setText(itemInfo.getName());
		view.setTag(itemInfo);
		view.setOnClickListener(listenerOne);

		return view;
	}

	@Override
	protected View getTabTwoView(int position, View convertView, ViewGroup parent, LightAppInfo itemInfo,
			ImageFetcher imageFetcher) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_app_item_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.riv_app_item_img);
		TextView tv = (TextView) view.findViewById(R.id.tv_app_item_name);
		// Unlike tab one, the icon is loaded by URL through the supplied ImageFetcher.
		imageFetcher.loadImage(itemInfo.image_url, iv);
		tv.setText(itemInfo.name);
		view.setTag(itemInfo);
		view.setOnClickListener(listenerTwo);
		return view;
	}

	@Override
	protected View getTabThreeView(int postion, View convertVie, ViewGroup parent, LightAppInfo itemInfo,
			ImageFetcher imageFetcher) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_app_item_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.riv_app_item_img);
		TextView tv = (TextView) view.findViewById(R.id.tv_app_item_name);
		imageFetcher.loadImage(itemInfo.image_url, iv);
		tv.setText(itemInfo.name);
		view.setTag(itemInfo);
		view.setOnClickListener(listenerThree);
		return view;
	}

	@Override
	protected void doTabOneRequest(DataBusiness dataBusiness, Handler handler, int what) {

		List<FunctionAppInfo> appInfos = new ArrayList<FunctionAppInfo>();
		// Infos.appInfos, appImgs and appAClasses are parallel arrays in which index i of each
		// describes the same app, so appImgs and appAClasses must be at least as long as appInfos
		// or the loop throws ArrayIndexOutOfBoundsException.
		int appSize = Infos.appInfos.length;
		for (int i = 0; i < appSize; i++) {
			FunctionAppInfo appInfo = new FunctionAppInfo();
			appInfo.setName(Infos.appInfos[i]);
			appInfo.setImg(Infos.appImgs[i]);
			appInfo.setGotoClass(Infos.appAClasses[i]);
			appInfos.add(appInfo);
		}

		// The local list travels the same handler path as the network tabs, so doTabOneResponse
		// receives it under the same what code; the 200 ms delay means it is delivered only after
		// this call returns.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = appInfos;
		handler.sendMessageDelayed(msg, 200);
	}

	@Override
	protected void doTabTwoRequest(DataBusiness dataBusiness, Handler handler, int what) {
		LightAppInfoReq appInfoReq = new LightAppInfoReq();
		// Group 1 fills tab two; tab three sends the same request with group 2.
		appInfoReq.group = 1;
		dataBusiness.getLightAppInfo(handler, what, appInfoReq);
	}

	@Override
	protected void doTabThreeRequest(DataBusiness dataBusiness, Handler handler, int what) {
		LightAppInfoReq appInfoReq = new LightAppInfoReq();
		appInfoReq.group = 2;
		dataBusiness.getLightAppInfo(handler, what, appInfoReq);
	}

	@Override
	protected List<FunctionAppInfo> doTabOneResponse(Message msg) {
		@SuppressWarnings("unchecked")
		List<FunctionAppInfo> list = (List<FunctionAppInfo>) msg.obj;
		return list;
	}

	@Override
	protected List<LightAppInfo> doTabTwoResponse(Message msg) {
		LightAppInfoRsp lightAppInfoRsp = (LightAppInfoRsp) msg.obj;
		// Returns the server list only for a present, successful reply with a non-null list;
		// otherwise null is handed back to the base class.
		return lightAppInfoRsp != null && lightAppInfoRsp.isSuccess() && lightAppInfoRsp.data.list != null ? lightAppInfoRsp.data.list : null;
	}

	@Override
	protected List<LightAppInfo> doTabThreeResponse(Message msg) {
		LightAppInfoRsp lightAppInfoRsp = (LightAppInfoRsp) msg.obj;
		return lightAppInfoRsp != null && lightAppInfoRsp.isSuccess() && lightAppInfoRsp.data.list != null ? lightAppInfoRsp.data.list : null;
	}

	@Override
	protected String getTabOneTitle() {
		return "社区服务";
	}

	@Override
	protected String getTabTwoTitle() {
		return "周边商户";
	}

	@Override
	protected String getTabThreeTitle() {
		return "生活小助手";
	}

	public OnTabChangedListener getTabChangedListener() {
		return mTabChangedListener;
	}

	public void setTabChangedListener(OnTabChangedListener tabChangedListener) {
		this.mTabChangedListener = tabChangedListener;
	}
	
	/**
	 * dpsize is converted with the inherited getDpSize before it is set as the height; a null grid
	 * is skipped.
	 */
	public void setWidgetHeight(GridView gridView, int dpsize){
		if (gridView != null) {
			LayoutParams lp = gridView.getLayoutParams();
			lp.height = getDpSize(dpsize);
			gridView.setLayoutParams(lp);
		}
	}

	/**
	 * Callback for tab switches, where tabPosition is 0, 1 or 2 as sent by the atChangedToTab
	 * methods.
	 */
	public static interface OnTabChangedListener {
		void onTabChanted(int tabPosition, View tab, GridView gridView);
	}

}
