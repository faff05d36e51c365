/*
 * Fills a ViewGroup with one child per item from a subclass's getCount and getView, rebuilding
 * every child on each notifyDataSetChanged call. getView receives a view popped from removeViews
 * as convertView when that stack is not empty, and null otherwise.
 */
package com.cf88.community.treasure.fasttool;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class SimpleLinearLayoutAdapter implements SimpleAdapter {
	private ViewGroup parent;
	private List<View> childrens = new ArrayList<View>();
	private Stack<View> removeViews = new Stack<View>();

	public SimpleLinearLayoutAdapter(ViewGroup parent) {
		if (parent == null) {
			throw new NullPointerException("SimpleLinearlayoutAdapter construct ,parent is null ");
		}
		// The adapter must own every child of parent, because notifyDataSetChanged removes them
		// all.
		if (parent.getChildCount() > 0) {
			throw new IllegalStateException("SimpleLinearlayoutAdapter construct ,parent has childrens");
		}
		this.parent = parent;
	}

	public void notifyDataSetChanged() {

		parent.removeAllViews();
		// keep at most 5 old children for reuse as convert views
		for (View view : childrens) {
			if (removeViews.size() >= 5) {
				break;
			}
			removeViews.push(view);
		}
		childrens.clear();
		int childrens_num = getCount();
		for (int i = 0; i < childrens_num; i++) {
			View convertView = null;
			if (!removeViews.empty()) {
				convertView = removeViews.pop();
			}
			View child = this.getView(i, convertView, parent);
			// A null child is rejected before addView is reached.
			if (child == null) {
				throw new IllegalStateException("child is null ");
			}
			// Each returned view must be detached. removeAllViews above has already detached the
			// earlier children, so a reused convertView passes this check.
			if (child.getParent() != null) {
				throw new IllegalStateException("child had parent");
			}
			parent.addView(child);
		}
	}

}
