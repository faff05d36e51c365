/*
 * Builds the medical section's gradient header: a fixed title, both right-side controls hidden,
 * and two child fragments in the container whose id the base class supplies. Attaching gives a
 * padded description and a single-row pager one shared argument bundle and adds both in one
 * commit. Detaching removes both and runs pending transactions immediately. The child instances
 * are created once with the header and reused on each attach.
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

public class MiaHeaderWidget extends CommomGradientHeaderWidget{

	private MiaOneLineThreeWidget miaOneLineWidget = new MiaOneLineThreeWidget();
	private CommonTextViewWidget commonTextViewWidget = new DescriptionWidget();
	// A named public static class: the fragment manager refuses anonymous fragments.
	public static class DescriptionWidget extends CommonTextViewWidget {
		@Override
		protected void initContent(TextView contentView) {
			// The description comes from a string resource. Equal getDpSize(10) padding is applied
			// on every side.
			contentView.setText(getString(R.string.mia_description_content));
			int pd = this.getDpSize(10);
			contentView.setPadding(pd, pd, pd, pd);
		}
	}
	
	@Override
	protected void initeTitle(TextView titleView) {
		titleView.setText("医疗健康");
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
	protected void onAttachFragWidget(FragmentTransaction fragmentTransaction, int layoutId) {
		
		// One bundle carries layoutId under "container_id" for both children. It must be set
		// before they are added, because an active fragment rejects setArguments.
		Bundle bundle = new Bundle();
		bundle.putInt("container_id", layoutId);
		miaOneLineWidget.setArguments(bundle);
		commonTextViewWidget.setArguments(bundle);
		
		// The fragments are added without a view id and tagged by class name. The description goes
		// in ahead of the pager.
		fragmentTransaction.add(commonTextViewWidget, commonTextViewWidget.getClass().getName());
		fragmentTransaction.add(miaOneLineWidget, miaOneLineWidget.getClass().getName());
		fragmentTransaction.commit();
	}

	@Override
	protected void onDetachFragWidget(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
		// The removal is allowed after the state is saved and is then executed synchronously. This
		// way a following attach of the same instances does not find them still added.
		fragmentTransaction.remove(miaOneLineWidget);
		fragmentTransaction.remove(commonTextViewWidget);
		fragmentTransaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
	}
}
