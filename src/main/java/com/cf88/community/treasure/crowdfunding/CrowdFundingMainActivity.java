/*
 * Hosts a single FrameTwo page inside a full-screen TitleFrameLayout with a white background, then
 * asks mDataBusiness for crowdfunding information under the GET_INFORMATION_RSP code.
 */
package com.cf88.community.treasure.crowdfunding;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.widget.TitleFrameLayout;

public class CrowdFundingMainActivity extends BaseActivity{

	
	private static final int GET_INFORMATION_RSP = 1;
	private FrameTwo pageTwo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		TitleFrameLayout tfl = new TitleFrameLayout(getApplicationContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		tfl.setLayoutParams(lp);

		com.cf88.community.treasure.widget.TitleFrameLayout.LayoutParams tlp2 = new com.cf88.community.treasure.widget.TitleFrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
		pageTwo = new FrameTwo(getApplicationContext());
		// The page is given this activity before it joins the layout and before any data request
		// goes out.
		pageTwo.setBaseActivity(this);
		tfl.addView(pageTwo, tlp2);
		tfl.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
		setContentView(tfl);
		
		// Sent after setContentView, so the view tree exists by the time a reply reaches handler.
		mDataBusiness.getInformationsCf(handler, GET_INFORMATION_RSP);
		
	}
	
	
	@Override
	public void handleMsg(Message msg) {
		
		int what = msg.what;
		
		switch (what) {		

			
			default:
				break;
		}

	}


}
