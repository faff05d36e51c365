/*
 * Collects a new complaint or suggestion with an optional title, required content and up to three
 * pictures, then submits it. Pictures come back through onActivityResult as base64 text plus a
 * bitmap. addGetPic keeps the text in imgBase64List and shows the bitmap as a thumbnail in
 * addPicLayout; long-pressing a thumbnail drops both. doCommit checks the content and calls
 * doInfoCommit, which first uploads every picture, with each reply reaching upPicResult through
 * handleMsg. Once an address has come back for every picture, commitCompsuggInfo sends the form
 * with those addresses.
 */
package com.cf88.community.treasure.propertyservice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AddCompSuggResult;
import com.cf88.community.treasure.request.AddCompsuggReq;
import com.cf88.community.treasure.request.CommonLoadImageReq;
import com.cf88.community.treasure.util.ActivityUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.response.LoadImageResp;

import java.util.ArrayList;
import java.util.List;

public class CompSuggAddActivity extends BaseActivity {

    private EditText titleEditText, contentEditText;
    private TextView commitView, addPicinfoView;
    String content;
    LinearLayout addPicLayout;
    ActivityUtil activityUtil;
    /**
     * imgBase64List holds the selected pictures in the order they were picked. commitCompsuggInfo
     * sends commitImgList, which collects the server addresses returned by uploads in the order
     * the replies arrive.
     */
    List<String> imgBase64List, commitImgList;
    private final int ADD_COMPSUGG_INFO = 1;
    private final int UP_NOTE_PIC = 2;
    // 尚未返回的图片上传数
    private int pendingUploads;
    // 自定义对话框
    Dialog ifDoDialog;
    TextView ifdoCancel, ifdoConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compsugg_add);
        activityUtil = new ActivityUtil();
        titleView = (TextView) findViewById(R.id.menu_title);
        titleView.setText("投诉建议");
        commitView = (TextView) findViewById(R.id.commit_btn);
        titleEditText = (EditText) findViewById(R.id.compsugg_title_edittext);
        contentEditText = (EditText) findViewById(R.id.compsugg_edittext);
        addPicLayout = (LinearLayout) findViewById(R.id.add_pic_layout);
        addPicinfoView = (TextView) findViewById(R.id.add_pic_info_view);
        imgBase64List = new ArrayList<String>();
        commitImgList = new ArrayList<String>();
    }

    /**
     * 添加图片
     */
    @Override
    public void addPic(View v) {
        // The limit counts the children of addPicLayout, so it stays correct after long-press
        // removals; only thumbnails may be added to that layout.
        if (addPicLayout.getChildCount() >= 3) {
            showToast(this, "最多上传三张图片");
        } else {
            activityUtil.setGetType(1);
            activityUtil.showPhoto(this, "添加图片");
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case ADD_COMPSUGG_INFO:
                checkCompSuggResult((AddCompSuggResult) msg.obj);
                break;
            case UP_NOTE_PIC:
                upPicResult((LoadImageResp) msg.obj);
                break;
        }
    }

    private void upPicResult(LoadImageResp resp) {
        // Decremented on every reply, success or failure, so doInfoCommit can tell when the last
        // reply of an attempt is in. With two pictures, two successful replies bring commitImgList
        // to 2, matching imgBase64List, and the form goes out. If one fails the sizes never match,
        // nothing is sent, and the user must submit again.
        pendingUploads--;
        if (resp.isSuccess()) {
            commitImgList.add(resp.data.image);
            if (commitImgList.size() == imgBase64List.size()) {
                commitCompsuggInfo();
            }
        } else {
            showToast(this, "上传图片失败，" + resp.getMsg());
        }
    }

    private void addGetPic(final String base64String, Bitmap bitmap) {
        ImageView imageView = addImageView();
        imageView.setImageBitmap(bitmap);
        imgBase64List.add(base64String);
        // 长按删除选择图片
        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                addPicLayout.removeView(view);
                // remove(Object) drops the first equal string, so picking the same picture twice
                // and deleting one thumbnail leaves one copy in the list.
                imgBase64List.remove(base64String);
                checkAddPicInfo();
                return true;
            }
        });
        addPicLayout.addView(imageView);
        checkAddPicInfo();
    }

    /**
     * 检测图片的提示信息 根据addPicLayout中是否有图片显示不同提示
     */
    private void checkAddPicInfo() {
        if (addPicLayout.getChildCount() > 0) {
            addPicinfoView.setVisibility(View.VISIBLE);
        } else {
            addPicinfoView.setVisibility(View.INVISIBLE);
        }
    }

    ImageView addImageView() {
        ImageView imageView = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(getDpSize(70), getDpSize(70));
        para.setMargins(getDpSize(15), 0, 0, 0);
        imageView.setLayoutParams(para);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e_m(TAG + "--onActivityResult  requestCode= " + requestCode + " resultCode= " + resultCode);
        activityUtil.onActivityResult(requestCode, resultCode, data);
        String base64String = activityUtil.getImgString();
        Bitmap bitmap = activityUtil.getBitmap();
        // An empty string is taken to mean no picture came back, and no thumbnail is added.
        if (!TextUtils.isEmpty(base64String)) {
            addGetPic(base64String, bitmap);
        }
    }

    private void checkCompSuggResult(AddCompSuggResult result) {
        if (result.isSuccess()) {
            showToast(this, "提交成功");
            // When opened from CompSuggActivity, finishing returns there, and its onResume reloads
            // the list so the new entry appears.
            finish();
        } else {
            showToast(this, result.getMsg());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Handles the confirmation dialog's buttons: confirm starts the same
            // upload-then-submit path that doCommit uses, and cancel only closes the dialog.
            case R.id.input_ifdo_confirm:
                doInfoCommit();
                break;
            case R.id.input_ifdo_cancel:
                if (ifDoDialog.isShowing()) {
                    ifDoDialog.dismiss();
                }
                break;
        }
    }

    // 点击了提交按钮
    private void doInfoCommit() {
        // Clearing commitImgList first means a retry does not count addresses from an earlier
        // attempt toward the total. A new attempt waits until every reply of the previous one
        // has returned.
        if (pendingUploads > 0) {
            return;
        }
        if (imgBase64List.size() > 0) {
            // 重新提交时丢弃上次已上传的图片地址
            commitImgList.clear();
            // Set to the full count before any request is sent, so replies arriving in any order
            // each count down from the same total.
            pendingUploads = imgBase64List.size();
            for (int i = 0; i < imgBase64List.size(); i++) {
                CommonLoadImageReq req = new CommonLoadImageReq();
                req.img = imgBase64List.get(i);
                req.type = "1";
                mDataBusiness.upNotePic(handler, UP_NOTE_PIC, req);
            }
        } else {
            // With no pictures the form goes out at once and imgurl stays unset.
            commitCompsuggInfo();
        }
    }

    // 提交确认对话框
    private void showIfdoDialog() {
        ifDoDialog = new Dialog(this, R.style.MyDialog);
        ifDoDialog.setContentView(R.layout.if_do_dialog);
        TextView info = (TextView) (ifDoDialog.findViewById(R.id.textView_do_info));
        info.setText("确定提交吗？");
        ifdoConfirm = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_confirm);
        ifdoCancel = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_cancel);
        ifdoConfirm.setOnClickListener(this);
        ifdoCancel.setOnClickListener(this);
        ifDoDialog.show();
    }

    private void commitCompsuggInfo() {
        AddCompsuggReq req = new AddCompsuggReq();
        req.tel = application.userInfoData.userInfo.tel;
        req.community_id = application.getCommunityId();
        String title = titleEditText.getText().toString().trim();
        // An empty title falls back to the generic label, so only the content is required.
        req.title = TextUtils.isEmpty(title) ? "投诉建议" : title;
        // content is filled in only by doCommit, so this relies on doCommit having run first.
        req.content = content;
        if (commitImgList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            // Joins addresses with '#' and no trailing separator: ["a","b","c"] becomes "a#b#c",
            // the format CompSuggActivity splits on.
            for (int i = 0; i < commitImgList.size(); i++) {
                buffer.append(commitImgList.get(i));
                if (i != commitImgList.size() - 1) {
                    buffer.append("#");
                }
            }
            req.imgurl = buffer.toString();
        }
        mDataBusiness.addCompSuggInfo(handler, ADD_COMPSUGG_INFO, req);
    }

    public void doCommit(View v) {
        content = contentEditText.getText().toString().trim();
        // Content is trimmed first, so input of only whitespace counts as empty and is rejected
        // before any upload starts.
        if (StringUtils.isNull(content)) {
            showToast(this, "内容不能为空");
        } else {
            doInfoCommit();
        }
    }
}
