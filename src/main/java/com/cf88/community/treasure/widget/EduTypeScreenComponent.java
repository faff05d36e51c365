/*
 * Shows a popup with a grid of summary items plus an "all" entry, used to pick a type to filter
 * by. Tapping a grid item closes the popup and passes that item's id to
 * screenInterface.searchType. The "all" view does the same with null. Tapping the top strip only
 * closes the popup. The dismiss listener calls screenInterface.disScreen whenever the popup
 * closes, so every path that closes it reaches the caller.
 */
package com.cf88.community.treasure.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.education.AllSummaryInfoResp.SummaryItemInfo;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.vaservice.education.ScreenInterface;

import java.util.List;

public class EduTypeScreenComponent implements OnClickListener{

	ViewPager viewPager;
	Context context;
	ScreenInterface screenInterface;
	List<SummaryItemInfo> summary;
	protected PopupWindow screenWindow;
	private TextView typeAllView;
	private GridView typeGridView;
	private int mWidthPixels;
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	View topView;
	/**
	 * The summary and screenInterface fields are assigned before initscreenComponent runs, because
	 * the grid adapter reads summary and the dismiss listener and click handlers use
	 * screenInterface.
	 */
	public EduTypeScreenComponent(Context context,ScreenInterface sinterface,List<SummaryItemInfo> summary){
		this.context = context;
		screenInterface = sinterface;
		this.summary = summary;
		View view = initscreenComponent();
		// The popup spans the full screen width, and its height follows the inflated content.
		screenWindow  = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Making the popup focusable and giving it a non-null background lets an outside tap or
		// the back key close it. ColorDrawable(0) is fully transparent, so only the layout shows.
		screenWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		screenWindow.setBackgroundDrawable(dw);
		screenWindow.setIgnoreCheekPress();
		screenWindow.setAnimationStyle(R.style.screenPopupAnimation);
		screenWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				screenInterface.disScreen();
			}
		});
	}
	/**
	 * Converts dp to pixels by multiplying by the screen density and truncating. For example, 10
	 * at density 1.5 gives 15, and 7 at density 1.5 gives 10 because 10.5 is cut to 10.
	 */
	public int getDpSize(int size){
		int dp = (int) (size*context.getResources().getDisplayMetrics().density);
		return dp;
	}
	private View initscreenComponent() {
		mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(
				R.layout.education_screen_layout, null);
		topView = view.findViewById(R.id.screen_type_window_up);
		typeAllView = (TextView) view.findViewById(R.id.textView_education_type_all);
		typeGridView = (GridView) view.findViewById(R.id.gridView_education_type);
		// If this check fails, no adapter is set and the grid stays blank, while the "all" entry
		// and the top strip still work.
		if(ListUtil.isNotNull(summary)){
			typeGridAdapter gridAdapter = new typeGridAdapter(context, summary);
			typeGridView.setAdapter(gridAdapter);
		}
		typeAllView.setOnClickListener(this);
		topView.setOnClickListener(this);
		return view;
	}
	public PopupWindow getPopupWindow() {
		return screenWindow;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_education_type_all:
			screenWindow.dismiss();
			// Passes null instead of an item id, which is how the "all" choice is signalled.
			screenInterface.searchType(null);
			break;
		// Closes the popup without starting a search, so the caller hears only disScreen.
		case R.id.screen_type_window_up:
			screenWindow.dismiss();
			break;

		default:
			break;
		}
	}
	
	class typeGridAdapter extends ArrayAdapter<SummaryItemInfo>{

		LayoutInflater lin;
		/**
		 * Passes 0 as the layout resource, because getView inflates each row itself.
		 */
		public typeGridAdapter(Context context,List<SummaryItemInfo> objects) {
			super(context, 0, objects);
			lin = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SummaryItemInfo itemInfo = (SummaryItemInfo) getItem(position);
			// A recycled row is reused as it is, and only a new row is inflated.
			if (convertView == null) { 
				convertView = lin.inflate(R.layout.education_type_item_view, null);
			}
			TextView typeTextView = (TextView) convertView.findViewById(R.id.textView_education_type);
			typeTextView.setText(itemInfo.getName());
			// The listener is reattached on every bind, so a recycled row always reports the item
			// now at this position, which is held in the final itemInfo.
			typeTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					screenWindow.dismiss();
					screenInterface.searchType(itemInfo.getId());
				}
			});
			return convertView;
		}
		
	}
}
