/*
 * Shows the current automatic withdrawal setting and lets the user cancel it. onCreate binds the
 * views and requests the details; the reply reaches showData through handleMsg, which fills the
 * views and stores the record id. doCommit asks for confirmation, and confirming sends a delete
 * request carrying that id; a successful reply closes the screen. The id is set only after a
 * successful details reply, so a cancel made before that sends a null id.
 */
package com.cf88.community.moneyjar.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.request.DelAutoWithDrawReq;
import com.cf88.community.moneyjar.response.GetAutoWithdrawDetailRes;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.inter.IfdoInterface;
import com.cf88.community.treasure.jsondata.CommonResult;

public class SetAutoWithDrawalSuccessActivity extends BaseActivity {
	
	ImageView bankIconView;
	TextView bankNameView;
	TextView bankNoView;
	TextView withdrawMoneyView;
	TextView withdrawDateView;
	TextView cancelCommitView;
	TextView seeLogView;
	
	/**
	 * Request codes local to this activity, matched in handleMsg.
	 */
	private final int GET_AUTO_WD_DETAIL = 1;
	private final int DEL_AUTO_WD = 2;
	
	/**
	 * Record id, written by showData and read when the cancellation is confirmed.
	 */
	String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_setauto_withdrawal_success);
		initView();
		getData();
	}
	
	private void initView() {
		setTitle("自动提现");
		bankIconView = (ImageView) findViewById(R.id.setauto_wdsuccess_imgBankIcon);
		bankNameView = (TextView) findViewById(R.id.setauto_wdsuccess_bankname);
		bankNoView = (TextView) findViewById(R.id.setauto_wdsuccess_bankno);
		withdrawMoneyView = (TextView) findViewById(R.id.setauto_wdsuccess_money);
		withdrawDateView = (TextView) findViewById(R.id.setauto_wdsuccess_date);
		cancelCommitView = (TextView) findViewById(R.id.autoset_cancel_commit);
		
		seeLogView = (TextView) findViewById(R.id.see_setauto_logView);
		seeLogView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
	}
	
	private void getData() {
		mDataBusiness.getAutowithDrawalDetail(handler, GET_AUTO_WD_DETAIL);
	}
	
	private void showData(GetAutoWithdrawDetailRes result) {
		// A null result returns without a message; a failed one shows the server's message.
		if (result == null) {
			return;
		}
		if (result.isSuccess()) {
			GetAutoWithdrawDetailRes.GetAutoWithdrawDetailData curData = result.getData();
			id = curData.getId();
			mFetcher.loadImage(curData.getBank_icon(), bankIconView);
			bankNameView.setText(curData.getBank_name());
			bankNoView.setText(curData.getCard_number());
			withdrawMoneyView.setText(curData.getMoney());
			withdrawDateView.setText(curData.getDate());
		} else {
			showToast(result.getMsg());
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_AUTO_WD_DETAIL:
			showData((GetAutoWithdrawDetailRes) msg.obj);
			break;
		case DEL_AUTO_WD:
			CommonResult resp = (CommonResult)msg.obj;
			// A null response leaves the screen as it is, with no toast.
			if (resp == null) {
				break;
			}
			if (resp.isSuccess()) {
				showToast("取消成功");
				finish();
			} else {
				showToast(resp.getMsg());
			}
			break;

		default:
			break;
		}
	}
	
	public void doCommit(View view) {
		// Confirming dismisses the dialog and then sends the delete request; cancelling only
		// dismisses it.
		showIfdoDialogCb("确定取消自动提现吗？", new IfdoInterface() {
			
			@Override
			public void doConfirm() {
				ifDoDialog.dismiss();
				DelAutoWithDrawReq req = new DelAutoWithDrawReq();
				req.id = id;
				mDataBusiness.delAutowithDrawal(handler, DEL_AUTO_WD, req);
			}
			
			@Override
			public void doCancel() {
				ifDoDialog.dismiss();
			}
		});
	}
	
	public void seeLog(View view) {
		gotoActivity(AutoWithdrawLogActivity.class);
	}
	
}
