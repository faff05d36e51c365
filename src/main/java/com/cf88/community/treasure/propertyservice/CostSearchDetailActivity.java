/*
 * Shows the full breakdown of one fee bill handed over from the cost list. onCreate inflates a
 * header and footer into the list. getData then reads the bill from the "item" extra and builds
 * two parallel lists, payList of amounts and infoList of remarks, in the same order as the titles
 * in getDataSource1. getDataSource1 turns them into row maps, and showData gives those rows to a
 * SimpleAdapter, so it must run first. The header shows room, month, deduction and status; the
 * footer shows the community phone and an ad that opens the product page.
 */
package com.cf88.community.treasure.propertyservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.moneyjar.activity.ProductIntroductionActivity;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllCostSearchInfo;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.bean.Community;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 费用查询详情
 */
public class CostSearchDetailActivity extends BaseActivity {
	private final int GET_PORDUCE = 1;
	private LayoutInflater lin;
	TextView textView;
	/**
	 * Row maps for the fee list, one per title, with the keys title, content and info that the
	 * SimpleAdapter's from array expects.
	 */
	List<Map<String, Object>> map_list1;

	TextView csRoomView;// 楼栋房号
	TextView csMonthView;// 缴费月份
	TextView csStateView;// 缴费状态
	TextView csDkNumview;// 抵扣金额
	TextView csWpNumKeyView;// 未缴费提示
	TextView csWpNumView;// 待缴金额

	TextView footNoView;// 物业电话
	ImageView footAdView;// 理财产品广告
	ListView listView;
	View headView;
	View footView;
	AllCostSearchInfo.AllCostSearchItemInfo costSearchItemInfo;// 费用信息
	List<String> payList;
	List<String> infoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_costsearch_detail);
		lin = LayoutInflater.from(this);
		initView();
		getData();
	}

	private void initView() {
		titleView = (TextView) this.findViewById(R.id.menu_title);
		titleView.setText("费用查询");

		listView = (ListView) this.findViewById(R.id.list_costsearch);
		headView = lin.inflate(
				R.layout.activity_costsearch_detail_head, null);
		footView = lin.inflate(
				R.layout.activity_costsearch_detail_foot, null);
		// Header and footer are added here, before showData sets the adapter; older Android
		// versions require this order for addHeaderView.
		listView.addHeaderView(headView);
		listView.addFooterView(footView);

		csRoomView = (TextView) headView.findViewById(R.id.list_cost_person);
		csMonthView = (TextView) headView
				.findViewById(R.id.costsearch_head_monthview);
		csStateView = (TextView) headView
				.findViewById(R.id.costsearch_head_jfstateview);
		csDkNumview = (TextView) headView
				.findViewById(R.id.costsearch_head_zhlastview);
		csWpNumKeyView = (TextView) headView
				.findViewById(R.id.costsearch_head_textView4);
		csWpNumView = (TextView) headView
				.findViewById(R.id.costsearch_head_willpayview);

		footAdView = (ImageView) footView.findViewById(R.id.costsearch_foot_img);
		footNoView = (TextView) footView.findViewById(R.id.costsearch_foot_no);

	}

	/**
	 * 获取请求
	 */
	private void getData() {
		Bundle bundle = getIntent().getExtras();
		costSearchItemInfo = (AllCostSearchInfo.AllCostSearchItemInfo) bundle
				.getSerializable("item");
		// Without the extra, no list is built and no field is filled, so the screen keeps its
		// layout defaults.
		if (costSearchItemInfo != null) {
			payList = new ArrayList<String>();
			payList.add(costSearchItemInfo.getManage_fees());
			payList.add(costSearchItemInfo.getKeep_fees());
			payList.add(costSearchItemInfo.getCar_fees());
			payList.add(costSearchItemInfo.getWaste_fees());
			payList.add(costSearchItemInfo.getWater_fees());
			payList.add(costSearchItemInfo.getEle_fees());
			payList.add(costSearchItemInfo.getGas_fees());
			// The total is the eighth entry, index 7, to line up with the 合计 title; its remark is
			// the empty string added as the eighth entry of infoList.
			payList.add(costSearchItemInfo.getTotalMoney());

			infoList = new ArrayList<String>();
			infoList.add(costSearchItemInfo.getManage_remark());
			infoList.add(costSearchItemInfo.getKeep_remark());
			infoList.add(costSearchItemInfo.getCar_remark());
			infoList.add(costSearchItemInfo.getWaste_remark());
			infoList.add(costSearchItemInfo.getWater_remark());
			infoList.add(costSearchItemInfo.getEle_remark());
			infoList.add(costSearchItemInfo.getGas_remark());
			infoList.add("");
			getDataSource1();
			showData();
		}

	}

	/**
	 * 给listview和header、footer填充数据
	 */
	private void showData() {
		csRoomView.setText("房号：" + costSearchItemInfo.getRoom());
		// Same trimming as the list row: text after the last hyphen is dropped, so a
		// year-month-day value shows as year-month.
		String data = costSearchItemInfo.getBill_date();
		if (data.contains("-")) {
			data = data.substring(0, data.lastIndexOf("-"));
		}
		csMonthView.setText(data);
		csDkNumview.setText("￥"
				+ StringUtils.getMoneyNum(costSearchItemInfo.getCutoff_amount()));

		// For an unpaid bill (0), the amount still due is shown. For a paid bill (1), both the due
		// label and the amount are hidden.
		switch (Integer.parseInt(costSearchItemInfo.getBill_status())) {
		case 0:
			csStateView.setText("未缴");
			csWpNumView.setVisibility(View.VISIBLE);
			csWpNumView.setText("￥"
					+ StringUtils.getMoneyNum(costSearchItemInfo.getWillPay()));
			break;
		case 1:
			csStateView.setText("已缴");
			csWpNumKeyView.setVisibility(View.GONE);
			csWpNumView.setVisibility(View.GONE);
			break;
		}

		// The phone number comes from the current community held by communityManager.
		Community community = communityManager.getCommunityInfo();
		footNoView.setText(community.tel);
		footAdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the product detail URL from the server base, the community id and the id
				// of the product stored on the application. It passes the URL and the product to
				// ProductIntroductionActivity, then closes this screen.
				ProductionInfo pInfo = application.getWybInfo();
				StringBuffer buffer = new StringBuffer();
				buffer.append(Config.SERVER_GET);
				buffer.append("v1/wealth/getProductDetail");
				buffer.append("?community_id=");
				buffer.append(application.communityId);
				buffer.append("&pid=");
				buffer.append(pInfo.id);
				Intent it = new Intent(CostSearchDetailActivity.this,
						ProductIntroductionActivity.class);
				it.putExtra(ProductIntroductionActivity.KEY_WEBVIEW_URL,
						buffer.toString());
				it.putExtra("production", pInfo);
				gotoActivity(it, true, false);
				finish();
			}
		});
		SimpleAdapter adapter1 = new SimpleAdapter(getApplicationContext(),
				map_list1, R.layout.cost_detail_list_item, new String[] {
						"title", "content", "info" }, new int[] {
						R.id.cost_title, R.id.cost_content,
						R.id.cost_content_info });
		listView.setAdapter(adapter1);

	}

	/**
	 * 组装费用明细列表数据
	 */
	public List<Map<String, Object>> getDataSource1() {
		map_list1 = new ArrayList<Map<String, Object>>();

		// Titles are matched by index to payList and infoList. All three hold eight entries, so
		// get(i) stays in range for every i.
		String title[] = { "管理费", "维修基金", "停车费", "垃圾处理费", "水费", "电费", "燃气费","合计" };
		Map<String, Object> map = null;
		for (int i = 0; i < title.length; i++) {
			map = new HashMap<String, Object>();
			map.put("title", title[i]);
			// Each amount goes through StringUtils.getMoneyNum and gets the yuan sign in front.
			map.put("content", "￥" + StringUtils.getMoneyNum(payList.get(i)));
			map.put("info", infoList.get(i));
			map_list1.add(map);
		}
		return map_list1;
	}
}
