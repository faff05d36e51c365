/*
 * Lists service items of one of four kinds, chosen by the "type" extra, with pull-to-refresh and
 * paged loading, and opens a detail screen when a row is tapped. onResume and a pull-to-refresh
 * reset paging and request page 1; onLoadMore asks for the next page while currentPage stays
 * within the page count worked out from the server's total. Replies reach handleMsg, which
 * replaces the list on page 1 and appends on later pages before showData refreshes the adapter.
 * For the charity kind a right-hand title action reopens this activity in joined mode, which
 * fetches the user's joined items with a different request.
 */
package com.cf88.community.treasure.vaservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllServiceInfo;
import com.cf88.community.treasure.jsondata.ServiceItemInfo;
import com.cf88.community.treasure.request.AddServiceActReq;
import com.cf88.community.treasure.request.GetServiceActReq;
import com.cf88.community.treasure.request.GetServiceReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 容纳多种服务 <br>
 * 列表信息简单，点击后去详情页面 <br>
 */
public class CommonServiceActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * 教育咨询
	 */
	public static final int EDUCATION = 1;
	/**
	 * 慈善公益
	 */
	public static final int CHARITY = 2;
	/**
	 * 医疗保健
	 */
	public static final int MEDICALCARE = 3;
	/**
	 * 社区服务
	 */
	
	public static final int PENSION = 4;
	
	/**
	 * Set once in onCreate; every switch in this class branches on it, and values other than 1 to
	 * 4 match none of the cases.
	 */
	private int pageType;
	/**
	 * Extra keys read in onCreate and written by onRightDone when it builds the joined-mode
	 * intent.
	 */
	public static final String type = "type";
	
	public static final String ifGetMyCharity = "ifGetMyCharity";
	/**
	 * Read only in the CHARITY branches, so it has no effect on the other kinds.
	 */
	private boolean ifMyCharity ;
	
	final String EducationStr = "教育咨询";
	final String CharityStr = "慈善公益";
	final String CharityMyStr = "我参加的";
	final String MedicalcareStr = "医疗保健";
	final String PensionStr = "社区服务";
	private String currentTypeStr;
	/**
	 * Both list requests reply under FIND_SERVICE, so handleMsg treats the normal and the joined
	 * charity list alike.
	 */
	private final int FIND_SERVICE = 1;
	private final int ADD_VISIT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonservice);
		
		// A missing extra falls back to the education list.
		pageType = getIntent().getIntExtra(type, EDUCATION);
		ifMyCharity = getIntent().getBooleanExtra(ifGetMyCharity, false);
		initView();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}


	private void initView() { 
		setRightLongLenth();
		xListView = (XListView) findViewById(R.id.commonservice_listview);
		switch (pageType) {
		case EDUCATION:
			currentTypeStr = EducationStr;
			break;
		case CHARITY:
			// Only the normal charity list gets the right-hand action, so the joined list offers
			// no way to open itself again.
			if (ifMyCharity) {
				currentTypeStr = CharityMyStr;
			} else {
				currentTypeStr = CharityStr; 
				setRightText(CharityMyStr); 
			}
			
			break;
		case MEDICALCARE:
			currentTypeStr = MedicalcareStr;
			break;
		case PENSION:
			currentTypeStr = PensionStr;
			break;
		}
		setTitle(currentTypeStr);
		adapter = new CommonServiceAdapter(this, infos);
		xListView.setAdapter(adapter);
		// Load-more stays off until showData finds that more pages exist.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this); 
	}

	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		// The action only works on charity lists; on other kinds the click does nothing beyond the
		// base call.
		if (pageType == CHARITY) {// 只有公益 有个我参与的
			Intent intent = new Intent(this, CommonServiceActivity.class);
			intent.putExtra(type, CHARITY);
			intent.putExtra(ifGetMyCharity, true);
			gotoActivity(intent, true, false);
		}
	}

	/**
	 * Builds the request for one page, counted from 1. Joined-charity mode sends a
	 * GetServiceActReq with act "join" and returns early, skipping the shared tail that sets the
	 * page on getServiceReq and calls getServiceList.
	 */
	private void getData(int page) {
		GetServiceReq getServiceReq = new GetServiceReq();
		switch (pageType) {
		case EDUCATION:
			getServiceReq.type = "jiaoyu";
			break;
		case CHARITY:
			if (ifMyCharity) {
				GetServiceActReq req = new GetServiceActReq();
				req.type = "gongyi";
				req.act = "join";
				req.page = page;
				mDataBusiness.getMyServiceAct(handler, FIND_SERVICE, req);
				return;
			} else {
				getServiceReq.type = "gongyi";
			}
			break;
		case MEDICALCARE:
			getServiceReq.type = "yiliao";
			break;
		case PENSION:
			getServiceReq.type = "yanglao";
			break;
		}
		getServiceReq.page = page;
		mDataBusiness.getServiceList(handler, FIND_SERVICE, getServiceReq);
	}

	/**
	 * Records a "visit" act for the tapped item; handleMsg does nothing with the ADD_VISIT reply.
	 */
	private void doVisit(String id) {
		AddServiceActReq req = new AddServiceActReq();
		req.id = id;
		req.act = "visit";
		mDataBusiness.setIfShow(false);
		mDataBusiness.addServiceActPass(handler, ADD_VISIT, req);
	}

	private void showData() {
		// Page count is size divided by 10, rounded up: a total of 25 gives 25/10 + 1 = 3 pages, a
		// total of 20 gives 2. On page 2 of 3 load-more stays on; on page 3 it is turned off.
		page = size % 10 == 0 ? size / 10 : size / 10 + 1;
		if (currentPage < page) {
			xListView.setPullLoadEnable(true);
		} else {
			xListView.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case FIND_SERVICE:
			AllServiceInfo info = (AllServiceInfo) msg.obj;
			if (info.isSuccess()) {
				System.out.println("info.getData():"+info.getData());
				System.out.println("info.getData().getServiceItemInfos():"
						+ (info.getData() != null ? info.getData().getServiceItemInfos() : null));
				// An empty or missing item list leaves size and infos as they were and adds a
				// no-data header instead; this branch is also taken when a later page comes back
				// empty.
				if (info.getData() != null
					&&ListUtil.isNotNull(info.getData().getServiceItemInfos()) &&info.getData().getServiceItemInfos().size()>0 ) {
					size = info.getData().getCount();
					// Page 1 replaces the rows, so a refresh does not duplicate them; later pages
					// append.
					if (currentPage == 1) {
						infos.clear();
					}
					infos.addAll(info.getData().getServiceItemInfos());
					showData();
				} else {
					if (ifMyCharity) {
						addNodataHead(xListView, "您还没有报名任何活动");
					} else {
						addNodataHead(xListView, "暂无" + currentTypeStr);
					}
				}
			} else {
				showToast(info.getMsg());
			}
			// Runs for each FIND_SERVICE reply, whether it succeeded or not, so the pull indicator
			// is always stopped.
			stopRefresh();
			break;
		case ADD_VISIT:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the counters are reset here; infos is cleared when the page-1 reply arrives, so the old
	 * rows stay visible in the meantime.
	 */
	private void refreshData() {
		currentPage = 1;
		size = 0;
		page = 0;
		getData(currentPage);
	}

	@Override
	public void onRefresh() {
		mDataBusiness.setIfShow(false);
		refreshData();
	}

	@Override
	public void onLoadMore() {
		// currentPage is advanced before the check, so past the last page no request is sent;
		// refreshData later sets it back to 1.
		currentPage++;
		if (currentPage <= page) {
			mDataBusiness.setIfShow(false);
			getData(currentPage);
		}
	}

	/**
	 * Backing list handed to the adapter; handleMsg clears and fills it, then showData calls
	 * notifyDataSetChanged.
	 */
	private List<ServiceItemInfo> infos= new ArrayList<ServiceItemInfo>();
	CommonServiceAdapter adapter;

	/**
	 * Inflates one row layout per pageType and binds the item's image, title and intro; PENSION
	 * reuses the medical-care layout and its view ids.
	 */
	class CommonServiceAdapter extends ArrayAdapter<ServiceItemInfo> {
		LayoutInflater lin;

		public CommonServiceAdapter(Context context,
				List<ServiceItemInfo> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ServiceItemInfo itemInfo = getItem(position);
			switch (pageType) {
			case EDUCATION:
				// A recycled view is reused without checking its layout, which holds because
				// pageType never changes while the activity lives, so all rows share one layout.
				if (convertView == null) {
					convertView = lin.inflate(R.layout.education_list_item,null);
				}
				ImageView educationIv = (ImageView) convertView.findViewById(R.id.education_info_img);
				TextView educationNameView = (TextView) convertView.findViewById(R.id.education_info_name);
				TextView educationIntroView = (TextView) convertView.findViewById(R.id.education_info_intro);
				
				mFetcher.loadImage(itemInfo.getImg(),educationIv);
				educationNameView.setText(itemInfo.getTitle());
				educationIntroView.setText(itemInfo.getIntro());
				break;
			case CHARITY:
				if (convertView == null) {
					convertView = lin.inflate(R.layout.charity_list_item, null);
				}
				ImageView charityIv = (ImageView) convertView.findViewById(R.id.charity_info_img);
				TextView charityNameView = (TextView) convertView.findViewById(R.id.charity_info_name);
				TextView charityIntroView = (TextView) convertView.findViewById(R.id.charity_info_intro);
				TextView charityDateView = (TextView) convertView.findViewById(R.id.charity_info_date);
				TextView charityInfo2View = (TextView) convertView.findViewById(R.id.charity_info_info2);
				TextView charityInfo1View = (TextView) convertView.findViewById(R.id.charity_info_info1);
				mFetcher.loadImage(itemInfo.getImg(), charityIv);
				charityNameView.setText(itemInfo.getTitle());
				charityIntroView.setText(itemInfo.getIntro());
				// Keeps only the text before the first space of the created value, so "day time"
				// is shown as "day"; a value with no space is shown whole.
				charityDateView.setText(itemInfo.getCreated().contains(" ") ?itemInfo.getCreated().split(" ")[0]:itemInfo.getCreated());
				charityInfo2View.setText(itemInfo.getNum_visit());
				charityInfo1View.setText(itemInfo.getNum_join());
				break;
			case MEDICALCARE:
				if (convertView == null) {
					convertView = lin.inflate(R.layout.medicalcare_list_item, null);
				}
				ImageView medicalcareIv = (ImageView) convertView.findViewById(R.id.medicalcare_info_img);
				TextView medicalcareNameView = (TextView) convertView.findViewById(R.id.medicalcare_info_name);
				TextView medicalcareIntroView = (TextView) convertView.findViewById(R.id.medicalcare_info_intro); 
				
				mFetcher.loadImage(itemInfo.getImg(), medicalcareIv);
				medicalcareNameView.setText(itemInfo.getTitle());
				medicalcareIntroView.setText(itemInfo.getIntro());
				
				break;
			case PENSION:
				if (convertView == null) {
					convertView = lin.inflate(R.layout.medicalcare_list_item,null);
				}
				ImageView pensionIv = (ImageView) convertView.findViewById(R.id.medicalcare_info_img);
				TextView pensionNameView = (TextView) convertView.findViewById(R.id.medicalcare_info_name);
				TextView pensionIntroView = (TextView) convertView.findViewById(R.id.medicalcare_info_intro);
				mFetcher.loadImage(itemInfo.getImg(), pensionIv);
				pensionNameView.setText(itemInfo.getTitle());
				pensionIntroView.setText(itemInfo.getIntro());  
				break;
			}

			// The click listener is set on the row view itself and set again in each getView call,
			// so a recycled row opens the item it now shows.
			convertView.setBackgroundResource(R.drawable.list_selector_bg);
			convertView.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View arg0) { 
					Intent intent = null;
					switch (pageType) {
					case EDUCATION:
						intent = new Intent(CommonServiceActivity.this,EducationDetailActivity.class);
						intent.putExtra("id", itemInfo.getId());
						break;
					case CHARITY:
						intent = new Intent(CommonServiceActivity.this,CharityDetailActivity.class);
						intent.putExtra("id", itemInfo.getId());
						// Charity rows open the detail in browse mode, which hides the sign-up
						// buttons there.
						intent.putExtra("is_want_to_attend",true);
						break;
					case MEDICALCARE:
						// Medical-care rows open the same detail screen as education rows.
						intent = new Intent(CommonServiceActivity.this,EducationDetailActivity.class);
						intent.putExtra("id", itemInfo.getId());
						break;
					case PENSION:
						intent = new Intent(CommonServiceActivity.this,PensionDetailActivity.class);
						intent.putExtra("id", itemInfo.getId());
						break;
					}
					startActivity(intent);
					// The visit is recorded after the detail screen is started; its reply is
					// ignored in handleMsg.
					doVisit(itemInfo.getId());
				}
			});
			return convertView;
		}

	}
}
