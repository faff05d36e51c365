/*
 * Small working replacement of the maker's Android library, written for this project:
 * one ListAdapter over the views and adapters added to it, in the order added.
 */
package cn.cf88.android.widget;

import java.util.ArrayList;
import java.util.List;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class MergeAdapter extends BaseAdapter {
	/** Each piece is a View (one row) or a ListAdapter (its rows). */
	private final List<Object> mPieces = new ArrayList<Object>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	/** Adds one fixed row showing view. */
	public void addView(View view) {
		mPieces.add(view);
		notifyDataSetChanged();
	}

	/** Adds all rows of adapter; changes to it show in this adapter. */
	public void addAdapter(ListAdapter adapter) {
		mPieces.add(adapter);
		adapter.registerDataSetObserver(mObserver);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Object piece : mPieces) {
			count += piece instanceof View ? 1 : ((ListAdapter) piece).getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (Object piece : mPieces) {
			if (piece instanceof View) {
				if (position == 0) {
					return piece;
				}
				position--;
			} else {
				ListAdapter adapter = (ListAdapter) piece;
				if (position < adapter.getCount()) {
					return adapter.getItem(position);
				}
				position -= adapter.getCount();
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int types = 0;
		for (Object piece : mPieces) {
			if (piece instanceof ListAdapter) {
				types += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		return Math.max(1, types);
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (Object piece : mPieces) {
			if (piece instanceof View) {
				if (position == 0) {
					return IGNORE_ITEM_VIEW_TYPE; // a fixed view is never reused for another row
				}
				position--;
			} else {
				ListAdapter adapter = (ListAdapter) piece;
				if (position < adapter.getCount()) {
					int type = adapter.getItemViewType(position);
					return type < 0 ? type : typeOffset + type;
				}
				position -= adapter.getCount();
				typeOffset += adapter.getViewTypeCount();
			}
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/** Fixed views are not list items (their own children take clicks); adapter rows ask it. */
	@Override
	public boolean isEnabled(int position) {
		for (Object piece : mPieces) {
			if (piece instanceof View) {
				if (position == 0) {
					return false;
				}
				position--;
			} else {
				ListAdapter adapter = (ListAdapter) piece;
				if (position < adapter.getCount()) {
					return adapter.isEnabled(position);
				}
				position -= adapter.getCount();
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Object piece : mPieces) {
			if (piece instanceof View) {
				if (position == 0) {
					return (View) piece;
				}
				position--;
			} else {
				ListAdapter adapter = (ListAdapter) piece;
				if (position < adapter.getCount()) {
					return adapter.getView(position, convertView, parent);
				}
				position -= adapter.getCount();
			}
		}
		throw new IndexOutOfBoundsException("no row " + position);
	}
}
