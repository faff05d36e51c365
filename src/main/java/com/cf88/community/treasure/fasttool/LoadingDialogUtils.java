/*
 * Shows one shared, non-cancelable loading dialog and counts overlapping requests. Each
 * showLoading adds one and each dimissLoading removes one, and the dialog closes only when the
 * count returns to zero. Pressing the back key dismisses the dialog at once and resets the count.
 */
package com.cf88.community.treasure.fasttool;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.gardeza.community.R;

public class LoadingDialogUtils {
	private Dialog loadingDialog;
	private int count = 0;

	/**
	 * 保证loadingDialog的show()和dismiss()一一对应。
	 */
	public LoadingDialogUtils(Activity activity) {
		loadingDialog = new Dialog(activity, R.style.LoadDialog);
		loadingDialog.setContentView(R.layout.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setOnKeyListener(onDialogKeyListener);
	}

	/**
	 * This instance field initialiser runs before the constructor body, so the listener is already
	 * set when the constructor registers it.
	 */
	private DialogInterface.OnKeyListener onDialogKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			/** 截获返回键,关闭全部进度条 */
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// After this reset, any pending dimissLoading calls hold count at zero instead
					// of going negative.
					count = 0;
				}
			}
			// Returning false leaves the key event unconsumed for the dialog's own handling.
			return false;
		}
	};

	public void showLoading() {
		count++;
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dimissLoading() {
		// For example, two showLoading calls give count 2. The first dimissLoading leaves count at
		// 1 with the dialog still open, and the second brings it to 0 and dismisses the dialog.
		count = count > 0 ? count - 1 : 0;
		if ((count == 0) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}
}
