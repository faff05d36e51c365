/*
 * Fragment template that fixes the order of onCreateView: the subclass builds the root view,
 * annotated fields are injected into it, arguments are read, view state is set up, and then the
 * subclass starts its data request with the inherited mBusiness and mainHandler.
 */
package com.cf88.community.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cf88.android.inject.ViewInjectUtils;

import com.cf88.community.core.DataBusiness;

public abstract class CommonFragment extends EditDialogFragment {
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = generateOnCreateView(inflater, container, savedInstanceState);
		// Injection needs the view just built and must finish before the steps below touch
		// injected fields.
		ViewInjectUtils.injectViews(this, view);
			
		getParams();
		
		initViewState();
		
		// Runs last so views and arguments are ready when the request starts.
		doBusinessRequest(mBusiness, mainHandler);
		
		return view;
	}
	
	/**
	 * 生成onCreateView 方法中返回的View
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	protected abstract View generateOnCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState);
	
	protected abstract void getParams();
	
	protected abstract void initViewState();
	
	protected abstract void doBusinessRequest(DataBusiness business, Handler mainHandler);
}
