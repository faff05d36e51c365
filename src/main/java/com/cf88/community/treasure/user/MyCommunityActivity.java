/*
 * Hosts a single MyCommunityFragment in the shared fragment container and forwards right-button
 * taps to it; onCreate sets the layout, then runs the setup steps in order, with getIntentData and
 * initViewState doing nothing.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;

public class MyCommunityActivity extends BaseFragmentActivity {
    private MyCommunityFragment myCommunityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_fragment_layout);
        getIntentData();
        initView();
        initViewState();
    }

    private void getIntentData(){

    }

    private void initView(){
        // The fragment is put into the container by replace and committed; the field is kept so
        // onRightDone can reach it.
        myCommunityFragment = new MyCommunityFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.ll_commom_content_view,myCommunityFragment);
        ft.commit();
    }

    private void initViewState(){

    }

    @Override
    public void onRightDone(View v) {
        // Forwards the tap only once initView has created the fragment.
        if(myCommunityFragment != null){
            myCommunityFragment.onRightDone(v);
        }
    }
}
