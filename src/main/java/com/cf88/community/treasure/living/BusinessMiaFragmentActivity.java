/*
 * Hosts one fragment in the shared business layout under its own title. onCreate replaces the
 * content container's fragment with the field instance. This runs on every onCreate, so a
 * recreated activity shows a fresh fragment instead of the restored one.
 */
package com.cf88.community.treasure.living;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;

/**
 * 首页社区“医疗健康”：承载 BusinessMiaFragment
 */
public class BusinessMiaFragmentActivity extends BaseFragmentActivity {

	private BusinessMiaFragment businessMiaFragment = new BusinessMiaFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_living_business);
		setTitle("医疗健康");

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ll_living_business_content, businessMiaFragment);
		ft.commit();
	}
}
