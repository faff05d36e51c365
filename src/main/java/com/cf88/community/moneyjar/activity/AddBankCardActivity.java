/*
 * Lets the user bind a bank card: on creation it fills three spinners (bank, province, city) with
 * placeholder rows, then asynchronously requests the bank list and reads the province and city
 * tree from a packaged XML asset. Both results come back through the activity's handler as
 * messages, and handleMsg routes them by message code to methods that swap the adapter data.
 * Choosing a province replaces the city spinner's contents. The add button checks every input in a
 * fixed order before addBankCardReq builds and sends the request. A successful response closes the
 * screen.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.request.AddBankReq;
import com.cf88.community.moneyjar.response.ProvinceResp;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.ServiceHelper;
import com.cf88.community.user.bean.Bank;
import com.cf88.community.user.response.GetBankResp;

import java.util.ArrayList;
import java.util.List;

public class AddBankCardActivity extends BaseActivity {
	
	public static final String TAG = "AddBankCardActivity";

	TextView txtRealname;
	TextView txtCertifyNo;
	
	// 银行
	Spinner spinnerSelectBank;
	
	// 银行卡号
	EditText ediTextCardId;
	
	// 开户支行
	EditText editTextBankBranch;
	
	// 省
	Spinner spinneProvince;
	
	// 城市
	Spinner spinneCity;
	
	// 同意委托支付协议
	CheckBox checkbox;
	
	// 添加银行卡
	Button btnAddBankCard;

	/**
	 * One SpinnerAdapter class serves all three spinners; each instance holds a different element
	 * type (String placeholder, Bank, Province or City), and getView picks the text by the
	 * element's runtime type.
	 */
	SpinnerAdapter bankAdapter;
	SpinnerAdapter provinceAdapter;
	SpinnerAdapter cityAdapter;
	
	/**
	 * Message codes shared by the async calls and handleMsg; each tells handleMsg how to cast
	 * msg.obj.
	 */
	public static final int GET_BANK_LIST = 0;
	public static final int GET_ALL_CITY_INFO = 1;
	public static final int ADD_BANK_CARD = 2;
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch(msg.what) {
		case GET_BANK_LIST:
			getBankList((GetBankResp) msg.obj);
			break;
		case GET_ALL_CITY_INFO:
			getAllCityInfo((ProvinceResp) msg.obj);
			break;
		case ADD_BANK_CARD:
			addBankCardResp((BaseResponse) msg.obj);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_add_bank_card);
		
		setTitle("添加银行卡");
		
		spinneProvince = (Spinner) findViewById(R.id.spinneProvince);
		spinneCity = (Spinner) findViewById(R.id.spinneCity);
		spinnerSelectBank = (Spinner) findViewById(R.id.spinnerSelectBank);
		
		btnAddBankCard = (Button) findViewById(R.id.btnAddBankCard);
		ediTextCardId = (EditText) findViewById(R.id.ediTextCardId);
		editTextBankBranch = (EditText) findViewById(R.id.editTextBankBranch);
		
		// 文档
		TextView txtDoc = (TextView) findViewById(R.id.txtDoc);
		txtRealname = (TextView) findViewById(R.id.txtRealname);
		txtCertifyNo = (TextView) findViewById(R.id.txtCertifyNo);
		
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		
		txtDoc.setOnClickListener(this);
		btnAddBankCard.setOnClickListener(this);
		
		// Each spinner starts with a single String placeholder row, so until real data arrives
		// getSelectedItem returns a String, which the type checks in onClick reject.
		bankAdapter = new SpinnerAdapter(this);
		List<String> dataList = new ArrayList<String>();
		dataList.add("--请选择充值银行--");
		bankAdapter.setDataList(dataList);

		provinceAdapter = new SpinnerAdapter(this);
		List<String> dataList1 = new ArrayList<String>();
		dataList1.add("--请选择省份--");
		provinceAdapter.setDataList(dataList1);

		cityAdapter = new SpinnerAdapter(this);
		List<String> dataList2 = new ArrayList<String>();
		dataList2.add("--请选择城市-");
		cityAdapter.setDataList(dataList2);

		spinnerSelectBank.setAdapter(bankAdapter);
		spinneProvince.setAdapter(provinceAdapter);
		spinneCity.setAdapter(cityAdapter);
		
		// The response arrives later as a GET_BANK_LIST message and replaces the placeholder row
		// in bankAdapter.
		mDataBusiness.getBankList(handler, GET_BANK_LIST);
		
		// The same realname value is sent as card_account in addBankCardReq, so the account holder
		// always comes from the signed-in user's profile, not from user input.
		txtRealname.setText("姓名:" + "   " + application.userInfoData.userInfo.realname);
		txtCertifyNo.setText("身份证号:" + application.userInfoData.userInfo.certify_no);
		
		// The helper is set to parse XML from the app's city.xml asset before the call, so the
		// province and city list is read locally rather than from the server.
		serviceHelper.setSerializerType(ServiceHelper.SerializerType.XML);
		serviceHelper.setRootUrl("asset:///city.xml");
		serviceHelper.callServiceAsync(this, null, ProvinceResp.class, new ServiceHelper.ResponseHandlerT<ProvinceResp>() {
			@Override
			public void onResponse(boolean flag, ProvinceResp result) {
				Logger.w("result = " + result);
				// The callback hands the result to the handler instead of touching views directly,
				// so the spinner update runs in handleMsg; a null result is passed on too, and
				// getAllCityInfo ignores it.
				handler.sendMessage(handler.obtainMessage(GET_ALL_CITY_INFO, result));
			}
		});
	}
	
	
	/**
	 * Casts the three selections without checking them; it relies on onClick having already proved
	 * each one is a Bank, Province or City with a non-empty name.
	 */
	private void addBankCardReq() {
		Bank bank = (Bank) spinnerSelectBank.getSelectedItem();
		String bankName = bank.bank_name;
		
		ProvinceResp.Province province = (ProvinceResp.Province) spinneProvince.getSelectedItem();
		String provinceName = province.name;
		
		ProvinceResp.City city = (ProvinceResp.City) spinneCity.getSelectedItem();
		String cityName = city.getValue();
		
		
		AddBankReq req = new AddBankReq();
		req.requestUrl = "v1/account/addBank";
		
		req.card_number = ediTextCardId.getText().toString();
		req.bank_branch = editTextBankBranch.getText().toString();
		
		req.prov = provinceName;
		req.city = cityName;
		
		req.card_account = application.userInfoData.userInfo.realname;
		req.bank_name = bankName;
		req.bank_code = bank.bank_code;
		mDataBusiness.addBankCard(handler, ADD_BANK_CARD, req);
	}

	/**
	 * The add button checks card number, branch, bank, province, city and the agreement checkbox
	 * in that order, and stops at the first failure with a toast, so only one message shows per
	 * tap.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.txtDoc:
			// 去文档阅读
			Intent it = new Intent(this, DocActivity.class);
			it.putExtra("id", 3);
			startActivity(it);
			break;
		case R.id.btnAddBankCard:
			if (TextUtils.isEmpty(ediTextCardId.getText().toString())) {
				showToast(this, "请输入卡号");
				return ;
			} else if (TextUtils.isEmpty(editTextBankBranch.getText().toString())) {
				showToast(this, "请输入开户支行");
				return ;
			}
			
			// Example: if the bank list request failed, bankAdapter still holds only the
			// placeholder String, objBank is not a Bank, and the user is asked to choose a bank.
			Object objBank = spinnerSelectBank.getSelectedItem();
			Object objProv = spinneProvince.getSelectedItem();
			Object objCity = spinneCity.getSelectedItem();
			if (objBank instanceof Bank) {
				Bank bank = (Bank) objBank;
				if (bank == null || TextUtils.isEmpty(bank.bank_name)) {
					showToast(this, "请选择银行");
					return ;
				}
			} else {
				showToast(this, "请选择银行");
				return;
			}
			
			if (objProv instanceof ProvinceResp.Province) {
				ProvinceResp.Province prov = (ProvinceResp.Province) objProv;
				if (prov == null || TextUtils.isEmpty(prov.name)) {
					showToast(this, "请选择省份");
					return;
				}
			} else {
				showToast(this, "请选择省份");
				return;
			}
			
			if (objCity instanceof ProvinceResp.City) {
				ProvinceResp.City city = (ProvinceResp.City) objCity;
				if (city == null || TextUtils.isEmpty(city.getValue())) {
					showToast(this, "请选择城市");
					return;
				}
			} else {
				showToast(this, "请选择城市");
				return;
			}
			
			if (!checkbox.isChecked()) {
				showToast(this, "未勾选委托支付协议");
				return;
			}
			
			addBankCardReq();
			break;
		}
		
	}
	
	/**
	 * 获取银行列表处理
	 * */
	private void getBankList(GetBankResp result) {
		
		// A null result or a failed response leaves the placeholder row in place; only a
		// successful response replaces the list.
		if (result != null) {
					
			if (!result.success) {
				showToast(this, result.msg);
				
			} else {
				
				bankAdapter.setDataList(result.data.list);
				// setDataList does not notify the spinner, so the adapter is set again to make the
				// spinner rebuild its rows.
				spinnerSelectBank.setAdapter(bankAdapter);
			}
		}
	}
	
	/**
	 * 获取省-城市列表
	 * */
	private void getAllCityInfo(ProvinceResp result){
		
		Logger.w(String.valueOf(result));
		
		if (result != null && result.getProvinceList() != null) {
			
			provinceAdapter.setDataList(result.getProvinceList());
			spinneProvince.setAdapter(provinceAdapter);

			// The listener is attached only after real provinces are loaded, so selecting a row
			// can safely cast the element to Province.
			spinneProvince.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// The selected position indexes provinceAdapter's list, for example position 2
					// gives the third province, whose item list becomes the city spinner's data; a
					// province with no item list leaves the previous city list shown.
					ProvinceResp.Province p = (ProvinceResp.Province) provinceAdapter.dataList.get(arg2);
					if (p.getItemList() != null) {
						cityAdapter.setDataList(p.getItemList());
						spinneCity.setAdapter(cityAdapter);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
		}
	}
	
	private void addBankCardResp(BaseResponse result){
		
		Logger.w(String.valueOf(result));
		
		if (result != null) {
			
			// On success the screen closes with finish, so the previous screen is shown again.
			if (result.isSuccess()) {
				showToast(this, "添加成功");
				finish();
				
			} else {
				showToast(this, result.getMsg());
			}
		}
	}


	/**
	 * Spinner适配器
	 * */
	class SpinnerAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * Raw List because it holds placeholder Strings, Bank, Province or City objects depending
		 * on which spinner owns the adapter.
		 */
		public List dataList = new ArrayList();
		
		public SpinnerAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Replaces the list reference without notifying; callers set the adapter on the spinner
		 * again afterwards.
		 */
		public void setDataList(List dataList) {
			this.dataList = dataList;
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call, so the limit row made visible for a Bank never
			// carries over to a province, city or placeholder row.
			convertView = inflater.inflate(R.layout.moneyjar_spinner_item, null);
			TextView txtView = (TextView) convertView.findViewById(R.id.txtSpinner);
			
			Object obj = dataList.get(position);
			if (obj instanceof ProvinceResp.Province) {
				ProvinceResp.Province province = (ProvinceResp.Province) obj;
				txtView.setText(province.name);
				
			} else if (obj instanceof ProvinceResp.City) {
				ProvinceResp.City city = (ProvinceResp.City) obj;
				txtView.setText(city.getValue());
				
			} else if (obj instanceof Bank) {
			    // Only bank rows show the two limit fields, filled from the Bank's maxtrade and
			    // maxday values.
			    convertView.findViewById(R.id.ll_moneyjar_spinner_state_layor).setVisibility(View.VISIBLE);
			    TextView maxtradeTv = (TextView) convertView.findViewById(R.id.tv_moneyjar_spinner_item_maxtrade);
			    TextView maxdayTv = (TextView) convertView.findViewById(R.id.tv_moneyjar_spinner_item_maxday);
				Bank bank = (Bank)obj;
				txtView.setText(bank.bank_name);
				maxtradeTv.setText("累计额度："+bank.maxtrade);
				maxdayTv.setText("当天最大额度："+bank.maxday);
			} else {
				txtView.setText(obj.toString());
			}
			
			return convertView;
		}
	}
}
