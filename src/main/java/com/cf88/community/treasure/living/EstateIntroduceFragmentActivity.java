/*
 * Hosts an EstateIntroduceFragment in the common content container and passes on the "ui_title"
 * intent extra as its argument. onCreate reads the intent, creates the fragment, then sets its
 * arguments and commits it, in that order. The back and right-done buttons go to the fragment
 * first and reach the base activity only when the fragment returns false.
 */
package com.cf88.community.treasure.living;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;
import com.cf88.community.treasure.util.StringUtils;

public class EstateIntroduceFragmentActivity extends BaseFragmentActivity {

  private String title;

  private EstateIntroduceFragment estateIntroduceFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.commom_fragment_layout);

    getIntentData();
    initView();
    initViewState();
  }

  protected void initView() {
    estateIntroduceFragment = new EstateIntroduceFragment();
  }

  protected void initViewState() {
    Bundle bd = new Bundle();
    // The title is passed only when it is non-empty, so the fragment otherwise keeps its layout's
    // title text.
    if (!StringUtils.isNull(title)) {
    	bd.putString("ui_title", title);
    }
    estateIntroduceFragment.setArguments(bd);

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // replace is used rather than add, so the new instance created in each onCreate takes the
    // container instead of stacking on a fragment already there.
    fragmentTransaction.replace(R.id.ll_commom_content_view, estateIntroduceFragment);
    fragmentTransaction.commit();
  }
  
  protected void getIntentData() {
    title = getIntent().getStringExtra("ui_title");
  }
  
	/**
	 * The base back handling runs only if the fragment did not step back in its WebView.
	 */
	@Override
	public void onBack(View view) {
		boolean ret = false;
		if (estateIntroduceFragment != null) {
			ret = estateIntroduceFragment.onBack(view);
		}
		if (!ret){
			super.onBack(view);
		}
	}

	/**
	 * The fragment always returns false here, so the base handler always runs.
	 */
	@Override
	public void onRightDone(View view) {
		boolean ret = false;
		if (estateIntroduceFragment != null) {
			ret = estateIntroduceFragment.onRightDone(view);
		}
		if (!ret){
			super.onRightDone(view);
		}
	}
	
	
	
}
