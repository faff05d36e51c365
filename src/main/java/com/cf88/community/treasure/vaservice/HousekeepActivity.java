/*
 * Lists housekeeping services in a pull-to-refresh XListView, paged in steps of 10 by offset.
 * getData requests items from an offset and appends them to hkListItemInfos, the list the adapter
 * also holds. The server's total count sets size, from which showData computes the page count and
 * switches load-more on or off. onRefresh clears everything and reloads from offset 0, and
 * onLoadMore asks for the next page. Every response stops the refresh and load-more indicators
 * after 200 ms.
 */
package com.cf88.community.treasure.vaservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.HKListInfo;
import com.cf88.community.treasure.request.GetHkListReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政服务列表
 */
public class HousekeepActivity extends BaseActivity implements XListView.IXListViewListener{
	XListView listView;
	HousekeepListAdapter adapter;
	private Handler mHandler;
	/**
	 * currentPage counts from 1; size is the server's total item count, and page is that total in
	 * pages of 10.
	 */
	int currentPage = 1;
	int size, page;
	/**
	 * The adapter holds this same list: getData appends to it and onRefresh clears it.
	 */
	List<HKListInfo.HKListItemInfo> hkListItemInfos = new ArrayList<HKListInfo.HKListItemInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeep);
		
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("家政服务");
		listView = (XListView) findViewById(R.id.housekeep_listview);		
		// Load-more stays off until a response shows that more pages exist.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		
		adapter = new HousekeepListAdapter(this, hkListItemInfos);
		listView.setAdapter(adapter);
		getData(0);
	}
	/**获取家政列表
	 * @param offset*/
	public void getData(int offset) {
		DataProvider provider = new DataProvider(this);
		GetHkListReq getHkListReq = new GetHkListReq();
		getHkListReq.requestUrl = "v1/housekeeping/getHKList";
		getHkListReq.offset = offset;
		provider.httpGetRequest(getHkListReq, HKListInfo.class, new DataProvider.ResponseHandlerT<HKListInfo>() {

					@Override
					public void onResponse(HKListInfo result) {
						if (result != null) {
							if (result.isSuccess()) {
								if (result.getData() != null && result.getData().getHKListList()!=null && result.getData().getHKListList().size() > 0) {
									// The count must be numeric; a non-numeric count throws
									// NumberFormatException.
									size = Integer.parseInt(result.getData().getCount());
									hkListItemInfos.addAll(result.getData().getHKListList());
									showData();
								}else{
									// An empty or missing list adds a no-data header and leaves
									// size and page unchanged.
									addNodataHead(listView, "暂无家政信息~");
								}
							}else{
								showToast(HousekeepActivity.this, result.getMsg());
							}
						}
						// Runs for every response, including a null or failed one, so the pull
						// indicators always stop.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								onLoad();
							}
						}, 200);
					}
				});

	}
	/**显示数据
	 * */
	private void showData() {
		// This is a ceiling division: a size of 25 gives 3 pages, and a size of 20 gives 2.
		page = size%10==0 ? size/10 : size/10+1;
		if (currentPage < page) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns the text before the first comma, so "80,120" gives "80", and a string with no comma
	 * is returned whole.
	 */
	private String getPrice(String price){
		return price.split(",")[0];
	}
	
	@Override
	public void onRefresh() {
		hkListItemInfos.clear();
		// Notifying right after clearing empties the list on screen before the reload arrives.
		adapter.notifyDataSetChanged();
		currentPage = 1;
		size = 0;
		page = 0;
		getData(0);
	}

	@Override
	public void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onLoadMore() {
		// The page counter advances even when it passes page, and then no request is sent. For
		// example, with 3 pages, moving from 2 to 3 fetches offset 20.
		currentPage++;
		if (currentPage <= page) {
			getData((currentPage-1)*10);
		}
	}

	class HousekeepListAdapter extends ArrayAdapter<HKListInfo.HKListItemInfo> implements View.OnClickListener{
		private LayoutInflater lin;
		public HousekeepListAdapter(Context cext, List<HKListInfo.HKListItemInfo> objects) {
			super(cext, 0, objects);
			lin = LayoutInflater.from(cext);
		}
		@Override
		@SuppressLint("ShowToast")
		public View getView(int position, View convertView, ViewGroup group) {
			// A new holder is made on every call and the views are looked up again each time; the
			// row's tag holds the item, not the holder.
			ViewHold hv = new ViewHold();
			if (convertView == null) {
				convertView = lin.inflate(R.layout.housekeep_item, null);
			}
			final HKListInfo.HKListItemInfo itemInfo = getItem(position);
			hv.hk_img = (ImageView)convertView.findViewById(R.id.housekeep_img);
			hv.hk_state = (TextView)convertView.findViewById(R.id.housekeep_state);
			hv.hk_name = (TextView)convertView.findViewById(R.id.housekeep_name);
			hv.hk_price = (TextView)convertView.findViewById(R.id.housekeep_price);
			hv.hk_price_end = (TextView)convertView.findViewById(R.id.housekeep_price_end);
			hv.hk_status = (TextView)convertView.findViewById(R.id.housekeep_status);
			hv.hk_content = (TextView)convertView.findViewById(R.id.housekeep_content);
			hv.hk_phone = (ImageView)convertView.findViewById(R.id.housekeep_phone_view);
			
			//星星的显示
			hv.startViews[0] = (ImageView)convertView.findViewById(R.id.list_star1);
			hv.startViews[1] = (ImageView)convertView.findViewById(R.id.list_star2);
			hv.startViews[2] = (ImageView)convertView.findViewById(R.id.list_star3);
			hv.startViews[3] = (ImageView)convertView.findViewById(R.id.list_star4);
			hv.startViews[4] = (ImageView)convertView.findViewById(R.id.list_star5);
			
			mFetcher.loadImage(itemInfo.getImg().trim(), hv.hk_img);
			
			// Status 0 shows idle and 1 shows working, while other numbers set no text. A
			// non-numeric status throws.
			switch (Integer.parseInt(itemInfo.getStatus())) {
			case 0:
				hv.hk_state.setText("空闲中");
				break;
			case 1:
				hv.hk_state.setText("工作中");
				break;
			default:
				break;
			}
			
			hv.hk_name.setText(itemInfo.getName());
			
			// The price shows as negotiable when it is empty, when its first comma part is zero or
			// not a number, or when it is all commas. Otherwise it shows "￥" plus the first part,
			// then "/" plus the first part of getResult.
			if(StringUtils.isNull(itemInfo.getPrice()))
			{
				hv.hk_price.setText("面议");
				hv.hk_price_end.setText("");
			}else{
				// Splitting a string of only commas, such as ",", yields zero parts, which takes
				// the negotiable branch.
				if(itemInfo.getPrice().split(",").length>0){
					String getPrice = getPrice(itemInfo.getPrice());
					try {
						if(Double.parseDouble(getPrice)==0)
						{
							hv.hk_price.setText("面议");
							hv.hk_price_end.setText("");
						}else{
							hv.hk_price.setText("￥"+getPrice);
							hv.hk_price_end.setText("/"+getPrice(itemInfo.getResult()));
						}
					} catch (NumberFormatException e) {
						hv.hk_price.setText("面议");
						hv.hk_price_end.setText("");
					}
				}else{
					hv.hk_price.setText("面议");
					hv.hk_price_end.setText("");
				}
			}

			int evalue = Integer.parseInt(itemInfo.getEvalue());
			// A rating outside 0 to 5 is shown as 5, so both 7 and -1 give five stars. A
			// non-numeric rating throws.
			evalue = (0 <= evalue && evalue <= 5) ? evalue : 5;
			// Stars past the rating are cleared, as a recycled row may still show a higher one.
			for(int i=0;i<hv.startViews.length;i++){
				hv.startViews[i].setBackgroundResource(i < evalue ? R.drawable.ic_list_star_2 : 0);
			}
			// Shows only the service item text before the first comma.
			hv.hk_status.setText(getPrice(itemInfo.getSeritem()));
			
			hv.hk_content.setText(itemInfo.getContent());
			hv.hk_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPhone(itemInfo.getPhone());
				}
			});
			
			// The tag carries the item so that the shared row click handler knows which service
			// was tapped.
			convertView.setTag(itemInfo);
			convertView.setOnClickListener(this);
			convertView.setBackgroundResource(R.drawable.list_selector_bg);
			return convertView;
		}
		@Override
		public void onClick(View view) {
			// Reads the item from the tapped row's tag and opens the detail screen with that
			// item's id.
			HKListInfo.HKListItemInfo itemInfo = (HKListInfo.HKListItemInfo) view.getTag();
			Intent intent = new Intent(HousekeepActivity.this, HouseKeepDetailActivity.class);
			intent.putExtra("id", itemInfo.getId());
			gotoActivity(intent, true, false);
		}
	}
	static class ViewHold{
		TextView hk_name,hk_price,hk_price_end,hk_state,hk_status,hk_content;
		ImageView hk_img,hk_phone;
		/**
		 * Holds one view per possible star, matching the 0 to 5 clamp in getView.
		 */
		ImageView[] startViews = new ImageView[5];//评价的星星
	}
}
