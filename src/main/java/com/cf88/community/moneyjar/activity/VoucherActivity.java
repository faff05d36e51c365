/*
 * Hosts three pages, group buy records, vouchers and finance, in a ViewPager and keeps them in
 * step with a three-button radio group. Checking a button runs afterTabChanged, which jumps the
 * pager without animation and shows the right-hand help text only on the second and third pages;
 * swiping the pager checks the matching button, which feeds back into the same path. The fragments
 * are built in initView before initViewState hands the adapter to the pager, because getItem only
 * returns those fields.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;
import com.cf88.community.base.XlistBaseOffsetFragment;
import com.cf88.community.treasure.widget.FixedSpeedScroller;

import java.lang.reflect.Field;

/**
 * 代金券
 */
public class VoucherActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private final int TYPE_GROUP_BUY = 0;
    private final int TYPE_VOUNCHER = 1;
    /**
     * After initViewState this holds the checked radio button's view id, not one of the TYPE_
     * values, because onCheckedChanged compares it with checkedId.
     */
    private int mCurrentType = TYPE_GROUP_BUY;
    private RadioGroup mRgNavigator;
    private RadioButton mRbGroupBuy;
    private RadioButton mRbVoucher;
    private RadioButton mRbFinance;
    private ViewPager mVpContainer;
    private MyPagerAdapter mPAdapter;
    /* 争筹记录 */
    private VcGroupBuyFragment mFgGroupBug;
    /* 代金券 */
    private VcVoucherFragment mFgVoucher;
    /* 创业金融 */
    private VcFianceFragment mFgFinance;

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for any position outside 0 to 2; getCount keeps the pager from asking
            // for one.
            XlistBaseOffsetFragment fragment = null;
            switch (position) {
            case 0:
                fragment = mFgGroupBug;
                break;
            case 1:
                fragment = mFgVoucher;
                break;
            case 2:
                fragment = mFgFinance;
                break;
            default:
                break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_main);
        initView();
        initViewState();
    }

    private void initView() {
        mRgNavigator = (RadioGroup) findViewById(R.id.rg_ng_vc_radiogroup);
        mRbGroupBuy = (RadioButton) findViewById(R.id.rb_ng_vc_groupbuy);
        mRbVoucher = (RadioButton) findViewById(R.id.rb_ng_vc_voucher);
        mRbFinance = (RadioButton) findViewById(R.id.rb_ng_vc_finance);
        mVpContainer = (ViewPager) findViewById(R.id.vp_vc_viewpager);
        mPAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mFgGroupBug = new VcGroupBuyFragment();
        mFgVoucher = new VcVoucherFragment();
        mFgFinance = new VcFianceFragment();
    }

    private void initViewState() {
        setRightLongLenth();
        setTitle("我的卡券");
        setRightText("使用说明");
        txtRight.setVisibility(View.GONE);
        // Starts as the group-buy button's id, so a report of that button at startup does nothing.
        mCurrentType = R.id.rb_ng_vc_groupbuy;
        mRgNavigator.setOnCheckedChangeListener(this);
        mVpContainer.setAdapter(mPAdapter);
        mVpContainer.setOnPageChangeListener(mPCListener);
        // Swaps ViewPager's private mScroller field for a FixedSpeedScroller by reflection; if the
        // field cannot be found or set, the exception is printed and the default scroller stays.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mVpContainer.getContext());
            mScroller.set(mVpContainer, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightDone(View v) {
        super.onRightDone(v);
        Intent intent = new Intent(this, DocActivity.class);
        // The help page is chosen by the fixed id 9.
        intent.putExtra("id", 9);        
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips work when the current button is reported again, so only a real change moves the
        // pager and updates the right-hand text.
        if (checkedId != mCurrentType) {
            afterTabChanged(checkedId);
        }
    }

    private ViewPager.OnPageChangeListener mPCListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
            case 0:
                // Checking a button here calls onCheckedChanged, so a swipe also updates
                // mCurrentType and the right-hand text.
                mRbGroupBuy.setChecked(true);
                break;
            case 1:
                mRbVoucher.setChecked(true);
                break;
            case 2:
                mRbFinance.setChecked(true);
                break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void afterTabChanged(int id) {
        switch (id) {
        case R.id.rb_ng_vc_groupbuy:
            mCurrentType = id;
            mVpContainer.setCurrentItem(0, false);
            txtRight.setVisibility(View.GONE);
            break;
        case R.id.rb_ng_vc_voucher:
            mCurrentType = id;
            mVpContainer.setCurrentItem(1, false);
            txtRight.setVisibility(View.VISIBLE);
            break;
        case R.id.rb_ng_vc_finance:
            mCurrentType = id;
            mVpContainer.setCurrentItem(2, false);
            txtRight.setVisibility(View.VISIBLE);
            break;
        }
    }
}
