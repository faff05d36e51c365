/*
 * Lists either community notices or news, depending on the LIST_TYPE intent extra. onCreate sets
 * the title and calls refreshData. The request's reply comes back to handleMsg, which replaces
 * noticeList and installs an adapter reading that list, or adds an empty-state header.
 * Pull-to-refresh repeats the request, load-more is disabled, and tapping a row opens the matching
 * detail activity.
 */
package com.cf88.community.treasure.propertyservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllNewsInfo;
import com.cf88.community.treasure.request.GetNewsReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityInfoActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listView;
	List<Map<String, Object>> map_list1;

	private Handler mHandler;
	/**
	 * Backing list read directly by the adapter; handleMsg and getData replace it with a new list
	 * rather than changing it in place.
	 */
	List<AllNewsInfo.AllNewsItemInfo> noticeList = new ArrayList<AllNewsInfo.AllNewsItemInfo>();

	private final int GET_NOTICE_MESS = 1;
	View noDataView;
	int listType;
	public static final String LIST_TYPE="list_type";
	String titleName;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communityinfo);
		titleView = (TextView) findViewById(R.id.menu_title);
		listView = (XListView) findViewById(R.id.commnityinfo_listview);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		// 0 (also the default) means notices and 1 means news. For any other value, neither
		// titleName nor the request type is set.
		listType = getIntent().getIntExtra(LIST_TYPE, 0);
		switch (listType) {
		case 0:
			titleName="通知";
			titleView.setText("小区通知");
			break;
		case 1:
			titleName="新闻";
			titleView.setText("新闻");
			break;
		default:
			break;
		}
		refreshData();
	}
	
	/**
	 * A fresh adapter is installed each time data arrives; it reads whatever noticeList holds at
	 * that point.
	 */
	private void showData(){
		CommunityInfoAdapter adapter = new CommunityInfoAdapter(this);
		listView.setAdapter(adapter);
	}

	public void getData() {
		// Takes the list from the "noticeList" intent extra instead of the network; an empty list
		// adds the "暂无通知" header.
		noticeList = (List<AllNewsInfo.AllNewsItemInfo>) getIntent().getSerializableExtra("noticeList");
		if (noticeList.size() > 0) {
			showData();
		} else {
			addNodataHead(listView, "暂无通知");
		}
	}

	static class ViewHold {
		ImageView ci_img;
		TextView ci_name;
		TextView ci_date;
		TextView ci_state;
		TextView ci_intro;
	}

	class CommunityInfoAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public CommunityInfoAdapter(Context mContext) {
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return noticeList.size();
		}

		@Override
		public Object getItem(int position) {
			return noticeList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hv = null;
			if (convertView == null) {
				hv = new ViewHold();
				convertView = inflater.inflate(R.layout.communityinfo_item,
						null);
				hv.ci_img = (ImageView) convertView
						.findViewById(R.id.community_info_img);
				hv.ci_name = (TextView) convertView
						.findViewById(R.id.community_info_name);
				hv.ci_date = (TextView) convertView
						.findViewById(R.id.community_info_date);
				hv.ci_state = (TextView) convertView
						.findViewById(R.id.community_info_state_img);
				hv.ci_intro = (TextView) convertView
						.findViewById(R.id.community_info_intro);
				convertView.setTag(hv);
				// The image is resized to 80×60 dp only when a row is first inflated. Recycled
				// rows keep that size, which is consistent because listType is fixed for the
				// activity.
				if (listType == 1) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hv.ci_img.getLayoutParams();
					params.width = getDpSize(80);
					params.height = getDpSize(60);
					hv.ci_img.setLayoutParams(params);
				}
			} else {
				hv = (ViewHold) convertView.getTag();
			}
			final AllNewsInfo.AllNewsItemInfo itemInfo = noticeList.get(position);
			String imgPath = itemInfo.getImg_big();
			if (!StringUtils.isNull(imgPath)) {
				// Inserts the size tag before the last extension, so "a/b.jpg" becomes
				// "a/b.120x120.jpg". A path with no dot is loaded as is.
				if (imgPath.contains(".")) {
					imgPath = imgPath.substring(0,
							imgPath.lastIndexOf(".")) + ".120x120"
							+ imgPath.substring(imgPath.lastIndexOf("."));
				}
				mFetcher.loadImage(imgPath, hv.ci_img);
			} else {
				// Clears the image so a recycled row does not keep the previous item's picture.
				hv.ci_img.setImageDrawable(null);
			}
			hv.ci_name.setText(itemInfo.getTitle());
			hv.ci_date.setText(TimeUtil.getYmdFromUTC2(itemInfo.getCreated()));
			hv.ci_intro.setText(itemInfo.getDesc());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					switch (listType) {
					case 0:
						Intent intent = new Intent(CommunityInfoActivity.this,CommunityInfoDetailActivity.class);
						intent.putExtra("id", itemInfo.getId());
						intent.putExtra("title", itemInfo.getTitle());
						startActivity(intent);
						break;
					case 1:
						Intent intent1 = new Intent(CommunityInfoActivity.this,NewsDetailActivity.class);
						intent1.putExtra("title", itemInfo.getTitle());
						intent1.putExtra("id", itemInfo.getId());
						intent1.putExtra("type", 1);
						String btn_type = itemInfo.getBtn_type();
						// btn_type and btn_name are added only when btn_type parses as an integer.
						// A non-numeric value is printed and skipped, but the detail screen still
						// opens.
						if (!StringUtils.isNull(btn_type)) {
							try {
								int btype = Integer.valueOf(btn_type);
								intent1.putExtra("btn_type", btype);
								intent1.putExtra("btn_name", itemInfo.getBtn_name());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						startActivity(intent1);
						break;

					default:
						break;
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_NOTICE_MESS:
			AllNewsInfo allNoticeInfo = (AllNewsInfo) msg.obj;
			if (allNoticeInfo.isSuccess() && allNoticeInfo.getData() != null) {
				noticeList = allNoticeInfo.getData().getAllNewsList();
				if (noticeList != null && noticeList.size() > 0) {
					showData();
				} else {
					// The empty message uses titleName, giving "暂无通知" for notices or "暂无新闻" for
					// news.
					addNodataHead(listView, "暂无"+titleName);
				}
			}else{
				showToast(this, allNoticeInfo.getMsg());
			}
			// On success and failure alike, refresh and load-more indicators are stopped one
			// second later through onLoad.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					onLoad();
				}
			}, 1000);
			break;

		default:
			break;
		}
	}

	private void refreshData() {
		GetNewsReq getNewsReq = new GetNewsReq();
		switch (listType) {
		case 0:
			getNewsReq.type="notice";
			break;
		case 1:
			getNewsReq.type="news";
			break;
		default:
			break;
		}
		// The reply arrives as a GET_NOTICE_MESS message handled in handleMsg.
		mDataBusiness.getNewsInfo(handler,
				GET_NOTICE_MESS, getNewsReq);
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

}
