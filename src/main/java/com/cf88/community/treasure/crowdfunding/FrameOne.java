/*
 * Shows crowdfunding projects as a vertical pager of cards, with a column of radio-button dots
 * that tracks the current page. The constructor builds the title bar and body, and resetViewData
 * later supplies the project list. That call rebuilds the dots and returns the pager to the first
 * page. The page adapter keeps views that leave the pager on a stack and re-binds them for new
 * pages. Clicks on the title buttons and on cards go through the BaseActivity passed to
 * setBaseActivity, so that must be set before data arrives or the user taps.
 */
package com.cf88.community.treasure.crowdfunding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.Crowdfunding;
import com.cf88.community.treasure.widget.TitleFrame;
import com.cf88.community.treasure.widget.TitleFrameLayout;
import com.cf88.community.treasure.widget.VerticalPagerAdapter;
import com.cf88.community.treasure.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 首页
 */
public class FrameOne extends TitleFrame {
	private View main;
	private TextView mTvMainTitle;
	private TextView mTvRemommend;
	private RadioGroup mRgPoints;
	private VerticalViewPager mVvp;
	/**
	 * Backs both the pager and the dots. resetViewData replaces the reference rather than copying
	 * into it, and before the first call it is null, which the adapter counts as zero pages.
	 */
	private List<Crowdfunding> mDataList; 
	private BaseActivity baseActivity;
	private ItemPageAdapter mPageAdapter;
	
	@SuppressWarnings("deprecation")
	public FrameOne(Context context) {
		super(context);
		initTitle(context);
		initBody(context);
		// Created after initBody has attached the adapter; the adapter touches the stack only when
		// it builds pages, and there are none until resetViewData supplies data.
		mRecycleList = new Stack<View>();
	}
	
	@SuppressWarnings("deprecation")
	private void initTitle(Context context){
		TextView leftArrow = (TextView)mTitle.findViewById(R.id.menu_last_view);
		leftArrow.setVisibility(View.VISIBLE);
		mTvMainTitle = (TextView)mTitle.findViewById(R.id.menu_title);
		mTvMainTitle.setText(context.getString(R.string.crowdfunding));
		mTvRemommend = (TextView)mTitle.findViewById(R.id.menu_right_btn);
		mTvRemommend.setText(context.getString(R.string.all));
		
		// Both title buttons share one listener, which tells them apart by view id.
		leftArrow.setOnClickListener(listener);
		mTvRemommend.setOnClickListener(listener);
		
		leftArrow.setOnClickListener(listener);
	}
	
	@SuppressLint("InflateParams")
	private void initBody(Context context){
		main = LayoutInflater.from(context).inflate(R.layout.activity_crowdfunding_main_frame_one, null, false);
		
		/*当我们初始化ViewPager布局时需使用VerticalViewPager*/
		mVvp = (VerticalViewPager)main.findViewById(R.id.vvp_cf_main_frame_one_vvp);
		mPageAdapter = new ItemPageAdapter();
		mVvp.setAdapter(mPageAdapter);
		
		/*添加RadioGroup的点击事件和VerticalViewPager的页面改变监听*/
		mRgPoints = (RadioGroup)main.findViewById(R.id.rg_cf_main_frame_one_points);
		
		// MATCH_PARENT in both directions makes the inflated layout fill the frame's body
		// container.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		main.setLayoutParams(rlp);
		mBody.addView(main, rlp);
		
		// These two listeners keep dots and pages in step. Each compares before changing the other
		// side, so one change does not echo back and forth.
		mRgPoints.setOnCheckedChangeListener(onCheckChangedListener);
		mVvp.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * 刷新界面Viewdata 
	 * @param dataList 请求回来的数据
	 */
	void resetViewData(List<Crowdfunding> dataList) {
		if (dataList == null) {
			mDataList = new ArrayList<Crowdfunding>();
		} else {
			mDataList = dataList;
		}

		/*每次请求新的数据后需要设置适配器,不然页面不停留在第一个View上面*/
		mVvp.setAdapter(mPageAdapter);

		/*更新点击圆点个数*/
		mRgPoints.removeAllViews();
		// Each dot gets its list index as its view id, so a checked id can be used directly as a
		// page position (third dot, id 2, is page 2).
		for (int i = 0; i < mDataList.size(); i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.test_radio_button, mRgPoints, false);
			rb.setId(i);
			mRgPoints.addView(rb);
		}

		// 需要手动切换至第一页
		if (mDataList.size() > 0) {
			// RadioGroup ignores check() for the id it already holds, and after a reload that id
			// may still be 0 from the old dots. Clearing first makes check(0) mark the new first
			// button.
			mRgPoints.clearCheck();
			mRgPoints.check(0);
			mVvp.setCurrentItem(0);
		}
	}
	
	/**
	 * Must be called before any click or page build, because the listeners and instantiateItem use
	 * this activity directly.
	 */
	void setBaseActivity(BaseActivity baseActivity){
		this.baseActivity = baseActivity;
	}
	
	//文本监听
	private OnClickListener listener = new OnClickListener(){
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.menu_last_view://回退界面
				baseActivity.onBackPressed();
				break;
			case R.id.menu_right_btn://推荐
				Intent intent = new Intent(baseActivity, CrowdFundingListActivity.class);
				// Opens the same list screen with the same type value that FrameTwo sends for its
				// reward-project entry.
				intent.putExtra("type", 1);
				baseActivity.startActivity(intent);
				break;
			}
		}
	};
	
	//圆点监听
	private RadioGroup.OnCheckedChangeListener onCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Moves the pager only when the tapped dot differs from the current page. This stops
			// the page-change callback from re-triggering a scroll.
			if(mVvp.getCurrentItem() != checkedId){
				mVvp.setCurrentItem(checkedId, true);
			}
		}
	};
	
	//vertical切换监听
	private VerticalViewPager.OnPageChangeListener onPageChangeListener = new VerticalViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Checks the matching dot only when it is not already checked, which breaks the loop
			// with the dot listener above.
			if(mRgPoints.getCheckedRadioButtonId() != position){
				mRgPoints.check(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	//venticalViewpager的适配器
	class ItemPageAdapter extends VerticalPagerAdapter{
		
		@Override
		public int getCount() {
			// Reads the field on every call, so a list swapped in by resetViewData is picked up on
			// the next adapter refresh.
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// freeMemory:回收内存
			/*需要重置的View*/
			View view = (View)object;
			container.removeView(view);
			// The detached page is kept for reuse by instantiateItem rather than discarded.
			mRecycleList.push(view);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			/*需要重置的View*/
			View view = null;
			// Takes the most recently removed page if one exists. Otherwise a fresh layout is
			// inflated below.
			if(!mRecycleList.isEmpty()){
				view = mRecycleList.pop();
			}
			
			final Crowdfunding crowdfunding = mDataList.get(position);
			
			/*判断是否有需重置的View*/
			CollectionTag colletionTag = null; 
			if (view == null) {
				view = View.inflate(getContext(), R.layout.crowdfunding_main_item, null);
				colletionTag = new CollectionTag();
				colletionTag.img = (ImageView) view.findViewById(R.id.iv_cf_main_item_img);
				colletionTag.title = (TextView) view.findViewById(R.id.tv_cf_main_item_title);
				colletionTag.content = (TextView) view.findViewById(R.id.tv_cf_main_item_content);
				view.setTag(colletionTag);
			}else{
				// A reused view already carries its holder from when it was first inflated, so no
				// lookups are repeated.
				colletionTag = (CollectionTag)view.getTag();
			}
			
			// Loads the project image through the activity's fetcher into the card's image view.
			baseActivity.mFetcher.loadImage(crowdfunding.imgSrc, colletionTag.img);
			colletionTag.title.setText(crowdfunding.title);
			colletionTag.content.setText(crowdfunding.content);
			// Set again on every bind so that a reused view opens the project now shown, not the
			// one it held before.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(baseActivity, CrowdFundingProjectDetailActivity.class);
					intent.putExtra("id", crowdfunding.zc_id);
					baseActivity.startActivity(intent);
				}
			});
			container.addView(view);
			return view;
		}
		
	}
	
	/**
	 * Holds a card's child views so that re-binding a recycled page skips findViewById.
	 */
	class CollectionTag{
		ImageView img;
		TextView title;
		TextView content;
	}

	/*可回收的视图*/
	private Stack<View> mRecycleList;
	
	@Override
	public void onPull(TitleFrame tf, TitleFrameLayout tfl) {
		
	}

	@Override
	public void onCollapse(TitleFrame tf, TitleFrameLayout tfl) {
		
	}
}
