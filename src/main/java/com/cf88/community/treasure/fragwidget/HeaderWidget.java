/*
 * Inflates a title and content pair and places it into a view of the hosting activity, chosen by
 * the container_id argument, instead of returning it as the fragment's own view. The container is
 * looked up before the text is set. The widget is added if a container was found and is removed
 * again when the fragment's view is destroyed.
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
 * 标题+内容控件，添加到参数container_id指定的容器中
 */
public class HeaderWidget extends WidgetFragment {

	@ViewInject(value = R.id.tv_header_widget_title)
	private TextView mTvTitle;
	@ViewInject(value = R.id.tv_header_widget_content)
	private TextView mTvContent;

	private View widget;
	private ViewGroup mContainer;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		widget = inflater.inflate(R.layout.header_widget_layout, null);
		ViewInjectUtils.injectViews(HeaderWidget.this, widget);
		getParams();
		initViewState();
		if (mContainer != null) {
			mContainer.addView(widget);
		}
		// Returning null leaves the fragment with no view of its own, so the widget lives only
		// inside the found container.
		return null;
	}

	@Override
	protected int getChildIndex() {
		return -1;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mContainer != null) {
			// Removing the widget stops a later onCreateView from adding a second copy.
			mContainer.removeView(widget);
		}
	}

	protected void getParams() {
		mContainer = getContainerView();
	}

	protected void initViewState() {
		// These are fixed default texts, and a subclass can override this method to show its own.
		mTvTitle.setText("教育咨询");
		mTvContent
				.setText("以社区服务为基础，生活信息为延伸，家庭理财为特色，邻里社交为抓手，用O2O模式连接社区“物，事，人，财”，集教育培训、理疗健康、慈善公益、社区养老、生活团购、社区金融于一体，将物理空间打造为服务平台，为社区居民提供一个安全、舒适、便利的现代化、智慧化生活环境。e社区用互联网思维推动房地产变革，引领城市治理、城市管理、公共服务等的创新、实现以人为本的持续发展、共建和谐社会，开启智慧社区新时代。");
	}

	@Override
	protected ViewGroup getContainerView() {
		ViewGroup container = null;
		// Arguments must be set. If no ViewGroup carries the given id, the container stays null
		// and nothing is attached.
		int id = getArguments().getInt("container_id", -1);
		View orginalContainer = getActivity().getWindow().getDecorView();
		View target = orginalContainer.findViewById(id);
		if (target instanceof ViewGroup) {
			container = (ViewGroup) target;
		}
		return container;
	}

}
