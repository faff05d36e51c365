/*
 * Hosts StoreDetailFragment. It copies ui_title, id and sid from the launching intent into the
 * fragment's arguments, then places the fragment in the common content container. getIntentData
 * must run before initViewState, or the arguments would carry nulls.
 */
package com.cf88.community.treasure.living;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;

/**
 * 生活宝典---商家详情
 */
public class StoreDetailFragmentActivity extends BaseFragmentActivity {


    private String title;

    private String id;
    private String sid;


    /**
     * Created with the activity; its arguments are set before the transaction commits it.
     */
    private StoreDetailFragment storeDetailFragment = new StoreDetailFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_fragment_layout);
        getIntentData();
        initViewState();
    }

    private void initViewState() {
        Bundle arguments = new Bundle();
        arguments.putString("ui_title", title);
        arguments.putString("id", id);
        arguments.putString("sid", sid);
        storeDetailFragment.setArguments(arguments);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace puts the fragment in place of whatever the container already holds.
        ft.replace(R.id.ll_commom_content_view, storeDetailFragment);
        ft.commit();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without an intent, the three values stay null and the fragment receives nulls.
        if (intent != null) {
            title = intent.getStringExtra("ui_title");
            id = intent.getStringExtra("id");
            sid = intent.getStringExtra("sid");
        }
    }

    @Override
    public void onRightDone(View v) {
        super.onRightDone(v);
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
    }


}
