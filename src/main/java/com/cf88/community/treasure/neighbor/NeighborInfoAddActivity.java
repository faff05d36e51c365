/*
 * Lets the user post a neighbourhood item: a required text, a required category and up to three
 * pictures. Category labels come from the application's cached theme types, and tapping one sets
 * cid. Pictures arrive through onActivityResult as base64 strings held in imgBase64List. On
 * commit, checkAddInfo validates the input and fills title, content and publicType, then
 * doInfoCommit uploads every picture. The handler routes each upload reply to upPicResult, which
 * collects the returned paths and sends the post once all have arrived; the post reply broadcasts
 * "refreshNeighbor" and closes the screen.
 */
package com.cf88.community.treasure.neighbor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AddThemeResult;
import com.cf88.community.treasure.jsondata.ThemeTypesInfo;
import com.cf88.community.treasure.request.AddThemeReq;
import com.cf88.community.treasure.request.CommonLoadImageReq;
import com.cf88.community.treasure.util.ActivityUtil;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.treasure.widget.InviteFrientView;
import com.cf88.community.user.response.LoadImageResp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布新鲜事
 *
 */
public class NeighborInfoAddActivity extends BaseActivity{
	private EditText contentEditText;
	private TextView addPicinfoView;

	ActivityUtil activityUtil;
	//添加图片布局
	LinearLayout addPicLayout;

	private TextView commitView;

	/**
	 * Index of the last tapped category label, written by the label click listener; it is not
	 * reset when the list is rebuilt.
	 */
	private int isTypeSelected;// 选中位置
	
	RadioGroup publicTypeGroup; // 公开类型
	InviteFrientView typeFrientView;
	private final int ADD_THEME = 1;
	
	final String theme_type_null = "分类";
	final String up = " △";
	final String down = " ▽";
	
	/**
	 * cid is set by a label tap, and title, content and publicType are filled by checkAddInfo;
	 * commitNeighborInfo reads all of them, so it must run only after a successful checkAddInfo.
	 */
	String cid, title, content, cTypeName;
	List<ThemeTypesInfo.ThemeTypeInfo> themeTypeInfos = new ArrayList<ThemeTypesInfo.ThemeTypeInfo>();
	ThemeTypesInfo themeTypesInfo;
	/**
	 * imgBase64List holds the picked pictures in the order they were added; commitImgList holds
	 * the server paths returned for the current commit attempt.
	 */
	List<String> imgBase64List,commitImgList;
	String publicType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighborinfo_add);

		// With no cached theme types, themeTypeInfos stays an empty list and no category labels
		// are shown, so checkAddInfo can never pass the category check.
		themeTypesInfo = application.getThemeTypesInfo();
		if (themeTypesInfo != null) {
			themeTypeInfos = themeTypesInfo.getData();
		}
		// initView must run first, because initType adds labels to typeFrientView, which initView
		// looks up.
		initView();
		initType();
	}

	private void initView() {
		activityUtil = new ActivityUtil();
		setTitle("发表新鲜事");
		commitView = ((TextView)findViewById(R.id.commit_btn));
		contentEditText = ((EditText)findViewById(R.id.neiborinfo_content_edit));
		typeFrientView = ((InviteFrientView)findViewById(R.id.type_list_layout));
		addPicLayout = ((LinearLayout)findViewById(R.id.add_pic_layout));
		addPicinfoView = (TextView)findViewById(R.id.add_pic_info_view);
		publicTypeGroup = ((RadioGroup)findViewById(R.id.neigbor_query_type));
		imgBase64List = new ArrayList<String>();
		commitImgList = new ArrayList<String>();
		addPicinfoView.setVisibility(View.GONE);
	}

	private void initType() {
		typeFrientView.removeAllViews();
		for (ThemeTypesInfo.ThemeTypeInfo typeInfo : themeTypeInfos) {
			TextView textView = getLabelView(typeInfo.getTitle());
			// typeLinkedList and themeTypeInfos are filled in the same order, so a label's index
			// is also the index of its category; the click handler relies on this to find cid.
			typeLinkedList.add(textView);
			typeFrientView.addView(textView);
		}
		// 分类标签点击：选中项高亮，其余恢复默认样式
		if (ListUtil.isNotNull(typeLinkedList)) {
			for (int i = 0; i < typeLinkedList.size(); i++) {
				TextView textView = typeLinkedList.get(i);
				// Copied to a final local so each anonymous listener keeps its own label index.
				final int currentNum = i;
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < typeLinkedList.size(); i++) {
							TextView tv = typeLinkedList.get(i);
							if (i == currentNum) {
								tv.setTextColor(getResources().getColor(R.color.white));
								tv.setBackgroundResource(R.drawable.edu_blue_corner_bg_no_padding);
								ThemeTypesInfo.ThemeTypeInfo typeInfo = themeTypeInfos.get(i);
								setIsTypeSelected(i);
								cid = typeInfo.getId();
							} else {
								tv.setTextColor(getResources().getColor(R.color.bluetop));
								tv.setBackgroundResource(R.drawable.edu_blue_corner_bg_no_padding_normal);
							}
						}
					}
				});
			}
		}
	}
	
	@Override
	public void addPic(View v) {
		// The count comes from the thumbnails already shown, so a long-press removal frees a slot
		// again; for example, 3 thumbnails give the toast, and 2 open the picker.
		if (addPicLayout.getChildCount() >= 3) {
			showToast(this, "最多上传三张图片");
		} else {
			// The 2 is passed to ActivityUtil before the picker opens; its result comes back
			// through onActivityResult.
			activityUtil.setGetType(2);
			activityUtil.showPhoto(this, "添加图片");
		}
	}



	private final int UP_NOTE_PIC = 2;
	// 尚未返回的图片上传数
	private int pendingUploads;
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		Intent intent;
		switch (msg.what) {
		case UP_NOTE_PIC:
			upPicResult((LoadImageResp) msg.obj);
			break;
		case ADD_THEME:
			AddThemeResult addThemeResult=(AddThemeResult) msg.obj;
			// A null result is ignored, and the screen stays open.
			if(addThemeResult!=null){
				if(addThemeResult.isSuccess()&&addThemeResult.getData()!=null){
					if (!StringUtils.isNull(addThemeResult.getData().getPoints())) {
						// The points string is parsed as an int; for example, "5" shows
						// "发布成功,e币+5", and "0" shows no toast.
						int points = Integer.parseInt(addThemeResult.getData().getPoints());
						if (points>0) {
							showToast("发布成功,e币+"+points);
						}
					}
					
					intent = new Intent();
					// Other screens listening for this action can reload their lists after the new
					// post.
					intent.setAction("refreshNeighbor");
					sendBroadcast(intent);//发送
					finish();
				}else {
					showToast(this, addThemeResult.getMsg());
					finish();
				}
			}
			break;
		}
	}

	//上传图片结果
	private void upPicResult(LoadImageResp resp) {
		// Runs for every reply, successful or not, so that pendingUploads reaches 0 and
		// doInfoCommit accepts the next attempt.
		pendingUploads--;
		if (resp.isSuccess()) {
			if (resp.data == null) {
				showToast(this, "上传图片失败");
			} else {
				commitImgList.add(resp.data.image);
				// The post goes out only when every picture has a path; for example, with 3
				// pictures and one failed upload, commitImgList ends at 2, so nothing is sent
				// until the user commits again.
				if (commitImgList.size() == imgBase64List.size()) {
					commitNeighborInfo();
				}
			}
		} else {
			showToast(this, "上传图片失败，" + resp.getMsg());
		}
	}
	
	public void doCommit(View v) {
		if(checkAddInfo()) {
			doInfoCommit();
		}
	}
	private void commitNeighborInfo() {
		AddThemeReq addThemeReq = new AddThemeReq();
		addThemeReq.cid = cid;
		addThemeReq.member_id = application.getUid();
		addThemeReq.title = title;
		addThemeReq.content = content;
		addThemeReq.public_type = publicType;
		addThemeReq.city = application.getCityName();
		// Paths are joined with "#" in upload-reply order; for example, ["a","b","c"] gives
		// "a#b#c". With no paths, imgurl is left unset.
		if (commitImgList.size() > 0) {//图片路径拼接
			StringBuffer imgStrPath = new StringBuffer();
			for (int i = 0; i < commitImgList.size(); i++) {
				imgStrPath.append(commitImgList.get(i));
				if (i != commitImgList.size() - 1) {
					imgStrPath.append("#");
				}
			}
			addThemeReq.imgurl = imgStrPath.toString();
		}
		mDataBusiness.addTheme(handler, ADD_THEME,addThemeReq);
	}
	
	private void doInfoCommit() {
		YouMengUtils.onEvent(NeighborInfoAddActivity.this, "300_ft");
		// All uploads start at once, and upPicResult sends the post after the last one. Without
		// pictures the post goes out directly. A new attempt waits until every reply of the
		// previous one has returned, and drops the paths that attempt uploaded.
		if (pendingUploads > 0) {
			return;
		}
		if (imgBase64List.size() > 0) {
			commitImgList.clear();
			// Set before any request is sent, so that replies decrement a count that is already
			// complete.
			pendingUploads = imgBase64List.size();
			for (int i = 0; i < imgBase64List.size(); i++) {
				CommonLoadImageReq req = new CommonLoadImageReq();
				req.img = imgBase64List.get(i);
				req.type = "2";
				mDataBusiness.upNotePic(handler, UP_NOTE_PIC, req);
			}
		}else{
			commitNeighborInfo();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}
	
	private boolean checkAddInfo() {
		// 标题 内容
		title="标题";
		content=contentEditText.getText().toString();
		Logger.d("checkAddInfo-content="+content);
		if (content==null||content.equals("")) {
			showToast(this, "请输入内容");
			return false;
		} else if (StringUtils.isNull(cid)) {
			showToast(this, "请选择分类标签");
			return false;
		} else {
			// Community scope sends the community id and square scope sends "0"; if neither button
			// is checked, publicType keeps its earlier value.
			switch (publicTypeGroup.getCheckedRadioButtonId()) {
			case R.id.neigbor_query_type_community: //zijia
				publicType = application.getCommunityId();
				break;
			case R.id.neigbor_query_type_square: //guangchang
				publicType = "0";
				break;
			}
		}
		return true;
	}

	// 添加处理方式
	private void addGetPic(final String base64String, Bitmap bitmap) {
		ImageView addImg = addImageView();
		addImg.setImageBitmap(bitmap);
		// The string is also captured by the long-press listener below, so removal deletes this
		// same entry from the list, while the view is removed from the layout.
		imgBase64List.add(base64String);
		addImg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				addPicLayout.removeView(v);
				imgBase64List.remove(base64String);
				checkAddPicInfo();
				return true;
			}
		});
		addPicLayout.addView(addImg);//添加图片
		checkAddPicInfo();
	}

	/**
	 * Shows the hint text only while at least one thumbnail is present.
	 */
	private void checkAddPicInfo(){
		if (addPicLayout.getChildCount() > 0) {
			addPicinfoView.setVisibility(View.VISIBLE);
		} else{
			addPicinfoView.setVisibility(View.GONE);
		}
	}
	
	//设置图片view 样式
	ImageView addImageView() {
		ImageView addImg = new ImageView(getApplicationContext());
		// Each thumbnail is a 70dp square with a 15dp left margin, and FIT_XY stretches the bitmap
		// to fill it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getDpSize(70), getDpSize(70));
		lp.setMargins(getDpSize(15), 0, 0, 0);
		addImg.setLayoutParams(lp);
		addImg.setScaleType(ImageView.ScaleType.FIT_XY);
		return addImg;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e_m("--onActivityResult  requestCode= " + requestCode + " resultCode= " + resultCode);
		// ActivityUtil processes the picker result first; only then do getImgString and getBitmap
		// return the picked image. An empty string, for example on a cancelled pick, adds nothing.
		activityUtil.onActivityResult(requestCode, resultCode, data);
		String imgString = activityUtil.getImgString();//base64Img
		Bitmap bmp = activityUtil.getBitmap();

		if (!TextUtils.isEmpty(imgString)) {
			addGetPic(imgString, bmp);
		}
	}
	
	/**
	 * get label view(根据需要转化相应布局和样式)
	 */
	public TextView getLabelView(String text) {
		// A view can have only one parent, so each category needs its own TextView.
		TextView tabView = new TextView(this);//每次都要新实例
		tabView.setText(text);
		tabView.setTextSize(17);
		tabView.setTextColor(getResources().getColor(R.color.bluetop));
		tabView.setBackgroundResource(R.drawable.edu_blue_corner_bg_no_padding_normal);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(getDpSize(20), 0, 0, 0);
		tabView.setLayoutParams(layoutParams);
		return tabView;
	}
	
	LinkedList<TextView> typeLinkedList= new LinkedList<TextView>();
	public int getIsTypeSelected() {
		return isTypeSelected;
	}

	public void setIsTypeSelected(int isSelected){
		this.isTypeSelected=isSelected;
	}
	
	private PopupWindow mPopupWindow;
	boolean isShowPopWindow;//是否显示popupwindow
}
