/*
 * Hosts one fragment in the shared business layout. onCreate sets the layout and title, then
 * replaces whatever is in the content container with the fragment held in the field. replace runs
 * on every onCreate, so after recreation a fresh fragment instance takes the place of the restored
 * one.
 */
package com.cf88.community.treasure.living;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;

/**
 * 首页社区“慈善公益”：承载 BusinessChrFragment
 */
public class BusinessChrFragmentActivity extends BaseFragmentActivity {

	private BusinessChrFragment businessChrFragment = new BusinessChrFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_living_business);
		setTitle("慈善公益");

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ll_living_business_content, businessChrFragment);
		ft.commit();
	}
}
