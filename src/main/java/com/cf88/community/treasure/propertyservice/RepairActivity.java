/*
 * Lists the user's repair requests. On every resume it sends a GET for v1/manage/myMaintain
 * through DataProvider. A successful reply with a non-empty list replaces allRepairListInfos and
 * sets a new repairAdapter; an empty list adds a no-data header, and a failure shows the server
 * message. The adapter reads allRepairListInfos directly, so the field must hold the new list
 * before showData runs. Each row shows the request number, date and state, followed by a stack of
 * message views: the request content and its images in a left-side layout, then every reply in a
 * right-side layout. The title bar's right button opens RepairAddActivity.
 */
package com.cf88.community.treasure.propertyservice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllRepairInfo;
import com.cf88.community.treasure.request.GetmyRepairReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修报修
 */
public class RepairActivity extends BaseActivity{

	/**
	 * Title-bar button whose label is set in initView.
	 */
	TextView rightBtn;
	/**
	 * A ListView with one row per repair request.
	 */
	ListView viewPager;

	/**
	 * Starts empty so that getCount is 0 before the first reply; each successful non-empty load
	 * replaces it rather than adding to it.
	 */
	List<AllRepairInfo.AllRepairListInfo> allRepairListInfos = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		
		titleView = (TextView)findViewById(R.id.menu_title);
		titleView.setText("维修报修");
		
		rightBtn = (TextView)findViewById(R.id.menu_right_btn);
		viewPager = (ListView)findViewById(R.id.repair_viewpager);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading on every resume means a request added in RepairAddActivity appears when the user
		// comes back to this screen.
		getData();
	}

	private void initView(){
		rightBtn.setText("新增");
	}
	
	/**
	 * 获取数据
	 */
	private void getData(){
		DataProvider dataProvider = new DataProvider(RepairActivity.this);
		GetmyRepairReq getmyRepairReq = new GetmyRepairReq();
		getmyRepairReq.requestUrl = "v1/manage/myMaintain";

		dataProvider.httpGetRequest(getmyRepairReq, AllRepairInfo.class, new DataProvider.ResponseHandlerT<AllRepairInfo>() {
			@Override
			public void onResponse(AllRepairInfo result) {
				if (result.isSuccess()) {
					// A null list and an empty list are treated the same way and both show the
					// no-data header.
					if (result.getData().getList() == null || result.getData().getList().size() <= 0) {
						addNodataHead(viewPager,"您暂未提交维修请求~\n您一点点的困难，我百分百的努力");
					}else {
						allRepairListInfos = result.getData().getList();
						showData();
					}
				}else {
					showToast(RepairActivity.this,result.getMsg());
				}
			}
		});

	}

	private void showData(){
		// A new adapter is built for each load instead of refreshing the old one.
		repairAdapter adapter = new repairAdapter(RepairActivity.this);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onRightDone(View view) {
		gotoActivity(RepairActivity.this, RepairAddActivity.class);
	}

	/**
	 * Builds a 100×100 dp thumbnail with a 15 dp top margin, stretched with FIT_XY, for the images
	 * under a request's content.
	 */
	ImageView addImageView() {
		ImageView iv = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getDpSize(100), getDpSize(100));
		lp.setMargins(0, getDpSize(15), 0, 0);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setBackgroundResource(R.drawable.talk_left_bg2);
		return iv;
	}

	/**
	 * Holder for one inflated content or reply view; a new one is made on each getView call and is
	 * not stored as a tag.
	 */
	static class ViewHold2{
		TextView csl_content;
		LinearLayout csl_img_view;
	}
	
	/**
	 * Stored as the row's tag so that findViewById runs only once for each inflated row.
	 */
	static class ViewHold{
		ImageView cs_head;
		TextView cs_title;
		TextView cs_state;
		LinearLayout cs_listview;
		TextView cs_date;
	}
	
	class repairAdapter extends BaseAdapter{

		private LayoutInflater lin;

		public repairAdapter(Context context) {
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return allRepairListInfos.size();
		}

		@Override
		public Object getItem(int postion) {
			return allRepairListInfos.get(postion);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup viewGroup) {
			ViewHold hv = null;
			if(convertView == null){
				hv = new ViewHold();
				convertView = lin.inflate(R.layout.repair_item, null);
				hv.cs_head = (ImageView)convertView.findViewById(R.id.repair_head);
				hv.cs_title = (TextView) convertView.findViewById(R.id.repair_title);
				hv.cs_state = (TextView) convertView.findViewById(R.id.repair_state);
				hv.cs_listview = (LinearLayout)convertView.findViewById(R.id.repair_content_listview);
				hv.cs_date = (TextView) convertView.findViewById(R.id.repair_date);
				convertView.setTag(hv);
			}else{
				hv = (ViewHold)convertView.getTag();
			}
			final AllRepairInfo.AllRepairListInfo allRepairListInfo = allRepairListInfos.get(postion);
			final AllRepairInfo.RepairMaintainInfo maintainInfo = allRepairListInfo.getMaintain();
			final List<AllRepairInfo.RepairReplyInfo> repairReplyInfos = allRepairListInfo.getReply();

			// The header image comes from the logged-in user's profile and is loaded only when
			// that string is not empty.
			if (!StringUtils.isNull(application.userInfoData.userInfo.image)) {
			mFetcher.loadImage(application.userInfoData.userInfo.image, hv.cs_head);
			}
			if (maintainInfo != null) {
			hv.cs_title.setText("维修编号:" + maintainInfo.getId());
			hv.cs_date.setText(TimeUtil.getYmdFromUTC(maintainInfo.getCreated()));

			// The state arrives as a string and is parsed to an int: 0, 1 and 2 pick the label and
			// background tag. A non-numeric value throws NumberFormatException, and any other
			// number matches no case and sets nothing.
			switch (Integer.parseInt(maintainInfo.getState())) {
				case 0:
					hv.cs_state.setText("未处理");
					hv.cs_state.setBackgroundResource(R.drawable.tag_indoing);
					break;
				case 1:
					hv.cs_state.setText("处理中");
					hv.cs_state.setBackgroundResource(R.drawable.tag_indoing);
					break;
				case 2:
					hv.cs_state.setText("已处理");
					hv.cs_state.setBackgroundResource(R.drawable.tag_done);
					break;
			}
			}

			// A recycled row still holds the previous request's message views, so the container is
			// emptied before it is rebuilt.
			hv.cs_listview.removeAllViews();
			if (maintainInfo != null) {
				ViewHold2 hv2 = new ViewHold2();
				View pView = lin.inflate(R.layout.repair_item_listleft, null);
				hv2.csl_content = (TextView) pView.findViewById(R.id.repair_content);
				hv2.csl_img_view = (LinearLayout) pView.findViewById(R.id.repair_imgs_layout);


				hv2.csl_content.setText(maintainInfo.getContent());

				if (!StringUtils.isNull(maintainInfo.getImage())) {
					// The image field holds one URL, or several joined with '#'. For example,
					// "a#b" gives two thumbnails, and each one opens its own URL in showPicDialog.
					if (maintainInfo.getImage().contains("#")) {
						String[] imgUrls = maintainInfo.getImage().split("#");
						for (int j = 0; j < imgUrls.length; j++) {
							ImageView iv = addImageView();
							// Copied into a final local so that each click listener keeps its own
							// URL.
							final String url = imgUrls[j];
							mFetcher.loadImage(url, iv);
							hv2.csl_img_view.addView(iv);
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showPicDialog(url);
								}
							});
						}
					}else {
						ImageView iv = addImageView();
						final String url = maintainInfo.getImage();
						mFetcher.loadImage(url, iv);
						hv2.csl_img_view.addView(iv);
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showPicDialog(url);
							}
						});
					}
				}

				hv.cs_listview.addView(pView);
			}



			// Replies are added in list order using the right-side layout; only their text content
			// is shown.
			if (repairReplyInfos != null && repairReplyInfos.size() > 0) {
				for (int i = 0; i < repairReplyInfos.size(); i++) {
					ViewHold2 hv2 = new ViewHold2();
					View pView = lin.inflate(R.layout.repair_item_listright, null);
					hv2.csl_content = (TextView) pView.findViewById(R.id.repair_content);
					hv2.csl_content.setText(repairReplyInfos.get(i).getContent());
					hv.cs_listview.addView(pView);

				}

			}

			return convertView;
		}
	}
}
