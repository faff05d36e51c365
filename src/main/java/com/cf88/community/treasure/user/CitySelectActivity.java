/*
 * Lets the user pick a city from a sectioned list, then routes onward according to the caller
 * named in the "formRac" extra. The city list is requested in onCreate and arrives in handleMsg as
 * GET_CITYS. The adapter then flattens it into cityList: row 0 is the current-city row, then the
 * hot cities, then the server's groups. The location client runs at the same time;
 * onReceiveLocation posts GET_CURRENT_CITY, which rewrites row 0. A tapped row goes to
 * gotoSetlectCommunity, which saves the city and either returns it as a result or opens
 * CommunitySelectActivity.
 */
package com.cf88.community.treasure.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.EnterActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.jsondata.CitysInfo;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.SideBar;
import com.cf88.community.user.response.GetCommunityInfoResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CitySelectActivity extends BaseActivity {
	private final int GET_CITYS = 1;// 获取城市列表
	MyCityAdapter adapter;
	 LayoutInflater inflater ;
	 /**
	  * Keyed by section label and holding that section's city names; the LinkedHashMap keeps the
	  * server's key order, so the sections render in the order they were received.
	  */
	 LinkedHashMap<String, List<String>> hashList = new LinkedHashMap<String, List<String>>();// 存放
	private final int GET_CURRENT_CITY = 2;// 获取当前城市信息
	private final int GET_ECOM_INFO = 3;// 获取当前小区信息
	/**
	 * Flattened rows the adapter draws; the adapter constructor seeds index 0 with the
	 * current-city row, and later code only appends to it or replaces that first entry.
	 */
	List<CityItem> cityList;
	/**
	 * Appended under the "热门城市" section right after the current-city row, so they occupy rows 1 to
	 * 4.
	 */
	String[] hotCitys = new String[]{"北京", "上海", "广州", "深圳"};
	/**
	 * Placeholder value for the current-city row until a location arrives; the row click handler
	 * ignores rows showing it.
	 */
	final String DWZ = "定位中";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ifShowInanim = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcity_main);
		inflater =LayoutInflater.from(this);
		initLocationInfo();
		ListView list = (ListView) findViewById(R.id.myListView);
		// The adapter constructor creates cityList with its current-city row, and that row must
		// exist before the location client starts, because GET_CURRENT_CITY reads cityList.get(0).
		adapter = new MyCityAdapter(this, hashList);
		list.setAdapter(adapter);
		SideBar indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setListView(list);
		setTitle("选择城市");
		getData();

		// A null or empty value means a plain city switch; otherwise it is compared with activity
		// simple names to choose the route in gotoSetlectCommunity and saveCommunityInfo.
		formFac = getIntent().getStringExtra("formRac");
		InitLocation();
		mLocationClient.start();
	}

	private void getData() {
		// Asynchronous; the reply comes back through handleMsg with what == GET_CITYS.
		mDataBusiness.getCitys(handler, GET_CITYS);// 获取数据
	}

	private void showData() {
		adapter.setList(hashList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_CITYS:
			CitysInfo citysInfo = (CitysInfo) msg.obj;
			// Replaces the map wholesale; the adapter only sees it through setList in showData.
			hashList = citysInfo.getData().getList();
			showData();
			break;
		case GET_CURRENT_CITY:
			//更新城市列表，设置当前城市内容
			CityItem cityItem = cityList.get(0);
			cityItem.setValue((String) msg.obj);
			cityList.set(0, cityItem);
			adapter.notifyDataSetChanged();
			break;
		case GET_ECOM_INFO:
			saveCommunityInfo((GetCommunityInfoResp)msg.obj);
			break;
		default:
			break;
		}

	}

	@Override
	public void onBack(View v) {
		finish();
		overridePendingTransition(R.anim.push_alpha_in, R.anim.push_top_out);

	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.push_alpha_in, R.anim.push_top_out);
		
	}

	
	String formFac;// 来自于

	/**
	 * Saves the city in the application and in shared preferences before routing. If the caller
	 * was CommunitySelectActivity, the city is returned as RESULT_OK with "city_name". If the
	 * caller was the Enter, Login or RegistTwo screen, or no caller was given,
	 * CommunitySelectActivity is started. In those cases this screen then finishes.
	 */
	private void gotoSetlectCommunity(String cityName) {
		System.out.println("devuser-gotoSetlectCommunity-name=" + cityName);
		application.setCityName(cityName);
		sharedPrefUtil.saveCityInfo(cityName);
		Intent intent = new Intent(this, CommunitySelectActivity.class);
		intent.putExtra("city_name", cityName);
		System.out.println("devuser-gotoSetlectCommunity-formFac=" + formFac);
		if (!StringUtils.isNull(formFac)) {
			if (formFac.equals(CommunitySelectActivity.class.getSimpleName())) {
				System.out.println("devuser-gotoSetlectCommunity2-formFac="
						+ formFac);
				setResult(RESULT_OK, intent);
				finish();
			} else if(formFac.equals(EnterActivity.class.getSimpleName()) || formFac.equals(LoginActivity.class.getSimpleName()) || formFac.equals(RegistTwoActivity.class.getSimpleName())){
				startActivity(intent);
				finish();
			} 

		} else {
			//切换城市
			startActivity(intent);
			finish();
		}

	}


	/**
	 * 保存小区信息
	 */
	private void saveCommunityInfo(GetCommunityInfoResp comResp) {
		// Community data is stored only when the response carries a name; the routing below runs
		// either way.
		if(!StringUtils.isNull(comResp.data.name)){
			communityManager.saveCommnuityApInfo(comResp.data.id,
					comResp.data.name, comResp.data.tel, comResp.data.type,
					comResp.data.address);
			communityManager.saveCommunityInfo(
					String.valueOf(comResp.data.id), comResp.data.name,
					comResp.data.tel, comResp.data.room_format,
					comResp.data.type, comResp.data.address);
			
			//保存经纬度
			communityManager.saveCommunityCoordinateXY(comResp.data.coordinate_x, comResp.data.coordinate_y);
		}


		// When CommunitySelectActivity asked, the stored city name goes back as the result;
		// otherwise a response without a name sends the user to pick a community, and one with a
		// name opens MainActivity.
		if (!StringUtils.isNull(formFac) && formFac.equals(CommunitySelectActivity.class.getSimpleName())) {
			//来自选择小区
			Intent intent = new Intent(this,CommunitySelectActivity.class);
			intent.putExtra("city_name", application.getCityName());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			//保存到ap，ap中没有，则选小区
			if(StringUtils.isNull(comResp.data.name)){
				Intent intent = new Intent(this,CommunitySelectActivity.class);
				intent.putExtra("city_name", application.getCityName());
				startActivity(intent);
				finish();
			}else{
				gotoActivity(this, MainActivity.class);
				finish();
			}
			
		}
		
	}


	@Override
	public void onReceiveLocation(BDLocation location) {
		String city = location.getCity();
		// Both branches make the value shown in row 0, e.g. "深圳市" becomes "深圳", matching the form
		// of the hot-city labels; replace removes every "市" in the name.
		if (StringUtils.isNull(city))
			city = "定位失败";
		else if (city.contains("市")) {
			city = city.replace("市", "");
		}
		
		// The value goes through the handler to handleMsg, so row 0 and the adapter are updated
		// there instead of inside this callback.
		Message msg = new Message();
		msg.what = GET_CURRENT_CITY;
		msg.obj = city;
		handler.sendMessage(msg);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed and the client stopped only if it was started; the null
		// assignment keeps a repeat call from touching it again.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
			mLocationClient = null;
			
		}
	}


	/**
	 * One list row: key is the section label used for headers and index lookup, value is the text
	 * shown and passed on when tapped.
	 */
	class CityItem {
		String key;
		String value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

	public class MyCityAdapter extends BaseAdapter implements SectionIndexer {
		private LinkedHashMap<String, List<String>> stringArray;// 数据
		private Context context;

		public MyCityAdapter(Context _context,
				LinkedHashMap<String, List<String>> arr) {
			this.stringArray = arr;
			this.context = _context;
			// Rebuilds the activity's cityList, so any rows from a previous adapter are dropped
			// and only the current-city row remains.
			cityList = new ArrayList<CitySelectActivity.CityItem>();

			CityItem itemGps = new CityItem();
			itemGps.setKey("当前城市");
			itemGps.setValue(DWZ);
			cityList.add(itemGps);


		}
		/**
		 * 保存算好的列表
		 */
		public void saveCityList(){
			// Appends after the existing rows without clearing them. For example, with {"A":
			// ["安庆","鞍山"]}, rows ("A","安庆") and ("A","鞍山") follow the five fixed rows, at
			// positions 5 and 6.
			for (int i = 0; i < hotCitys.length; i++) {
				CityItem item = new CityItem();
				item.setKey("热门城市");
				item.setValue(hotCitys[i]);
				cityList.add(item);
			}
			Iterator<Map.Entry<String, List<String>>> iter = stringArray
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, List<String>> entry = iter
						.next();
				String key = entry.getKey();
				List<String> val = entry.getValue();
				for (int i = 0; i < val.size(); i++) {
					CityItem item = new CityItem();
					item.setKey(key);
					item.setValue(val.get(i));
					cityList.add(item);
				}

			}
		}

		public void setList(LinkedHashMap<String, List<String>> arr) {
			this.stringArray = arr;
			saveCityList();
		}

		@Override
		public int getCount() {

			return cityList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return cityList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup arg2) {
			View view = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.listview_row, null);
			LinearLayout header = (LinearLayout) view
					.findViewById(R.id.section);
			Map<String, String> currentMap = new HashMap<String, String>();
		
			CityItem curCityItem = cityList.get(position);
			String key = curCityItem.getKey();
			final String label = curCityItem.getValue();
			// The first row always gets a header, and a later row gets one when its key differs
			// from the previous row's key, so each group shows its label once.
			if (position == 0) {
				setSection(header, key);
			} else {
				CityItem preCityItem = cityList.get(position-1);
				
				String preKey = preCityItem.getKey();
				if(key !=preKey){
					setSection(header, key);
				}else {
					header.setVisibility(View.GONE);
				}
				
			}
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(label);
				view.setBackgroundResource(R.drawable.list_selector_bg);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Rows still showing the placeholder, or with an empty label, do nothing when
					// tapped.
					if(!label.equals(DWZ) && !StringUtils.isNull(label)){
						gotoSetlectCommunity(label);
					}

					
				}
			});

			return (view);
		}
		/**
		 * Adds a fresh white label view to the row's header container each time it is called.
		 */
		private void setSection(LinearLayout header, String label) {
			TextView text = new TextView(this.context);
			text.setTextColor(Color.WHITE);
			text.setText(label);
			text.setTextSize(18);
			text.setPadding(10, 3, 0, 3);
			text.setGravity(Gravity.CENTER_VERTICAL);
			header.addView(text);
		}

		public int getDpSize(int size) {
			// Converts dp to pixels by screen density, e.g. 10 at density 2.0 gives 20.
			float scale = context.getResources().getDisplayMetrics().density;
			int pixels = (int) (size * scale);
			return pixels;
		}

		/**
		 * Maps a section character to a row. '当', the first character of "当前城市", goes to row 0,
		 * and so does the value 35. Any other character returns the first row whose upper-cased
		 * key starts with it, e.g. 'B' returns 10 if row 10's key is "B". The result is -1 when no
		 * row matches.
		 */
		public int getPositionForSection(int section) {
			int idx = -1;
			// “当前城市”的首字
			if (section == '当') {
				idx = 0;
			} else if (section == 35) {
				idx = 0;
			}else {
				for (int i = 0; i < cityList.size(); i++) {
					CityItem curCityItem = cityList.get(i);
					String l = curCityItem.getKey();
					if (l.length() > 0) {
						String key = l;
						char firstChar = key.toUpperCase(Locale.CHINA).charAt(0);
						if (firstChar == section) {
							return i;
						}
					}
				}
			}
			return idx;
		}

		public int getSectionForPosition(int arg0) {

			return 0;
		}

		public Object[] getSections() {

			return null;
		}

	}

}
