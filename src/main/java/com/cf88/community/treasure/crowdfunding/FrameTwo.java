/*
 * Builds the "my crowdfunding" frame: a title bar plus a body of tappable entries that each lead
 * to another screen. All entries share one click listener that switches on the view id. The four
 * project categories open the crowdfunding list with a type value from 1 to 4. The other entries
 * open participation, prize, asset or help screens, or show a toast. The activity given to
 * setBaseActivity starts every screen, so it must be set before any tap.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.moneyjar.activity.MyAssetsActivity;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.widget.TitleFrame;
import com.cf88.community.treasure.widget.TitleFrameLayout;

public class FrameTwo extends TitleFrame {
	private LinearLayout mLlZqCf;
	private LinearLayout mLlRewardCf;
	private LinearLayout mLlGyCf;
	private LinearLayout mLlGqCf;
	private TextView mTvHelp;
	
	private LinearLayout mLlMyParticipate;
	private LinearLayout mLlPrizeRecord;
	private LinearLayout mLlReinvestSetting;
	private LinearLayout mLlMyAssets;
	
	private TextView subTitle;
	private ImageView mIvArrow;
	
	private BaseActivity baseActivity;
	
	public FrameTwo(Context context) {
		super(context);
		initTitle(context);
		initBody(context);
	}
	
	private void initTitle(Context context){
		subTitle = (TextView)mTitle.findViewById(R.id.menu_title);
		subTitle.setText(context.getString(R.string.mycrowdfunding));
		mIvArrow = (ImageView)mTitle.findViewById(R.id.menu_arrow_up_down);
		// The up/down arrow in the title bar starts hidden; onPull and onCollapse below only
		// change its image.
		mIvArrow.setVisibility(View.GONE);
	}
	
	private void initBody(Context context){
		RelativeLayout rl = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.activity_crowdfunding_main_frame_two, null, false);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl.setLayoutParams(rlp);
		// The layout must be added to the body before the lookups below, because they search this
		// frame's own view tree rather than the inflated layout.
		mBody.addView(rl,rlp);
		
		mLlZqCf = (LinearLayout)findViewById(R.id.ll_cf_main_frame_two_zq_cf);
		mLlRewardCf = (LinearLayout)findViewById(R.id.ll_cf_main_frame_two_reward_cf);
		mLlGyCf = (LinearLayout)findViewById(R.id.ll_cf_main_frame_two_publicwelfare_project);
		mLlGqCf = (LinearLayout)findViewById(R.id.ll_cf_main_frame_two_gq_cf);
		
		mLlMyParticipate = (LinearLayout)findViewById(R.id.ll_cf_main_frame_two_my_participate);
		mLlPrizeRecord = (LinearLayout)findViewById(R.id.ll_cf_main_frame_two_prize_record);
		mLlReinvestSetting = (LinearLayout)findViewById(R.id.ll_cf_main_frame_two_reinvest_setting);
		mLlMyAssets = (LinearLayout)findViewById(R.id.ll_cf_main_frame_two_my_assets);
		
		// Despite its prefix, this id belongs to a TextView, and the cast matches that.
		mTvHelp = (TextView)findViewById(R.id.ll_cf_main_frame_two_ll_help);
		
		mLlZqCf.setOnClickListener(listener);
		mLlRewardCf.setOnClickListener(listener);
		mLlGyCf.setOnClickListener(listener);
		mLlGqCf.setOnClickListener(listener);
		
		mTvHelp.setOnClickListener(listener);
		mLlMyParticipate.setOnClickListener(listener);
		mLlPrizeRecord.setOnClickListener(listener);
		
		mLlReinvestSetting.setOnClickListener(listener);
		mLlMyAssets.setOnClickListener(listener);
	}
	
	/**
	 * Required before any click, since every branch of the listener calls into this activity.
	 */
	void setBaseActivity(BaseActivity baseActivity){
		this.baseActivity = baseActivity;
	}
	
	private OnClickListener listener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Built on every click, though only the four category cases use it. Ids with no
			// matching case do nothing.
			Intent intentAll = new Intent(baseActivity, CrowdFundingListActivity.class);
			switch (v.getId()) {
			case R.id.ll_cf_main_frame_two_reward_cf://悦己项目
				// Type values by category: reward 1, public welfare 2, equity 3, bond 4; the list
				// screen receives them under the key "type".
				intentAll.putExtra("type", 1);
				baseActivity.startActivity(intentAll);
				break;
			case R.id.ll_cf_main_frame_two_publicwelfare_project://公益项目
				intentAll.putExtra("type", 2);
				baseActivity.startActivity(intentAll);
				break;
			case R.id.ll_cf_main_frame_two_gq_cf://股权项目
				intentAll.putExtra("type", 3);
				baseActivity.startActivity(intentAll);
				break;
			case R.id.ll_cf_main_frame_two_zq_cf://债券项目
				intentAll.putExtra("type", 4);
				baseActivity.startActivity(intentAll);
				break;
			case R.id.ll_cf_main_frame_two_my_participate://我参与的
				baseActivity.gotoActivity(baseActivity, CrowdFundingParticipateListActivity.class);
				break;
			case R.id.ll_cf_main_frame_two_prize_record://奖品记录
				baseActivity.gotoActivity(baseActivity, CrowdFundingPrizeRecord.class);
				break;
			case R.id.ll_cf_main_frame_two_reinvest_setting://再投设置
				baseActivity.showToast("敬请期待");
				break;
			case R.id.ll_cf_main_frame_two_my_assets://我的资产
				baseActivity.gotoActivity(baseActivity, MyAssetsActivity.class);
				break;
			case R.id.ll_cf_main_frame_two_ll_help://帮助中心
				Intent it = new Intent(baseActivity, DocActivity.class);
				// The help document is chosen by the number passed under "id";
				// UserfulVoucherActivity uses the same screen with a different number.
				it.putExtra("id", 6);
				baseActivity.startActivity(it);
				break;
			}
		}
	};

	@Override
	public void onPull(TitleFrame tf, TitleFrameLayout tfl) {
		// Shows the down arrow when the title frame is pulled open.
		mIvArrow.setImageResource(R.drawable.ic_down_jt);
	}

	@Override
	public void onCollapse(TitleFrame tf, TitleFrameLayout tfl) {
		// Shows the up arrow again when the frame collapses.
		mIvArrow.setImageResource(R.drawable.ic_up_jt);
	}
}
