/*
 * Shows one teacher's detail page as a single scrolling list. initView adds fixed views and two
 * adapters to a MergeAdapter, and their order there is the on-screen order. onCreate then reads
 * the teacher id and sends a detail request and a review request. Both replies come back through
 * handleMsg, keyed by msg.what. The detail reply fills the views and the shared extendMap, which
 * the basic-info rows read by label. Taps on the like icon send like or unlike requests, and their
 * replies update is_liked and like_num locally.
 */
package com.cf88.community.treasure.vaservice.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.ActResp;
import com.cf88.community.treasure.jsondata.education.ReviewListInfoResp;
import com.cf88.community.treasure.jsondata.education.TeacherDetailResp;
import com.cf88.community.treasure.jsondata.education.TeacherItemInfo;
import com.cf88.community.treasure.request.education.GetTeacherDetailReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.HFreeListView;
import com.cf88.community.treasure.widget.InviteFrientView;
import com.cf88.community.treasure.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 教育资源--教师详情
 */
public class TeacherDetailActivity extends EducationDetailBaseActivity {
	/**
	 * Request code passed with the detail request; handleMsg matches msg.what against it to cast
	 * msg.obj to TeacherDetailResp.
	 */
	private final int GET_TEACHER_DETAIL = 1;

	/**
	 * handleMsg treats a message with this code as a ReviewListInfoResp.
	 */
	private final int GET_ALL_REVIEW = 2;

	/**
	 * handleMsg treats a message with this code as the reply to a like request.
	 */
	public final int ADD_ACT = 3;

	/**
	 * handleMsg treats a message with this code as the reply to an unlike request.
	 */
	public final int DIS_ACT = 4;

	/**
	 * Teacher id from the "id" extra; it is sent with the detail, review and like requests and
	 * passed to every screen this page opens.
	 */
	String id;

	// 头部信息
	RoundImageView teIv;
	TextView teNameTv, teInroTv;
	TextView teLikeNumTv;
	ImageView teLikeIv;
	ImageView topBgImg;

	// 所在机构
	View ofInstView;
	TextView ofInstRightView;

	// 在教的培训班
	GridView jpClassGv;

	// 查看所有课程
	View seeClassView;
	TextView seeClassTv;

	// 好评、点评
	TextView hplTv, pjNumTv;
	View pjInfoView;

	// ListView;
	HFreeListView listView;
	MergeAdapter adapter;

	// 基本信息adapter;
    LeftRightInfoAdapter basicInfoAdapter;
	
	// 点评信息
	TextView seeAllPjView, toPjView;

	// phoneView;
	TextView phoneView;

	// 在教的课程列表
	List<TeacherItemInfo.TeacherItemCourseItem> schoolItemCourseItems = new ArrayList<TeacherItemInfo.TeacherItemCourseItem>();

	// 教师详细信息
	TeacherItemInfo teacherItemInfo;
	
	// 评论
    UserEvaluationAdapter userEvaluationAdapter;
	
	// 课程Adapter
	ItemJpClassAdapter itemJpClassAdapter;

	TextView basicInfoTv;// 基本信息

	InviteFrientView inviteFrientView;

	TextView teachExpTv, resultShareTV;
	
	/**
	 * Sent with the review and like requests, and passed as the "type" extra to the evaluation
	 * screens.
	 */
	final String reviewType = "teacher";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail);
		setTitle("教师详情");
		initView();
		// Read after initView but before getData, because getData copies it into the request.
		id = getIntent().getStringExtra("id");
		getData();
		
		// Sent right after the detail request, so the two replies may arrive in either order.
		getReviewData(id, reviewType);
	}

	private void getData() {
		GetTeacherDetailReq req = new GetTeacherDetailReq();
		req.id = id;
		mDataBusiness.getTeacherDetail(handler, GET_TEACHER_DETAIL, req);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_TEACHER_DETAIL:
			// A failed reply only shows its message, and the page keeps its empty initial views.
			TeacherDetailResp teacherDetailResp = (TeacherDetailResp) msg.obj;
			if (teacherDetailResp.isSuccess()) {
				showData(teacherDetailResp);
			} else {
				showToast(teacherDetailResp.getMsg());
			}
			break;
		case GET_ALL_REVIEW:
			ReviewListInfoResp reviewListInfoResp = (ReviewListInfoResp) msg.obj;
			if (reviewListInfoResp.isSuccess()) {
				if (ListUtil.isNotNull(reviewListInfoResp.getData().getList())) {
					if (ListUtil.isNotNull(reviewListInfoResp.getData()
							.getList())) {
						// Appended rather than replaced, so every successful reply adds to the
						// reviews already shown.
						reviewItemInfos.addAll(reviewListInfoResp.getData()
								.getList());
						showReviewData();
					}
				}
			} else {
				showToast(reviewListInfoResp.getMsg());
			}
			break;
		// 喜欢处理
		case ADD_ACT:
			ActResp addActResp = (ActResp) msg.obj;
			if (addActResp.isSuccess()) {
				// On success the icon, state and count change locally without refetching the
				// detail, e.g. a count of 7 becomes 8.
				teLikeIv.setBackgroundResource(R.drawable.like_red);
				is_liked = 1;
				like_num += 1;
				changeLikeNum(teLikeNumTv);
			} else {
				showToast(addActResp.getMsg());
			}
			break;
		case DIS_ACT:
			ActResp disActResp = (ActResp) msg.obj;
			if (disActResp.isSuccess()) {
				teLikeIv.setBackgroundResource(R.drawable.like_gray);
				is_liked = 0;
				// Reverses the like reply, e.g. a count of 8 goes back to 7.
				like_num -= 1;
				changeLikeNum(teLikeNumTv);
			} else {
				showToast(disActResp.getMsg());
			}
			break;
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Every addView or addAdapter call below appends to the end of this adapter, so moving a
		// call moves its section on screen.
		adapter = new MergeAdapter();
		listView = (HFreeListView) findViewById(R.id.education_teacher_detail_list);
		// 教师头部基础信息
		View topInfoView = getLayoutView(R.layout.education_detail_infotop);

		teIv = (RoundImageView) topInfoView
				.findViewById(R.id.edudetail_imageView);
		teNameTv = (TextView) topInfoView.findViewById(R.id.edudetail_name_textView);
		teInroTv = (TextView) topInfoView.findViewById(R.id.edudetail_intro_textView);
		teLikeNumTv = (TextView) topInfoView
				.findViewById(R.id.edudetail_likenum_textView);
		teLikeIv = (ImageView) topInfoView
				.findViewById(R.id.edudetail_like_imageView);
		topBgImg = (ImageView)topInfoView.findViewById(R.id.edudetail_top_bgimg);
		// This and the other listeners set here all go to onClick, which tells the views apart by
		// identity.
		teLikeIv.setOnClickListener(this);
		adapter.addView(topInfoView);

		// 机构信息
		ofInstView = getLayoutView(R.layout.education_detail_leftright_go);
		TextView ofInstLeftView = (TextView) ofInstView
				.findViewById(R.id.edudetail_left_textView);
		ofInstRightView = (TextView) ofInstView
				.findViewById(R.id.edudetail_right_textView);
		ofInstLeftView.setText(getString(R.string.in_instution));
		// No click listener is set here; showData sets it once teacherItemInfo exists, because
		// onClick reads that field for this view.
		adapter.addView(ofInstView);

		// 在教的班
		addItemTitle(getString(R.string.jp_class));
		View jpClassView = getLayoutView(R.layout.education_detail_gridview);
		jpClassGv = (GridView) jpClassView
				.findViewById(R.id.edudetail_gridView);
		adapter.addView(jpClassView);

		// 查看所有课程
		seeClassView = getLayoutView(R.layout.education_detail_centertext);
		seeClassTv = (TextView) seeClassView
				.findViewById(R.id.education_center_textview);
		seeClassTv.setText(getString(R.string.see_all_class));
		seeClassView.setOnClickListener(this);
		adapter.addView(seeClassView);
		addLine(10, 1);

		// 好评
		pjInfoView = getLayoutView(R.layout.education_detail_leftright_go);
		hplTv = (TextView) pjInfoView.findViewById(R.id.edudetail_left_textView);
		pjNumTv = (TextView) pjInfoView
				.findViewById(R.id.edudetail_right_textView);
		pjInfoView.setOnClickListener(this);
		adapter.addView(pjInfoView);
		addLine(10, 1);

		// 基本信息
		addItemTitle(getString(R.string.basic_info));
		// Gets only the row labels; each row's value is read from extendMap when the row is bound.
		basicInfoAdapter = new LeftRightInfoAdapter(basicInfoStrs);
		adapter.addAdapter(basicInfoAdapter);

		// 类型标签
		addItemTitle(getString(R.string.in_type));
		// Kept so showData can add one label view per tag to it.
		inviteFrientView = addItemBreakLayout();

		// 教育经验
		addItemTitle(getString(R.string.education_experience));
		// Returned text views are filled in showData from extendMap.
		teachExpTv = addItemContent();
		addItemTitle(getString(R.string.result_share));
		resultShareTV = addItemContent();
		// 用户点评
		addItemTitle(getString(R.string.user_evaluation));
		userEvaluationAdapter = new UserEvaluationAdapter();
		adapter.addAdapter(userEvaluationAdapter);
		View pjControlView = getLayoutView(R.layout.education_detail_item_contro);
		seeAllPjView = (TextView) pjControlView
				.findViewById(R.id.edudetail_itemcontrol_left);
		toPjView = (TextView) pjControlView
				.findViewById(R.id.edudetail_itemcontrol_right);
		seeAllPjView.setText(getString(R.string.seeall_evaluation));
		toPjView.setText(getString(R.string.to_evaluation));
		seeAllPjView.setOnClickListener(this);
		toPjView.setOnClickListener(this);
		adapter.addView(pjControlView);
		addLine(8, 1);

		// 机构电话
		View bottomView = getLayoutView(R.layout.education_detail_phone);
		phoneView = (TextView) bottomView
				.findViewById(R.id.edudetail_phone_view);
		phoneView.setText(getString(R.string.call_institution));
		phoneView.setOnClickListener(this);
		adapter.addView(bottomView);

		// Set only after all sections are added, so the list is first drawn with the full
		// structure.
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		if (view == ofInstView) {// 跳转到机构详情
			Intent intent = new Intent(this, InstitutionDetailActivity.class);
			// Safe to read here because ofInstView only receives clicks after showData has set
			// teacherItemInfo.
			intent.putExtra("id", teacherItemInfo.getSchool_id());
			startActivity(intent);
		} else if (view == seeClassView) {// 查看全部课程
			Intent intent = new Intent(this, FindCourseActivity.class);
			intent.putExtra("teacher_id", id);
			startActivity(intent);
		} else if (view == pjInfoView) {// 跳转到全部评价
			Intent intent = new Intent(this, AllEvaluationActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", reviewType);
			startActivity(intent);
		} else if (view == seeAllPjView) {// 跳转到全部评价
			Intent intent = new Intent(this, AllEvaluationActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", reviewType);
			startActivity(intent);
		} else if (view == toPjView) {// 跳转到评价界面
			Intent intent = new Intent(this, AddEvaluationActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", reviewType);
			startActivity(intent);
		} else if (view == phoneView) {
			// Tapping before the detail reply arrives does nothing.
			if (teacherItemInfo != null) {
				goToPhone(teacherItemInfo.getSchool_tel());
			}
		} else if (view == teLikeIv) {
			// is_liked 0 sends a like and 1 sends an unlike; any other value sends nothing.
			if (checkLogin()) {
				switch (is_liked) {
				case 0:
					addLike(id, reviewType);
					break;
				case 1:
					disLike(id, reviewType);
					break;
				}
			} else {
				gotoLogin();
			}
		}
	}
	
	/**
	 * Maps is_liked to the icon; a value other than 0 or 1 leaves the current icon.
	 */
	private void changeLikeState(){
		switch(is_liked){
		case 0:
			teLikeIv.setBackgroundResource(R.drawable.like_gray);
			break;
		case 1:
			teLikeIv.setBackgroundResource(R.drawable.like_red);
			break;
		}
	}

	/**
	 * Row labels for the basic-info adapter, which also serve as extendMap keys; the second entry
	 * is filled from the teacher's age.
	 */
	String[] basicInfoStrs = new String[] { "教学范围", "教龄" };

	/**
	 * Shared by showData, the basic-info rows and the experience and results texts; it is never
	 * cleared, so later replies overwrite matching keys only.
	 */
	Map<String, String> extendMap = new HashMap<String, String>();

	/**
	 * 显示数据
	 * 
	 * @param resp
	 */
	private void showData(TeacherDetailResp resp) {
		topBgImg.setBackgroundResource(R.drawable.teacher_bg);
		teacherItemInfo = resp.getData();
		// Replaces the list reference; the grid adapter below wraps this new list.
		schoolItemCourseItems = teacherItemInfo.getCourse().getList();
		LinkedHashMap<String, List<TeacherItemInfo.TeacherItemExtendItem>> extendItems = teacherItemInfo
				.getExtend().getList();
		// Flattens the grouped extend items: group names are ignored, and each item's key and
		// value go into extendMap. For a key found in two groups, the later group wins in
		// LinkedHashMap iteration order.
		if (extendItems != null && !extendItems.isEmpty()) {
			Set<String> set = extendItems.keySet();
			for (String tempStr : set) {
				List<TeacherItemInfo.TeacherItemExtendItem> itemExtendItems = extendItems
						.get(tempStr);
				if (ListUtil.isNotNull(itemExtendItems)) {
					for (TeacherItemInfo.TeacherItemExtendItem extendItem : itemExtendItems) {
						System.out.println("extendItem.getName()="
								+ extendItem.getKey());
						extendMap.put(extendItem.getKey(), extendItem.getValue());
					}
				}
			}
		}
		// Put after the loop, so the age overrides any extend item with the same label.
		extendMap.put(basicInfoStrs[1], teacherItemInfo.getAge());
		// Rebinds the rows so they read the new extendMap values.
		basicInfoAdapter.notifyDataSetChanged();
		mFetcher.loadImage(teacherItemInfo.getImg(), teIv);
		ofInstRightView.setText(teacherItemInfo.getSchool_name());
		ofInstView.setOnClickListener(this);
		teNameTv.setText(teacherItemInfo.getName());
		teInroTv.setText(teacherItemInfo.getIntro());
		// like_num must be an integer string, or parseInt throws; a null or empty is_liked counts
		// as not liked.
		like_num = Integer.parseInt(teacherItemInfo.getLike_num());
		if(StringUtils.isNull(teacherItemInfo.getIs_liked())){
			is_liked = 0;
		} else {
			is_liked = Integer.parseInt(teacherItemInfo.getIs_liked());
		}
		changeLikeNum(teLikeNumTv);
		// A logged-out user always sees the gray icon, whatever is_liked says.
		if(!checkLogin()){
			teLikeIv.setBackgroundResource(R.drawable.like_gray);
		} else {
			changeLikeState();
		}
		// For example, a review rate of "95" and a review count of "12" display as "好评率95%" and
		// "12个评价".
		hplTv.setText("好评率" + teacherItemInfo.getReview_rate() + "%");
		pjNumTv.setText(teacherItemInfo.getReview_num() + "个评价");
		// Looked up by the string resource text, so the extend item keys must match those strings
		// exactly; a missing key gives null text.
		teachExpTv.setText(extendMap.get(getString(R.string.education_experience)));
		resultShareTV.setText(extendMap.get(getString(R.string.result_share)));
		// The grid gets an adapter only when the teacher has courses; otherwise it stays empty.
		if (ListUtil.isNotNull(schoolItemCourseItems)) {
			itemJpClassAdapter = new ItemJpClassAdapter(this,
					schoolItemCourseItems);
			jpClassGv.setAdapter(itemJpClassAdapter);
		}
		String labels = teacherItemInfo.getLabel();// 标签
		if (!StringUtils.isNull(labels)) {
			// For example, "数学,英语" adds two label views, and "数学" adds one. Labels are appended,
			// so a second detail reply adds them again.
			if (labels.contains(",")) {
				String[] labelStrs = labels.split(",");
				for (int i = 0; i < labelStrs.length; i++) {
					TextView textView = getLabelView(labelStrs[i]);
					inviteFrientView.addView(textView);
				}
			} else {
				TextView textView = getLabelView(labels);
				inviteFrientView.addView(textView);
			}
		}
	}
	
	private void showReviewData() {
		// The reviews are already appended in handleMsg, so only a redraw is needed here.
		userEvaluationAdapter.notifyDataSetChanged();
	}

	private void addLine(int height, int lineType) {
		adapter.addView(addViewLine(height, lineType));
	}

	/**
	 * 添加title
	 * 
	 * @param text
	 */
	private void addItemTitle(String text) {
		// Appends the title at the current end of the merged list, so it goes above whatever is
		// added next.
		View view = getLayoutView(R.layout.education_detail_item_title);
		TextView titleView = (TextView) view
				.findViewById(R.id.edudetail_itemtitle_textView);
		titleView.setText(text);
		adapter.addView(view);
	}

	/**
	 * 添加text
	 */
	private TextView addItemContent() {
		View view = getLayoutView(R.layout.education_detail_item_content);
		TextView contentView = (TextView) view
				.findViewById(R.id.edudetail_itemcontent_view);
		adapter.addView(view);
		return contentView;
	}

	/**
	 * Adds the labels row and returns its container so tags can be added to it later.
	 */
	private InviteFrientView addItemBreakLayout() {
		View view = getLayoutView(R.layout.education_detail_item_labels);
		InviteFrientView inviteFrientView = (InviteFrientView) view
				.findViewById(R.id.lineBreakLayout);
		adapter.addView(view);
		return inviteFrientView;
	}

	/**
	 * 在教的班适配器
	 */
	class ItemJpClassAdapter extends
			ArrayAdapter<TeacherItemInfo.TeacherItemCourseItem> {
		public ItemJpClassAdapter(
				Context context,
				List<TeacherItemInfo.TeacherItemCourseItem> objects) {
			// Resource id 0 is never used, because getView inflates its own layout.
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TeacherItemInfo.TeacherItemCourseItem itemCourseItem = getItem(position);
			// Recycled rows are reused, and their child views are looked up again on every bind.
			if (convertView == null) {
				convertView = lin.inflate(
						R.layout.education_detail_class_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.edudetail_class_item_img);
			TextView textView = (TextView) convertView
					.findViewById(R.id.edudetail_class_item_name);
			// Starts an image load only when the course has an image URL.
			if(!StringUtils.isNull(itemCourseItem.getImg())){
				mFetcher.loadImage(itemCourseItem.getImg(), imageView);
			}
			textView.setText(itemCourseItem.getName());
			// Set again on every bind, so a recycled row opens the course it now shows, by its id.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(TeacherDetailActivity.this, CourseDetailActivity.class);
					intent.putExtra("id", itemCourseItem.getId());
					startActivity(intent);
				}});
			return convertView;
		}
	}



	/**
	 * 基本信息adapter
	 */
	class LeftRightInfoAdapter extends BaseAdapter {
		/**
		 * Row labels; their count sets the row count, two for basicInfoStrs.
		 */
		String[] strs;

		public LeftRightInfoAdapter(String[] strs) {
			this.strs = strs;
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public Object getItem(int arg0) {
			return strs[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = lin.inflate(
						R.layout.education_detail_leftright_info, null);
			}
			TextView nameView = (TextView) convertView
					.findViewById(R.id.edudetail_leftinfo_textView);
			TextView valueView = (TextView) convertView
					.findViewById(R.id.edudetail_rightinfo_textView);
			View line = convertView.findViewById(R.id.edudetail_view_line);
			String name = (String) getItem(position);
			nameView.setText(name);
			// The value is found by label in extendMap; a missing label shows null text.
			valueView.setText(extendMap.get(name));
			// Hides the divider on the last row only; with two labels, position 1 hides it.
			if (position == getCount() - 1) {
				line.setVisibility(View.INVISIBLE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

}
