/*
 * A Dialog subclass that only passes the context to Dialog.
 */
package com.cf88.community.treasure.widget;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
	}
}
