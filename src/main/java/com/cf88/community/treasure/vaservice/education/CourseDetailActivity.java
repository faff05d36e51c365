/*
 * Builds a course detail screen as one scrolling ListView fed by a MergeAdapter. initView appends
 * fixed rows and two label adapters in display order. onCreate then sends the course detail and
 * review requests, and handleMsg routes the replies by message code. showData fills the views and
 * stores the school, teacher, shops, packages and infoMap that onClick and the label adapters read
 * later. Like toggles send add or remove requests, and their replies update the count and icon
 * locally.
 */
package com.cf88.community.treasure.vaservice.education;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.ActResp;
import com.cf88.community.treasure.jsondata.education.CourseDetailResp;
import com.cf88.community.treasure.jsondata.education.CourseItemInfo;
import com.cf88.community.treasure.jsondata.education.ReviewListInfoResp;
import com.cf88.community.treasure.jsondata.education.SchoolItemInfo;
import com.cf88.community.treasure.jsondata.education.SchoolItemShopItem;
import com.cf88.community.treasure.jsondata.education.TeacherItemInfo;
import com.cf88.community.treasure.request.education.GetCourseDetailReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.CirclePageIndicator;
import com.cf88.community.treasure.widget.LoopPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * <code>CourseDetailActivity</code>
 * <p> 课程详细界面 </p>
 */
public class CourseDetailActivity extends EducationDetailBaseActivity {
	
	/**
	 * Request codes passed with the handler to the data layer; handleMsg switches on msg.what to
	 * tell the replies apart, and ADD_ACT and DIS_ACT are the codes it treats as like and unlike
	 * results.
	 */
	private final int GET_COURSE_DETAIL = 1;
	private final int GET_ALL_REVIEW = 2;
	public final int ADD_ACT = 3;
	public final int DIS_ACT = 4;
	/**
	 * Sent with the review fetch and passed as the "type" extra to the evaluation screens, so they
	 * query the same review category.
	 */
	final String reviewType = "course";
	
	private ProgressBar progressBar;
	private ViewPager topPager;
	private CirclePageIndicator indicator;
	
	ListView listView;
	MergeAdapter adapter;
	
	TextView yhxxTv;
	
	TextView pageTv;
	TextView topTeseView;
	
	TextView courseNameView;
	TextView courseTypeView;
	TextView coursePriceView1;
	TextView coursePriceView2;
	TextView nearbyInfoView;
	TextView buyJybTv;
	
	TextView hplTv;
	TextView pjNumTv;
	
	ImageView cbjgIv;
	TextView cbjgNameTv;
	
	ImageView mainTeacherIv;
	TextView mainTeacherNameTv;
	TextView mainTeacherInfoTv;
	
	TextView teachAddNameTv;
	TextView teachAddAddressTv;
	ImageView teachAddPhoneTv;
	
	TextView seeAddrTv;
	
	TextView courseFeatureTv;
	/**
	 * These labels double as keys into infoMap: each row shows infoMap.get(label), so a label with
	 * no matching extend key shows no value.
	 */
	String[] kcapStrs = {"课程周期", "上课时间", "课程类型", "课班人数", "授课方式"};
	LeftRightInfoAdapter kcapAdapter;
	String[] jcjjStrs = {"必备教材", "必备教具", "是否包含教材费"};
	LeftRightInfoAdapter jcjjAdapter;
	
	TextView courseDescTv;
	
	UserEvaluationAdapter userEvaluationAdapter;
	
	TextView zixunView;
	TextView yuyueView;
	TextView buyView;
	
	View cbjgView;
	View pjInfoView;
	TextView toPjView, seeAllPjView;
	View seeAddrView;
	View mainTeacherView;
	View ofInstView;

	/**
	 * Course id from the launching intent's "id" extra; reused in every request and in most
	 * outgoing intents.
	 */
	String id;
	List<String> topImgList;
	/**
	 * Image count taken from topImgList in showData; used as the denominator of the page counter.
	 */
	int imageNum;
	GridView jpClassGv;
	
	SchoolItemInfo itemSchool;
	TeacherItemInfo itemTeacher;
	SchoolItemShopItem itemShopItem;
	List<SchoolItemShopItem> itemShopItems;
	List<CourseItemInfo.CourseItemPackageItem> itemPackageItems;
	
	/**
	 * Flat map of extend-item key to value built in showData, read by both label adapters and the
	 * promotion row.
	 */
	Map<String, String> infoMap;
	
	ImageView likeNumIv;
	TextView likeNumTv;

	/**
	 * Maps are created before initView because the label adapters read infoMap as soon as the list
	 * lays out, and id must be read before getData and getReviewData send it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		setTitle("课程详情");
		infoMap = new HashMap<String, String>();
		topImgList = new ArrayList<String>();
		initView();
		id = getIntent().getStringExtra("id");
		getData();
		getReviewData(id, reviewType);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The reply comes back through handler to handleMsg under GET_COURSE_DETAIL.
	 */
	private void getData() {
		GetCourseDetailReq req = new GetCourseDetailReq();
		req.id = id;
		mDataBusiness.getCourseDetail(handler, GET_COURSE_DETAIL, req);
	}
	
	/**
	 * Each branch casts msg.obj to the response type for its code, so the data layer must pair
	 * codes and response classes the same way.
	 */
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_COURSE_DETAIL:
			CourseDetailResp resp = (CourseDetailResp) msg.obj;
			if (resp.isSuccess()) {
				showData(resp);
			} else {
				showToast(resp.getMsg());
			}
			break;
		// Review items are appended to the inherited reviewItemInfos list with no clearing; an
		// empty or missing list leaves the adapter untouched.
		case GET_ALL_REVIEW:
			ReviewListInfoResp reviewResp = (ReviewListInfoResp) msg.obj;
			if (reviewResp.isSuccess()) {
				if (ListUtil.isNotNull(reviewResp.getData().getList()) && ListUtil.isNotNull(reviewResp.getData().getList())) {
					reviewItemInfos.addAll(reviewResp.getData().getList());
					showReviewData();
				}
			} else {
				showToast(reviewResp.getMsg());
			}
			break;
			
		// On success the like state changes locally without reloading, e.g. a count of 5 becomes 6
		// and the icon turns red.
		case ADD_ACT:
			ActResp actResp = (ActResp) msg.obj;
			if (actResp.isSuccess()) {
				likeNumIv.setBackgroundResource(R.drawable.like_red);
				is_liked = 1;
				like_num++;
				changeLikeNum(likeNumTv);
			} else {
				showToast(actResp.getMsg());
			}
			break;
		// Mirror of ADD_ACT: a count of 6 drops to 5 and the icon turns gray.
		case DIS_ACT:
			ActResp actResp2 = (ActResp) msg.obj;
			if (actResp2.isSuccess()) {
				likeNumIv.setBackgroundResource(R.drawable.like_gray);
				is_liked = 0;
				like_num--;
				changeLikeNum(likeNumTv);
			} else {
				showToast(actResp2.getMsg());
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * MergeAdapter shows its pieces in the order they are added, so the sequence of addView and
	 * addAdapter calls here is the on-screen row order.
	 */
	private void initView() {
		adapter = new MergeAdapter();
		listView = (ListView) findViewById(R.id.education_course_detail_list);
		//课程轮播图
		View pView = getLayoutView(R.layout.education_course_pager);
		topPager = (ViewPager) pView.findViewById(R.id.course_pager);
		indicator = (CirclePageIndicator) pView.findViewById(R.id.course_indicator);
		progressBar = (ProgressBar) pView.findViewById(R.id.course_pager_progress);
		likeNumTv = (TextView) pView.findViewById(R.id.edudetail_likenum_textView);
		likeNumIv = (ImageView) pView.findViewById(R.id.edudetail_like_imageView);
		likeNumIv.setOnClickListener(this);
		pageTv = (TextView) pView.findViewById(R.id.textView_page);
		topTeseView = (TextView) pView.findViewById(R.id.edudetail_tese_view);
		adapter.addView(pView);
		//课程信息
		View topInfoView = getLayoutView(R.layout.education_detail_infotop_course);
		courseNameView = (TextView) topInfoView.findViewById(R.id.edudetail_name_textView);
		courseTypeView = (TextView) topInfoView.findViewById(R.id.edudetail_type_textView);
		coursePriceView1 = (TextView) topInfoView.findViewById(R.id.edudetail_price1_textView);
		coursePriceView2 = (TextView) topInfoView.findViewById(R.id.edudetail_price2_textView);
		nearbyInfoView = (TextView) topInfoView.findViewById(R.id.edudetail_nearby_textView);
		buyJybTv = (TextView) topInfoView.findViewById(R.id.edudetail_buy_jyb_textView);
		buyJybTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		adapter.addView(topInfoView);
		//优惠信息
		addItemTitle(getString(R.string.yhxx));
		// Filled later in showData from the infoMap entry whose key equals this same string
		// resource.
		yhxxTv = addItemContent();
		addLine(10, 1);
		//好评率
		pjInfoView = getLayoutView(R.layout.education_detail_leftright_go);
		hplTv = (TextView) pjInfoView.findViewById(R.id.edudetail_left_textView);
		pjNumTv = (TextView) pjInfoView.findViewById(R.id.edudetail_right_textView);
		pjInfoView.setOnClickListener(this);
		adapter.addView(pjInfoView);
		addLine(10, 1);
		//承办机构
		addItemTitle(getString(R.string.cbjg));
		cbjgView = getLayoutView(R.layout.education_detail_cbjg_item);
		cbjgIv = (ImageView) cbjgView.findViewById(R.id.edudetail_cbjg_img);
		cbjgNameTv = (TextView) cbjgView.findViewById(R.id.edudetail_cbjg_name);
		cbjgView.setOnClickListener(this);
		adapter.addView(cbjgView);
		//主讲教师
		addItemTitle(getString(R.string.teach_teacher));
		mainTeacherView = getLayoutView(R.layout.education_detail_teacher_item);
		mainTeacherIv = (ImageView) mainTeacherView.findViewById(R.id.edudetail_teacher_img);
		mainTeacherNameTv = (TextView) mainTeacherView.findViewById(R.id.edudetail_teacher_name);
		mainTeacherInfoTv = (TextView) mainTeacherView.findViewById(R.id.edudetail_teacher_info);
		mainTeacherView.setOnClickListener(this);
		adapter.addView(mainTeacherView);
		//授课地点
		addItemTitle(getString(R.string.teach_address));
		View teachAddressView = getLayoutView(R.layout.education_detail_shop_item);
		teachAddNameTv = (TextView) teachAddressView.findViewById(R.id.service_addresscontent_name_textView);
		teachAddAddressTv = (TextView) teachAddressView.findViewById(R.id.service_addresscontent_address_textView);
		teachAddPhoneTv = (ImageView) teachAddressView.findViewById(R.id.service_addresscontent_phone_textView);
		teachAddPhoneTv.setOnClickListener(this);
		adapter.addView(teachAddressView);

		seeAddrView = getLayoutView(R.layout.education_detail_centertext);
		seeAddrTv = (TextView) seeAddrView.findViewById(R.id.education_center_textview);
		seeAddrTv.setText(getString(R.string.see_all_addr));
		seeAddrView.setOnClickListener(this);
		adapter.addView(seeAddrView);
		//课程特色
		addItemTitle(getString(R.string.course_feature));
		courseFeatureTv = addItemContent();
		//课程安排
		addItemTitle(getString(R.string.course_arrangement));
		// Adapters hold only the labels; values are looked up in infoMap at draw time, so showData
		// only needs notifyDataSetChanged.
		kcapAdapter = new LeftRightInfoAdapter(kcapStrs);
		adapter.addAdapter(kcapAdapter);
		//教学辅助
		addItemTitle(getString(R.string.teaching_aids));
		jcjjAdapter = new LeftRightInfoAdapter(jcjjStrs);
		adapter.addAdapter(jcjjAdapter);
		//课程简介
		addItemTitle(getString(R.string.course_description));
		courseDescTv = addItemContent();
		//用户评价
		addItemTitle(getString(R.string.user_evaluation));
		userEvaluationAdapter = new UserEvaluationAdapter();
		adapter.addAdapter(userEvaluationAdapter);
		//查看所有评价  去评价
		View pjControlView = getLayoutView(R.layout.education_detail_item_contro);
		seeAllPjView = (TextView) pjControlView.findViewById(R.id.edudetail_itemcontrol_left);
		toPjView = (TextView) pjControlView.findViewById(R.id.edudetail_itemcontrol_right);
		seeAllPjView.setText(getString(R.string.seeall_evaluation));
		toPjView.setText(getString(R.string.to_evaluation));
		seeAllPjView.setOnClickListener(this);
		toPjView.setOnClickListener(this);
		adapter.addView(pjControlView);
		//咨询、预约、购买
		addLine(25, 1);
		View bottomView = getLayoutView(R.layout.education_detail_bottom);
		zixunView = (TextView) bottomView.findViewById(R.id.edudetail_zixun_view);
		yuyueView = (TextView) bottomView.findViewById(R.id.edudetail_yuyue_view);
		buyView = (TextView) bottomView.findViewById(R.id.edudetail_tobuy_view);
		zixunView.setOnClickListener(this);
		yuyueView.setOnClickListener(this);
		buyView.setOnClickListener(this);
		adapter.addView(bottomView);
		
		listView.setAdapter(adapter);
		
		// For an action value of 12 the list may intercept again and the event is consumed; for
		// every other action the list is told not to intercept, so horizontal swipes stay with the
		// pager, and false lets the pager handle the event itself.
		topPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean b = true;
				if (event.getAction() == 12) {
					listView.requestDisallowInterceptTouchEvent(false);
				} else {
					listView.requestDisallowInterceptTouchEvent(true);
					b = false;
				}
				return b;
			}
		});
	}

	/**
	 * The school, teacher and buy branches read fields that only showData sets, so they
	 * assume the course detail has already loaded.
	 */
	public void onClick(View view) {
		super.onClick(view);
		if (view == pjInfoView) {
			Intent intent = new Intent(this, AllEvaluationActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", reviewType);
			startActivity(intent);
		} else if (view == cbjgView) {
			Intent intent = new Intent(this, InstitutionDetailActivity.class);
			intent.putExtra("id", itemSchool.getId());
			startActivity(intent);
		} else if (view == mainTeacherView) {
			Intent intent = new Intent(this, TeacherDetailActivity.class);
			intent.putExtra("id", itemTeacher.getId());
			startActivity(intent);
		} else if (view == teachAddPhoneTv) {
			if (itemShopItem != null) {
				goToPhone(itemShopItem.getTel());
			}
		} else if (view == seeAddrView) {
			Intent intent = new Intent(this, CourseAllShopActivity.class);
			intent.putExtra("list", (Serializable) itemShopItems);
			startActivity(intent);
		} else if (view == seeAllPjView) {
			Intent intent = new Intent(this, AllEvaluationActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", reviewType);
			startActivity(intent);
		} else if (view == toPjView) {
			Intent intent = new Intent(this, AddEvaluationActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", reviewType);
			startActivity(intent);
		} else if (view == yuyueView) {
			Intent intent = new Intent(this, CourseOrderActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		} else if (view == buyView) {
			Intent intent = new Intent(this, CourseBuyActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("school_id", itemSchool.getId());
			intent.putExtra("shop", (Serializable) itemShopItems);
			intent.putExtra("package", (Serializable) itemPackageItems);
			startActivity(intent);
		} else if (view == likeNumIv) {
			// is_liked 0 sends addLike and 1 sends disLike; any other value does nothing. Users
			// who are not logged in are sent to login instead.
			if (checkLogin()) {
				switch (is_liked) {
					case 0:
						addLike(id, "course");
						break;
					case 1:
						disLike(id, "course");
						break;
				}
			} else {
				gotoLogin();
			}
		} else if (view == zixunView) {
			if (itemSchool != null) {
				goToPhone(itemSchool.getTel());
			}
		}
	}
	
	/**
	 * Sets the icon from is_liked: 0 gray, 1 red, and any other value leaves the icon as it is.
	 */
	private void changeLikeState() {
		switch (is_liked) {
			case 0:
				likeNumIv.setBackgroundResource(R.drawable.like_gray);
				break;
			case 1:
				likeNumIv.setBackgroundResource(R.drawable.like_red);
				break;
		}
	}
	
	/**
	 * Runs once per successful detail reply; it fills the views, stores the objects used by
	 * onClick and hides the progress bar last.
	 */
	private void showData(CourseDetailResp resp) {
		CourseItemInfo itemInfo = resp.getData();
		itemPackageItems = itemInfo.getCourseItemPackage().getList();
		// Total price is unit price times lessons, e.g. num "10" and price "25.5" give
		// "￥255.0/10课时"; if either fails to parse, the line is skipped and the view keeps its old
		// text.
		try {
			int num = Integer.parseInt(itemInfo.getNum());
			double itemPrice = Double.parseDouble(itemInfo.getPrice());
			double price2 = itemPrice * num;
			coursePriceView2.setText("￥" + price2 + "/" + num + "课时");
		} catch (Exception e) {
		}
		courseNameView.setText(itemInfo.getName());//课程名称
		courseTypeView.setText(itemInfo.getLabel());//课程类型
		coursePriceView1.setText("￥" + itemInfo.getPrice());//课程单价

		// The like count is parsed as an int and rendered by the inherited changeLikeNum.
		like_num=Integer.parseInt(itemInfo.getLike_num());
		changeLikeNum(likeNumTv);
		
		hplTv.setText("好评率" + itemInfo.getReview_rate() + "%");//好评调查率
		pjNumTv.setText(itemInfo.getReview_num() + "个评价");//评价个数
		// A missing or empty is_liked is treated as 0, not liked.
		if (StringUtils.isNull(itemInfo.getIs_liked())) {
			is_liked = 0;
		} else {
			is_liked = Integer.parseInt(itemInfo.getIs_liked());
		}
		// Logged-out users always see the gray icon, whatever is_liked says.
		if (!checkLogin()) {
			likeNumIv.setBackgroundResource(R.drawable.like_gray);
		} else {
			changeLikeState();
		}
		
		//课程扩展信息
		LinkedHashMap<String, List<CourseItemInfo.CourseItemExtendItem>> extendItems = itemInfo.getExtend().getList();
		// All groups are flattened into infoMap and the group keys are ignored; if two items share
		// a key, the later one overwrites the earlier one.
		if (extendItems != null && !extendItems.isEmpty()) {
			Set<String> set = extendItems.keySet();
			for (String key : set) {
				System.out.println("devlog--key=" + key);
				List<CourseItemInfo.CourseItemExtendItem> itemExtendItems = extendItems.get(key);
				if (ListUtil.isNotNull(itemExtendItems)) {
					for (CourseItemInfo.CourseItemExtendItem extendItem : itemExtendItems) {
						System.out.println("extendItem.getName()=" + extendItem.getKey());
						infoMap.put(extendItem.getKey(), extendItem.getValue());
					}
				}
			}
		}
		// Redraws both label adapters now that infoMap holds their values.
		kcapAdapter.notifyDataSetChanged();
		jcjjAdapter.notifyDataSetChanged();
		
		itemSchool = itemInfo.getSchool();
		itemTeacher = itemInfo.getTeacher();
		itemShopItems = itemInfo.getShop().getList();//线下体验店地址
		// Only the first shop is shown inline; the full list goes to CourseAllShopActivity through
		// seeAddrView and to CourseBuyActivity.
		if (ListUtil.isNotNull(itemShopItems)) {
			itemShopItem = itemShopItems.get(0);
			if (itemShopItem != null) {
				teachAddNameTv.setText(itemShopItem.getName());
				teachAddAddressTv.setText(itemShopItem.getAddr());
			}
		}
		
		// The image loads only when a URL is present; otherwise the placeholder from the layout
		// stays.
		if (!StringUtils.isNull(itemSchool.getImg())) {
			mFetcher.loadImage(itemSchool.getImg(), cbjgIv);
		}
		cbjgNameTv.setText(itemSchool.getName());
		//加载主讲教师
		if (!StringUtils.isNull(itemTeacher.getImg())) {
			mFetcher.loadImage(itemTeacher.getImg(), mainTeacherIv);
		}
		mainTeacherNameTv.setText(itemTeacher.getName());
		mainTeacherInfoTv.setText(itemTeacher.getIntro());
		
		//优惠信息
		if (!StringUtils.isNull(infoMap.get(getString(R.string.yhxx)))) {
			yhxxTv.setText(infoMap.get(getString(R.string.yhxx)));
		}
		
		// Intro fills two views: plain text over the pager and HTML-rendered text in the
		// description section.
		if (!StringUtils.isNull(itemInfo.getIntro())) {
			topTeseView.setText(itemInfo.getIntro());
			courseDescTv.setText(Html.fromHtml(itemInfo.getIntro()));
		}
		if (!StringUtils.isNull(itemInfo.getContent())) {
			courseFeatureTv.setText(Html.fromHtml(itemInfo.getContent()));
		}

		// Comma-separated URLs are appended, e.g. "a.jpg,b.jpg" gives two entries and the counter
		// "1/2"; the pager is set up only when some image string is present.
		String topImg = itemInfo.getImg();
		if (!StringUtils.isNull(topImg)) {
			if (topImg.contains(",")) {
				String[] topImgStrs = topImg.split(",");
				for (String topImgStr : topImgStrs) {
					topImgList.add(topImgStr);
				}
			} else {
				topImgList.add(topImg);
			}
			//课程轮播图
			if (ListUtil.isNotNull(topImgList)) {
				imageNum = topImgList.size();
				pageTv.setVisibility(View.VISIBLE);
				pageTv.setText("1/" + imageNum);
			} else {
				pageTv.setVisibility(View.INVISIBLE);
			}
			topPager.setAdapter(new PAdapter());
			indicator.setViewPager(topPager);
			topPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Pager positions start at 0, so with 3 images, position 2 shows "3/3".
					pageTv.setText((position + 1) + "/" + imageNum);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageScrollStateChanged(final int state) {}
			});
		}
		progressBar.setVisibility(View.GONE);
	}

	private void showReviewData() {
		userEvaluationAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Both counts return the list size, and instantiateItem takes the position modulo that size,
	 * so the looping base class never indexes past the list.
	 */
	class PAdapter extends LoopPagerAdapter {

		@Override
		public int getCount() {
			return topImgList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * The inflated page is added at index 0 and returned as its own key, which is why
		 * isViewFromObject compares by identity and destroyItem removes it directly.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_item_poster, null);
			String imgUrl = null;
			imgUrl = topImgList.get(position % topImgList.size());
			ImageView img = (ImageView) view.findViewById(R.id.img);
			mFetcher.loadImage(imgUrl, img);

			TextView nameTv = (TextView) view.findViewById(R.id.name);
			container.addView(view, 0);
			return view;
		}

		@Override
		public int getRealCount() {
			return topImgList.size();
		}
	}
	
	/**
	 * Each helper appends one row to the merge adapter at the current position, so calling them in
	 * initView's sequence sets their place on screen.
	 */
	private void addLine(int height, int lineType) {
		adapter.addView(addViewLine(height, lineType));
	}
	private void addItemTitle(String text) {
		View view = getLayoutView(R.layout.education_detail_item_title);
		TextView titleView = (TextView) view.findViewById(R.id.edudetail_itemtitle_textView);
		titleView.setText(text);
		adapter.addView(view);
	}
	/**
	 * Returns the inner TextView so the caller can fill it once data arrives.
	 */
	private TextView addItemContent() {
		View view = getLayoutView(R.layout.education_detail_item_content);
		TextView contentView = (TextView) view.findViewById(R.id.edudetail_itemcontent_view);
		adapter.addView(view);
		return contentView;
	}
	
	/**
	 * One row per label, with the value pulled live from the activity's infoMap, so it shows new
	 * data after a notifyDataSetChanged.
	 */
	class LeftRightInfoAdapter extends BaseAdapter {
		
		String[] strs;

		public LeftRightInfoAdapter(String[] strs) {
			this.strs = strs;
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public Object getItem(int position) {
			return strs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is reused when given; otherwise the row is inflated with the inherited
		 * inflater lin.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = lin.inflate(R.layout.education_detail_leftright_info, null);
			}
			TextView nameView = (TextView) convertView.findViewById(R.id.edudetail_leftinfo_textView);
			TextView valueView = (TextView) convertView.findViewById(R.id.edudetail_rightinfo_textView);
			View line = convertView.findViewById(R.id.edudetail_view_line);
			String name = (String) getItem(position);
			nameView.setText(name);
			valueView.setText(infoMap.get(name));
			// The divider is hidden on the last row only, e.g. with 5 labels, row index 4 has no
			// line.
			if (position == getCount() - 1) {
				line.setVisibility(View.INVISIBLE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
}
