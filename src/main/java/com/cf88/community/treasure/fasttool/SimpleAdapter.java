package com.cf88.community.treasure.fasttool;

import android.view.View;
import android.view.ViewGroup;

/**
 * A subset of the Android Adapter contract used to build children straight into a ViewGroup.
 * convertView may be null when no old view is available.
 */
public interface SimpleAdapter {
	/**
	 * How many items are in the data set represented by this Adapter
	 */
	int getCount();

	/**
	 * Get the data item associated with the specified position in the data set
	 * 
	 * @param position
	 *            the position in the data set of the item to retrieve
	 */
	Object getItem(int position);

	/**
	 * Get the row id associated with the specified position in the list
	 * 
	 * @param position
	 *            the position of the item whose row id we want
	 */
	long getItemId(int position);

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set
	 * 
	 * @param position
	 *            position of the item within the adapter's data set
	 * @param convertView
	 *            re-used view
	 * @param parent
	 *            view group
	 */
	View getView(int position, View convertView, ViewGroup parent);
}
