/*
 * Abstract fragment base whose subclasses must supply a container view and a child index.
 */
package com.cf88.community.treasure.fragwidget;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

public abstract class WidgetFragment extends Fragment {
	protected abstract ViewGroup getContainerView();

	protected abstract int getChildIndex();
}
