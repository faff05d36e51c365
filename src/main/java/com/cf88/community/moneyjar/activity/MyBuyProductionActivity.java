/*
 * Lists the orders a user has bought, or their deduction records, in one list chosen by the
 * page-source extra. onResume reads that extra each time the screen comes to the front and builds
 * a fresh MergeAdapter: for source 1, four order sections (pending payment, effective, redeeming,
 * awaiting confirmation) that start empty and are filled when handleMsg passes the order response
 * to getUserOrders; for source 3, a deduction list. Tapping an order row opens
 * MyBuyProductionDetailActivity with the order object, a key_pay code for its section and a server
 * URL for the order detail, and effective orders also offer a contract view. The header total
 * comes from the shared user info in MyApplication.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;
import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.moneyjar.bean.InvertmentProduction;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.moneyjar.response.GetUserOrdersResp;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.user.PaidContactActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.HFreeListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyBuyProductionActivity extends BaseActivity {
	
	
	/**
	 * Intent extra key read in onResume: 1 builds the order sections, 3 the deduction list, and
	 * any other value leaves the list empty.
	 */
	public static  String KEY_PAGESOURCE = "pagesource";
	/** 服务投资总额 **/
	TextView txtTotalMoney;
	public HFreeListView hfreeListView;
	/** 理财经理---投资详细 **/
	public static final int INVESTMENT_ING_DETAIL = 0;
	/**投资历史详情**/
	public static final int HIRSTORY_DETAIL = 1;
	/** 理财经理投宝详情 **/
	public static final int TREASURE_DETAIL = 2;
	/** 扣除详情 **/
	public static  final int DEDUCTION_DETAIL = 3;
	/**
	 * Set from the intent on every onResume, and 0 when the extra is absent.
	 */
	public int pagesouce = 0;
	/**
	 * These four order adapters exist only after onResume has run with page source 1, and
	 * getUserOrders writes into them.
	 */
	public TobyPaidAdapter mTobyPaidAdapter;             //待支付
	public HaveToPayAdapter mHaveToPayAdapter;           //已生效
	public HaveToPayAdapter mRedeemPayAdapter;           //赎回中
	public HaveToPayAdapter mToEnsureAdapter;            //待确认
	public BiBaoRecordAdapter mBiBaoRecordAdapter;
	/** 抵扣 **/
	public DeductionAdapter mDeductionAdapter;
	/**
	 * Request code passed with the handler when orders are requested and matched in handleMsg to
	 * route the response.
	 */
	public static final int GET_USER_ORDER = 0;
	
	public TextView txtPinkPayType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_my_buy_production);
		hfreeListView = (HFreeListView) findViewById(R.id.hfreeListView);
		txtTotalMoney = (TextView) findViewById(R.id.txtTotalMoney);
		String num;
		UserInfoData userInfo = MyApplication.getInstance().userInfoData;
		// Formats the money total to two decimals, so 250 shows as 250.00 after the currency sign.
		BigDecimal tmp = new BigDecimal(userInfo.getMoneyTotal());
		num = String.format("%.2f", tmp);
		txtTotalMoney.setText(getString(R.string.rmb) + num);
		txtTitle.setText("我购买的服务");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pagesouce = getIntent().getIntExtra(KEY_PAGESOURCE, 0);
		// Adapters are rebuilt on each resume, so coming back to this screen starts with empty
		// sections and, for source 1, sends the order request again.
		MergeAdapter adapter = new MergeAdapter();
		switch (pagesouce) {
		case 1:  //已经购买的服务
			setTitle("我购买的服务");
			 mTobyPaidAdapter = new TobyPaidAdapter(this);  //待付款
			 mHaveToPayAdapter = new HaveToPayAdapter(this, 1); //已生效
			 mRedeemPayAdapter = new HaveToPayAdapter(this, 2);  //赎回中
			 mToEnsureAdapter = new HaveToPayAdapter(this, 3);   //待确认
			adapter.addAdapter(mTobyPaidAdapter);
			adapter.addAdapter(mHaveToPayAdapter);
			adapter.addAdapter(mRedeemPayAdapter);
			adapter.addAdapter(mToEnsureAdapter);
			// The sections stay empty until the response arrives through handleMsg.
			mDataBusiness.getUserOrders(handler, GET_USER_ORDER);
			break;
			//抵扣历史
		case 3:
			setTitle("抵扣记录");
			mDeductionAdapter = new DeductionAdapter(this);
			adapter.addAdapter(mDeductionAdapter);
			break;
		default:
			break;
		}

		hfreeListView.setAdapter(adapter);
	}
	
	
	@Override
	public void handleMsg(Message msg) {
		// A message whose what equals GET_USER_ORDER must carry a GetUserOrdersResp in obj, or the
		// cast below throws.
		switch (msg.what) {
		case GET_USER_ORDER:
			getUserOrders((GetUserOrdersResp) msg.obj);
			break;

		default:
			break;
		}
	}
	
	//获取用户订单
	private void getUserOrders(GetUserOrdersResp result) {
		// A null response is ignored and a failed one shows its msg as a toast; on success a
		// section is replaced only when its list is non-null and non-empty, so an empty list in
		// the response leaves that section as it was.
		if (result != null) {
			if (result.success) {
				if (result.data.todoList != null && result.data.todoList.size() > 0) { //负责处理 待付款的数据集合
					// The response list replaces the adapter's list, and notifyDataSetChanged
					// makes the list redraw this section.
					mTobyPaidAdapter.listData = result.data.todoList;
					mTobyPaidAdapter.notifyDataSetChanged();
				}
				if (result.data.ingList != null && result.data.ingList.size() > 0) {
					mHaveToPayAdapter.listData = result.data.ingList;
					mHaveToPayAdapter.notifyDataSetChanged();
				}
				// tocheckList feeds the awaiting-confirmation adapter and redeemList the redeeming
				// one, matching the payType values 3 and 2 they were built with.
				if (result.data.tocheckList != null && result.data.tocheckList.size() > 0) {
					mToEnsureAdapter.listData = result.data.tocheckList;
					mToEnsureAdapter.notifyDataSetChanged();
				}
				if (result.data.redeemList != null && result.data.redeemList.size() > 0) {
					mRedeemPayAdapter.listData = result.data.redeemList;
					mRedeemPayAdapter.notifyDataSetChanged();
				}
			} else {
				showToast(this, result.msg);
			}
		}
	}

	/** 比宝历史记录 */
	class BiBaoRecordAdapter extends BaseAdapter{
		List listData = new ArrayList();
		ImageFetcher mFetcher;
		public BiBaoRecordAdapter(Context context){
			mFetcher = SharedImageFetcher.getSharedFetcher(context);
		}
		@Override
		public int getCount() {
			// Reports a fixed five rows, each a fresh inflation of the record layout with no data
			// bound to it.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return LayoutInflater.from(MyBuyProductionActivity.this).inflate(R.layout.moneyjar_history_record_listview_item, null);
		}
	}
	/** 扣除比宝详细 */
	class DeductionAdapter extends BaseAdapter{
		List listData = new ArrayList();
		ImageFetcher mFetcher;
		public DeductionAdapter(Context context){
			mFetcher = SharedImageFetcher.getSharedFetcher(context);
		}
		@Override
		public int getCount() {
			// Like the record adapter, it reports five fixed rows of the deduction layout,
			// inflated without data.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return LayoutInflater.from(MyBuyProductionActivity.this).inflate(R.layout.moneyjar_deduction_record_listview_item, null);
		}
	}
	
	
	/**
	 * 待付款
	 */
	class TobyPaidAdapter extends BaseAdapter {
		List<InvertmentProduction> listData = new ArrayList<>();
		Context context;
		ImageFetcher mFetcher;
		
		public TobyPaidAdapter(Context context) {
			this.context = context;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			BuyProductionViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.moneyjar_tobepaid_list_item, null);
				viewHolder = new BuyProductionViewHolder();
				viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
				viewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
				viewHolder.txtStartTimeValue = (TextView) convertView.findViewById(R.id.txtStartTimeValue);
				viewHolder.txtMoneyTotalValue = (TextView) convertView.findViewById(R.id.txtMoneyTotalValue);
				viewHolder.viewTop = convertView.findViewById(R.id.viewTop);
				viewHolder.viewContent = convertView.findViewById(R.id.viewContent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BuyProductionViewHolder) convertView.getTag();
			}

			// Only the first order of this section shows the top strip; later rows hide it with
			// GONE so it takes no space.
			if (position == 0) {
				viewHolder.viewTop.setVisibility(View.VISIBLE);
			} else {
				viewHolder.viewTop.setVisibility(View.GONE);
			}
		final InvertmentProduction production = listData.get(position);
		// Without product info or a picture address the name and icon are cleared, so a reused
		// row shows nothing of an earlier order.
		if(production.product_info != null){
			viewHolder.txtProductName.setText(production.product_info.name);
			if(!TextUtils.isEmpty(production.product_info.pic))
			mFetcher.loadImage(production.product_info.pic, viewHolder.imgIcon);
			else
			viewHolder.imgIcon.setImageDrawable(null);
		} else {
			viewHolder.txtProductName.setText("");
			viewHolder.imgIcon.setImageDrawable(null);
		}
		// interest_date holds seconds as a string, and appending three zeros turns it into
		// milliseconds, so "86400" becomes 86400000; the formatted time is built before the check
		// below and shown only when the value is positive, while 0 or below shows "--".
		long timeMillis = Long.valueOf(production.interest_date + "000");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        String startTime = TimeUtil.getTimeStrInDay2(cal.getTime());
        //起息时间：not set
        if(Integer.parseInt(production.interest_date) <= 0) {
            viewHolder.txtStartTimeValue.setText("--");
        } else {
            viewHolder.txtStartTimeValue.setText(startTime);
        }
        //投宝实付款
		viewHolder.txtMoneyTotalValue.setText(getString(R.string.rmb) + StringUtils.getMoneyNum(production.money));
		//点击事件
		viewHolder.viewContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Builds the detail URL from the server base, the getOrderDetail path, then the
				// community_id and orderid values, giving for example
				// ...getOrderDetail?community_id=12&orderid=345.
				StringBuffer sb = new StringBuffer();
				sb.append(Config.SERVER_GET);
				sb.append("v1/wealth/getOrderDetail");
				sb.append("?community_id=");
				  sb.append(application.communityId);
				sb.append("&orderid=");
				  sb.append(production.id);
				Intent it = new Intent(context,
						MyBuyProductionDetailActivity.class);
        		// Passing the order object as an extra compiles only because InvertmentProduction
        		// is Serializable or Parcelable.
        		it.putExtra("key_order", production); 
        		// key_pay 1 marks a pending-payment order, while HaveToPayAdapter sends 2 to 4 for
        		// its sections.
        		it.putExtra("key_pay", 1);
        		it.putExtra(BaseWebViewActivity.KEY_WEBVIEW_URL, sb.toString());
        		startActivity(it);
			}
		});
			return convertView;
		}
	}
	
	/** 已生效、赎回中、待确认 */
	class HaveToPayAdapter extends BaseAdapter {
		List<InvertmentProduction> listData = new ArrayList<>();
		Context context;
		ImageFetcher mFetcher;
		/**
		 * 1 is effective, 2 redeeming and 3 awaiting confirmation; it sets the section title,
		 * whether the contract link responds, and the key_pay code sent on tap.
		 */
		int payType;
		
		public HaveToPayAdapter(Context context, int type) {
			this.context = context;
			mFetcher = SharedImageFetcher.getSharedFetcher(context);
			payType = type;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BuyProductionViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyBuyProductionActivity.this)
						.inflate(R.layout.moneyjar_have_topay_list_item, null);
				viewHolder = new BuyProductionViewHolder();
				viewHolder.txtTitleName = (TextView) convertView.findViewById(R.id.viewTop_name);
				viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
				viewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
				viewHolder.txtStartTimeValue = (TextView) convertView.findViewById(R.id.txtStartTimeValue);
				viewHolder.txtMoneyTotalValue = (TextView) convertView.findViewById(R.id.txtMoneyTotalValue);
				viewHolder.checkContact = (TextView) convertView.findViewById(R.id.tv_mjhtpli_check_contact);
				viewHolder.viewTop = convertView.findViewById(R.id.viewTop);
				viewHolder.viewContent = convertView.findViewById(R.id.viewContent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BuyProductionViewHolder) convertView.getTag();
			}

			if (position == 0) {
				viewHolder.viewTop.setVisibility(View.VISIBLE);
			} else {
				viewHolder.viewTop.setVisibility(View.GONE);
			}
		final InvertmentProduction production = listData.get(position);
		if(production.product_info != null){
			viewHolder.txtProductName.setText(production.product_info.name);
			if(!TextUtils.isEmpty(production.product_info.pic))
			mFetcher.loadImage(production.product_info.pic, viewHolder.imgIcon);
			else
			viewHolder.imgIcon.setImageDrawable(null);
		} else {
			viewHolder.txtProductName.setText("");
			viewHolder.imgIcon.setImageDrawable(null);
		}
		//起息时间 参数值进行转换
		long timeMillis = Long.valueOf(production.interest_date + "000");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        String startTime = TimeUtil.getTimeStrInDay2(cal.getTime());
            //起息时间：not set
            if(Integer.parseInt(production.interest_date) <= 0) {
                viewHolder.txtStartTimeValue.setText("--");
            } else {
                viewHolder.txtStartTimeValue.setText(startTime);
        }
		
		viewHolder.txtMoneyTotalValue.setText(getString(R.string.rmb) + StringUtils.getMoneyNum(production.money));
			//设置查看合同的点击事件
		switch (payType) {
		case 1:
			viewHolder.txtTitleName.setText("已生效：");
			//查看合同_点击事件
			viewHolder.checkContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int orderId = production.id;
					String url = Config.SERVER_GET + "v1/wealth/viewPact?orderid=" + orderId + "&uid=" + application.getUid();
					Intent intent = new Intent(MyBuyProductionActivity.this, PaidContactActivity.class);
					intent.putExtra("web_url", url);
					intent.putExtra("ui_title", "查看合同");
					gotoActivity(intent, true, true);
				}
			});
			break;
		case 2:
			viewHolder.txtTitleName.setText("赎回中：");
			// Clearing the listener means a view that once showed an effective order can no longer
			// open a contract from this row.
			viewHolder.checkContact.setOnClickListener(null);
			break;
		case 3:
			viewHolder.txtTitleName.setText("待确认：");
			viewHolder.checkContact.setOnClickListener(null);
			break;

		default:
			break;
		}
		//点击事件，跳转我的购买详情界面
		viewHolder.viewContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StringBuffer sb = new StringBuffer();
				sb.append(Config.SERVER_GET);
				sb.append("v1/wealth/getOrderDetail");
				sb.append("?community_id=");
				  sb.append(application.communityId);
				sb.append("&orderid=");
				  sb.append(production.id);
				Intent it = new Intent(context,MyBuyProductionDetailActivity.class);
        		it.putExtra("key_order", production); 
        		// payType 1 sends 2, 2 sends 3, 3 sends 4, and any other type sends 0.
        		int gotoType = 0;
        		if(payType == 1){
        			gotoType = 2;  //生效
        		}else if(payType == 2){
        			gotoType = 3;  //赎回中
        		}else if(payType == 3){
        			gotoType = 4; //待确认
        		}
        		it.putExtra("key_pay", gotoType);
        		it.putExtra(BaseWebViewActivity.KEY_WEBVIEW_URL, sb.toString());
        		startActivity(it);
			}
		});
			return convertView;
		}
	}


	/** 当前产品viewholder */
	class BuyProductionViewHolder {
		/**
		 * Shared by both order adapters; pending-payment rows fill only the icon, the name, start
		 * time and amount texts and the two views, leaving txtTitleName and checkContact null
		 * there.
		 */
		ImageView imgIcon;
		View viewTop;
		View viewContent;
		//TopView
		TextView txtTitleName;
		TextView txtProductName;
		TextView txtStartTimeValue;
		TextView txtMoneyTotalValue;  //购买金额
		TextView txtMianJiaoLabel;
		TextView txtMianJiaoValue;
		//查看合同
		TextView checkContact;
	}
}
