/*
 * An abstract BaseAdapter base class for list rows with a right-side menu. It holds the menu width
 * and the click listener given to the constructor, so subclasses can read them through the
 * getters. Subclasses supply the counts and views.
 */
package com.cf88.community.treasure.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

public abstract class SwipeAdapter extends BaseAdapter{

	
	/**Context*/
	private Context mContext = null;
	
	/**右边宽度*/
	private int mRightWidth = 0;
	
	/**右边按钮点击事件*/
	private IOnItemRightClickListener mListener = null;
	
	/**
	 * 构造方法
	 * @param ctx Context
	 * @param rightWidth 右侧menu的宽度
	 * @param l 右边按钮点击事件
	 */
	public SwipeAdapter(Context ctx,int rightWidth,IOnItemRightClickListener l){
		mContext = ctx;
		mRightWidth = rightWidth;
		mListener = l;
	}
	
	/**单击事件监听器*/ 
	public interface IOnItemRightClickListener{
		void onRightClick(View v,int position);
	}
	
	/**
	 * Returns null for every position, so a subclass whose callers need the row data must override
	 * this.
	 */
	public Object getItem(int pos){
		return null;
	}
	/**
	 * The id is simply the position passed in; for example, position 3 gives id 3.
	 */
	public long getItemId(int id){
		return id;
	}
	public IOnItemRightClickListener getRightClickListener(){
		return mListener;
	}
	public int getRightWidth(){
		return mRightWidth;
	}
}
