/*
 * Supplies the four tabs of a home page widget built on FourTabGridViewListViewWidget: three grid
 * tabs of app items and one list tab of news. For each tab it gives a title, a request that
 * delivers its result to the given handler under the given what code, and a parser that turns that
 * Message into a list. It also builds each item's view, storing the item in the view's tag for the
 * tab's click listener. Tab one is built locally from Infos and posted after a 200 ms delay, tabs
 * two and three fetch light apps for groups 1 and 2, and tab four fetches news and keeps at most
 * two items. Tab switches are forwarded to an optional OnTabChangedListener with an index from 0
 * to 3.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.base.BaseLightAppActivity;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.data.FunctionAppInfo;
import com.cf88.community.treasure.data.Infos;
import com.cf88.community.treasure.jsondata.AllNewsInfo;
import com.cf88.community.treasure.jsondata.AllNewsInfo.AllNewsItemInfo;
import com.cf88.community.treasure.jsondata.LightAppInfo;
import com.cf88.community.treasure.jsondata.LightAppInfoReq;
import com.cf88.community.treasure.jsondata.LightAppInfoRsp;
import com.cf88.community.treasure.propertyservice.CommunityInfoActivity;
import com.cf88.community.treasure.propertyservice.NewsDetailActivity;
import com.cf88.community.treasure.request.GetNewsReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.treasure.vaservice.TencentPOIListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The four type arguments are the item types of tabs one to four in order; tabs two and three
 * share LightAppInfo.
 */
public class HomeFragGridListView
		extends
		FourTabGridViewListViewWidget<FunctionAppInfo, LightAppInfo, LightAppInfo, AllNewsInfo.AllNewsItemInfo> {
	// 切换的回调
	public interface OnTabChangedListener {
		/**
		 * 
		 * @param pos
		 *            0-3
		 * @param tab
		 * @param content
		 */
		public void onTabChanged(int pos, View tab, ViewGroup content);
	}

	/**
	 * Optional; while it is null, tab changes are not reported.
	 */
	private OnTabChangedListener mTabChangedListener;

	@Override
	protected void atChangedToTabOne(View tab, GridView content) {
		if (mTabChangedListener != null) {
			// The reported index is the tab number minus one; this method gives 0 and tab four
			// gives 3.
			mTabChangedListener.onTabChanged(0, tab, content);
		}
	}

	@Override
	protected void atChangedToTabTwo(View tab, GridView content) {
		if (mTabChangedListener != null) {
			mTabChangedListener.onTabChanged(1, tab, content);
		}
	}

	@Override
	protected void atChangedToTabThree(View tab, GridView content) {
		if (mTabChangedListener != null) {
			mTabChangedListener.onTabChanged(2, tab, content);
		}
	}

	@Override
	protected void atChangedToTabFour(View tab, ListView content) {
		if (mTabChangedListener != null) {
			mTabChangedListener.onTabChanged(3, tab, content);
		}
	}

	@Override
	protected View getTabOneView(int position, View convertView, ViewGroup parent, FunctionAppInfo itemInfo,
			ImageFetcher fetcher) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_app_item_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.riv_app_item_img);
		TextView tv = (TextView) view.findViewById(R.id.tv_app_item_name);

		// Tab one items carry a local image resource id, so no fetcher is used here.
		iv.setImageResource(itemInfo.getImg());
		tv.setText(itemInfo.getName());
		// The item is kept in the tag so listenerOne can read it back from the clicked view.
		view.setTag(itemInfo);
		view.setOnClickListener(listenerOne);
		return view;
	}

	@Override
	protected View getTabTwoView(int position, View convertView, ViewGroup parent, LightAppInfo itemInfo,
			ImageFetcher fetcher) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_app_item_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.riv_app_item_img);
		TextView tv = (TextView) view.findViewById(R.id.tv_app_item_name);

		// Tabs two and three load their icon from the item's image URL through the shared fetcher.
		fetcher.loadImage(itemInfo.image_url, iv);
		tv.setText(itemInfo.name);

		view.setTag(itemInfo);
		view.setOnClickListener(listenerTwo);

		return view;
	}

	@Override
	protected View getTabThreeView(int postion, View convertVie, ViewGroup parent, LightAppInfo itemInfo,
			ImageFetcher fetcher) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_app_item_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.riv_app_item_img);
		TextView tv = (TextView) view.findViewById(R.id.tv_app_item_name);

		fetcher.loadImage(itemInfo.image_url, iv);
		tv.setText(itemInfo.name);

		view.setTag(itemInfo);
		// The layout and binding match tab two; only the listener differs, and it opens the item's
		// light URL instead of a place search.
		view.setOnClickListener(listenerThree);

		return view;
	}

	@Override
	protected View getTabFourView(int position, View convertView, ViewGroup parent, AllNewsInfo.AllNewsItemInfo itemInfo,
			ImageFetcher fetcher) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragwidget_home_frag_grid_list_view_list_item,
				null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_fragwidget_hfglv_list_item_ic);
		TextView title = (TextView) view.findViewById(R.id.tv_fragwidget_hfglv_list_item_title);
		TextView subTitle = (TextView) view.findViewById(R.id.tv_fragwidget_hfglv_list_item_sub_title);
		TextView content = (TextView) view.findViewById(R.id.tv_fragwidget_hfglv_list_item_content);

		fetcher.loadImage(itemInfo.getImg_big(), iv);
		title.setText(itemInfo.getTitle());
		// The subtitle joins the creation date, formatted by TimeUtil.fromUTC with the pattern
		// "yyyy-MM-dd", to the view count.
		subTitle.setText(TimeUtil.fromUTC(itemInfo.getCreated(), "yyyy-MM-dd")+" 浏览："+itemInfo.getNum_views());
		content.setText(itemInfo.getDesc());

		view.setTag(itemInfo);
		view.setOnClickListener(listenerFour);
		TextView more = (TextView) view.findViewById(R.id.tv_fragwidget_hfglv_list_item_more);
		// The "more" link shows only under the item at position 1. doTabFourResponse keeps at most
		// two items, so this is the second and last row. A one-item list shows no link.
		if (position == 1) {
			more.setVisibility(View.VISIBLE);
			more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CommunityInfoActivity.class);
					intent.putExtra("list_type", 1);
					startActivity(intent);
					YouMengUtils.onEvent(getActivity(), "100_xwzx");
				}
			});
		} else {
			more.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	protected void doTabOneRequest(DataBusiness business, Handler handler, int what) {
		List<FunctionAppInfo> appInfos = new ArrayList<FunctionAppInfo>();
		// Infos.appInfos, appImgs and appAClasses are read by the same index, so the other two
		// arrays need at least as many entries as appInfos.
		int appSize = Infos.appInfos.length;
		for (int i = 0; i < appSize; i++) {
			FunctionAppInfo appInfo = new FunctionAppInfo();
			appInfo.setName(Infos.appInfos[i]);
			appInfo.setImg(Infos.appImgs[i]);
			appInfo.setGotoClass(Infos.appAClasses[i]);
			appInfos.add(appInfo);
		}

		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = appInfos;
		// The local list goes through the same handler and what code as the network tabs, so
		// doTabOneResponse receives it like any other response.
		handler.sendMessageDelayed(msg, 200);
	}

	@Override
	protected void doTabTwoRequest(DataBusiness business, Handler handler, int what) {
		LightAppInfoReq request = new LightAppInfoReq();
		// Tabs two and three send the same request and differ only in group, 1 here and 2 for tab
		// three.
		request.group = 1;
		business.getLightAppInfo(handler, what, request);
	}

	@Override
	protected void doTabThreeRequest(DataBusiness business, Handler handler, int what) {
		LightAppInfoReq request = new LightAppInfoReq();
		request.group = 2;
		business.getLightAppInfo(handler, what, request);
	}

	@Override
	protected void doTabFourRequest(DataBusiness business, Handler handler, int what) {
		// 获取资讯
		GetNewsReq getNewsReq = new GetNewsReq();
		getNewsReq.type = "news";
		business.getNewsInfo(handler, what, getNewsReq);
	}

	@Override
	protected List<FunctionAppInfo> doTabOneResponse(Message msg) {
		// The cast holds because msg.obj is the list built in doTabOneRequest.
		@SuppressWarnings("unchecked")
		List<FunctionAppInfo> list = (List<FunctionAppInfo>) msg.obj;
		return list;
	}

	@Override
	protected List<LightAppInfo> doTabTwoResponse(Message msg) {
		LightAppInfoRsp lightAppInfoRsp = (LightAppInfoRsp) msg.obj;
		// Returns null when the response is missing, not successful, or has no list.
		return (lightAppInfoRsp != null && lightAppInfoRsp.isSuccess() && lightAppInfoRsp.data.list != null) ? lightAppInfoRsp.data.list : null;
	}

	@Override
	protected List<LightAppInfo> doTabThreeResponse(Message msg) {
		LightAppInfoRsp lightAppInfoRsp = (LightAppInfoRsp) msg.obj;
		return (lightAppInfoRsp != null && lightAppInfoRsp.isSuccess() && lightAppInfoRsp.data.list != null) ? lightAppInfoRsp.data.list : null;
	}

	@Override
	protected List<AllNewsInfo.AllNewsItemInfo> doTabFourResponse(Message msg) {
		List<AllNewsInfo.AllNewsItemInfo> list = null;

		AllNewsInfo allNewsInfo = (AllNewsInfo) msg.obj;
		if (allNewsInfo != null && allNewsInfo.isSuccess() && allNewsInfo.getData() != null) {
			list = allNewsInfo.getData().getAllNewsList();
			// A list of more than two items is cut to the first two; for example, 5 items become
			// items 0 and 1. A list of two or fewer is returned as received.
			if (list != null && list.size() > 2) {
				AllNewsItemInfo oneItem = list.get(0);
				AllNewsItemInfo twoItem = list.get(1);
				// The first two items are copied into a new list rather than a view of the
				// response list.
				list = new ArrayList<>();
				list.add(oneItem);
				list.add(twoItem);
			}

		}

		return list;
	}

	@Override
	protected String getTabOneTitle() {
		return "社区";
	}

	@Override
	protected String getTabTwoTitle() {
		return "周边";
	}

	@Override
	protected String getTabThreeTitle() {
		return "服务";
	}

	@Override
	protected String getTabFourTitle() {
		return "资讯";
	}

	public OnTabChangedListener getTabChangedListener() {
		return mTabChangedListener;
	}

	public void setTabChangedListener(OnTabChangedListener listener) {
		mTabChangedListener = listener;
	}

	/**
	 * Copies every string and int extra from the item's two maps into the intent. A MainActivity
	 * host then receives it through gotoActivity with both flags false; any other host starts it
	 * directly.
	 */
	private OnClickListener listenerOne = new OnClickListener() {

		@Override
		public void onClick(View v) {
			FunctionAppInfo itemInfo = (FunctionAppInfo) v.getTag();
			Intent intent = new Intent(getActivity(), itemInfo.getGotoClass());
			Map<String, String> extraString = itemInfo.getExtraString();
			Set<Entry<String, String>> sets = extraString.entrySet();
			for (Entry<String, String> entry : sets) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
			
			Map<String, Integer> extraInt = itemInfo.getExtraInt();
			Set<Entry<String, Integer>> sets2 = extraInt.entrySet();
			for (Entry<String, Integer> entry : sets2) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
			
			Activity activity = getActivity();
			if(activity instanceof MainActivity){
				((MainActivity)activity).gotoActivity(intent, false, false);
			} else {
				startActivity(intent);
			}
			
		}
	};
	/**
	 * Opens TencentPOIListActivity using the item's name as both title and search term, with type
	 * "zhoubian" and the item id passed as tid.
	 */
	private OnClickListener listenerTwo = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LightAppInfo itemInfo = (LightAppInfo) v.getTag();
			Intent intent = new Intent(getActivity(), TencentPOIListActivity.class);

			intent.putExtra("title", itemInfo.name);
			intent.putExtra("search", itemInfo.name);
			intent.putExtra("type", "zhoubian");
			intent.putExtra("tid", itemInfo.id);

			startActivity(intent);
		}
	};
	/**
	 * Opens BaseLightAppActivity on the item's light_url with its name as the title.
	 */
	private OnClickListener listenerThree = new OnClickListener() {
		@Override
		public void onClick(View v) {
			LightAppInfo itemInfo = (LightAppInfo) v.getTag();
			Intent intent = new Intent(getActivity(), BaseLightAppActivity.class);

			intent.putExtra("url", itemInfo.light_url);
			intent.putExtra("title", itemInfo.name);

			startActivity(intent);
		}
	};
	private OnClickListener listenerFour = new OnClickListener() {

		@Override
		public void onClick(View v) {
			AllNewsInfo.AllNewsItemInfo itemInfo = (AllNewsItemInfo) v.getTag();
			// 跳转
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("title", itemInfo.getTitle());
			intent.putExtra("id", itemInfo.getId());
			// The detail screen always receives type 1 together with the item's title and id.
			intent.putExtra("type", 1);
			
			String btn_type = itemInfo.getBtn_type();
			// The button extras are added only when btn_type is non-empty and parses as an
			// integer; for example, "3" gives btn_type 3 plus btn_name. A value such as "abc"
			// throws, the exception is printed, and the detail still opens without button extras.
			if(!StringUtils.isNull(btn_type)){
				try {
					int btype = Integer.valueOf(btn_type);
					intent.putExtra("btn_type", btype);
					intent.putExtra("btn_name", itemInfo.getBtn_name());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			startActivity(intent);
		}
	};

}
