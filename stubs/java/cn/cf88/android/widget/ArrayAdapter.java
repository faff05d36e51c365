/*
 * Small working replacement of the maker's Android library, written for this project:
 * a BaseAdapter over the list it is given (the list itself, so changes to it show after
 * notifyDataSetChanged). Subclasses build the rows in getView.
 */
package cn.cf88.android.widget;

import java.util.List;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class ArrayAdapter<T> extends BaseAdapter {
	private final List<T> mObjects;

	/**
	 * context and resource (row layout) are taken as the callers pass them; the app's
	 * subclasses pass 0 and inflate their rows in getView themselves.
	 */
	public ArrayAdapter(Context context, int resource, List<T> objects) {
		mObjects = objects;
	}

	@Override
	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
