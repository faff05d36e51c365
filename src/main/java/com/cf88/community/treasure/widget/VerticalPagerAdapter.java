package com.cf88.community.treasure.widget;

import android.support.v4.view.PagerAdapter;

/**
 * VerticalViewPager的适配器，与PagerAdapter用法相同：实现getCount、isViewFromObject，
 * 在instantiateItem中把页面加进container，在destroyItem中移除。
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
