/*
 * Builds a widget view without giving the fragment a view of its own, and places the widget into
 * an existing ViewGroup chosen by the "container_id" argument. onCreateView calls getWidget, then
 * getContainerView, then initViewState, and only then adds the widget. onDestroyView removes it
 * again. The container is looked up first under a parent ExWidgetFragment's widget, so widgets can
 * nest, and otherwise under the whole window.
 */
package com.cf88.community.treasure.fragwidget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页等处的控件基类：控件由getWidget创建，initViewState初始化后加到参数"container_id"指定的
 * 容器中(getChildIndex为-1时加在最后)，onDestroyView时再从容器移除。Fragment本身没有View。
 * 容器先在父Fragment的界面(父Fragment也是控件时为它的widget)里找，找不到再在整个窗口里找，
 * 所以同一个id出现在多个页面时各找各的。
 */
public abstract class ExWidgetFragment extends WidgetFragment {

	/** getWidget创建的控件，onCreateView之前为null */
	protected View widget;
	/**
	 * The container found at creation is kept so that onDestroyView removes the widget from that
	 * same parent.
	 */
	private ViewGroup mContainer;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		widget = getWidget(inflater, container, savedInstanceState);
		mContainer = getContainerView();
		initViewState();
		if (mContainer != null && widget != null) {
			int index = getChildIndex();
			// An index out of range appends. With 3 children, an index of -1 or 5 goes last, while
			// 3 is passed to addView and also lands last.
			if (index < 0 || index > mContainer.getChildCount()) {
				mContainer.addView(widget);
			} else {
				mContainer.addView(widget, index);
			}
		}
		// Returning null leaves the fragment with no view, so the widget exists only inside the
		// container. If no container is found, the widget is built and initialised but never
		// shown.
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mContainer != null && widget != null) {
			mContainer.removeView(widget);
		}
	}

	/**
	 * 创建控件，不要加到container中
	 */
	protected abstract View getWidget(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

	/**
	 * 初始化控件，此时widget已创建，还没加入容器
	 */
	protected abstract void initViewState();

	@Override
	protected int getChildIndex() {
		return -1;
	}

	@Override
	protected ViewGroup getContainerView() {
		int id = getArguments() == null ? -1 : getArguments().getInt("container_id", -1);
		View root = null;
		Fragment parent = getParentFragment();
		if (parent instanceof ExWidgetFragment) {
			root = ((ExWidgetFragment) parent).widget;
		} else if (parent != null) {
			root = parent.getView();
		}
		// With no "container_id" argument the id is -1. A miss under root falls through to the
		// activity window, which requires the fragment to be attached.
		View target = root == null ? null : root.findViewById(id);
		if (target == null) {
			target = getActivity().getWindow().getDecorView().findViewById(id);
		}
		return target instanceof ViewGroup ? (ViewGroup) target : null;
	}

	/**
	 * 将dp值转换成像素，舍去小数
	 */
	public int getDpSize(int size) {
		// The result is truncated. For example, 8 dp at density 1.33 gives 10.64, which returns
		// 10.
		return (int) (size * getResources().getDisplayMetrics().density);
	}
}
