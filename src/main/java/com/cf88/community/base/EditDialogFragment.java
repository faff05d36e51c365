/*
 * Base fragment that sets up shared services in onCreate and offers a reusable text-input dialog,
 * a custom toast and a confirm/cancel alert. onCreate fills mActivity, mBusiness, mFetcher and
 * application and creates mainHandler, which passes every message to the abstract handleMsg. These
 * fields exist only once onCreate has run, so the helpers and subclasses can use them only from
 * then on. showEditDialog keeps the dialog and its views in public fields, and taps on its two
 * buttons arrive at this fragment's onClick. The handler's pending work is cleared in
 * onDestroyView and the handler itself is dropped in onDestroy.
 */
package com.cf88.community.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.widget.HandyTextView;

public abstract class EditDialogFragment extends Fragment implements View.OnClickListener{

    protected Activity mActivity;
    public Dialog editDialog;
    public TextView editTitle;
    public EditText inputEditView;
    public TextView setEditConfirm;
    public TextView setEditCancel;
    public Handler mainHandler;
    protected DataBusiness mBusiness;
    protected ImageFetcher mFetcher;
    protected MyApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created without a Looper argument, so it binds to the looper of the thread running
        // onCreate, which is the main thread for a fragment callback. handleMessage therefore runs
        // on the UI thread.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                EditDialogFragment.this.handleMsg(msg);
            }
        };
        mActivity = getActivity();
        mBusiness = DataBusiness.getInstance(getActivity());
        mFetcher = SharedImageFetcher.getSharedFetcher(mActivity);
        // The cast requires the app's Application class to be MyApplication; otherwise creation
        // fails with ClassCastException.
        application = (MyApplication) mActivity.getApplication();
    }

    public abstract void handleMsg(Message msg);

    /**
     * Each call builds a new Dialog and overwrites editDialog and the view fields, so
     * dismissEditDialog and later reads of inputEditView act only on the most recent dialog. Focus
     * is requested after show so that the input field is focused inside the visible window.
     */
    public void showEditDialog(String title,String hint) {
        editDialog = new Dialog(getActivity(), R.style.MyDialog);
        editDialog.setContentView(R.layout.set_edit_dialog);
        editTitle = (TextView) editDialog.findViewById(R.id.textView_title);
        inputEditView = (EditText) editDialog.findViewById(R.id.input_transpwd_et);
        setEditConfirm = (TextView) editDialog.findViewById(R.id.input_transpwd_confirm);
        setEditCancel = (TextView) editDialog.findViewById(R.id.input_transpwd_cancel);
        // Both buttons report to this fragment's onClick, which is empty here. A subclass must
        // override it to read inputEditView and close the dialog, or taps do nothing.
        setEditConfirm.setOnClickListener(this);
        setEditCancel.setOnClickListener(this);
        editTitle.setText(title);
        inputEditView.setHint(hint);
        editDialog.show();
        inputEditView.requestFocus();
    }

    public void showPsdEditDialog(String title,String hint) {
        showEditDialog(title, hint);
        // Applied after showEditDialog because inputEditView only exists once the dialog is built.
        // The password variation masks the typed characters.
        inputEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void dismissEditDialog() {
        // Does nothing when no dialog was ever shown or when it is already closed.
        if (editDialog!=null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
    }

    public void showToast(Context context, String text){

        // Inflated with a null parent because the toast window hosts the view. The text goes into
        // the HandyTextView inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        ((HandyTextView) view.findViewById(R.id.toast_text)).setText(text);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);

        toast.show();

    }

    protected void showDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(content);
        builder.setTitle(getResString(R.string.notice));
        builder.setPositiveButton(getResString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm button goes through the overridable onDialogConfirm hook,
                        // while cancel always just dismisses.
                        onDialogConfirm(dialog);
                    }
                });
        builder.setNegativeButton(getResString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * The default hook only closes the alert; subclasses override it to act on the user's
     * confirmation.
     */
    public void onDialogConfirm(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Uses the fragment's getResources, which throws IllegalStateException when the fragment is
     * not attached.
     */
    public String getResString(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages and delayed runnables are dropped so none run after the view is gone.
        // The handler is kept for a recreated view and nulled in onDestroy, so later posts must check for null first.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler = null;
    }
}
