/*
 * Shows one neighborhood post with its replies, and lets the viewer reply, like or share it, or
 * delete it if they wrote it. onCreate reads the intent extras and builds a header whose layout
 * depends on whether the post has images. getData then fetches the post by id, and on success
 * showData fills the header, the optional image pager and the reply list. Replies, likes and
 * deletions go through mDataBusiness with the request codes below; their results come back in
 * handleMsg, which updates local state or reloads through getData. A deletion or the no-content
 * error sends a refreshNeighbor broadcast.
 */
package com.cf88.community.treasure.neighbor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.BaseImageFetchTask;
import cn.cf88.android.net.imgcache.ImageFetchTask;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AddThemeReplyResult;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.ThemeDetailInfo;
import com.cf88.community.treasure.propertyservice.PictrueViewpagerActivity;
import com.cf88.community.treasure.request.AddThemeReplyReq;
import com.cf88.community.treasure.request.ClickLikeReq;
import com.cf88.community.treasure.request.DelThemeReq;
import com.cf88.community.treasure.request.GetThemeDetailReq;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.RegistTwoActivity;
import com.cf88.community.treasure.util.ClickShareUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.treasure.widget.ChildViewPager;
import com.cf88.community.treasure.widget.LoopPagerAdapter;
import com.cf88.community.treasure.widget.NeighborRecommendComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 周边详情
 * 
 */
public class NeighborDetailActivity extends BaseActivity implements
		NeighborRecommendComponent.ShareInteface {

	/**
	 * Request codes passed to mDataBusiness and matched against msg.what in handleMsg, so they
	 * must stay distinct.
	 */
	private final int DEL_THEME = 1;// 删除
	private final int ADD_NEIGHBOR_INFO = 2;// 回复
	private final int CLICK_LIKE = 3;// 喜欢

	private String id;
	TextView leftLastView;
	TextView noContentView;
	EditText replyEditText;
	TextView replyView;
	TextView rightBtn;
	ListView listView;
	NeighborDetailAdapter neighborDetailAdapter;

	View neighbor_info_chat_layout;
	View shareView;

	TextView lzTypeView;// 类型
	TextView lzSharenumView;// 转发数量
	TextView lzEditView;// 回复数量
	TextView lzLikenumView;// 喜欢数量
	ImageView lzLikeImg;// 喜欢图标

	TextView lzAddrView;// 发布位置
	TextView lzNameView;// 发布人
	TextView lzDateView;// 发布时间
	TextView lzContentView;// 内容
	ImageView lzHeadView;// 头像
	/**
	 * Index of the last selected pager page, handed to the full-screen viewer as its start
	 * position; it is reset to 0 each time the pager adapter is rebuilt.
	 */
	private int currentImgPage;
	private String userName;
	private View titleRightView;
	ChildViewPager lzImgPager;
	TextView lzImgNumView;
	String publicType;

	/**
	 * 是否有图片
	 */
	boolean haveImg;

	/**
	 * 是否输进来评论
	 */
	boolean ifIme;

	String type;// 类型

	/**
	 * Image URLs split from the post's imgurl. It stays null until showData finds a non-empty
	 * imgurl, and both PAdapter and the page listener read it.
	 */
	List<String> imgs;
	View headView;
	// 分享
	NeighborRecommendComponent recommendComponent;
	protected PopupWindow recommondWindow;
	/**
	 * Set only from a successful response with a non-null theme. The like handler updates it in
	 * place, so later taps see the new like state.
	 */
	ThemeDetailInfo.ThemeDetailThemeInfo detailThemeInfo;//详情对象
	// 总回复信息
	List<ThemeDetailInfo.ThemeDetailReplyInfo> detailReplyInfos = new ArrayList<ThemeDetailInfo.ThemeDetailReplyInfo>();
	View noReplyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighbor_detail);
		// 获取上个页面传过来的数据
		this.publicType = getIntent().getStringExtra("publicType");
		this.haveImg = getIntent().getBooleanExtra("haveImg", false);
		this.ifIme = getIntent().getBooleanExtra("ifIme", false);
		this.type = getIntent().getStringExtra("type");

		// initView must run after the extras are read, because the title and the header layout
		// depend on publicType and haveImg.
		initView();
		getData();
	}

	/**
	 * 绑定控件
	 */
	private void initView() {
		// publicType "0" picks the square title, "-1" the generic detail title, and anything else,
		// including null, the community title.
		if (!StringUtils.isNull(publicType) && publicType.equals("0")) {
			setTitle("广场新鲜事");
		} else if ("-1".equals(publicType)) {
			setTitle("详情");
		} else {
			setTitle("小区新鲜事");
		}

		// The header has to be built here because the list adds it as a header view further down.
		initHeadView(haveImg);

		anim_view = findViewById(R.id.anim_view);
		noReplyView = LayoutInflater.from(this).inflate(
				R.layout.neighbor_detail_noreply_layout, null);
		titleView = (TextView) findViewById(R.id.menu_title);
		listView = (ListView) findViewById(R.id.neighbor_detail_listview);
		leftLastView = (TextView) findViewById(R.id.menu_last_view);
		leftLastView.setVisibility(View.VISIBLE);
		noContentView = (TextView) findViewById(R.id.neighbor_detail_no_content);
		noContentView.setVisibility(View.GONE);

		replyEditText = (EditText) findViewById(R.id.neighbor_detail_reply_editview);
		replyView = (TextView) findViewById(R.id.neighbor_detail_reply_view);
		// The header is added before setAdapter, which older ListView versions require, and this
		// keeps the post body above the replies.
		listView.addHeaderView(headView);
		neighborDetailAdapter = new NeighborDetailAdapter(this);
		this.listView.setAdapter(neighborDetailAdapter);

		// The list stays hidden until getData gets a successful response.
		this.listView.setVisibility(View.INVISIBLE);
		this.replyEditText.clearFocus();

		regToWx();// 将应用的appId注册到微信
		recommendComponent = new NeighborRecommendComponent(this, iwxapi);
		recommendComponent.setShareInteface(this);
		recommondWindow = recommendComponent.getPopupWindow();

		replyEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Only the trimmed text counts, so input made only of whitespace keeps the send
				// button in its inactive style.
				String replyStr = replyEditText.getText().toString().trim();
				if (StringUtils.isNull(replyStr)) { // 没有输入内容
					replyView.setBackgroundResource(R.drawable.edittext_shape);
					replyView.setTextColor(getResources().getColor(
							R.color.text_black));
				} else {
					replyView.setBackgroundResource(R.drawable.btnblue_bg);
					replyView.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		});

		replyView.setOnClickListener(this);
	}

	/**
	 * 根据是否有图片 对头部视图进行控制
	 * 
	 * @param haveImg
	 */
	private void initHeadView(boolean haveImg) {
		if (haveImg) {
			headView = LayoutInflater.from(this).inflate(
					R.layout.neighborlist_item_img_detail, null);
			lzImgPager = (ChildViewPager) headView
					.findViewById(R.id.neighbor_info_img_pager);
			lzImgNumView = (TextView) headView
					.findViewById(R.id.neighbor_info_pagenum);

		} else {
			headView = LayoutInflater.from(this).inflate(
					R.layout.neighborlist_item_detail, null);
		}
		lzHeadView = (ImageView) headView
				.findViewById(R.id.neighbor_info_head);
		lzContentView = (TextView) headView
				.findViewById(R.id.neighbor_info_content);
		lzEditView = (TextView) headView.findViewById(R.id.neighbor_info_writenum);// 回复数量
		neighbor_info_chat_layout = headView
				.findViewById(R.id.neighbor_info_chat_layout);
		lzSharenumView = (TextView) headView
				.findViewById(R.id.neighbor_info_share);
		shareView = headView.findViewById(R.id.neighbor_info_share_layout);
		lzNameView = (TextView) headView.findViewById(R.id.neighbor_info_people);
		lzAddrView = (TextView) headView.findViewById(R.id.neighbor_info_addr);
		lzTypeView = (TextView) headView.findViewById(R.id.neighbor_info_type);
		// Shrinks the type label's left icon to 20dp before any text is set.
		changeLeftDrawable(lzTypeView, 20);
		lzLikenumView = (TextView) headView
				.findViewById(R.id.neighbor_info_likenum);// 喜欢人数
		lzLikeImg = (ImageView) headView.findViewById(R.id.neighbor_info_likeimg);
		lzDateView = (TextView) headView.findViewById(R.id.neighbor_info_date);

		neighbor_info_chat_layout.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	public void getData() {
		this.id = this.getIntent().getStringExtra("id");// 主题ID
		this.userName = this.getIntent().getStringExtra("name");//用户名
		// A new provider and request are built on every call, because getData also reruns after a
		// reply or a share to refresh the counts and replies.
		DataProvider mDataProvider = new DataProvider(this);
		GetThemeDetailReq req = new GetThemeDetailReq();
		req.requestUrl = "v1/neighbour/getThemeInfoById";
		req.id = this.id;

		mDataProvider.httpGetRequest(req, ThemeDetailInfo.class,
				new DataProvider.ResponseHandlerT<ThemeDetailInfo>() {

					@Override
					public void onResponse(ThemeDetailInfo result) {
						if (result.isSuccess()) {
							listView.setVisibility(View.VISIBLE);
							
							if (result.getData() != null
									&& result.getData().getTheme() != null) {
								detailThemeInfo = result.getData().getTheme();

								// The reply list is replaced only when the response carries at
								// least one reply. An empty or missing list leaves the previous
								// replies in place.
								if (result.getData().getThemeDetailReplyList() != null
										&& result.getData()
												.getThemeDetailReplyList()
												.size() > 0) {
									detailReplyInfos.clear();
									detailReplyInfos.addAll(result.getData()
											.getThemeDetailReplyList());
								}
								showData();

							} else {
								showToast(NeighborDetailActivity.this, "数据为空");
							}

						} else {
							// Error code -1003 shows the no-content message and broadcasts a
							// refresh instead of showing a toast.
							if (result.errorCode.equals("-1003")) {
								noContentView.setVisibility(View.VISIBLE);
								refreshNeighbor();
							} else {
								showToast(NeighborDetailActivity.this,
										result.getMsg());
							}

						}
					}
				});

	}

	private void gotoReply() {
		Intent intent = new Intent(this, NeighborDetailReplyActivity.class);
		intent.putExtra("id", id);
		gotoActivity(intent, true, false);
	}

	private void showData() {
		if (detailThemeInfo != null) {
			// The delete action appears only when a user is logged in and their uid, as a string,
			// equals the post's member_id.
			if (checkLogin()) {
				UserInfo userInfo = application.getUserInfoData().userInfo;
				if (String.valueOf(userInfo.uid).equals(
						detailThemeInfo.getMember_id())) {
					txtRight.setText("删除");
					txtRight.setOnClickListener(this);
				}
			}

			// Name and type come from the launching intent rather than from the response.
			this.lzNameView.setText(userName);// 名字
			this.lzTypeView.setText(type);// 类型
			this.lzSharenumView.setText(detailThemeInfo.getShare_times());// 转发人数
			this.lzEditView.setText(detailThemeInfo.getReply());// 回复人数
			this.lzLikenumView.setText(detailThemeInfo.getLike_times());// 喜欢数量
			this.lzAddrView.setText(StringUtils.getKhStr(detailThemeInfo
					.getCity()));
			this.lzDateView.setText(TimeUtil.getYmdhmFromUTC2(detailThemeInfo
					.getCreated()));
			// Line-break tags, whether escaped or literal, become newlines.
			this.lzContentView.setText(detailThemeInfo.getContent()
					.replace("&lt;br/&gt;", "\n").replace("<br/>", "\n"));
			this.mFetcher
					.loadImage(detailThemeInfo.getUserImage(), lzHeadView);
			if (!StringUtils.isNull(detailThemeInfo.getImgurl())) {
				imgs = new ArrayList<String>();
				// Multiple URLs are joined with '#': "a.jpg#b.jpg" gives two images, and the
				// counter starts at "1/2". split drops trailing empty parts.
				if (detailThemeInfo.getImgurl().contains("#")) {

					String[] imgUrls = detailThemeInfo.getImgurl()
							.split("#");
					for (int i = 0; i < imgUrls.length; i++) {
						imgs.add(imgUrls[i]);
					}
				} else {
					imgs.add(detailThemeInfo.getImgurl());
				}

				PAdapter adapter = new PAdapter();
				lzImgPager.setAdapter(adapter);
				currentImgPage = 0;

				lzImgNumView.setText("1/" + imgs.size());

				// Keeps the counter and currentImgPage in step; selecting position 1 of 3 images
				// shows "2/3".
				lzImgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						lzImgNumView.setText((position + 1) + "/" + imgs.size());
						currentImgPage = position;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

				// A single tap opens the full-screen viewer at the current page with the whole URL
				// list.
				lzImgPager
						.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

							@Override
							public void onSingleTouch() {
								Intent intent = new Intent(
										NeighborDetailActivity.this,
										PictrueViewpagerActivity.class);
								System.out
										.println("dev--currentImgPage = "
												+ currentImgPage);
								intent.putExtra("position", currentImgPage);
								intent.putExtra("imgs", (Serializable) imgs);
								startActivity(intent);
							}
						});
			}
		}

		// With replies, the footer placeholder is hidden and given a top padding of minus its
		// height so it takes no space. Without replies, the footer is added only if none is
		// attached yet, so repeated calls don't stack it.
		if (detailReplyInfos != null && detailReplyInfos.size() > 0) {
			noReplyView.setVisibility(View.GONE);
			neighborDetailAdapter.notifyDataSetChanged();
			noReplyView.setVisibility(View.GONE);
			noReplyView.setPadding(0, -noReplyView.getHeight(), 0, 0);
		} else if (listView.getFooterViewsCount() == 0) {// 没有回复
			listView.addFooterView(noReplyView);
		}

		// The keyboard's done action submits just like the send button. It returns true only when
		// it submits, which leaves empty input to default handling.
		replyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handle = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (checkReplyView()) {
						InputMethodManager imm = (InputMethodManager) replyEditText
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(replyEditText
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						doReplyCommit();
						handle = true;
					}
				}

				return handle;
			}
		});

		// is_like "0" shows the plain icon and any other non-empty value shows the pressed one; an
		// empty value leaves the icon unchanged.
		if (!StringUtils.isNull(detailThemeInfo.getIs_like())) {
			if (detailThemeInfo.getIs_like().equals("0")) {
				this.lzLikeImg
						.setBackgroundResource(R.drawable.ic_neighbor_zan);
			} else {
				this.lzLikeImg
						.setBackgroundResource(R.drawable.ic_neighbor_zan_press);
			}
		}
		this.lzLikeImg.setOnClickListener(this);

		// When the screen is opened with ifIme, the reply box takes focus and the keyboard is
		// toggled on; otherwise the keyboard is hidden.
		if (ifIme) {
			this.replyEditText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			this.replyEditText.clearFocus();
			InputMethodManager imm = (InputMethodManager) replyEditText
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(replyEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Loads url into a new sized ImageView with a memory-only cache policy, reusing any bitmap the
	 * view already shows as the loading image. Tapping the image opens the large preview.
	 */
	private void addGetPic(final String url) {
		ImageView img = addImageView();
		BaseImageFetchTask bt = mFetcher.getBaseTask(url);
		bt.setTaskCachePolicy(ImageFetchTask.CachePolicy.MEM_ONLY);
		if (img.getDrawable() instanceof BitmapDrawable)
			bt.setLoadingBitmap(((BitmapDrawable) img.getDrawable()).getBitmap());
		mFetcher.loadImage(bt, img);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPicDialog(url);// 显示预览大图
			}
		});
	}

	/**
	 * Builds an ImageView 60dp wide and 70dp tall with a 15dp right margin, for a LinearLayout
	 * parent.
	 */
	ImageView addImageView() {
		ImageView img = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getDpSize(60), getDpSize(70));
		lp.setMargins(0, 0, getDpSize(15), 0);
		img.setLayoutParams(lp);
		return img;
	}

	/**
	 * Reply list adapter that reads straight from detailReplyInfos, so notifyDataSetChanged must
	 * follow any change to that list.
	 */
	class NeighborDetailAdapter extends BaseAdapter {
		private LayoutInflater lin;

		public NeighborDetailAdapter(Context context) {
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return detailReplyInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return detailReplyInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ShowToast")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: the holder is created and stored in the tag only when a row is
			// first inflated.
			ViewHold mViewHolder = null;
			if (convertView == null) {
				mViewHolder = new ViewHold();
				convertView = lin.inflate(R.layout.neighbor_detail_item, null);
				mViewHolder.nd_img = (ImageView) convertView
						.findViewById(R.id.neighbor_detail_headimg);
				mViewHolder.nd_date = (TextView) convertView
						.findViewById(R.id.neighbor_detail_date);
				mViewHolder.nd_name = (TextView) convertView
						.findViewById(R.id.neighbor_detail_name);
				mViewHolder.nd_name_lc = (TextView) convertView
						.findViewById(R.id.neighbor_detail_name_lc);
				mViewHolder.nd_content = (TextView) convertView
						.findViewById(R.id.neighbor_detail_content);
				mViewHolder.nd_client = (TextView) convertView
						.findViewById(R.id.neighbor_detail_client);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHold) convertView.getTag();
			}

			final ThemeDetailInfo.ThemeDetailReplyInfo detailReplyInfo = detailReplyInfos
					.get(position);

			// 头像
			if (!StringUtils.isNull(detailReplyInfo.getUserImg()))
				mFetcher.loadImage(detailReplyInfo.getUserImg(),
						mViewHolder.nd_img);

			// A missing nickname shows as "未知".
			String nickName = detailReplyInfo.getNickName();

			nickName = StringUtils.isNull(detailReplyInfo.getNickName()) ? "未知"
					: nickName;
			mViewHolder.nd_name.setText(nickName);// 名字

			// Floor numbers are list positions counted from 1, so the first reply is floor 1.
			mViewHolder.nd_name_lc.setText((position + 1) + "楼");// 楼层数
			mViewHolder.nd_date.setText(TimeUtil
					.getYmdhmFromUTC2(detailReplyInfo.getCreated()));// 日期
			mViewHolder.nd_content.setText(detailReplyInfo.getContent());

			mViewHolder.nd_client.setText(getClientType(detailReplyInfo
					.getSource()));

			return convertView;
		}
	}

	/**
	 * Caches a row's child views so getView avoids repeated lookups.
	 */
	static class ViewHold {
		ImageView nd_img; // 头像
		TextView nd_name;// 名字
		TextView nd_name_lc;// 楼层
		TextView nd_date;// 日期
		TextView nd_content;// 内容
		TextView nd_client;// 来源客户端
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Validates the text first, then hides the keyboard before posting, so nothing is sent for
		// blank input.
		case R.id.neighbor_detail_reply_view:// 回复
			if (checkReplyView()) {
				InputMethodManager imm = (InputMethodManager) replyEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(replyEditText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				doReplyCommit();
			}
			break;
		// This case only shows a confirmation; the delete request goes out from the confirm-button
		// case.
		case R.id.menu_right_btn:
			showIfdoDialog("确定删除吗？");
			break;
		case R.id.input_ifdo_confirm:// 是否删除
			doDelTheme();
			break;
		case R.id.input_ifdo_cancel:// 删除取消
			if (ifDoDialog.isShowing())
				ifDoDialog.dismiss();
			break;

		case R.id.neighbor_lz_detail_repley:// 回复
			gotoReply();
			break;
		case R.id.neighbor_info_share_layout://分享
			doShare(detailThemeInfo);
			break;

		// Focusing the reply box first lets the toggled keyboard type into it.
		case R.id.neighbor_info_chat_layout:// 弹出输入法
			replyEditText.requestFocus();

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;

		case R.id.neighbor_info_likeimg:// 喜欢
			// A like request goes out only while is_like is "0", with publicType as cid. After a
			// successful like, handleMsg sets is_like to "1", so later taps only show a toast.
			if ("0".equals(detailThemeInfo.getIs_like())) {
				ClickLikeReq clickLikeReq = new ClickLikeReq();
				clickLikeReq.id = detailThemeInfo.getId();
				clickLikeReq.cid = publicType;
				mDataBusiness.setIfShow(true);
				mDataBusiness.clickLike(handler, CLICK_LIKE, clickLikeReq);

			} else {
				showToast("您已经喜欢过了");
			}
			break;
		case R.id.title_login_btn:
			NeighborDetailActivity.this.gotoActivity(this, LoginActivity.class);
			break;
		case R.id.title_regist_btn:
			NeighborDetailActivity.this.gotoActivity(this, RegistTwoActivity.class);
			break;
		}
	}

	/**
	 * 分享
	 * 
	 * @param detailThemeInfo
	 */
	private void doShare(ThemeDetailInfo.ThemeDetailThemeInfo detailThemeInfo) {
		// Sets the share text from the post content, then shows the popup at the bottom of
		// anim_view unless it is already open.
		recommendComponent.setMsg("新鲜事", detailThemeInfo.getContent());
		if (!recommondWindow.isShowing()) {
			recommondWindow.showAtLocation(anim_view,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	

	/**
	 * Dispatches the results of requests made with the codes above; each msg.obj is cast to the
	 * result type its request produces.
	 */
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case ADD_NEIGHBOR_INFO:
			AddThemeReplyResult mCompSuggResult = (AddThemeReplyResult) msg.obj;
			checkCompSuggResult(mCompSuggResult);
			break;
		case DEL_THEME:
			CommonResult cmresult = (CommonResult) msg.obj;
			if (cmresult.isSuccess()) {
				showToast(this, "删除成功");
				// Broadcasts a refresh before finishing, so a listening screen can reload without
				// the deleted post.
				refreshNeighbor();
				this.finish();
			} else {
				showToast(this, cmresult.getMsg());
			}
			break;
		case CLICK_LIKE:
			CommonResult result = (CommonResult) msg.obj;
			if (result.isSuccess()) {
				showToast("喜欢成功");
				// Increments the count locally instead of refetching, so "7" becomes 8. like_times
				// must be a decimal integer, or parseInt throws.
				int liketime = Integer
						.parseInt(detailThemeInfo.getLike_times()) + 1;
				detailThemeInfo.setIs_like("1");
				detailThemeInfo.setLike_times(String.valueOf(liketime));
				lzLikenumView.setText(String.valueOf(liketime));
				lzLikeImg.setBackgroundResource(R.drawable.ic_neighbor_zan_press);
			} else {
				showToast(result.getMsg());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the "refreshNeighbor" action as a broadcast with no extras.
	 */
	private void refreshNeighbor() {
		Intent intent = new Intent();
		intent.setAction("refreshNeighbor");
		sendBroadcast(intent);
	}

	/**
	 * Records an analytics event, then requests deletion of the post id; the result arrives in
	 * handleMsg as DEL_THEME.
	 */
	private void doDelTheme() {
		YouMengUtils.onEvent(this, "300_sc");

		DelThemeReq delReq = new DelThemeReq();
		delReq.id = this.id;
		mDataBusiness.delTheme(this.handler, this.DEL_THEME, delReq);

	}

	/**
	 * 更改TextView drawableLeft大小
	 * 
	 * @param textView
	 */
	@Override
	public void changeLeftDrawable(TextView textView, int sc) {
		// Index 0 of the compound drawables is the left one, and its bounds become sc dp square:
		// 20 at density 2.0 gives 40 by 40 pixels. The bounds must be set because
		// setCompoundDrawables uses them as given. The top, right and bottom drawables are passed
		// back unchanged.
		Drawable drawableleft = textView.getCompoundDrawables()[0];

		if (drawableleft != null) {
			drawableleft.setBounds(0, 0, (int) (sc * getResources()
					.getDisplayMetrics().density), (int) (sc * getResources()
					.getDisplayMetrics().density));
			textView.setCompoundDrawables(drawableleft,
					textView.getCompoundDrawables()[1],
					textView.getCompoundDrawables()[2],
					textView.getCompoundDrawables()[3]);
		}
	}

	private String getClientType(String cid) {
		String type = "";
		// A missing cid counts as Android. "0" and "2" map to iPhone and "1" to Android; any other
		// number gives an empty string, and non-numeric text makes parseInt throw.
		if (StringUtils.isNull(cid)) {
			type = "来自Android客户端";
		} else {
			switch (Integer.parseInt(cid)) {
			case 0:
				type = "来自iPhone客户端";
				break;
			case 1:
				type = "来自Android客户端";
				break;
			case 2:
				type = "来自iPhone客户端";
				break;
			}
		}
		return type;
	}

	private void doInfoCommit() {
		// The reply targets the post by setting cid to the post id, with the current uid as
		// author; the result returns in handleMsg as ADD_NEIGHBOR_INFO.
		YouMengUtils.onEvent(this, "300_hf");
		String reply = replyEditText.getText().toString().trim();

		AddThemeReplyReq request = new AddThemeReplyReq();
		request.cid = this.id;
		request.member_id = application.getUid();
		request.content = reply;
		
		// 回复提交
		mDataBusiness.addNeighborReplyInfo(handler, ADD_NEIGHBOR_INFO, request);
	}

	public void doReplyCommit() {
		doInfoCommit();
	}

	/**
	 * Rejects blank or whitespace-only text with a toast. Both submit paths call it before
	 * doReplyCommit.
	 */
	private boolean checkReplyView() {
		String commStr = replyEditText.getText().toString().trim();
		if (StringUtils.isNull(commStr)) {
			showToast(this, "请输入回复内容");
			return false;
		}
		return true;
	}

	private void checkCompSuggResult(AddThemeReplyResult rc) {
		if (rc.isSuccess()) {
			// When present, points are parsed as an integer: "5" gives the toast with +5, while 0
			// or less gives the plain success toast. On success, getData reloads the post and its
			// replies.
			if (!StringUtils.isNull(rc.getData().getPoints())) {
				int points = Integer.parseInt(rc.getData().getPoints());
				if (points > 0) {
					showToast("回复成功,e币+" + points);
				} else {
					showToast(this, "回复成功");
				}
			} else {
				showToast(this, "回复成功");
			}
			getData();

		} else {
			showToast(this, rc.getMsg());
		}
		// The box is cleared whether or not the reply succeeded.
		replyEditText.setText("");
	}

	/**
	 * Pager adapter over imgs. instantiateItem takes the position modulo the list size, so with 3
	 * images position 5 loads index 2.
	 */
	class PAdapter extends LoopPagerAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View image = LayoutInflater.from(container.getContext())
					.inflate(R.layout.neighbor_detail_img_item, null);
			ImageView imageView = (ImageView) image
					.findViewById(R.id.neighbor_detail_imgitem_img);
			String path = imgs.get(position % imgs.size());
			mFetcher.loadImage(path, imageView);

			// Each page is added to the container and returned as its own key, which
			// isViewFromObject and destroyItem rely on.
			container.addView(image, 0);
			return image;
		}

		@Override
		public int getRealCount() {
			return imgs.size();
		}
	}

	@Override
	public void shareSucess() {
		ClickShareUtil clickShareUtil = new ClickShareUtil();
		clickShareUtil.refreshClickShare(id, mDataBusiness,
				new ClickShareUtil.ClickShareCallback() {

					@Override
					public void clickResult(CommonResult result) {
						if (result.isSuccess()) {
							getData();
						} else {
							showToast(result.getMsg());
						}
					}
				});
	}

}
