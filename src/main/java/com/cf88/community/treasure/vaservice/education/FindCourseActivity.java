/*
 * Shows a paged list of training courses, optionally narrowed by label, school and teacher ids
 * passed in the starting Intent. onCreate wires the XListView to a CourseAdapter backed by
 * CourseListItemInfos, then calls refreshData. getData builds a GetCourseListReq for the requested
 * page and hands it to mDataBusiness. The reply comes back to handleMsg as a FIND_COURSE message,
 * which fills or replaces the shared list and notifies the adapter. The filter button path
 * (onRightDone, then searchType) swaps the label id and reloads, and tapping a row opens
 * CourseDetailActivity with that course's id.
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
import com.cf88.community.treasure.jsondata.education.CourseListInfoResp;
import com.cf88.community.treasure.request.education.GetCourseListReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻找课程
 *
 */
public class FindCourseActivity extends XlistBaseActivity {
	final String FindCourseStr = "培训课程";
	/**
	 * Message code that getData passes to getCourseList and that handleMsg matches in msg.what, so
	 * the two must stay the same value.
	 */
	public static final int FIND_COURSE = 1;
	CourseAdapter adapter;
	private String lable_id ;//标签
	private String school_id;//学校
	private String teacher_id;
	/**
	 * Backing list that is shared by reference with the adapter. handleMsg changes it in place and
	 * then notifies the adapter, so the field must not be reassigned.
	 */
	List<CourseListInfoResp.CourseListItemInfo> CourseListItemInfos = new ArrayList<CourseListInfoResp.CourseListItemInfo>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_course);
		initView();
		// getData reads these three fields, so they are set before refreshData. An extra missing
		// from the Intent stays null, and the isNull checks in getData skip it.
		lable_id = getIntent().getStringExtra("lable_id");
		school_id = getIntent().getStringExtra("school_id");
		teacher_id = getIntent().getStringExtra("teacher_id");
		refreshData();
	}

	private void initView() {
		setRightText("筛选");
		xListView = (XListView) findViewById(R.id.education_course_listview);
		 setTitle(FindCourseStr);
		 adapter = new CourseAdapter(this, CourseListItemInfos);
		 xListView.setAdapter(adapter);
		 xListView.setPullLoadEnable(false);
		 xListView.setXListViewListener(this);
	}
	
	@Override
	public void getData(int page) {
		super.getData(page);
		GetCourseListReq req = new GetCourseListReq();
		// Each filter is copied only when StringUtils.isNull does not reject it, so an unset
		// filter leaves that request field untouched. City and page are sent on every call.
		if (!StringUtils.isNull(lable_id))
			req.label_id = lable_id;
		if (!StringUtils.isNull(school_id))
			req.school_id = school_id;
		if (!StringUtils.isNull(teacher_id))
			req.teacher_id = teacher_id;
		req.city = application.cityName;
		req.page = page;
		mDataBusiness.getCourseList(handler, FIND_COURSE, req);
	}

	private void showData() {
		getPage();
		adapter.notifyDataSetChanged();
	}
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case FIND_COURSE:
			CourseListInfoResp courseListInfoResp = (CourseListInfoResp)msg.obj;
			if (courseListInfoResp.isSuccess()) {
				if(ListUtil.isNotNull(courseListInfoResp.getData().getList())){
					// The reported total is stored in size through Integer.parseInt, so count must
					// be a decimal string or parseInt throws NumberFormatException.
					size = Integer.parseInt(courseListInfoResp.getData().getCount());
					// Page 1 replaces the rows and reattaches the adapter, as for a fresh load or
					// a new filter. Later pages are appended after the rows already shown.
					if (currentPage == 1) {
						CourseListItemInfos.clear();
						xListView.setAdapter(adapter);
					}
					CourseListItemInfos.addAll(courseListInfoResp.getData().getList());
					showData();
				}
				else{
					// An empty page only adds a no-data header; rows loaded earlier stay in the
					// list.
					addNodataHead(xListView,"暂无培训课程");
				}
				// stopRefresh runs on every reply, empty, failed or not.
				currentPage ++ ;
				stopRefresh();
			} else {
				showToast(courseListInfoResp.getMsg());
				stopRefresh();
			}
			break;
		}
	}
	
	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		showScreen();  //筛选对话框
	}
	
	@Override
	public void searchType(String id) {
		super.searchType(id);
		// Gets the label id chosen on the filter screen. Only the label changes, while school_id
		// and teacher_id keep their Intent values, and the list reloads from page 1.
		lable_id = id;
		refreshData();
	}
	class CourseAdapter extends ArrayAdapter<CourseListInfoResp.CourseListItemInfo> {
		LayoutInflater lin;

		public CourseAdapter(Context context, List<CourseListInfoResp.CourseListItemInfo> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CourseListInfoResp.CourseListItemInfo itemInfo = getItem(position);
			// Rows are recycled, so each view is looked up again and every field is rewritten;
			// nothing from the previous item may be left unset.
			if (null == convertView) {
				convertView = lin.inflate(R.layout.education_course_list_item,null);
			}

			ImageView courseImgView = (ImageView) convertView.findViewById(R.id.iamgeview_courseitem_img);
			LinearLayout courseTypeView = (LinearLayout) convertView.findViewById(R.id.textView_courseitem_type);
			TextView coursePriceView = (TextView) convertView.findViewById(R.id.textView_courseitem_price);
			TextView courseCourseView = (TextView) convertView.findViewById(R.id.textView_courseitem_course);
			TextView courseInfoView = (TextView) convertView.findViewById(R.id.textView_courseitem_info);
			TextView courseInstitutionView = (TextView) convertView.findViewById(R.id.textView_courseitem_institution);
			TextView coursePjView = (TextView) convertView.findViewById(R.id.textView_courseitem_pj);
			TextView courseHpView = (TextView) convertView.findViewById(R.id.textView_courseitem_hp);
			String labels = itemInfo.getLabel() ;
			// A recycled row still holds the last item's label views, so they are removed before
			// the new ones are added.
			courseTypeView.removeAllViews();
			if (!StringUtils.isNull(labels)) {
				// At most the first three comma-separated labels are shown. For example, "a,b,c,d"
				// gives a, b and c, and a value with no comma gives a single view.
				if (labels.contains(",")){
					String[] labelsStrs = labels.split(",");
					for (int i = 0; i < labelsStrs.length; i++) {
						if(i < 3){
							TextView textView = getLabelView(labelsStrs[i]);
							courseTypeView.addView(textView);
						}
					}
				}else{
					TextView textView = getLabelView(labels);
					courseTypeView.addView(textView);
				}
			}

			courseCourseView.setText(itemInfo.getName());
			courseInfoView.setText(itemInfo.getIntro());
			coursePriceView.setText("￥"+itemInfo.getPrice()+"/课时");
			courseInstitutionView.setText(itemInfo.getSchool());
			coursePjView.setText(itemInfo.getReview_num()+"人评价");
			courseHpView.setText("好评"+itemInfo.getReview_rate()+"%");
			String imagUrl ;
			// Only the first URL of a comma-separated image list is loaded. For example,
			// "u1.jpg,u2.jpg" loads u1.jpg.
			if (itemInfo.getImg().contains(",")) {
				imagUrl = itemInfo.getImg().split(",")[0];
			}else{
				imagUrl = itemInfo.getImg() ;
			}
			mFetcher.loadImage(imagUrl,courseImgView);
			// itemInfo is final and captured on each bind, so the listener on a recycled row
			// always opens the item now shown.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FindCourseActivity.this, CourseDetailActivity.class);
					intent.putExtra("id", itemInfo.getId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
}
