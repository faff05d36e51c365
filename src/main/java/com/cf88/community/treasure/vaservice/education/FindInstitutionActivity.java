/*
 * Lists education institutions page by page, filtered by a label id that comes from the starting
 * Intent or from the filter screen. initView binds the XListView to a CourseAdapter over
 * schoolItemInfos. getData sends a GetSchoolListReq with the label and page through mDataBusiness.
 * handleMsg receives the reply as a FIND_Institution message, updates the shared list and stops
 * the refresh. Each row shows an institution's intro, name, review figures, up to three labels and
 * its first image, and a tap opens InstitutionDetailActivity with the item id.
 */
package com.cf88.community.treasure.vaservice.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.education.SchoolItemInfo;
import com.cf88.community.treasure.jsondata.education.SchoolListInfoResp;
import com.cf88.community.treasure.request.education.GetSchoolListReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育机构
 *
 */
public class FindInstitutionActivity extends XlistBaseActivity {
	final String FindInstitutionStr = "教育机构";
	/**
	 * Message code shared by getData's request and the switch in handleMsg.
	 */
	public static final int FIND_Institution = 1;
	CourseAdapter adapter;
	List<String> strings = new ArrayList<String>();
	/**
	 * Adapter backing list, mutated in place by handleMsg; reassigning it would detach it from the
	 * adapter.
	 */
	List<SchoolItemInfo> schoolItemInfos = new ArrayList<SchoolItemInfo>();
	private String lable_id ;//标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_institution);
		initView();
		// getData copies lable_id into the request, so it is read before the first refreshData.
		lable_id = getIntent().getStringExtra("lable_id");
		refreshData();
	}

	private void initView() {
		setRightText("筛选");
		xListView = (XListView) findViewById(R.id.education_insititution_listview);
		 setTitle(FindInstitutionStr);
		 adapter = new CourseAdapter(this, schoolItemInfos);
		 xListView.setAdapter(adapter);
		 xListView.setPullLoadEnable(false);
		 xListView.setXListViewListener(this);
	}
	
	@Override
	public void getData(int page) {
		super.getData(page);
		GetSchoolListReq req = new GetSchoolListReq();
		// Unlike the course and teacher screens, the label id is assigned with no isNull check, so
		// a null or empty value goes onto the request as it is.
		req.label_id = lable_id;
		req.page = page;
		mDataBusiness.getSchoolList(handler, FIND_Institution, req);
	}

	private void showData() {
		getPage();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		showScreen();
	}
	
	@Override
	public void searchType(String id) {
		super.searchType(id);
		// Replaces the label with the one picked on the filter screen and reloads the list.
		lable_id = id;
		refreshData();
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case FIND_Institution:
			SchoolListInfoResp schoolListInfoResp = (SchoolListInfoResp)msg.obj;
			if (schoolListInfoResp.isSuccess()) {
				if(ListUtil.isNotNull(schoolListInfoResp.getData().getList())){
					// The total count must parse as a decimal integer, or parseInt throws
					// NumberFormatException.
					size = Integer.parseInt(schoolListInfoResp.getData().getCount());
					// The first page clears the earlier rows and reattaches the adapter; later
					// pages append.
					if (currentPage == 1) {
						schoolItemInfos.clear();
						xListView.setAdapter(adapter);
					}
					schoolItemInfos.addAll(schoolListInfoResp.getData().getList());
					showData();
				}
				else{
					// An empty reply adds a no-data header without clearing rows already shown.
					addNodataHead(xListView,"暂无教育机构");
				}
				// currentPage advances on every successful reply, including an empty one; a failed
				// reply leaves it unchanged.
				currentPage ++ ;
				stopRefresh();
			} else {
				showToast(schoolListInfoResp.getMsg());
				stopRefresh();
			}
			break;
		}
	}
	
	/**
	 * Binds SchoolItemInfo rows into the institution item layout, reusing convertView when the
	 * list offers one.
	 */
	class CourseAdapter extends ArrayAdapter<SchoolItemInfo> {
		LayoutInflater lin;

		public CourseAdapter(Context context, List<SchoolItemInfo> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final SchoolItemInfo itemInfo = getItem(position);
			if (null == convertView) {
				convertView = lin.inflate(R.layout.education_institution_list_item,null);
			}

			ImageView insImgView = (ImageView) convertView.findViewById(R.id.iamgeview_institutionitem_img);
			LinearLayout insTypeView = (LinearLayout) convertView.findViewById(R.id.textView_institutionitem_type);
			TextView insInfoView = (TextView) convertView.findViewById(R.id.textView_institutionitem_info);
			TextView insInstitutionView = (TextView) convertView.findViewById(R.id.textView_institutionitem_institution);
			TextView insPjView = (TextView) convertView.findViewById(R.id.textView_institutionitem_pj);
			TextView insHpView = (TextView) convertView.findViewById(R.id.textView_institutionitem_hp);

			insInfoView.setText(itemInfo.getIntro());
			insInstitutionView.setText(itemInfo.getName());
			insPjView.setText(itemInfo.getReview_num()+"人评价");
			insHpView.setText("好评"+itemInfo.getReview_rate()+"%");
			String imagUrl;
			// Loads only the first of several comma-separated image URLs. For example,
			// "a.png,b.png" loads a.png.
			if (itemInfo.getImg().contains(",")) {
				imagUrl  = itemInfo.getImg().split(",")[0];
			}else{
				imagUrl = itemInfo.getImg() ;
			}
			String labels = itemInfo.getLabel() ;
			// Clears labels left over from a recycled row before new ones are added.
			insTypeView.removeAllViews();
			if (!StringUtils.isNull(labels)) {
				// Shows at most three labels. For example, "x,y,z,w" shows x, y and z, and a value
				// with no comma shows one label.
				if (labels.contains(",")){
					String[] labelsStrs = labels.split(",");
					for (int i = 0; i < labelsStrs.length; i++) {
						if(i < 3){
							TextView textView = getLabelView(labelsStrs[i]);
							insTypeView.addView(textView);
						}
					}
				}else{
					TextView textView = getLabelView(labels);
					insTypeView.addView(textView);
				}
			}
			mFetcher.loadImage(imagUrl,insImgView);
			// The final itemInfo is captured per bind, so each tap opens the institution currently
			// displayed in that row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FindInstitutionActivity.this, InstitutionDetailActivity.class);
					intent.putExtra("id", itemInfo.getId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
}
