/*
 * Builds the finance tab: a list of products on sale, with a header showing total invested and
 * profit and a footer of document links and a hotline dial button. onCreateView inflates the
 * header and footer, attaches them, creates the adapter through showData, and then sends two
 * asynchronous requests through mBusiness. The replies come back to mHandler, keyed by message
 * code. A product list reply fills the adapter through getOnSaleList, and a totals reply stores
 * the parsed values on application before onShowView redraws the header. Tapping a row records
 * gotoProductionInfo, which gotoProductDetail reads to build the detail page URL.
 */
package com.cf88.community.treasure.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.Logger;
import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.core.UserManage;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.moneyjar.activity.MyBuyProductionActivity;
import com.cf88.community.moneyjar.activity.ProductIntroductionActivity;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.cf88.community.moneyjar.response.GetOnSaleListResp;
import com.cf88.community.moneyjar.response.GetTotalSaleResp;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.jsondata.MyRoomsInfo;
import com.cf88.community.treasure.request.GetMyroomReq;
import com.cf88.community.treasure.user.MyRoomListActivity;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.user.response.UcenterResp;

import java.util.ArrayList;
import java.util.List;

public class MoneyJarFragment extends BaseFragment{

	LayoutInflater lin;
	MjListAdapter adapter;
	ListView listView;
	
	TextView txtTopTitle,textView, txtCurrent_investment_numView, txt_to_return_num;
	
	View view;
	private ImageView mIvMoney,mIvBenefit,mIvService;
	private TextView mTvProduct,mTvSafe,mTvProblem;
	private LinearLayout mLlHotLine;
	/**
	 * Set by a row click just before gotoProductDetail runs, and read again when the room check
	 * reply calls gotoProductDetail.
	 */
	ProductionInfo gotoProductionInfo;
	/**
	 * Message codes passed with each request; the handler uses them to tell replies apart, so they
	 * must stay distinct.
	 */
	public static final int GET_ON_SALE_LIST = 0;
	public static final int UCENTER = 1;
	private final int GET_MYROOM=2;
	public static final int GET_SALE_TOTAL = 3;

	/**
	 * Runs on the thread whose Looper it binds to, so reply handling can touch views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case UCENTER:
				// A null UCENTER reply leaves the stored user info unchanged.
				if (msg.obj != null) {
					UcenterResp result = (UcenterResp) msg.obj;
					MyApplication.getInstance().userInfoData = result.data;
				}
				break;
			case GET_ON_SALE_LIST:
				getOnSaleList((GetOnSaleListResp) msg.obj);
				break;
				
			case GET_MYROOM:
				MyRoomsInfo info = (MyRoomsInfo) msg.obj;
				if (info.success)
				{
					// The product detail opens only when the user has at least one room; otherwise
					// the user is sent to the room list.
					if (info.getData().getList()!= null && info.getData().getList().size() >0)
					{
						gotoProductDetail(true,true);	
					}
					else
					{
						showToast(getActivity(), "请先进行房号认证");
						gotoActvity(MyRoomListActivity.class);
					}
				} else {
					showToast(getActivity(), info.getMsg());
				}
				break;
			case GET_SALE_TOTAL:
				if (msg.obj != null) {
					GetTotalSaleResp result = (GetTotalSaleResp) msg.obj;
					if(result.success && result.data != null){
						try {
							// The totals arrive as strings; if either fails to parse, the
							// exception is caught before anything is stored, so the header keeps
							// its previous values.
							double invests = Double.valueOf(result.data.invests);
							double profits = Double.valueOf(result.data.profits);
							application.setInvests(invests);
							application.setProfits(profits);
							onShowView(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
	};

	public MoneyJarFragment() {
		anim_type=0;
	}
	
	private void getRoomData() {
		GetMyroomReq getMyroomReq = new GetMyroomReq();
		// The reply arrives as GET_MYROOM on mHandler.
		mBusiness.getMyRoom(mHandler, GET_MYROOM, getMyroomReq );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Overload from BaseFragment; the three-argument override below builds the real view.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.d("MoneyJarFragment--onCreateView");
		lin = LayoutInflater.from(getActivity());
		userManage = new UserManage(getActivity());
		View root = inflater.inflate(R.layout.frag_moneyjar, container, false);
		
		// This local view shadows the field: it holds the header first and is later reused for the
		// footer.
		View view = lin.inflate(R.layout.frag_moneyjar_title, null);

		txtCurrent_investment_numView = (TextView) view.findViewById(R.id.txtCurrent_investment_num);
		txt_to_return_num = (TextView) view.findViewById(R.id.txt_to_return_num);
		
		this.view = view.findViewById(R.id.my_assets_content_layout);
		this.view.setOnClickListener(this);
		listView = (ListView) root.findViewById(R.id.moneyjar_listview);
		txtTopTitle = (TextView) root.findViewById(R.id.menu_title);
		txtTopTitle.setText("理财");
		hideBack(root);
		
		rightBtn = (TextView) root.findViewById(R.id.menu_right_btn);

		// The header and footer are attached before showData sets the adapter.
		listView.addHeaderView(view);
		
		//脚部
		view = lin.inflate(R.layout.frag_moneyjar_footer, null);
		
		mIvMoney = (ImageView) view.findViewById(R.id.iv_fm_mj_footer_one);
		mIvBenefit = (ImageView) view.findViewById(R.id.iv_fm_mj_footer_two);
		mIvService = (ImageView) view.findViewById(R.id.iv_fm_mj_footer_three);
		mTvProduct = (TextView) view.findViewById(R.id.tv_fm_mj_footer_product);
		mTvSafe = (TextView) view.findViewById(R.id.tv_fm_mj_footer_safe);
		mTvProblem = (TextView) view.findViewById(R.id.tv_fm_mj_footer_problem);
		mLlHotLine = (LinearLayout) view.findViewById(R.id.ll_fm_mj_footer_hotline);
		
		mTvProduct.setOnClickListener(this);
		mTvSafe.setOnClickListener(this);
		mTvProblem.setOnClickListener(this);
		mLlHotLine.setOnClickListener(this);
		
		listView.addFooterView(view);
		
		// The adapter must exist before the product list reply arrives, because getOnSaleList
		// writes into adapter.listData.
		showData();
		mBusiness = DataBusiness.getInstance(getActivity());
		application=(MyApplication)getActivity().getApplicationContext();

		// 刷新在售的理财产品列表
		mBusiness.getOnSaleList(mHandler, GET_ON_SALE_LIST);
		// Placeholders shown until the GET_SALE_TOTAL reply makes onShowView overwrite them.
		txtCurrent_investment_numView.setText(getString(R.string.rmb)+"0.00");
		txt_to_return_num.setText(getString(R.string.rmb)+ "0.00");
		mBusiness.getTotalSale(mHandler,GET_SALE_TOTAL);
		return root;
	}

	/**
	 * Holds one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHold {
		TextView b_name, txtdesc, txt_lilv, txt_qx, txt_qt;
		ImageView b_img;
		View scheduleView;
		View viewLine;
	}
	
	@Override
	public void pageSelected() {
		Logger.d("viewPager-moneyjar-pageSelected");
	}
	
	@Override
	public void onShowView(Object data) {
		super.onShowView(data);
		Logger.d("MoneyJarFragment--onShowView");

		// Values are plain doubles joined to the currency prefix with no formatting, so a parsed
		// 1500.5 shows as the prefix followed by 1500.5.
		txtCurrent_investment_numView.setText(getString(R.string.rmb)+application.getInvests());
		txt_to_return_num.setText(getString(R.string.rmb)+application.getProfits());
	}

	/**
	 * Each footer document link opens DocActivity with a different id extra; the assets header
	 * opens the purchased products screen.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_fm_mj_footer_product:
			Intent it = new Intent(getActivity(), DocActivity.class);
			it.putExtra("id", 10);
			gotoActivity(it, false, false);
			break;
		case R.id.tv_fm_mj_footer_safe:
			it = new Intent(getActivity(), DocActivity.class);
			it.putExtra("id", 11);
			gotoActivity(it, false, false);
			break;
		case R.id.tv_fm_mj_footer_problem:
			it = new Intent(getActivity(), DocActivity.class);
			it.putExtra("id", 12);
			gotoActivity(it, false, false);
			break;
		case R.id.ll_fm_mj_footer_hotline:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;		
		case R.id.my_assets_content_layout:
			it = new Intent(getActivity(), MyBuyProductionActivity.class);
			it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 1);
			gotoActivity(it, true, true);
			break;
		}
	}

	/**
	 * A null result is ignored. On success, the adapter takes the response's list reference
	 * itself, and the loop stores the product whose id matches on application. An empty list adds
	 * a no-data header instead, and a failure shows the server's message.
	 */
	public void getOnSaleList(GetOnSaleListResp result) {

		if (result != null) {
			if (result.isSuccess()) {
				if (result.data.list != null && result.data.list.size() > 0) {
					adapter.listData = result.data.list;
					adapter.notifyDataSetChanged();
					for (ProductionInfo info : result.data.list) {
						if (info.id == 132) {
							application.setWybInfo(info);
						}
					}
				} else {
					addNodataHead("本小区暂未开通理财服务");
				}
			} else {
				showToast(getActivity(), result.getMsg());
			}
		}

	}

	
	/**
	 * Each call adds another header, and the text is drawn in opaque grey.
	 */
	public void addNodataHead(String text) {
		View noDataView = LayoutInflater.from(getActivity()).inflate(
				R.layout.no_data_layout, null);

		TextView textView = (TextView) noDataView.findViewById(R.id.no_data_view);
		textView.setTextColor(0xFF888888);
		textView.setText(text);
		listView.addHeaderView(noDataView);
	}

	class MjListAdapter extends BaseAdapter {
		private List<ProductionInfo> listData = new ArrayList<ProductionInfo>();
		private LayoutInflater lin;
		ImageFetcher mFetcher;

		public MjListAdapter(Context context) {
			lin = LayoutInflater.from(context);
			mFetcher = SharedImageFetcher.getSharedFetcher(context);
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * For example, invest_type "month" with invest_time 3 gives 3个月以上 in getView; any type
		 * other than month or day adds no unit.
		 */
		private String getInvesttime(String time) {
			// 投资期限类型，month月标， day天标
			return time.equals("month") ? "个月" : (time.equals("day") ? "天"
					: "");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hv = null;

			if (convertView == null) {
				hv = new ViewHold();
				convertView = lin.inflate(R.layout.moneyjar_listview_item, null);
				hv.b_name = (TextView) convertView
						.findViewById(R.id.moneyjar_item_text);
				hv.b_img = (ImageView) convertView
						.findViewById(R.id.moneyjar_item_img);
				hv.viewLine = convertView.findViewById(R.id.viewLine);
				hv.txtdesc = (TextView) convertView.findViewById(R.id.txtdesc);
				hv.txt_lilv = (TextView) convertView
						.findViewById(R.id.moneyjar_item_lilv);
				hv.txt_qx = (TextView) convertView
						.findViewById(R.id.moneyjar_item_qx);
				hv.txt_qt = (TextView) convertView
						.findViewById(R.id.moneyjar_item_qt);
				convertView.setTag(hv);
			} else {
				hv = (ViewHold) convertView.getTag();
			}

			final ProductionInfo productionInfo = listData.get(position);
			hv.b_name.setText(productionInfo.name);
			// Clearing the image when there is no picture stops a recycled row from showing the
			// previous product's image.
			if (!TextUtils.isEmpty(productionInfo.pic)) {
				mFetcher.loadImage(productionInfo.pic, hv.b_img);
			} else {
				hv.b_img.setImageDrawable(null);
			}
			if (!TextUtils.isEmpty(productionInfo.desc)) {
				// Each space in the description becomes a line break.
				String temp = productionInfo.desc.replace(" ", "\n");
				hv.txtdesc.setText(temp);
			} else {
				hv.txtdesc.setText("");
			}
			hv.txt_lilv.setText(productionInfo.rate + "%");
			hv.txt_qx.setText(productionInfo.invest_time
					+ getInvesttime(productionInfo.invest_type) + "以上");
			hv.txt_qt.setText(productionInfo.beginMoney + "元起");

			// Also set in getOnSaleList when the list arrives, so the fee bill's advert has it
			// before this row is displayed.
			if (productionInfo.id == 132) {
				application.setWybInfo(productionInfo);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoProductionInfo = productionInfo;
					// Types 1, 2 and 3 fall through to the same analytics event and a detail page
					// opened with both flags false; other types ignore the tap.
					switch (productionInfo.property_type) {

					case 1:
						
					case 2:
						
					case 3:
						YouMengUtils.onEvent(mActivity, "200_llcp");
						gotoProductDetail(false, false);
						
						break;
	
					default:
						break;
					}
				}
			});

			// Only the last row hides its divider, so with four items only position 3 is
			// invisible. The else branch is needed because a recycled row may still carry
			// INVISIBLE.
			if(position == listData.size() -1 ){
				hv.viewLine.setVisibility(View.INVISIBLE);
			} else {
				hv.viewLine.setVisibility(View.VISIBLE);	
			}

			return convertView;
		}
	}
	/**
	 * Builds a GET URL of the form server base + v1/wealth/getProductDetail?community_id=…&pid=…,
	 * sends it along with the whole product to ProductIntroductionActivity, and passes both flags
	 * straight to gotoActivity.
	 */
	private void gotoProductDetail(boolean ifNeedLogin,boolean ifNeedNameauth)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Config.SERVER_GET);
		sb.append("v1/wealth/getProductDetail");
		sb.append("?community_id=");
		sb.append(application.communityId);
		sb.append("&pid=");
		sb.append(gotoProductionInfo.id);
		Logger.d("ProductIntroductionActivity-url=" + sb.toString());
		Intent it = new Intent(getActivity(),
				ProductIntroductionActivity.class);
		it.putExtra(ProductIntroductionActivity.KEY_WEBVIEW_URL, sb.toString());
		it.putExtra("production", gotoProductionInfo);
		gotoActivity(it, ifNeedLogin, ifNeedNameauth);
	}
	@Override
	public void showData() {
		adapter = new MjListAdapter(getActivity());
		listView.setAdapter(adapter);
	}


}
