/*
 * Builds a page from a blank container layout that hosts PsnHeaderWidget and PsnBodyWidget as
 * child fragments. onCreateView injects the container and then initViewState adds both, while
 * onDestroyView removes both. The back and right-button hooks return false and handleMsg does
 * nothing, so events fall through.
 */
package com.cf88.community.treasure.living;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.base.ExBaseFragment;

public class BusinessPsnFragment extends ExBaseFragment {
	@ViewInject(R.id.ll_tmp_container) private LinearLayout mContainer;
	
	PsnHeaderWidget psnHeaderWidget = new PsnHeaderWidget();
	PsnBodyWidget psnBodyWidget = new PsnBodyWidget();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tmp_blank_fragment, null);
		ViewInjectUtils.injectViews(this, view);
		getParams();
		initViewState();
		return view;
	}
	
	protected void getParams(){
		
	}
	
	
	protected void initViewState(){
		Bundle bundle = new Bundle();
		// The container's id reaches both children through the same Bundle under "container_id".
		// The add calls pass only a tag and no view container, so the id travels only through
		// these arguments.
		bundle.putInt("container_id", mContainer.getId());
		psnHeaderWidget.setArguments(bundle);
		psnBodyWidget.setArguments(bundle);
		
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(psnHeaderWidget, psnHeaderWidget.getClass().getName());
		ft.add(psnBodyWidget, psnBodyWidget.getClass().getName());
		ft.commit();
	}
	
	@Override
	public void onDestroyView() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(psnBodyWidget);
		ft.remove(psnHeaderWidget);
		// Allowing state loss keeps removal working after onSaveInstanceState.
		// executePendingTransactions finishes it synchronously, before super.onDestroyView runs.
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		super.onDestroyView();
	}
	
	public boolean onRightDone(View v) {
		return false;
	}
	
	public boolean onBack(View v) {
		return false;
	}
	@Override
	public void handleMsg(Message msg) {
		
	}
	

}
