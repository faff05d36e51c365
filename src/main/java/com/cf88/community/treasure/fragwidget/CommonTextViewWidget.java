/*
 * Shows a single text view whose content a subclass sets in initContent, and the view is injected
 * from the inflated layout before that hook runs.
 */
package com.cf88.community.treasure.fragwidget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;

/**
 * Describe: 仅包含一个textview的控件
 */
public abstract class CommonTextViewWidget extends ExWidgetFragment {

	@ViewInject(value = R.id.tv_common_content)
	private TextView mTvContent;

	@Override
	protected View getWidget(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_textview, null);
	}

	@Override
	protected void initViewState() {
		ViewInjectUtils.injectViews(CommonTextViewWidget.class,this,widget);
		initContent(mTvContent);
	}

	protected abstract void initContent(TextView tv);
	
	/**
	 * Returns null until initViewState has injected the view, so outside callers must wait until
	 * the widget's view has been set up.
	 */
	public TextView getTextView(){
		return mTvContent;
	}
	
}
