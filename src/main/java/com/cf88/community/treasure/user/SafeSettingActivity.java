/*
 * Shows the security-settings screen as three lists: real-name verification status, login-password
 * actions and transaction-password actions. Each time the screen resumes it checks login, builds
 * the first two lists from the user info cached in the application, then asks mDataBusiness for
 * fresh user info. handleMsg receives that reply, builds the third list from has_set_transpwd and
 * only then binds all three adapters in showData. Row clicks open the verification,
 * change-password, find-password or set-transaction-password screens, passing change_type or
 * find_type to say which password is meant. If the fetch fails, the screen shows the server
 * message and closes.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.user.response.GetInfoResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全设置
 *
 */
public class SafeSettingActivity extends BaseActivity  {
	TextView titleView, rightBtnView;
	/**
	 * Filled from the server reply in handleMsg; getDataSource3 and the third list's click handler
	 * read has_set_transpwd from it, so both may run only after that reply has arrived.
	 */
	UserInfo userBasicInfo;
	boolean hasSetTrans;
	private final int GET_USER_INFO = 1;
	/**
	 * Cached copy taken from the application in getData; it may stay null, and then the first list
	 * shows the unverified label.
	 */
	UserInfo userInfo;// 个人账户信息
	ListView listView1, listView2,listView3;// 实名认证 修改登录密码 修改交易密码 找回交易密码
	List<Map<String, Object>> map_list1, map_list2,map_list3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_setting);
		initView();

	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("安全设置");
		listView1 = (ListView) findViewById(R.id.list_safe_set1);
		listView2 = (ListView) findViewById(R.id.list_safe_set2);
		listView3 = (ListView) findViewById(R.id.list_safe_set3);
	}

	/**
	 * Runs on every onResume after the login check, so the lists are rebuilt whenever the user
	 * comes back from a child screen; for example, after a transaction password is set, the third
	 * list's first row changes from set to change.
	 */
	private void getData() {
		if (application.getUserInfoData() != null)
			userInfo = application.getUserInfoData().userInfo;
		//初始化前两个列表的数据源
		getDataSource1();
		getDataSource2();
		// Asynchronous: the reply comes back through handler to handleMsg with what equal to
		// GET_USER_INFO.
		mDataBusiness.getUserInfo(handler, GET_USER_INFO);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_USER_INFO:
			GetInfoResp resp = (GetInfoResp) msg.obj;
			// On failure the screen closes, because the third list cannot be built without
			// has_set_transpwd from this reply.
			if (resp.isSuccess()) {
				userBasicInfo = resp.data.userInfo;
				getDataSource3();
				showData();
			} else {
				showToast(this, resp.getMsg());
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void showData() {
		// Adapters are created only here, after the user-info reply, so all three lists stay empty
		// until it arrives. The keys title and content map onto the two text views of the row
		// layout.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
				map_list1, R.layout.me_info_set_item1, new String[] { "title",
						"content" }, new int[] { R.id.me_set_title,
						R.id.me_set_content });
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
					long id) {
				// The list has a single row, so any index opens the verification screen.
				gotoActivity(SafeSettingActivity.this,NameAuthActivity.class);
			}
		});
		SimpleAdapter adapter2 = new SimpleAdapter(getApplicationContext(),
				map_list2, R.layout.me_info_set_item1, new String[] { "title" },
				new int[] { R.id.me_set_title });
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
					long id) {
				// Indexes follow the order of the titles in getDataSource2: 0 is change and 1 is
				// find. The extra value 0 selects the login password.
				switch (index) {
				case 0://修改登录密码
					Intent intent = new Intent(SafeSettingActivity.this,
							ChangepwdActivity.class);
					intent.putExtra("change_type", 0);
					startActivity(intent);
					break;
				case 1://找回登录密码
					Intent intent1 = new Intent(SafeSettingActivity.this,
							FindpwdOneActivity.class);
					intent1.putExtra("find_type", 0);
					startActivity(intent1);
					break;
				default:
					break;
				}
			}
		});
		SimpleAdapter adapter3 = new SimpleAdapter(getApplicationContext(),
				map_list3, R.layout.me_info_set_item1, new String[] { "title" },
				new int[] { R.id.me_set_title });
		listView3.setAdapter(adapter3);
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
					long id) {
				switch (index) {
				case 0://修改或设置交易密码
					// This is the same flag that chose the row label in getDataSource3, so the
					// label and the target agree. When the flag is set, the change screen opens
					// with change_type 1; otherwise the set screen opens with no extras.
					if (userBasicInfo.has_set_transpwd) {
						Intent intent = new Intent(SafeSettingActivity.this,
								ChangepwdActivity.class);
						intent.putExtra("change_type", 1);
						startActivity(intent);
					} else {
						Intent transpwdIntent = new Intent(
								SafeSettingActivity.this,
								SetTranspwdActivity.class);
						startActivity(transpwdIntent);
					}
					break;
				case 1://找回交易密码
					Intent intent1 = new Intent(SafeSettingActivity.this,
							FindpwdOneActivity.class);
					intent1.putExtra("find_type", 1);
					startActivity(intent1);
					break;

				default:
					break;
				}
			}
		});
	}

	// 安全设置item1数据源，实名认证
	private List<Map<String, Object>> getDataSource1() {
		map_list1 = new ArrayList<Map<String, Object>>();
		String[] str = { "实名认证" };
		for (int i = 0; i < str.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", str[i]);
			// Only verify_type "2" counts as verified; a null userInfo or any other value shows
			// the unverified label.
			if (userInfo != null && "2".equals(userInfo.verify_type))
				map.put("content", "已认证");
			else
				map.put("content", "未认证");
			map_list1.add(map);
		}
		return map_list1;
	}

	// 安全设置item2数据源
	private List<Map<String, Object>> getDataSource2() {
		map_list2 = new ArrayList<Map<String, Object>>();
		String[] str = { "修改登录密码", "找回登录密码" };
		for (int i = 0; i < str.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", str[i]);
			map_list2.add(map);
		}
		return map_list2;
	}

	// 安全设置item3数据源
	private List<Map<String, Object>> getDataSource3() {
		map_list3 = new ArrayList<Map<String, Object>>();
		String transString = "";
		if (userBasicInfo.has_set_transpwd) {
			transString = "修改交易密码";
		} else {
			transString = "设置交易密码";
		}
		String[] str = { transString, "找回交易密码" };
		for (int i = 0; i < str.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", str[i]);
			map_list3.add(map);
		}
		return map_list3;
	}
	 @Override
		protected void onResume() {
			super.onResume();
			// Without a login the screen closes instead of fetching.
			if(checkLogin()){
					getData();
			}else{
				finish();
			}
		}
}
