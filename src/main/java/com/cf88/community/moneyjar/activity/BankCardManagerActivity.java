/*
 * Lists the user's bound bank cards and lets them delete or add one. The card list is requested in
 * onResume, so it reloads every time the screen becomes visible, including on return from
 * AddBankCardActivity. A half swipe on a row stores that card's id in delId and opens a confirm
 * dialog; the confirm click sends the delete request, and a successful delete response requests
 * the list again. delId is the only state carried between the swipe and the dialog click, so the
 * swipe must come before the confirm.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.request.DelBankReq;
import com.cf88.community.moneyjar.response.MyBankCardsResp;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.widget.ListViewSwipeGesture;
import com.cf88.community.user.bean.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理页面
 */
public class BankCardManagerActivity extends BaseActivity {

	TextView txtAddBankCard;
	ListView fFreeListView;
	
	BankCardManagerAdapter mBankCardManagerAdapter;
	
	/**
	 * Replaced as a whole by each successful list response; the adapter and the swipe callback
	 * both index into it by row position.
	 */
	public List<Bank> dataList = new ArrayList<Bank>();
	
	public static final int MY_BANK_CARD_LIST = 0;
	public static final int DEL_BANK = 1;
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch(msg.what) {
		case MY_BANK_CARD_LIST:
			getMyBankCards((MyBankCardsResp) msg.obj);
			break;
		case DEL_BANK:
			delBankResponse((BaseResponse) msg.obj);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_bankcard_manager);
		
		txtAddBankCard = (TextView) findViewById(R.id.txtAddBankCard);	
		fFreeListView = (ListView) findViewById(R.id.hfreeListView);
		txtAddBankCard.setOnClickListener(this);
		
		setTitle("我的银行卡");

		// Single swipe mode with the delete label; the gesture reports half swipes to
		// swipeListener, which starts the delete flow.
		ListViewSwipeGesture touchListener = new ListViewSwipeGesture(fFreeListView, swipeListener, this, "删除");
		touchListener.SwipeType = ListViewSwipeGesture.Single;
		fFreeListView.setOnTouchListener(touchListener);
	}

	@Override
	protected void onResume() {
		// Reloading here rather than in onCreate keeps the list current after a card is added on
		// another screen.
		super.onResume();
		mDataBusiness.getMyBankCards(handler, MY_BANK_CARD_LIST);
	}

	/**
	 * 获取已绑定的银行卡列表
	 * */
	private void getMyBankCards(MyBankCardsResp resp) {

		if (resp != null) {

			if (!resp.success) {
				showToast(this, resp.msg);

			} else {
				dataList = resp.data.list;
				showData();
			}
		}
	}
	
	/**
	 * A new adapter is built and set on each load; it reads dataList, so it shows the list just
	 * assigned.
	 */
	private void showData() {
		mBankCardManagerAdapter = new BankCardManagerAdapter(this);
		fFreeListView.setAdapter(mBankCardManagerAdapter);
	}

	private void delBankResponse(BaseResponse resp) {

		if (resp != null) {

			// Success is judged by errorCode "0" here; on success the list is fetched again so the
			// deleted card disappears.
			if (resp.errorCode.equals("0")) {
				mDataBusiness.getMyBankCards(handler, MY_BANK_CARD_LIST);

			} else {
				showToast(this, resp.msg);
			}
		}
	}

	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

		@Override
		public void FullSwipeListView(int position) {

		}

		@Override
		public void HalfSwipeListView(int position) {
			
			// The row position indexes dataList; only the id is kept, and the actual delete waits
			// for the confirm click in onClick.
			Bank bank = dataList.get(position);
			delId = bank.id;
			showIfdoDialog("确定删除吗？");
		}

		@Override
		public void LoadDataForScroll(int count) {

		}

		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {
			for (int position : reverseSortedPositions) {

			}
		}

		@Override
		public void OnClickListView(int position) {

		}

		@Override
		public void onItemLongClick(int position) {

		}
	};

	class BankCardManagerAdapter extends BaseAdapter {

		Context contex;
		LayoutInflater inflater;
		ImageFetcher mFetcher;

		BankCardManagerAdapter(Context context) {
			contex = context;
			inflater = LayoutInflater.from(context);
			mFetcher = SharedImageFetcher.getSharedFetcher(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.moneyjar_bankcard_manager_list_item_layout,
						null);

				viewHolder = new ViewHolder();

				viewHolder.imgBankIcon = (ImageView) convertView
						.findViewById(R.id.imgBankIcon);
				viewHolder.txtBankName = (TextView) convertView
						.findViewById(R.id.txtBankName);
				viewHolder.txtCardNumber = (TextView) convertView
						.findViewById(R.id.txtCardNumber);
				viewHolder.btnDelete = (Button) convertView
						.findViewById(R.id.btnDelete);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Bank bank = dataList.get(position);
			viewHolder.txtBankName.setText(bank.bank_name);
			viewHolder.txtCardNumber.setText(bank.card_number);
			
			// Cards without an icon value skip the image load.
			if (!TextUtils.isEmpty(bank.icon)) {
				mFetcher.loadImage(bank.icon, viewHolder.imgBankIcon);
			}
			return convertView;
		}

	}

	class ViewHolder {

		ImageView imgBankIcon;
		TextView txtBankName;
		TextView txtCardNumber;
		Button btnDelete;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm dismisses the dialog, then deletes the card whose id the last half swipe stored
		// in delId.
		case R.id.input_ifdo_confirm:
			dismissIfdoDialog();
			doDelBank(delId);
			break;
		case R.id.input_ifdo_cancel:
			dismissIfdoDialog();
			break;
		case R.id.txtAddBankCard:
			Intent intent = new Intent(this, AddBankCardActivity.class);
			gotoActivity(intent, true, true);
			break;
		}
	}

	/**
	 * Set by HalfSwipeListView and read when the dialog's confirm button is clicked.
	 */
	int delId;

	private void doDelBank(int id) {

		DelBankReq request = new DelBankReq();
		request.id = id;
		mDataBusiness.delBank(handler, DEL_BANK, request);
	}

}
