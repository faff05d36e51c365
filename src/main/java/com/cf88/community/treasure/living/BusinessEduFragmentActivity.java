/*
 * Builds the education page from two fragments added without a container view. Each one receives
 * the id of the content view through its arguments. The header is added before the body, each
 * tagged with its class name. This happens only on a fresh start; after recreation the
 * FragmentManager restores them.
 */
package com.cf88.community.treasure.living;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;

/**
 * 首页社区“教育培训”：像 BusinessMiaFragment 那样把头部和内容控件加到页面容器中
 */
public class BusinessEduFragmentActivity extends BaseFragmentActivity {

	private EduHeaderWidget eduHeaderWidget = new EduHeaderWidget();
	private EduBodyWidget eduBodyWidget = new EduBodyWidget();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_living_business);
		setTitle("教育培训");

		// Both widgets share one bundle carrying the id of the view they fill.
		Bundle bundle = new Bundle();
		bundle.putInt("container_id", R.id.ll_living_business_content);
		eduHeaderWidget.setArguments(bundle);
		eduBodyWidget.setArguments(bundle);

		// Restored fragments come back from saved state with their own arguments, so adding them
		// again would duplicate the header and body.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Header first, then body.
			ft.add(eduHeaderWidget, eduHeaderWidget.getClass().getName());
			// Class names serve as tags, so findFragmentByTag can look the widgets up.
			ft.add(eduBodyWidget, eduBodyWidget.getClass().getName());
			ft.commit();
		}
	}
}
