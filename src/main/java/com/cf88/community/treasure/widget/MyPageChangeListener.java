/*
 * A one-method callback that reports a page position to its implementer.
 */
package com.cf88.community.treasure.widget;

public interface MyPageChangeListener {
	public void pageChange(int position);
}
