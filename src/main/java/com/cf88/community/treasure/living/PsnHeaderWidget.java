/*
 * Gradient header for the elderly-care section that hides both right-side views. When attached, it
 * adds a description text widget and a PsnOneLineThreeWidget, both carrying the same container_id
 * argument. onDetachFragWidget removes the two and applies the removal immediately.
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

/**
 * 养老服务标题
 */
public class PsnHeaderWidget extends CommomGradientHeaderWidget {

	private PsnOneLineThreeWidget psnOneLineWidget = new PsnOneLineThreeWidget();
	
	/**
	 * Declared as the base type but built as DescriptionWidget, whose text comes from a string
	 * resource.
	 */
	private CommonTextViewWidget commonTextViewWidget = new DescriptionWidget();
	// A named public static class: the fragment manager refuses anonymous fragments.
	public static class DescriptionWidget extends CommonTextViewWidget {
		
		@Override
		protected void initContent(TextView contentView) {
			contentView.setText(getString(R.string.psn_description_content));
			// The same 10 dp padding, converted by getDpSize, goes on all four sides.
			int padding = getDpSize(10);
			contentView.setPadding(padding, padding, padding, padding);
		}
		
	}
	
	
	@Override
	protected void initeTitle(TextView titleView) {
		titleView.setText("养老服务");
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
		
		Bundle args = new Bundle();
		args.putInt("container_id", containerId);
		psnOneLineWidget.setArguments(args);
		commonTextViewWidget.setArguments(args);
		// Arguments are set before adding. This add form attaches no view container, so the
		// container id travels only in the arguments; each widget is tagged with its class name.
		ft.add(commonTextViewWidget,commonTextViewWidget.getClass().getName());
		ft.add(psnOneLineWidget, psnOneLineWidget.getClass().getName());
		ft.commit();
	}
	
	@Override
	protected void onDetachFragWidget(FragmentManager fm, FragmentTransaction ft) {
		ft.remove(psnOneLineWidget);
		ft.remove(commonTextViewWidget);
		// commitAllowingStateLoss lets the removal go through even after state was saved.
		// executePendingTransactions applies it now rather than later.
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}
}
