/*
 * Shows the paged reply list for one crowdfunding item and lets the user post a new reply. getData
 * sends the fetch through mDataBusiness, and the response comes back to handleMsg under
 * GET_ALL_REPLY. handleMsg replaces or extends detailReplyInfos, the list the inner adapter
 * renders from. Posting sends the trimmed edit text under ADD_NEIGHBOR_INFO, and a successful post
 * calls refreshData. A reply is sent only after checkReplyView accepts non-blank text, whether it
 * comes from the send view's click or the keyboard's done action.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfReplyListRes;
import com.cf88.community.treasure.crowdfunding.request.GetCfReplyReq;
import com.cf88.community.treasure.jsondata.AddThemeReplyResult;
import com.cf88.community.treasure.jsondata.ThemeDetailInfo;
import com.cf88.community.treasure.request.AddThemeReplyReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class CfEvaluationActivity extends XlistBaseOffsetActivity
{
	EditText replyEditText;
	TextView replyView;
	UserEvaluationAdapter adapter;
	LayoutInflater lin;

	/**
	 * Message code for reply-list responses; handleMsg routes on it, so it must stay distinct from
	 * ADD_NEIGHBOR_INFO.
	 */
	private final int GET_ALL_REPLY = 1;
	
	private final int ADD_NEIGHBOR_INFO = 2;
	/**
	 * Shared between handleMsg, which fills it, and UserEvaluationAdapter, which reads it;
	 * positions here are the floor numbers minus one.
	 */
	List<ThemeDetailInfo.ThemeDetailReplyInfo> detailReplyInfos=new ArrayList<ThemeDetailInfo.ThemeDetailReplyInfo>();
	View noReplyView;
	/**
	 * themeId decides whether the first load runs and is posted as the reply target, while id
	 * names the item whose replies are fetched; both are intent extras.
	 */
	String themeId;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_cf_evaluation);
		initView();
		themeId = getIntent().getStringExtra("theme");
		id = getIntent().getStringExtra("id");
		if (!StringUtils.isNull(themeId)) {
			
			refreshData();  
		}
	}

	private void initView()
	{
		lin = LayoutInflater.from(this);
		setRightLongLenth();
		setTitle("评论");
		// Inflated without a parent and added as the list footer; handleMsg shows it when a
		// response has no replies and collapses it otherwise.
		noReplyView = lin.inflate(R.layout.neighbor_detail_noreply_layout, null);
		xListView = (XListView) findViewById(R.id.all_cf_evaluation_listview);
		replyEditText = (EditText) findViewById(R.id.neighbor_detail_reply_editview);
		replyView = (TextView) findViewById(R.id.neighbor_detail_reply_view);
		adapter = new UserEvaluationAdapter();
		xListView.setAdapter(adapter);
		// Pulling up to load more is disabled for this list.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.addFooterView(noReplyView);
		replyEditText.clearFocus();
		
		// 为编辑框的输入框添加数据变化的监听事件
		replyEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Restyles the send view after every edit: blank or whitespace-only text gives the
				// neutral shape with black text, anything else the blue background with white
				// text; sending is still gated separately by checkReplyView.
				String content = replyEditText.getText().toString().trim();
				if (StringUtils.isNull(content))
				{
					replyView.setBackgroundResource(R.drawable.edittext_shape);
					replyView.setTextColor(getResources().getColor(R.color.text_black));
				} else
				{
					replyView.setBackgroundResource(R.drawable.btnblue_bg);
					replyView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});
		replyView.setOnClickListener(this);
		replyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning false for other actions, or when the text is blank, leaves the
				// editor's default handling in place.
				boolean isDone = false;

				if (actionId == EditorInfo.IME_ACTION_DONE && checkReplyView())
				{
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) replyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					doReplyCommit();

					isDone = true;
				}

				return isDone;

			}

		});
	}

	private void showData()
	{
		getPage();

		adapter.notifyDataSetChanged();
	}

	@Override
	public void getData(int offset) {
		super.getData(page);
		GetCfReplyReq req = new GetCfReplyReq();
		req.id = this.id;
		// The caller's offset is sent unchanged, so the server returns replies starting at that
		// position.
		req.offset = offset;
		mDataBusiness.getCfReplys(handler, GET_ALL_REPLY, req);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_ALL_REPLY:
			CfReplyListRes resp = (CfReplyListRes) msg.obj;
			if (resp.isSuccess()){
				if(ListUtil.isNotNull(resp.getData().getList())){
					
					// The total reply count arrives as a string; a non-numeric value makes
					// parseInt throw NumberFormatException.
					size = Integer.parseInt(resp.getData().getCount());
					// Offset 0 means a fresh load, so earlier replies are dropped; any other
					// offset appends and advances currentPage. Example: a first response of 10
					// replies gives 10 rows, and a later one of 10 more gives 20.
					if (offset==0) {
						this.detailReplyInfos.clear();

					}
					else {
						currentPage++;
					}
					this.detailReplyInfos.addAll(resp.getData().getList());
					showData();
					noReplyView.setVisibility(View.GONE);
					// Negative top padding equal to the footer's height removes its space as well
					// as hiding it.
					noReplyView.setPadding(0, -noReplyView.getHeight(), 0, 0);
				}else{
					noReplyView.setVisibility(View.VISIBLE);
				}
				// stopRefresh is called on both the success and the error branch so the refresh
				// indicator is ended either way.
				stopRefresh();
				
			}else{
				showToast(resp.getMsg());
				stopRefresh();
			}
			
			break;

		case ADD_NEIGHBOR_INFO:
			checkCompSuggResult((AddThemeReplyResult) msg.obj);
			break;

		default:
			break;
		}
	}

	/**
	 * 提交回复
	 */
	private void doInfoCommit()
	{
		
		String message = replyEditText.getText().toString().trim();
		AddThemeReplyReq req=new AddThemeReplyReq();
		// The reply target is themeId, not id; the author is the logged-in user's uid from the
		// application.
		req.cid=themeId;
		req.member_id=application.getUid();
		req.content=message;
		mDataBusiness.addNeighborReplyInfo(handler, ADD_NEIGHBOR_INFO, req);
	}

	public void doReplyCommit()
	{
		doInfoCommit();
	}

	/**
	 * Returns false and shows a prompt when the trimmed text is empty, so neither the send click
	 * nor the done action posts a blank reply.
	 */
	private boolean checkReplyView()
	{
		boolean flag = true;
		String replyContent = replyEditText.getText().toString().trim();
		if (StringUtils.isNull(replyContent))
		{
			showToast(this,"请输入回复内容");
			flag = false;
		}

		return flag;
	}

	private void checkCompSuggResult(AddThemeReplyResult result)
	{
		if (result.isSuccess())
		{
			if (!StringUtils.isNull(result.getData().getPoints()))
			{
				// Points come as a string; for example "5" shows the success toast with +5, while
				// "0" or a negative value shows the plain success toast.
				int handsel = Integer.parseInt(result.getData().getPoints());
				if (handsel > 0)
				{
					showToast("回复成功,e币+" + handsel);
				} else
				{
					showToast(this, "回复成功");
				}
			} else
			{
				showToast(this, "回复成功");
				
			}
			// Reloads the list so the new reply appears.
			this.refreshData();
		} else
		{
			showToast(this, result.getMsg());
		}
		// Runs after success and failure alike; clearing the text also returns the send view to
		// its neutral style through the text watcher.
		replyEditText.setText("");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.neighbor_detail_reply_view:
			if (checkReplyView())
			{
				InputMethodManager imm = (InputMethodManager) replyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				doReplyCommit();
			}

		
		break;

		default:
			break;
		}
	}

	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHold
	{
		ImageView nd_img;
		TextView nd_date;
		TextView nd_name;
		TextView nd_name_lc;
		TextView nd_content;
		TextView nd_client;
	}

	class UserEvaluationAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return detailReplyInfos.size();
		}

		@Override
		public Object getItem(int position)
		{
			return detailReplyInfos.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHold viewHold;
			if (convertView == null)
			{
				viewHold = new ViewHold();
				convertView = lin.inflate(R.layout.neighbor_detail_item, null);
				viewHold.nd_img = (ImageView) convertView.findViewById(R.id.neighbor_detail_headimg);
				viewHold.nd_date = (TextView) convertView.findViewById(R.id.neighbor_detail_date);
				viewHold.nd_name = (TextView) convertView.findViewById(R.id.neighbor_detail_name);
				viewHold.nd_name_lc = (TextView) convertView.findViewById(R.id.neighbor_detail_name_lc);
				viewHold.nd_content = (TextView) convertView.findViewById(R.id.neighbor_detail_content);
				viewHold.nd_client = (TextView) convertView.findViewById(R.id.neighbor_detail_client);
				convertView.setTag(viewHold);

			} else
			{
				viewHold = (ViewHold) convertView.getTag();

			}

			final ThemeDetailInfo.ThemeDetailReplyInfo detailReplyInfo = (ThemeDetailInfo.ThemeDetailReplyInfo) getItem(position);

			// The image load is skipped when the reply has no image URL.
			if (!StringUtils.isNull(detailReplyInfo.getUserImg()))
			{
				mFetcher.loadImage(detailReplyInfo.getUserImg(), viewHold.nd_img);
			}
			// Shown when the nickname is blank.
			String name_text = "未知";
			if (!StringUtils.isNull(detailReplyInfo.getNickName()))
			{
				name_text = detailReplyInfo.getNickName();
			}
			viewHold.nd_name.setText(name_text);
			// Floors count from 1 by list position, so position 0 is shown as floor 1.
			viewHold.nd_name_lc.setText((position + 1) + "楼");
			viewHold.nd_date.setText(TimeUtil.getYmdhmFromUTC2(detailReplyInfo.getCreated()));
			viewHold.nd_content.setText(detailReplyInfo.getContent());

			return convertView;
		}

	}
}
