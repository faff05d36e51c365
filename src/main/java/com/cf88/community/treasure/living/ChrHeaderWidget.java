/*
 * Sets up a gradient header for the charity page: it sets the title text, hides both right-side
 * views and attaches two child widgets. onAttachFragWidget gives a description text widget and a
 * one-line grid widget the container id and adds them in one committed transaction.
 * onDetachFragWidget removes both and runs the removal at once.
 */
package com.cf88.community.treasure.living;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.fragwidget.CommomGradientHeaderWidget;
import com.cf88.community.treasure.fragwidget.CommonTextViewWidget;

public class ChrHeaderWidget extends CommomGradientHeaderWidget {
		
	private ChrOneLineThreeWidget chrOneLineWidget = new ChrOneLineThreeWidget();
	private CommonTextViewWidget commonTextViewWidget = new DescriptionWidget();
	// A named public static class: the fragment manager refuses anonymous fragments.
	public static class DescriptionWidget extends CommonTextViewWidget {
		
		@Override
		protected void initContent(TextView contentView) {
			// The text comes from a string resource, with getDpSize(10) used as the padding on all
			// four sides.
			String content = getString(R.string.chr_description_content);
			contentView.setText(content);
			int dpSize = getDpSize(10);
			contentView.setPadding(dpSize, dpSize, dpSize, dpSize);
		}
	}
	
	@Override
	protected void initeTitle(TextView titleView) {
		titleView.setText("慈善养老");
	}
	
	@Override
	protected void initeRightTextView(TextView rightTextView) {
		rightTextView.setVisibility(View.GONE);
	}
	
	@Override
	protected void initeRightImageView(ImageView rightImageView) {
		rightImageView.setVisibility(View.GONE);
	}
	

	@Override
	protected void onAttachFragWidget(FragmentTransaction ft, int containerId) {
		Bundle bundle = new Bundle();
		bundle.putInt("container_id", containerId);
		chrOneLineWidget.setArguments(bundle);
		commonTextViewWidget.setArguments(bundle);
		
		// Both children receive the same container id, and the description widget is added first.
		ft.add(commonTextViewWidget, commonTextViewWidget.getClass().getName());
		ft.add(chrOneLineWidget, chrOneLineWidget.getClass().getName());
		
		ft.commit();
	}
	

	@Override
	protected void onDetachFragWidget(FragmentManager fm, FragmentTransaction ft) {
		ft.remove(chrOneLineWidget);
		ft.remove(commonTextViewWidget);
		// The removal is allowed after state is saved and is executed immediately, so both
		// children are gone when this call returns.
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}
	
	
	
}
