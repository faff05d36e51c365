/*
 * A DialogFragment whose builder packs the button titles and the outside-touch flag into fragment
 * arguments, so the dialog can be rebuilt from them. The listener, by contrast, is set on the
 * instance directly. onCreateDialog lays the buttons out in a vertical panel inside a transparent,
 * full-width window pinned to the bottom. onClick and onDismiss share the isCancel flag to tell a
 * chosen option from any other way of closing.
 */
package com.cf88.community.treasure.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 从底部弹出的选项框：每个选项一个Button，最下面是取消按钮。点选项回调onOtherButtonClick
 * (index为选项下标，button为被点的Button)，随后关闭；框关闭时回调onDismiss，点了选项时
 * isCancel为false，取消按钮、返回键或点框外为true。用createBuilder创建并show。
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {

	/** 选项框的回调 */
	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index, View button);
	}

	private static final String ARG_CANCEL_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	private static final String TAG = "actionSheet";
	/** 取消按钮的tag；选项按钮的tag是下标 */
	private static final int CANCEL_INDEX = -1;

	/**
	 * Held only as a field, not in the arguments, so it does not survive the fragment being
	 * recreated.
	 */
	private ActionSheetListener mListener;
	/**
	 * Starts true and becomes false only in onClick for an option, so every other close path
	 * reports a cancel.
	 */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getActivity();
		Bundle args = getArguments();
		float density = context.getResources().getDisplayMetrics().density;
		// 10 dip in pixels, used as the panel padding and as the gap above the cancel button. For
		// example, this is 20 px at density 2.0.
		int pd = (int) (10 * density);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(pd, pd, pd, pd);
		String[] titles = args.getStringArray(ARG_OTHER_TITLES);
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				// Each option button's tag is its position in the titles array, which onClick
				// passes back as index.
				panel.addView(createButton(context, titles[i], i), buttonParams(0));
			}
		}
		String cancelTitle = args.getString(ARG_CANCEL_TITLE);
		if (cancelTitle != null) {
			// With no cancel title, no cancel button is added. The sheet can then still be closed
			// with back, or by an outside touch when that is enabled.
			panel.addView(createButton(context, cancelTitle, CANCEL_INDEX), buttonParams(pd));
		}

		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(panel);
		dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE));
		Window window = dialog.getWindow();
		// The transparent background leaves only the buttons visible. The MATCH_PARENT width set
		// on the window after setContentView stretches the sheet across the screen.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 重建后监听器已丢失，不再显示
		if (mListener == null) {
			dismissAllowingStateLoss();
		}
	}

	private Button createButton(Context context, String title, int index) {
		Button button = new Button(context);
		button.setText(title);
		button.setTag(index);
		button.setOnClickListener(this);
		return button;
	}

	private LinearLayout.LayoutParams buttonParams(int topMargin) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin;
		return lp;
	}

	@Override
	public void onClick(View v) {
		// Every button made here gets an Integer tag from createButton, so the unboxing cast
		// holds.
		int index = (Integer) v.getTag();
		if (index != CANCEL_INDEX) {
			isCancel = false;
			if (mListener != null) {
				mListener.onOtherButtonClick(this, index, v);
			}
		}
		// Dismissing with state loss allowed lets a click close the sheet even after the host has
		// saved its state. onDismiss then reports isCancel.
		dismissAllowingStateLoss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Called on every close path, including the dismiss from onActivityCreated. That case has
		// no listener, so nothing is reported.
		super.onDismiss(dialog);
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	/** 选项框的设置 */
	public static class Builder {
		private final FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		/** 按钮在显示时用宿主Activity创建，context只为调用方便 */
		public Builder(Context context, FragmentManager fragmentManager) {
			// The context argument is not stored.
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet actionSheet = new ActionSheet();
			Bundle args = new Bundle();
			// Titles may be null. onCreateDialog then adds no option buttons, or no cancel button.
			args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
			args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
			args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			actionSheet.setArguments(args);
			// Assigned before show, so the listener is in place by the time the dialog is created
			// and clicked.
			actionSheet.mListener = mListener;
			actionSheet.show(mFragmentManager, TAG);
			return actionSheet;
		}
	}
}
