/*
 * An activity that only runs the base class's creation and sets no layout or data of its own.
 */
package com.cf88.community.treasure.vaservice;

import android.os.Bundle;

import com.cf88.community.treasure.BaseActivity;

public class MedicalCareDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
	}

}
