package com.cf88.community.treasure.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 
 * 页面指示器接口
 * 
 * 这个接口要求是功能实现类必须完成的方法
 *
 */
public interface PageIndicator extends OnPageChangeListener {
	
	/*
	 * 需要把ViewPager和Indicator绑定
	 */
    void setViewPager(ViewPager view);
    
    /*
	 * 绑定的同时还需要设置页码
	 */
    void setViewPager(ViewPager view, int initialPosition);

    /*
     * 应该提供刷新接口，毕竟功能类也有刷新问题
     */
    void notifyDataSetChanged();
    
    /*
     * 这个方法并不是OnPageChangeListener提供的基本方法
     */
    void setCurrentItem(int item);
    
    /**
     * Set a page change listener which will receive forwarded events.
     * 设置一个处理滑动事件的实现类
     * 
     * @param listener listener which will receive forwarded events
     */
    void setOnPageChangeListener(OnPageChangeListener listener);
    
}
