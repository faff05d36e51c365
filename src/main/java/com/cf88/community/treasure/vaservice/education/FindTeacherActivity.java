/*
 * Lists training teachers page by page, filtered by optional label and school ids taken from the
 * starting Intent. Unlike the course and institution screens, it sets no filter button. getData
 * sends a GetTeacherListReq through mDataBusiness, and handleMsg takes the FIND_TEACHER reply and
 * refills or extends teacherItemInfos, which CourseAdapter renders. Labels are drawn with
 * getLabelTv, a TextView builder local to this class, and tapping a row opens
 * TeacherDetailActivity with the teacher's id.
 */
package com.cf88.community.treasure.vaservice.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.education.TeacherItemInfo;
import com.cf88.community.treasure.jsondata.education.TeacherListInfoResp;
import com.cf88.community.treasure.request.education.GetTeacherListReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.RoundImageView;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻找老师
 *
 */
public class FindTeacherActivity extends XlistBaseActivity {
	final String FindTeacherStr = "培训老师";
	public static final int FIND_TEACHER = 1;
	CourseAdapter adapter;
	private String lable_id;//标签
	private String school_id;//学校
	/**
	 * Backing list held by the adapter; handleMsg edits it in place and then showData notifies the
	 * adapter.
	 */
	List<TeacherItemInfo> teacherItemInfos = new ArrayList<TeacherItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_teacher);
		initView();
		// Both extras are read before refreshData because getData builds the request from them;
		// missing ones stay null.
		lable_id = getIntent().getStringExtra("lable_id");
		school_id = getIntent().getStringExtra("school_id");
		refreshData();
	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.education_teacher_listview);
		 setTitle(FindTeacherStr);
		 adapter = new CourseAdapter(this, teacherItemInfos);
		 xListView.setAdapter(adapter);
		 xListView.setPullLoadEnable(false);
		 xListView.setXListViewListener(this);
	}
	
	@Override
	public void getData(int page) {
		super.getData(page);
		GetTeacherListReq req = new GetTeacherListReq();
		// Only filters that pass the isNull check reach the request; page is always set.
		if (!StringUtils.isNull(lable_id))
			req.label_id =lable_id;
		if (!StringUtils.isNull(school_id))
			req.school_id = school_id;
		req.page = page;
		mDataBusiness.getTeacherList(handler, FIND_TEACHER, req);
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case FIND_TEACHER:
			TeacherListInfoResp teacherListInfoResp = (TeacherListInfoResp)msg.obj;
			if (teacherListInfoResp.isSuccess()) {
				if(ListUtil.isNotNull(teacherListInfoResp.getData().getList())){
					// count must be a decimal integer string, or parseInt throws
					// NumberFormatException.
					size = Integer.parseInt(teacherListInfoResp.getData().getCount());
					// Page 1 clears the list before appending. Here the adapter is not reattached,
					// only notified through showData.
					if (currentPage == 1) {
						teacherItemInfos.clear();
					}
					teacherItemInfos.addAll(teacherListInfoResp.getData().getList());
					showData();
				}
				else{
					// An empty page adds a no-data header and keeps any rows already loaded.
					addNodataHead(xListView,"暂无培训老师");
				}
				// Like the course and school lists, this handler moves currentPage forward
				// itself on every successful reply, empty results included.
				currentPage ++ ;
				stopRefresh();
			} else {
				showToast(teacherListInfoResp.getMsg());
				stopRefresh();
			}
			break;
		}
	}
	
	/**
	 * Runs getPage, then tells the adapter the backing list changed, so call it only after
	 * teacherItemInfos has been updated.
	 */
	private void showData() {
		getPage();
		adapter.notifyDataSetChanged();
	}

	class CourseAdapter extends ArrayAdapter<TeacherItemInfo> {
		LayoutInflater lin;

		public CourseAdapter(Context context, List<TeacherItemInfo> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final TeacherItemInfo itemInfo = getItem(position);
			if (null == convertView) {
				convertView = lin.inflate(R.layout.education_teacher_list_item,null);
			}

			RoundImageView headView = (RoundImageView) convertView.findViewById(R.id.teacheritem_head);
			TextView teNameView = (TextView) convertView.findViewById(R.id.textView_teacheritem_name);
			TextView teInsView = (TextView) convertView.findViewById(R.id.textView_teacheritem_jg);
			TextView teInfoView = (TextView) convertView.findViewById(R.id.textView_teacheritem_info);
			TextView teJlView = (TextView) convertView.findViewById(R.id.textView_teacheritem_year);
			TextView teHpView = (TextView) convertView.findViewById(R.id.textView_teacheritem_hp);
			LinearLayout lableTypeLayout = (LinearLayout) convertView.findViewById(R.id.textView_teacheritem_type);

			// A row with no image URL has its picture cleared; otherwise a recycled row would keep
			// the previous teacher's photo.
			if (!StringUtils.isNull(itemInfo.getImg())) {
				mFetcher.loadImage(itemInfo.getImg(), headView);
			} else {
				headView.setImageDrawable(null);
			}
			teNameView.setText(itemInfo.getName());
			teInsView.setText(itemInfo.getSchool());
			teInfoView.setText(itemInfo.getIntro());
			// A null age prints as 0, giving "教龄0年"; any other value is printed as returned.
			teJlView.setText("教龄"+(itemInfo.getAge()!= null?itemInfo.getAge():0)+"年");
			teHpView.setText("好评"+itemInfo.getReview_rate()+"%");

			String label = itemInfo.getLabel() ;
			// Removes label views left by the row's previous item.
			lableTypeLayout.removeAllViews();
			if (!StringUtils.isNull(label)) {
				// Adds at most the first three comma-separated labels. For example, "a,b,c,d" adds
				// a, b and c.
				if (label.contains(",")){
					String[] strs = label.split(",");
					for (int i = 0; i < strs.length; i++) {
						if(i < 3){
							lableTypeLayout.addView(getLabelTv(strs[i]));
						}
					}
				}else{
					lableTypeLayout.addView(getLabelTv(label));
				}
			}
			
			// The captured final itemInfo makes each recycled row open the teacher it currently
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FindTeacherActivity.this, TeacherDetailActivity.class);
					intent.putExtra("id", itemInfo.getId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * Builds one label view: wrap-content size, a left margin of getDpSize(2), horizontal padding
	 * of getDpSize(5), bluetop background, opaque white text (ARGB 0xffffffff), 14sp, single line.
	 * A new view is built for every label on every bind.
	 */
	private TextView getLabelTv(String text) {
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(getDpSize(2), 0, 0, 0);
		textView.setLayoutParams(params);
		textView.setPadding(getDpSize(5),0,getDpSize(5),0);
		textView.setBackgroundColor(getResources().getColor(R.color.bluetop));
		textView.setTextColor(0xffffffff);
		textView.setTextSize(14.0f);
		textView.setSingleLine(true);
		textView.setText(text);
		return textView;
	}
	
}
