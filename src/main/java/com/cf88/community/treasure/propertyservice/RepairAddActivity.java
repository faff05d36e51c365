/*
 * A form for submitting a new repair request with up to three photos. Photos picked through
 * ActivityUtil return in onActivityResult as a base64 string and a bitmap; addGetPic shows a
 * thumbnail and stores the string in imgBase64List. On commit the content must not be empty.
 * doInfoCommit then uploads every stored image with upNotePic, and each reply goes through
 * handleMsg to upPicResult, which collects the returned image values in commitImgList. When the
 * two counts match, commitRepairInfo sends the request. With no images the request is sent at
 * once, and a successful reply opens RepairActivity and closes this screen.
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
import com.cf88.community.treasure.jsondata.AddRepairResult;
import com.cf88.community.treasure.request.AddRepairReq;
import com.cf88.community.treasure.request.CommonLoadImageReq;
import com.cf88.community.treasure.util.ActivityUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.response.LoadImageResp;

import java.util.ArrayList;
import java.util.List;

public class RepairAddActivity extends BaseActivity{

	/**
	 * 新增报修
	 */
	private final int ADD_REPAIR_INFO = 1;
	/** 上传图片 **/
	private final int UP_NOTE_PIC = 2;
	// 尚未返回的图片上传数
	private int pendingUploads;

	private EditText titleEditText, contentEditText;
	private TextView commitView,addPicinfoView;

	ActivityUtil activityUtil;
	LinearLayout addPicLayout;

	/**
	 * Base64 strings of the picked images in the order they were added; each long-press listener
	 * removes its own string from this list.
	 */
	List<String> imgBase64List;
	/**
	 * Image values the server returned during the current commit; the list is cleared at the start
	 * of each doInfoCommit.
	 */
	List<String> commitImgList;
	/**双按钮dialog **/
	Dialog ifDoDialog;
	/**
	 * Confirm and cancel buttons, assigned in showIfdoDialog.
	 */
	TextView ifdoConfirm,ifdoCancel;
	/**
	 * Set in doCommit and read later by commitRepairInfo, after the uploads finish, so text edited
	 * while uploads are running is not sent.
	 */
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_add);
		activityUtil=new ActivityUtil();
		titleView = (TextView)findViewById(R.id.menu_title);
		titleView.setText("维修报修");
		commitView = (TextView)findViewById(R.id.commit_btn);
		titleEditText = (EditText) findViewById(R.id.repair_title_edittext);
		contentEditText = (EditText) findViewById(R.id.repair_edittext);

		addPicLayout = (LinearLayout) findViewById(R.id.add_pic_layout);
		addPicinfoView = (TextView) findViewById(R.id.add_pic_info_view);

		imgBase64List = new ArrayList<>();
		commitImgList = new ArrayList<>();

	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {

			case ADD_REPAIR_INFO:
				checkRepairResult((AddRepairResult)msg.obj);
				break;
			case UP_NOTE_PIC:
				upPicResult((LoadImageResp)msg.obj);
				break;
		}
	}

	private void checkRepairResult(AddRepairResult addRepairResult){
		if (addRepairResult.isSuccess()) {
			showToast(RepairAddActivity.this,"提交成功");
			// Opens the list screen and finishes this one, so pressing back does not return to the
			// submitted form.
			gotoActivity(RepairAddActivity.this,RepairActivity.class);
			RepairAddActivity.this.finish();
		}else {
			showToast(RepairAddActivity.this, addRepairResult.getMsg());
		}
	}

	@Override
	public void addPic(View v) {
		// The limit counts thumbnail children of the layout, so removing one with a long press
		// frees a slot.
		if (addPicLayout.getChildCount() >= 3) {
			showToast(RepairAddActivity.this, "最多上传三张图片");
			return;
		}
		activityUtil.setGetType(1);
		activityUtil.showPhoto(this, "添加图片");
	}

	/**
	 * 上传图片结果
	 * @param result
	 */
	private void upPicResult(LoadImageResp result){
		// The count drops on both success and failure, so once every reply has arrived a new
		// commit is allowed again.
		pendingUploads--;
		if (result.isSuccess()) {
			commitImgList.add(result.data.image);
			//都上传完了之后，做下一步操作
			if (commitImgList.size() == imgBase64List.size()) {
				commitRepairInfo();
			}
		}else {
			showToast(this, "上传图片失败，" + result.getMsg());
		}
	}

	/**
	 * 提交填写的信息 检查
	 */
	private void showIfdoDialog() {
		ifDoDialog = new Dialog(this, R.style.MyDialog);
		ifDoDialog.setContentView(R.layout.if_do_dialog);
		TextView dialogTitle = (TextView) ifDoDialog.findViewById(R.id.textView_do_info);
		dialogTitle.setText("确定提交吗？");
		ifdoConfirm = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_confirm);
		ifdoCancel = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_cancel);
		// Both dialog buttons are routed to this activity's onClick.
		ifdoConfirm.setOnClickListener(this);
		ifdoCancel.setOnClickListener(this);
		ifDoDialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.input_ifdo_confirm:
				// Confirm goes straight to doInfoCommit, without the empty-content check that
				// doCommit performs.
				doInfoCommit();
				break;
			case R.id.input_ifdo_cancel:
				if (ifDoDialog.isShowing()) {
					ifDoDialog.dismiss();
				}
				break;
		}
	}

	/**
	 * 添加图片到指定容器，并保存数据
	 * @param base64String
	 * @param bitmap
	 */
	private void addGetPic(final String base64String, Bitmap bitmap) {
		ImageView iv = addImageView();
		iv.setImageBitmap(bitmap);//设置图片
		imgBase64List.add(base64String);
		//设置长按删除事件
		iv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				addPicLayout.removeView(v);
				// remove(Object) drops the first equal string, so if the same image was added
				// twice, each long press removes one entry.
				imgBase64List.remove(base64String);
				checkAddPicInfo();
				// Returning true consumes the long press.
				return true;
			}
		});
		addPicLayout.addView(iv);
		//添加完图片后，设置提示是否显示
		checkAddPicInfo();
	}

	/**
	 * 检查是否显示添加图片信息
	 */
	private void checkAddPicInfo(){
		// The hint is visible only while at least one thumbnail is in the layout.
		if (addPicLayout.getChildCount() > 0) {
			addPicinfoView.setVisibility(View.VISIBLE);
		}else {
			addPicinfoView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates a 70 dp thumbnail with a 15 dp left margin for the row of picked images.
	 */
	ImageView addImageView() {
		ImageView iv = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getDpSize(70), getDpSize(70));
		lp.setMargins(getDpSize(15), 0, 0, 0);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e_m("--onActivityResult  requestCode= " + requestCode + " resultCode= " + resultCode);
		activityUtil.onActivityResult(requestCode, resultCode, data);
		// Read only after ActivityUtil has processed the result; a null or empty string adds
		// nothing.
		final String base64String = activityUtil.getImgString();
		Bitmap bitmap =activityUtil.getBitmap();

		if (!TextUtils.isEmpty(base64String)) {
			addGetPic(base64String, bitmap);
		}
	}
	
	private void commitRepairInfo(){
		AddRepairReq addRepairReq = new AddRepairReq();
		addRepairReq.tel = application.userInfoData.userInfo.tel;
		addRepairReq.community_id = application.getCommunityId();
		String title = titleEditText.getText().toString().trim();
		// An empty or whitespace-only title falls back to the default title.
		addRepairReq.title = TextUtils.isEmpty(title) ? "维修报修" : title;
		addRepairReq.content = content;
		if (commitImgList.size() > 0) {
			// Example: the values x, y and z give "x#y#z" with no trailing separator; without
			// images, imgurl is left unset.
			StringBuffer ids = new StringBuffer();
			for (int i = 0; i < commitImgList.size(); i++) {
				ids.append(commitImgList.get(i));
				if (i != commitImgList.size() - 1) {
					ids.append("#");
				}
			}
			addRepairReq.imgurl = ids.toString();
		}

		mDataBusiness.addRepairInfo(handler, ADD_REPAIR_INFO, addRepairReq);
	}
	
	public void doCommit(View v){
		content = contentEditText.getText().toString().trim();
		// The content is trimmed first, so text that is only whitespace is rejected.
		if (StringUtils.isNull(content)) {
			showToast(RepairAddActivity.this, "内容不能为空");
			return;
		}

		doInfoCommit();
	}

	/**
	 * 提交填写信息
	 */
	private void doInfoCommit(){
		// Repeat taps are ignored while any upload from the previous attempt still has no reply.
		if (pendingUploads > 0) {
			return;
		}
		commitImgList.clear();
		if (imgBase64List.size() > 0) {
			// Set before the requests are sent so that upPicResult can count down as replies
			// arrive.
			pendingUploads = imgBase64List.size();
			for (int i = 0; i < imgBase64List.size(); i++) {
				CommonLoadImageReq commonLoadImageReq = new CommonLoadImageReq();
				commonLoadImageReq.img = imgBase64List.get(i);
				commonLoadImageReq.type = "0";
				mDataBusiness.upNotePic(handler, UP_NOTE_PIC, commonLoadImageReq);
			}
		}else {
			commitRepairInfo();
		}
	}
}
