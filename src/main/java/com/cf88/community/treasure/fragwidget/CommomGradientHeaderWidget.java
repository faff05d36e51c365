/*
 * Builds a header whose title, right-side text button and right-side image are filled in by a
 * subclass, with a container below it that hosts child fragments. After the layout is inflated and
 * the views are injected, initViewState hands each view to its hook. It then opens a
 * child-fragment transaction for the subclass to fill against the container id. onDestroyView
 * opens another transaction so the subclass can take those children away.
 */
package com.cf88.community.treasure.fragwidget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;

/**
 * Describe:模仿shape梯度文字标题+shape标题+右侧button或imageview
 */
public abstract class CommomGradientHeaderWidget extends ExWidgetFragment {

	@ViewInject(value = R.id.menu_title)
	private TextView mTitle;
	@ViewInject(value = R.id.menu_right_btn)
	private TextView mTvRightBtn;
	@ViewInject(value = R.id.menu_right_btn2)
	private ImageView mIvRightBtn;
	@ViewInject(value = R.id.ll_gradient_header_container)
	private LinearLayout mLlContainer;

	@Override
	protected View getWidget(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.commom_gradient_header, null);
	}

	@Override
	protected void initViewState() {
		// Injection has to come first, because until it runs every annotated view field is null.
		ViewInjectUtils.injectViews(CommomGradientHeaderWidget.class,this,widget);
		initeTitle(mTitle);
		initeRightTextView(mTvRightBtn);
		initeRightImageView(mIvRightBtn);
		
		FragmentManager fm=getChildFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		// The transaction is handed over uncommitted and nothing here commits it, so the subclass
		// must do that itself.
		onAttachFragWidget(ft,mLlContainer.getId());
	}
	
	@Override
	public void onDestroyView() {
		FragmentManager fm=getChildFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		// The subclass removes its children before super.onDestroyView tears this view down.
		onDetachFragWidget(fm,ft);
		super.onDestroyView();
	}

	
	protected abstract void onAttachFragWidget(FragmentTransaction ft,int containerId);
	protected abstract void onDetachFragWidget(FragmentManager fm,FragmentTransaction ft);
	
	protected abstract void initeTitle(TextView tv);
	protected abstract void initeRightTextView(TextView tv);
	protected abstract void initeRightImageView(ImageView imageView);
	
	
}
