/*
 * An activity that only runs the base class's onCreate and sets no layout or data.
 */
package com.cf88.community.treasure.vaservice;

import android.os.Bundle;

import com.cf88.community.treasure.BaseActivity;

public class ServiceDetailActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
