/*
 * Shows the draw result of one crowdfunding item in a single ListView driven by a MergeAdapter
 * that stacks fixed views with two list adapters. A grid inside one of those views holds the
 * winning numbers. getData requests the prize detail for the intent's id, and handleMsg passes the
 * response to showData. showData fills kjgsValues, phList and users, then refreshes the matching
 * adapters. Until that response arrives, the formula rows show labels only and the winner list is
 * empty. Two public methods that take a View open DocActivity with fixed document ids.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.widget.MergeAdapter;
import cn.cf88.android.widget.NoScrollGridView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfGetPrizeDetailRes;
import com.cf88.community.treasure.crowdfunding.request.GetPrizeDetailReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 开奖结果
 */

public class CfLotteryActivity extends BaseActivity {

	String id;
	ListView listView;
	MergeAdapter adapter;
	LayoutInflater inflater;
	KjgsAdapter kjgsAdapter;
	NoScrollGridView winNumGridView;
	LotteryUserAdapter lotteryUserAdapter;
	/**
	 * Values for the four formula rows in kjgsNames order; empty until a successful response.
	 */
	List<String> kjgsValues = new ArrayList<String>();
	/**
	 * Winning numbers; unset until a successful response, and PhAdapter is only created once this
	 * holds items.
	 */
	List<String> phList;
	/**
	 * Starts empty so LotteryUserAdapter can count it before data arrives; showData swaps the
	 * reference instead of filling this list.
	 */
	List<CfGetPrizeDetailRes.CfGetPrizeDetailUser> users = new ArrayList<CfGetPrizeDetailRes.CfGetPrizeDetailUser>();
	TextView infoView;
	/**
	 * Draw period used to build the first formula row's label.
	 */
	String random_data;


	private final int GET_PRIZE_DETAIL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cf_lottery);
		initView();
		getData();

	}

	/**
	 * Labels for KjgsAdapter rows; index 0 is replaced at display time by a label built from
	 * random_data.
	 */
	String[] kjgsNames = new String[] { "双色球结果：", "众筹总金额：", "有效配号：", "奖励数量：" };

	private void initView() {
		setTitle("开奖结果");
		inflater = LayoutInflater.from(this);
		// Pieces are added in display order: formula title, formula rows, winning-number grid,
		// winner title, winners, message title, message text, then the control view.
		adapter = new MergeAdapter();
		listView = (ListView) findViewById(R.id.cf_lottery_detail_list);
		// 设置标题
		View titleViewKjgs = inflater.inflate(R.layout.cf_lottery_item_title, null);
		TextView kjgsView = (TextView) titleViewKjgs.findViewById(R.id.cf_lottery_item_titleView);
		kjgsView.setText(getString(R.string.cf_lottery_kjgs));
		adapter.addView(titleViewKjgs);

		// 添加开奖公式
		kjgsAdapter = new KjgsAdapter();
		adapter.addAdapter(kjgsAdapter);

		// 添加中奖号码
		View lotteryNumView = inflater.inflate(R.layout.cf_lottery_item_winnum, null);
		winNumGridView = (NoScrollGridView) lotteryNumView.findViewById(R.id.cf_lottery_item_winnum_grid);
		adapter.addView(lotteryNumView);

		// 添加中奖名单标题
		View titleViewUser = inflater.inflate(R.layout.cf_lottery_item_title, null);
		TextView userView = (TextView) titleViewUser.findViewById(R.id.cf_lottery_item_titleView);
		userView.setText(getString(R.string.cf_lottery_user));
		adapter.addView(titleViewUser);

		// 添加中奖名单
		lotteryUserAdapter = new LotteryUserAdapter();
		adapter.addAdapter(lotteryUserAdapter);

		// 添加获奖感言
		View titleViewSay = inflater.inflate(R.layout.cf_lottery_item_title, null);
		TextView sayView = (TextView) titleViewSay.findViewById(R.id.cf_lottery_item_titleView);
		sayView.setText(getString(R.string.cf_lottery_tosay));
		adapter.addView(titleViewSay);
		
		View contentView = inflater.inflate(R.layout.cf_lottery_item_content, null);
		infoView = (TextView) contentView.findViewById(R.id.cf_not_lottery_info);
		adapter.addView(contentView);

		// controlView
		View controView = inflater.inflate(R.layout.cf_lottery_control, null);
		adapter.addView(controView);

		listView.setAdapter(adapter);

	}

	private void getData() {
		id = getIntent().getStringExtra("id");
		GetPrizeDetailReq req = new GetPrizeDetailReq();
		req.id = id;
		mDataBusiness.getCfPrizeDetail(handler, GET_PRIZE_DETAIL, req);
	}

	private void showData(CfGetPrizeDetailRes res) {
		if (res.isSuccess()) {
			CfGetPrizeDetailRes.CfGetPrizeDetailData data = res.getData();
			kjgsValues.clear();
			// Set before notifyDataSetChanged so the first row's label picks up the period.
			random_data = data.getRandom_date();
			// These four adds must keep the order of kjgsNames, since KjgsAdapter pairs label and
			// value by position.
			kjgsValues.add(data.getItem_random());
			kjgsValues.add(data.getItem_total_money());
			kjgsValues.add(data.getRandom_sum());
			kjgsValues.add(data.getPrize_sum());
			kjgsAdapter.notifyDataSetChanged();
			infoView.setText(data.getItem_desc());
			phList = data.getPrize_numbers();
			if (ListUtil.isNotNull(phList)) {
				// A new PhAdapter is attached for each response that carries numbers; an empty or
				// null list leaves the grid as it was.
				winNumGridView.setAdapter(new PhAdapter());
			}
			// An empty or null winner list keeps the previously shown users.
			if (ListUtil.isNotNull(data.getUsers())) {
				users = data.getUsers();
				lotteryUserAdapter.notifyDataSetChanged();
			}
		} else {
			showToast(res.getMsg());
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_PRIZE_DETAIL:
			CfGetPrizeDetailRes res = (CfGetPrizeDetailRes) msg.obj;
			showData(res);
			break;

		default:
			break;
		}
	}

	class KjgsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return kjgsNames.length;
		}

		@Override
		public Object getItem(int position) {
			return kjgsNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cf_lottery_item_infoitem, null);
			}
			TextView nameView = (TextView) convertView.findViewById(R.id.cf_lottery_infoitem_name);
			TextView valueView = (TextView) convertView.findViewById(R.id.cf_lottery_infoitem_value);
			// Row 0 shows the period from random_data in place of its fixed label.
			if (position==0) {
				nameView.setText("双色球第"+random_data+"期：");	
			}else {
				nameView.setText(kjgsNames[position]);
			}
			// Values are written only once all four exist, so before data arrives the rows show
			// labels alone.
			if (kjgsValues.size() >= 4) {
				valueView.setText(kjgsValues.get(position));
			}

			return convertView;
		}

	}

	class PhAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return phList.size();
		}

		@Override
		public Object getItem(int position) {
			return phList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cf_onetext_item, null);
			}
			TextView phView = (TextView) convertView.findViewById(R.id.cf_onetext_text);
			String ph = (String) getItem(position);
			phView.setText(ph);
			// Size and color are set on every bind, overriding whatever the item layout defines.
			phView.setTextSize(16);
			phView.setTextColor(getResources().getColor(R.color.orangered));
			return convertView;
		}

	}

	class LotteryUserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cf_lottery_item_useritem, null);
			}
			CfGetPrizeDetailRes.CfGetPrizeDetailUser user = (CfGetPrizeDetailRes.CfGetPrizeDetailUser) getItem(position);
			ImageView userHead = (ImageView) convertView.findViewById(R.id.cf_lottery_item_userheadView);
			TextView userName = (TextView) convertView.findViewById(R.id.cf_lottery_item_username);
			TextView userNum = (TextView) convertView.findViewById(R.id.cf_lottery_item_usernum);
			if (!StringUtils.isNull(user.getImage())) {
				mFetcher.loadImage(user.getImage(), userHead);
			}
			userName.setText(user.getNickName());
			// The winner's number is shown after a fixed prefix.
			userNum.setText("中奖号：" + user.getWin_number());
			return convertView;
		}

	}

	/**
	 * 查看开奖公示
	 * @param v
	 */
	public void doDisPublicity(View v) {
		// id 7
		Intent it = new Intent(this, DocActivity.class);
		// DocActivity receives the document id as an int extra; doLotteryRule passes 8 the same
		// way.
		it.putExtra("id", 7);
		startActivity(it);
	}

	/**
	 * 查看抽奖规则
	 * @param v
	 */
	public void doLotteryRule(View v) {
		// id 8
		Intent it = new Intent(this, DocActivity.class);
		it.putExtra("id", 8);
		startActivity(it);

	}
}
