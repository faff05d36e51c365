/*
 * Shows one group-buy order's details as a two-column list of labels and values. The order comes
 * from the "order_item" serializable extra of the starting Intent. getData maps the payment-type
 * and state codes to labels and pairs each label with its value in a map keyed "title" and
 * "content". showData then binds these maps to the row views through a SimpleAdapter.
 */
package com.cf88.community.treasure.vaservice;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.GbMyOrderListInfo;
import com.cf88.community.treasure.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBuyMyOrderActivity extends BaseActivity {
	GbMyOrderListInfo.MyOrderListItemInfo itemInfo;
	TextView textView, resultTextView;
	List<Map<String, Object>> map_list1;
	ListView orderResultListView;
	WebView webView;
	private final int GET_ADDR_INFO = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupbuy_myorder);
		initView();
		getData();
	}
	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("订单信息");
		resultTextView = (TextView) findViewById(R.id.groupbuy_myorder_name);
		orderResultListView = (ListView) findViewById(R.id.groupbuy_myorder_resultlist);
	}
	private void getData() {
		String payStyle = "", payState = "";
		// The Intent must carry extras; otherwise bundle is null and the next call throws.
		Bundle bundle = this.getIntent().getExtras();
		itemInfo = (GbMyOrderListInfo.MyOrderListItemInfo) bundle
				.getSerializable("order_item");
		// Without an order item, the name and list stay empty and no adapter is set.
		if (itemInfo != null) {
			resultTextView.setText(itemInfo.getInfo_name());
			map_list1 = new ArrayList<Map<String, Object>>();
			// Codes 1 and 2 get a label, any other number leaves payStyle empty, and a non-numeric
			// type makes parseInt throw.
			switch (Integer.parseInt(itemInfo.getPayment_type())) {
			case 1:
				payStyle = "货到付款";
				break;
			case 2:
				payStyle = "从余额付";
				break;
			default:
				break;
			}
			// Only -1, 0 and 1 get a label; any other state leaves payState empty.
			switch (Integer.parseInt(itemInfo.getState())) {
			case -1:
				payState = "已取消";
				break;
			case 0:
				payState = "未付款";
				break;
			case 1:
				payState = "已付款";
				break;
			default:
				break;
			}
			// 订单信息
			String[] title_array = { "订单号", "时间", "商品名称","团购数量", "团购金额", "购买人","收货地址", "联系电话", "付款方式", "支付状态" };
			// Must stay in the same order as title_array and have the same length, since the loop
			// pairs them index by index. The amount is formatted by getMoneyNum and prefixed with
			// the rmb string.
			String[] content_array = { itemInfo.getOrder_sn(),
					itemInfo.getCreated(), itemInfo.getGoods_name(),
					itemInfo.getBuy_num(),
					getString(R.string.rmb) + StringUtils.getMoneyNum(itemInfo.getBuy_amount()),
					itemInfo.getUser_info_name(),
					itemInfo.getUser_info_addr(),
					itemInfo.getUser_info_phone(), payStyle, payState };
			for (int i = 0; i < title_array.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", title_array[i]);
				map.put("content", content_array[i]);
				map_list1.add(map);
			}
			showData();
		}
	}

	private void showData() {
		// The keys map to the view ids by position: "title" fills gb_order_rl_title and "content"
		// fills gb_order_rl_content.
		SimpleAdapter adapter = new SimpleAdapter(this, map_list1,
				R.layout.groupbuy_order_resultlist_item, new String[] { "title", "content" },
				new int[] { R.id.gb_order_rl_title, R.id.gb_order_rl_content });
		orderResultListView.setAdapter(adapter);
	}
}
