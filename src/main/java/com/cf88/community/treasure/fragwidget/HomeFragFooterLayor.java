/*
 * Builds the footer widget of a home page fragment and routes clicks on its three text views
 * through one onClick switch. It inflates a layout, fills the annotated fields by injection, then
 * sets this fragment as the listener of each view. Two of the views open other screens through
 * intents. The third reads the community phone number from the application object and hands it to
 * the hosting MainActivity to dial, or shows a short toast. setVisible switches the whole widget
 * between VISIBLE and GONE.
 */
package com.cf88.community.treasure.fragwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.living.EstateIntroduceFragmentActivity;
import com.cf88.community.treasure.propertyservice.CommunityInfoActivity;
import com.cf88.community.treasure.util.StringUtils;

/**
 * 首页页脚
 */
public class HomeFragFooterLayor extends ExWidgetFragment implements OnClickListener {

	@ViewInject(R.id.tv_home_fragment_footer_estate_introduce)
	private TextView mTvIntroduce;
	@ViewInject(R.id.tv_home_fragment_footer_estate_notice)
	private TextView mTvNotice;
	@ViewInject(R.id.tv_home_fragment_footer_estate_tel)
	private TextView mTvTel;

	@Override
	protected View getWidget(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the returned view is not attached to the container here.
		return inflater.inflate(R.layout.home_fragment_footer_layout, null);
	}

	@Override
	protected void initViewState() {
		// The annotated fields stay null until this call fills them from the inflated widget, so
		// it must come before the listeners are set below.
		ViewInjectUtils.injectViews(HomeFragFooterLayor.class, this, widget);

		mTvIntroduce.setOnClickListener(this);
		mTvNotice.setOnClickListener(this);
		mTvTel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home_fragment_footer_estate_introduce:
			Intent intent = new Intent(getActivity(), EstateIntroduceFragmentActivity.class);
			intent.putExtra("ui_title", "物业介绍");// Estate introduction
			startActivity(intent);
			break;
		case R.id.tv_home_fragment_footer_estate_notice:
			Intent intent2 = new Intent(getActivity(), CommunityInfoActivity.class);
			// This footer opens CommunityInfoActivity with list_type 0, while the news widgets
			// open the same screen with 1.
			intent2.putExtra("list_type", 0);
			startActivity(intent2);
			break;
		case R.id.tv_home_fragment_footer_estate_tel:// 电话对话框
			MyApplication application = (MyApplication) getActivity().getApplication();
			String tel = application.getCommunityTel();

			final Activity activity = this.getActivity();
			// The dial path needs both a non-empty number and a MainActivity host. A blank number,
			// or this fragment inside any other activity, falls through to the toast.
			if (!StringUtils.isNull(tel) && activity instanceof MainActivity) {
				((MainActivity) activity).goToPhone(tel);
			} else {
				Toast.makeText(getActivity(), "暂无联系方式", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void setVisible(boolean isVisible){
		// Calls made before the widget exists do nothing.
		if(widget != null){
			if(isVisible){
				widget.setVisibility(View.VISIBLE);
			} else {
				widget.setVisibility(View.GONE);
			}
		}
	}
}
