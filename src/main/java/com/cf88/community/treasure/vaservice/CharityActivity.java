/*
 * An activity that only runs its base class's onCreate, setting no layout or views.
 */
package com.cf88.community.treasure.vaservice;

import android.os.Bundle;

import com.cf88.community.treasure.BaseActivity;

public class CharityActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
