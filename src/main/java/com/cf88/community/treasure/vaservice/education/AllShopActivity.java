/*
 * Pages through the branch shops for the item given by the "id" extra. Each row shows a name and
 * address, with a phone icon that dials the shop. getData sends a GetSchoolShopReq with id and
 * page. handleMsg takes the SchoolShopListResp, clears schoolItemShopItems on page 1, appends the
 * page, sets size from the server count and refreshes ShopAdapter. currentPage increases after
 * every successful reply, even an empty one, and the refresh indicator stops whether or not the
 * call succeeded.
 */
package com.cf88.community.treasure.vaservice.education;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.education.SchoolItemShopItem;
import com.cf88.community.treasure.jsondata.education.SchoolShopListResp;
import com.cf88.community.treasure.request.education.GetSchoolShopReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AllShopActivity extends XlistBaseActivity{

	ShopAdapter adapter;
	LayoutInflater lin;
	String id,type;

	/**
	 * Request code matched against msg.what in handleMsg.
	 */
	private final int GET_ALL_SHOP = 1;

	List<SchoolItemShopItem> schoolItemShopItems = new ArrayList<SchoolItemShopItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the all-evaluation layout, which supplies the all_evaluation_listview list.
		setContentView(R.layout.activity_all_evaluation);
		initView();
		// Only id is read from the intent; the shop request carries just id and page.
		id = getIntent().getStringExtra("id");

		refreshData();
	}


	private void initView() {
		lin = LayoutInflater.from(this);
		setRightLongLenth();
		setTitle("所有分店");
		xListView = (XListView) findViewById(R.id.all_evaluation_listview);
		adapter = new ShopAdapter();
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
	}


	private void showData(){
		getPage();
		//刷新数据
		adapter.notifyDataSetChanged();
	}


	@Override
	public void getData(int currentPage) {
		super.getData(currentPage);
		GetSchoolShopReq getSchoolShopReq = new GetSchoolShopReq();
		getSchoolShopReq.id = id;
		getSchoolShopReq.page = currentPage;
		// The reply arrives in handleMsg with GET_ALL_SHOP as msg.what.
		mDataBusiness.getAllSchoolShop(handler, GET_ALL_SHOP, getSchoolShopReq);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_ALL_SHOP:
			SchoolShopListResp schoolShopListResp = (SchoolShopListResp) msg.obj;
			if (schoolShopListResp.isSuccess()) {
				if(ListUtil.isNotNull(schoolShopListResp.getData().getList())){
					// The total comes from the count string via Integer.parseInt, which throws on
					// non-numeric text.
					size = Integer.parseInt(schoolShopListResp.getData().getCount());
					// 当是第一页时覆盖数据
					if (currentPage == 1) {
						// Clearing on page 1 lets a refresh replace the shops instead of
						// duplicating them.
						schoolItemShopItems.clear();
					}
					schoolItemShopItems.addAll(schoolShopListResp.getData().getList());
					// 刷新数据
					showData();
				}else{//无数据时显示
					// Shown when a successful reply has an empty shop list.
					addNodataHead(xListView,"暂无商铺");
				}
				currentPage ++ ;
				stopRefresh();
			} else {
				showToast(schoolShopListResp.getMsg());
				stopRefresh();
			}
			break;
		default:
			break;
		}
	}

	class ShopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return schoolItemShopItems.size();
		}

		@Override
		public Object getItem(int position) {
			return schoolItemShopItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = lin.inflate(R.layout.education_detail_shop_item, null);
			}
			// Declared final so the phone listener below can read this row's shop.
			final SchoolItemShopItem schoolItemShopItem = (SchoolItemShopItem) getItem(position);
			TextView teachAddNameTv = (TextView) convertView.findViewById(R.id.service_addresscontent_name_textView);
			TextView teachAddAddressTv = (TextView) convertView.findViewById(R.id.service_addresscontent_address_textView);
			ImageView teachAddPhoneTv = (ImageView) convertView.findViewById(R.id.service_addresscontent_phone_textView);

			teachAddNameTv.setText(schoolItemShopItem.getName());
			teachAddAddressTv.setText(schoolItemShopItem.getAddr());
			// A new listener is set on every getView call, so a recycled row dials the shop it
			// currently shows.
			teachAddPhoneTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					goToPhone(schoolItemShopItem.getTel());
				}
			});
			return convertView;
		}

	}

	@Override
	public void onRightDone(View view) {
		// Only delegates; no right-hand button text is set on this screen.
		super.onRightDone(view);
	}

}
