package com.cf88.community.treasure.widget;

import android.support.v4.view.PagerAdapter;

/**
 * ViewPager的Adapter，需提供真实数据数目
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /**
     * 真实数据数目
     */
    public abstract int getRealCount();
}
