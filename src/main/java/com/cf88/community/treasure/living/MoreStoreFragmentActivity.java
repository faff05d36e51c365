/*
 * Host screen for MoreStoreFragment. It reads sid from the starting intent and passes it to the
 * fragment as the "sid" argument, then adds the fragment to ll_commom_content_view. No ui_title is
 * passed, so the fragment keeps its default title.
 */
package com.cf88.community.treasure.living;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;
import com.cf88.community.treasure.util.Logger;

/**
 * 更多商铺--入口
 */
public class MoreStoreFragmentActivity extends BaseFragmentActivity  {

	private String sid;
	/**
	 * The fragment is created with the activity and added in onCreate on first creation only.
	 */
	private MoreStoreFragment moreStoreFragment=new MoreStoreFragment();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_fragment_layout);
		
		Intent intent = getIntent();
		if( intent != null ){
			sid = intent.getStringExtra("sid");
			Logger.e_m("sid = " + sid);
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid );
		moreStoreFragment.setArguments(bundle );
		// On recreation the fragment manager restores the earlier fragment itself. Adding here
		// again would stack a second copy, so the new instance only gets its arguments.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add( R.id.ll_commom_content_view , moreStoreFragment );
			ft.commit();
		}
	}
}
