/*
 * Shows the education summary screen. onCreate fetches the summary through
 * mDataBusiness.getSummary, and handleMsg receives the reply under GET_SUMMARY. showData keeps the
 * course, school and teacher lists and their totals, then sets CommonServiceAdapter over three
 * fixed row titles. Row index 0, 1 and 2 lines up across strings, allSummarys, linkedList and
 * allNumsList, so all of them must keep the order course, school, teacher. Rows 0 and 1 show a
 * grid built by typeGridAdapter, whose cells open a find screen with that category's list and the
 * tapped item's id; row 2 hides its grid. Tapping a row or its "all" text opens the matching find
 * screen.
 */
package com.cf88.community.treasure.vaservice.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.education.AllSummaryInfoResp;
import com.cf88.community.treasure.jsondata.education.AllSummaryInfoResp.SummaryItemInfo;
import com.cf88.community.treasure.request.AddServiceActReq;
import com.cf88.community.treasure.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 教育咨询主界面
 */
public class EducationActivity extends BaseActivity {
	/**
	 * Intent key under which a grid cell passes the tapped item's id to the find screen.
	 */
	public static final String lable_id = "lable_id"; // 传递类型id的key
	public static final String type = "type";
	public static final int EDUCATION = 1;
	public static final String ifGetMyCharity = "ifGetMyCharity";
	final String EducationStr = "教育咨询";
	private final int ADD_VISIT = 2; // 加入到足迹
	private final int GET_SUMMARY = 2; // 获取汇总信息
	/**
	 * Labels for the "all" link of each row, indexed by row position and followed by that row's
	 * total.
	 */
	String[] allSummarys = new String[] { "全部课程", "全部机构", "全部名师" };// 汇总的三项分别是的文字
	int[] bgs = new int[] { R.drawable.bg_course, R.drawable.bg_school, R.drawable.bg_teacher };
	CommonServiceAdapter adapter;
	/**
	 * Row titles; their count, three, sets how many rows CommonServiceAdapter shows.
	 */
	List<String> strings = new LinkedList<String>();
	/**
	 * Totals as strings in course, school, teacher order, read by row position in
	 * CommonServiceAdapter.
	 */
	List<String> allNumsList = new LinkedList<String>();
	/**
	 * Item lists indexed by row position; CommonServiceAdapter reads entries 0 and 1 for the
	 * grids.
	 */
	LinkedList<List<SummaryItemInfo>> linkedList;
	private List<SummaryItemInfo> school;
	private List<SummaryItemInfo> course;
	private List<SummaryItemInfo> teacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education);
		strings.add("身边课程");
		strings.add("教育机构");
		strings.add("身边名师");
		// initView must assign xListView before getData, because the reply handler sets the
		// adapter on it.
		initView();
		getData();
	}

	/**
	 * 测试代码
	 */
	private void test() {
		// Fills the lists with fixed sample entries (six, six and three items) instead of using a
		// server reply.
		school = new ArrayList<AllSummaryInfoResp.SummaryItemInfo>();
		for (int i = 0; i < 6; i++) {
			SummaryItemInfo itemInfo = new AllSummaryInfoResp().new SummaryItemInfo();
			itemInfo.setName("教育");
			itemInfo.setNum(3);
			school.add(itemInfo);
		}
		course = new ArrayList<AllSummaryInfoResp.SummaryItemInfo>();
		for (int i = 0; i < 6; i++) {
			SummaryItemInfo itemInfo = new AllSummaryInfoResp().new SummaryItemInfo();
			itemInfo.setName("绘画");
			itemInfo.setNum(4);
			course.add(itemInfo);
		}
		teacher = new ArrayList<AllSummaryInfoResp.SummaryItemInfo>();
		for (int i = 0; i < 3; i++) {
			SummaryItemInfo itemInfo = new AllSummaryInfoResp().new SummaryItemInfo();
			itemInfo.setName("摄影");
			itemInfo.setNum(5);
			teacher.add(itemInfo);
		}
		linkedList = new LinkedList<List<SummaryItemInfo>>();
		linkedList.add(school);
		linkedList.add(course);
		linkedList.add(teacher);
		adapter = new CommonServiceAdapter(this, strings);
		xListView.setAdapter(adapter);
	}

	protected void onResume() {
		super.onResume();
	};

	private void initView() {
		xListView = (XListView) findViewById(R.id.education_listview);
		setTitle(EducationStr);
		// Pull-to-refresh and load-more are both turned off, since the list always holds the same
		// three rows.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
	}

	public void onRightDone(View v) {
		super.onRightDone(v);
	}

	/**
	 * 获取教育咨询汇总信息
	 */
	private void getData() {
		// The result arrives on the handler with what == GET_SUMMARY and is handled in handleMsg.
		mDataBusiness.getSummary(handler, GET_SUMMARY);
	}

	/**
	 * 添加足迹
	 * 
	 * @param id
	 */
	private void doVisit(String id) {
		// Records a "visit" action for the given id. The mDataBusiness show flag is set to false
		// before the call is made.
		AddServiceActReq req = new AddServiceActReq();
		req.id = id;
		req.act = "visit";
		mDataBusiness.setIfShow(false);
		mDataBusiness.addServiceActPass(handler, ADD_VISIT, req);
	}

	/**
	 * 显示教育资讯的http数据
	 * 
	 * @param msg
	 */
	private void showData(AllSummaryInfoResp msg) {
		// Keeps the three category lists in fields so the click listeners can attach them to the
		// find screens.
		course = msg.getData().getCourse();
		school = msg.getData().getSchool();
		teacher = msg.getData().getTeacher();

		allNumsList.add(msg.getData().getCourse_num());
		allNumsList.add(msg.getData().getSchool_num());
		allNumsList.add(msg.getData().getTeacher_num());
		// A new list replaces any earlier one. Its add order (course, school, teacher) must match
		// row positions 0 to 2 and the click switches.
		linkedList = new LinkedList<List<SummaryItemInfo>>();
		// 将course，school，teacher处理后的数据放在linkelist里
		linkedList.add(course);
		linkedList.add(school);
		linkedList.add(teacher);
		// The adapter is set only here and in test, so rows are never bound before linkedList and
		// allNumsList exist.
		adapter = new CommonServiceAdapter(this, strings);
		xListView.setAdapter(adapter);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_SUMMARY:
			AllSummaryInfoResp resp = (AllSummaryInfoResp) msg.obj;
			// A success with null data shows a no-data header instead of rows, and a failure shows
			// the server message. stopRefresh runs in every case.
			if (resp.isSuccess()) {
				if (resp.getData() != null) {
					showData(resp);
				} else {
					addNodataHead(xListView, "暂无教育咨询");
				}
			} else {
				showToast(resp.getMsg());
			}
			stopRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Grid adapter for one row's items. type is that row's position (0 course, 1 school, 2
	 * teacher) and selects which find screen a tap opens.
	 */
	class typeGridAdapter extends ArrayAdapter<SummaryItemInfo> {

		LayoutInflater lin;
		int type;

		public typeGridAdapter(Context context, List<SummaryItemInfo> objects,
				int type) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
			this.type = type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SummaryItemInfo itemInfo = (SummaryItemInfo) getItem(position);
			if (convertView == null) {
				convertView = lin.inflate(R.layout.education_type_item, null);
			}
			TextView typeTextView = (TextView) convertView
					.findViewById(R.id.textView_type_item_type);
			// For example, name "绘画" with num 4 is shown as "绘画(4个)".
			String details = itemInfo.getName() + "(" + itemInfo.getNum()
					+ "个)";
			typeTextView.setText(details);
			// The listener is set again on every bind, so a recycled cell opens the item it now
			// shows.
			typeTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Each type attaches its whole category list as "summary". A type outside 0 to
					// 2 leaves the intent with no target class.
					switch (type) {
					case 0:
						// 课程
						intent.setClass(EducationActivity.this,
								FindCourseActivity.class);
						intent.putExtra("summary", (Serializable) course);
						break;
					case 1:
						// 机构
						intent.setClass(EducationActivity.this,
								FindInstitutionActivity.class);
						intent.putExtra("summary", (Serializable) school);
						break;

					case 2:
						// 名师
						intent.setClass(EducationActivity.this,
								FindTeacherActivity.class);
						intent.putExtra("summary", (Serializable) teacher);
						break;
					default:
						break;
					}
					System.out.println("lable_id" + itemInfo.getId());
					// The tapped item's id goes along under lable_id together with the full
					// category list.
					intent.putExtra(lable_id, itemInfo.getId());
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * One row per title in strings; a row shows the title, an "all" link with the total and, for
	 * rows 0 and 1, a grid of items.
	 */
	class CommonServiceAdapter extends ArrayAdapter<String> {

		LayoutInflater lin;

		public CommonServiceAdapter(Context context, List<String> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// position 0 身边课程
			// position 1 教育机构
			// position 2 身边名师
			String itemInfo = (String) getItem(position);
			ViewHolder viewHolder;
			// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = lin.inflate(R.layout.education_main_list_item, null);
				viewHolder.thisTypeView = (TextView) convertView
						.findViewById(R.id.education_main_type);
				viewHolder.allSummaryView = (TextView) convertView
						.findViewById(R.id.education_main_typeall);
				viewHolder.gridView = (GridView) convertView
						.findViewById(R.id.education_main_typegridView);
				viewHolder.layoutView = convertView
						.findViewById(R.id.education_main_item_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// INVISIBLE hides row 2's grid but keeps its space in the layout, unlike GONE.
			if (position != 2) {
				// 是身边课程和教育机构
				viewHolder.gridView.setVisibility(View.VISIBLE);
				List<SummaryItemInfo> summaryItemInfos = linkedList.get(position);
				// A new grid adapter is made on each bind, because a recycled row may have held
				// another position's grid.
				typeGridAdapter gridAdapter = new typeGridAdapter(
						EducationActivity.this, summaryItemInfos, position);
				viewHolder.gridView.setAdapter(gridAdapter);
			} else {
				viewHolder.gridView.setVisibility(View.INVISIBLE);
			}

			viewHolder.thisTypeView.setText(itemInfo);
			// With course_num "12", row 0 shows "全部课程(12个)"; allNumsList must hold an entry for
			// every position.
			viewHolder.allSummaryView.setText(allSummarys[position] + "("
					+ allNumsList.get(position) + "个)");
			viewHolder.allSummaryView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// position is captured as final, so each listener opens the screen for the row
					// it was bound to. Case 2 sets only the target class, with no summary list.
					switch (position) {
					// 课程
					case 0:
						intent.setClass(EducationActivity.this,
								FindCourseActivity.class);
						intent.putExtra("summary", (Serializable) course);
						break;

					// 机构
					case 1:
						intent.setClass(EducationActivity.this,
								FindInstitutionActivity.class);
						intent.putExtra("summary", (Serializable) school);
						break;

					// 名师
					case 2:
						intent.setClass(EducationActivity.this,
								FindTeacherActivity.class);
						break;

					default:
						break;
					}
					startActivity(intent);
				}
			});
			// A tap anywhere on the row does the same as a tap on the "all" link.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					switch (position) {
					// 課程
					case 0:
						intent.setClass(EducationActivity.this,
								FindCourseActivity.class);
						intent.putExtra("summary", (Serializable) course);
						break;

					// 机构
					case 1:
						intent.setClass(EducationActivity.this,
								FindInstitutionActivity.class);
						intent.putExtra("summary", (Serializable) school);

						break;

					// 名师
					case 2:
						intent.setClass(EducationActivity.this,
								FindTeacherActivity.class);
						break;

					default:
						break;
					}
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		TextView thisTypeView, allSummaryView;
		GridView gridView;
		View layoutView;
	}
}
