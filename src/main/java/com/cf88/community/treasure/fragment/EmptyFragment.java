/*
 * Placeholder navigation page whose view is an empty FrameLayout and whose page selection does
 * nothing.
 */
package com.cf88.community.treasure.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cf88.community.core.NavigationFragment;

/**
 * 空白导航页(NAV_ID_EMPTY)，什么也不显示。
 */
public class EmptyFragment extends NavigationFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Builds a new layout on each call from the inflater's context; no layout resource is
		// inflated.
		return new FrameLayout(inflater.getContext());
	}

	@Override
	public void pageSelected() {
	}
}
