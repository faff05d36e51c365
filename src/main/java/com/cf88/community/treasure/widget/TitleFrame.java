/*
 * Builds one panel of a stacked panel view: a title bar inflated from a layout resource, with a
 * white body container below it for subclasses to fill. A tap on the title bar goes to the
 * enclosing TitleFrameLayout. That layout decides whether to pull this panel up or collapse it,
 * and calls onPull or onCollapse on it as the scroll starts.
 */
package com.cf88.community.treasure.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.gardeza.community.R;

public abstract class TitleFrame extends RelativeLayout implements View.OnClickListener{

	protected View mTitle;
	protected RelativeLayout mBody;
	
	public TitleFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TitleFrame(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public TitleFrame(Context context) {
		this(context,null);
	}
	
	private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.titleframe_title, this, true);
        
        mTitle = findViewById(R.id.titleframe_title);
        mBody = new RelativeLayout(getContext());
        mBody.setBackgroundColor(Color.WHITE);
        LayoutParams rlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // -1 is RelativeLayout.TRUE, so the body spans edge to edge and sits just under the title
        // view.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        rlp.addRule(RelativeLayout.BELOW,R.id.titleframe_title);
        mBody.setLayoutParams(rlp);
        addView(mBody,rlp);
        
        mTitle.setOnClickListener(this);
        // Making the whole frame clickable lets it take taps on its body, which the default branch
        // of onClick ignores.
        setOnClickListener(this);
	}
	
	public int getTitleHeight(){
		return mTitle.getHeight();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleframe_title:
			pullOrCollapse();
			break;
		default:
			break;
		}
	}
	
	private void pullOrCollapse(){
		ViewParent parent = getParent();
		// Outside a TitleFrameLayout a title tap does nothing.
		if(parent!=null && parent instanceof TitleFrameLayout){
			((TitleFrameLayout)parent).pullOrCollapse(this);
		}
	}
	
	public abstract void onPull(TitleFrame curFrame,TitleFrameLayout parent);
	
	public abstract void onCollapse(TitleFrame curFrame,TitleFrameLayout parent);


}
