/*
 * Shows a fixed list of branch shops passed in the "list" serializable extra, with no network
 * paging, since both pull-to-refresh and load-more are switched off. showData sets size to the
 * list length and refreshes ShopAdapter, or adds a no-data header when the list is empty. Tapping
 * a row opens ShopMapActivity with the shop's coordinates, name and address. Tapping the phone
 * icon dials the shop.
 */
package com.cf88.community.treasure.vaservice.education;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.education.SchoolItemShopItem;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourseAllShopActivity extends XlistBaseActivity{

	ShopAdapter adapter;
	LayoutInflater lin;
	String id,type;

	private final int GET_ALL_SHOP = 1;

	List<SchoolItemShopItem> schoolItemShopItems = new ArrayList<SchoolItemShopItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_evaluation);
		initView();
		// Replaces the initial empty list. The adapter reads this field on every call, so it sees
		// the new list without being recreated.
		schoolItemShopItems =(List<SchoolItemShopItem>) getIntent().getSerializableExtra("list");
		
		// Called directly instead of requesting data, because the whole list arrives with the
		// intent.
		showData();
	}


	private void initView() {
		lin = LayoutInflater.from(this);
		setRightLongLenth();
		setTitle("所有分店");
		xListView = (XListView) findViewById(R.id.all_evaluation_listview);
		adapter = new ShopAdapter();
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(false);
		// With both directions disabled, the list never triggers paging callbacks, so no list
		// listener is registered.
		xListView.setPullRefreshEnable(false);
	}


	private void showData(){
		if(ListUtil.isNotNull(schoolItemShopItems)){
			// size here is simply the number of passed shops; for example, a list of 4 shops gives
			// size 4.
			size = schoolItemShopItems.size();
			//刷新数据
			adapter.notifyDataSetChanged();
		}else{//无数据时显示
			addNodataHead(xListView,"暂无商铺");
		}
	}

	
	class ShopAdapter extends BaseAdapter{
		
		/**
		 * One listener is shared by every row. It finds the shop through the view tag set in
		 * getView, so the tag must be in place before a row can be clicked.
		 */
		private View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SchoolItemShopItem shopItemShopItem = (SchoolItemShopItem) v.getTag();
				// 商圈坐标值(经度,纬度)
				String coors = shopItemShopItem.getCoord();
				Logger.e_m("--------------coors = "+coors);
				// The coordinate string is split on a comma. For example, "114.05,22.54" gives
				// coor_x "114.05" and coor_y "22.54".
				String[] coors_array = coors.split(",");
				// With fewer than two parts, the click is ignored and no map opens.
				if (coors_array == null ||  coors_array.length < 2) return;
				Intent it = new Intent(CourseAllShopActivity.this,ShopMapActivity.class);
				it.putExtra("coor_x", coors_array[0]);//百度标准的X坐标   经度
				it.putExtra("coor_y", coors_array[1]);//百度标准的Y坐标 纬度
				it.putExtra("poi_title", shopItemShopItem.getName());// poi名称
				it.putExtra("poi_address", shopItemShopItem.getAddr());// poi详细地址
				it.putExtra("is_bd09ll_latlng", true);
				startActivity(it);
			}
		};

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
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = lin.inflate(R.layout.education_detail_shop_item, null);
			}
			// Reads the list directly, the same element getItem would return.
			final SchoolItemShopItem schoolItemShopItem = schoolItemShopItems.get(position);
			TextView teachAddNameTv = (TextView) convertView.findViewById(R.id.service_addresscontent_name_textView);
			TextView teachAddAddressTv = (TextView) convertView.findViewById(R.id.service_addresscontent_address_textView);
			ImageView teachAddPhoneTv = (ImageView) convertView.findViewById(R.id.service_addresscontent_phone_textView);
			
			teachAddNameTv.setText(schoolItemShopItem.getName());
			teachAddAddressTv.setText(schoolItemShopItem.getAddr());
			// A fresh listener on each call keeps the dialed number tied to the row's current
			// shop.
			teachAddPhoneTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					goToPhone(schoolItemShopItem.getTel());
				}
			});
			
			// The tag rebinds a recycled row to its current shop, so the shared listener opens the
			// right map location.
			convertView.setTag(schoolItemShopItem);
			convertView.setOnClickListener(listener);
			return convertView;
		}

	}

	@Override
	public void onRightDone(View view) {
		super.onRightDone(view);
	}

}
