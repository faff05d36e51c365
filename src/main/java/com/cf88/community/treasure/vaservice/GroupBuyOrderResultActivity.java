/*
 * Shows a submitted-order summary as a two-column list. getData pairs eight titles with eight
 * contents into maps, and showData binds each map to a row through a SimpleAdapter. The contents
 * are constants built in getData and are not read from the intent or from any order result. The
 * views are looked up in initView, which must run before showData.
 */
package com.cf88.community.treasure.vaservice;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单信息
 */
public class GroupBuyOrderResultActivity extends BaseActivity {
	ListView orderResultListView;
	TextView textView,resultTextView;
	WebView webView;
	List<Map<String, Object>> map_list1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guopbuy_orderresult);
		initView();
		getData();
		showData();
	}
	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("订单信息");
		resultTextView=(TextView)findViewById(R.id.groupbuy_order_resulttext);
		resultTextView.setText("提交成功！");
		orderResultListView = (ListView) findViewById(R.id.groupbuy_order_resultlist);
	}
	
	private void getData() {
		map_list1 = new ArrayList<Map<String, Object>>();
		
		String[] titles = { "订单号", "商品名", "数量", "总价", "收货人",
				"收货地址", "联系电话", "支付状态" };
		String[] contents = { "YHFTRJ210409241001", "烟台大樱桃", "1",
				"199元", "张三", "示例省示例市示例区示例路1号", "13000000000", "货到付款" };
		
		// The titles and contents arrays are parallel, and the loop is bounded by titles, so
		// contents must be at least as long as titles.
		for(int i=0;i<titles.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", titles[i]);
			map.put("content", contents[i]);
			map_list1.add(map);
		}
	}
	
	private void showData(){
		// The "title" and "content" keys map, in order, to the two TextViews in each row layout.
		SimpleAdapter adapter1=new SimpleAdapter(this, map_list1, R.layout.groupbuy_order_resultlist_item,
				new String[] {"title","content"},
				new int[] {R.id.gb_order_rl_title,R.id.gb_order_rl_content}
				);
		orderResultListView.setAdapter(adapter1);
	}
}
