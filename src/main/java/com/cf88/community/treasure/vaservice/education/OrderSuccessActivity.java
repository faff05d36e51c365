/*
 * Shows a fixed confirmation layout titled for a course purchase, with no data or actions of its
 * own.
 */
package com.cf88.community.treasure.vaservice.education;

import android.os.Bundle;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

/**
 * 购买课程成功
 */
public class OrderSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educaton_order_success);

        setTitle("购买课程");
    }
}
