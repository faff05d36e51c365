/*
 * Shows the QR code screen, whose invitation text opens a share popup pinned to the bottom centre
 * of the qrcode_window view. regToWx runs before initView, which hands the inherited iwxapi field
 * to RecommendComponent and takes its popup window.
 */
package com.cf88.community.treasure.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.widget.RecommendComponent;

public class QRCodeActivity extends BaseActivity {
	
	private TextView invatationView;
	
	RecommendComponent recommendComponent;
	protected PopupWindow recommondWindow;
	Dialog recommondDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		regToWx();
		initView();
	}
	private void initView(){
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("二维码");
		invatationView = (TextView) findViewById(R.id.qrcode_invitation);
		recommendComponent = new RecommendComponent(this, iwxapi);
		recommondWindow = recommendComponent.getPopupWindow();
		invatationView.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.qrcode_invitation:
			// Skips showAtLocation while the popup is already open, so repeated taps do not show
			// it twice.
			if(!recommondWindow.isShowing()){
				recommondWindow.showAtLocation((View) findViewById(R.id.qrcode_window), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		default:
			break;
		}
		// The base class still gets every click, including the invitation tap handled above.
		super.onClick(view);
	}
	private void showRecommondDialog(){
		// Builds a dialog with the recommondDialog style and the recoomond_window layout, then
		// shows it.
		recommondDialog = new Dialog(this, R.style.recommondDialog);
		recommondDialog.setContentView(R.layout.recoomond_window);
		recommondDialog.show();
	}

}
