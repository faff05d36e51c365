/*
 * Full-screen image pager. onCreate reads the image address list, backs a ViewPager with one
 * ImageView per page, and keeps the title in step with the selected page. A missing list becomes
 * an empty one, so the adapter and the title never read null. Each page's image loads through the
 * inherited mFetcher when the pager instantiates that page. Pages are removed from the container
 * when the pager destroys them.
 */
package com.cf88.community.treasure.propertyservice;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：extras "imgs"（图片地址列表）从第 "position" 张开始，左右滑动切换，标题显示 当前/总数
 */
public class PictrueViewpagerActivity extends BaseActivity {

	private ViewPager mPager;
	private List<String> imgs;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictrue_viewpager);

		imgs = (List<String>) getIntent().getSerializableExtra("imgs");
		if (imgs == null) {
			imgs = new ArrayList<String>();
		}
		mPager = (ViewPager) findViewById(R.id.pictrue_viewpager);
		mPager.setAdapter(new PicAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageNum(position);
			}
		});
		// ViewPager clamps an out-of-range position: with 3 images and position 5, page index 2 is
		// shown and the title reads "3/3".
		mPager.setCurrentItem(getIntent().getIntExtra("position", 0));
		// No selection event fires when the requested page equals the current one (0 at start), so
		// the title is set directly.
		showPageNum(mPager.getCurrentItem());
	}

	private void showPageNum(int position) {
		// min guards the empty list: with no images, position 0 would give "1/0", and min turns it
		// into "0/0".
		setTitle(Math.min(position + 1, imgs.size()) + "/" + imgs.size());
	}

	class PicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is built for every instantiation; nothing is recycled between pages.
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mFetcher.loadImage(imgs.get(position), imageView);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}
	}
}
