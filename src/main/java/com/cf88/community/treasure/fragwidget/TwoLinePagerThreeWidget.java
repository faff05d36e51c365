/*
 * Abstract fragment widget that shows a list of items in a ViewPager with a page indicator, three
 * items per page in one row or six per page in two rows. initViewState sizes the widget, lets the
 * subclass seed mDataList, builds one TwoLinePage per page, wires the adapter and indicator, then
 * calls doRequest with a main-thread Handler. When a GET_DATA message arrives, doResponse parses
 * it, and a non-null list replaces mDataList before the pages are rebuilt and the adapter is
 * refreshed. Each page inflates its view once and fills its slots through setItemTitle and
 * setItemImageView. Taps go back to OnItemClick with the item's index and value.
 */
package com.cf88.community.treasure.fragwidget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;
import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class TwoLinePagerThreeWidget<T> extends ExWidgetFragment {
    /**
     * Items per page in one-row mode; refreshPageList divides by it, and TwoLinePage compares
     * against it to hide the second row.
     */
    public final static int ONE_LINE = 3;
    /**
     * Items per page in two-row mode, matching the six slots in appImgsIds and appNameIds.
     */
    public final static int TWO_LINE = 6;
    /**
     * Request code handed to doRequest; the handler acts only on messages whose what equals it.
     */
    private final static int GET_DATA = 1;
    @ViewInject(R.id.vp_widget_viewpager_fragment)
    private ViewPager mViewPager;
    @ViewInject(R.id.cpi_widget_viewpager_fragment)
    private CirclePageIndicator mPagerIndicator;
    private ImageFetcher mFetcher;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Items per page, either ONE_LINE or TWO_LINE; it is set before every page rebuild.
     */
    private int mLines = ONE_LINE;
    /**
     * One entry per page. refreshPageList rebuilds it from scratch, so each rebuild drops the page
     * views cached so far.
     */
    private List<TwoLinePage> mTwoLinePageList = new ArrayList<TwoLinePage>();
    /**
     * Items shown. initDataList seeds it and the handler replaces its contents in place; pages
     * read it by index when their views are built.
     */
    private List<T> mDataList = new ArrayList<T>();
    private DataBusiness mBusiness;
    private Handler mainHandler;

    @Override
    protected View getWidget(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view has no layout params yet; this is why
        // initViewState creates them when they are missing.
        return inflater.inflate(R.layout.widget_two_line_view_pager, null);
    }

    @Override
    protected void initViewState() {
        // Height follows the mode: 100dp for one row, 200dp for two.
        if (isDisplayOneLine()) {
            mLines = ONE_LINE;
            ViewGroup.LayoutParams lp = widget.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.height = getDpSize(100);
            widget.setLayoutParams(lp);
        } else {
            mLines = TWO_LINE;
            ViewGroup.LayoutParams lp = widget.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.height = getDpSize(200);
            widget.setLayoutParams(lp);
        }

        // The subclass seeds mDataList before the first page list is built, so the pager can show
        // pages before any reply arrives.
        initDataList(mDataList);
        refreshPageList();
        // Fills the annotated mViewPager and mPagerIndicator from widget; they stay null until
        // this runs, so it must come before the adapter setup.
        ViewInjectUtils.injectViews(TwoLinePagerThreeWidget.class,
                this, widget);

        mPagerAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mPagerIndicator.setViewPager(mViewPager);

        mBusiness = DataBusiness.getInstance(getActivity()
                .getApplicationContext());


        mFetcher = SharedImageFetcher.getNewFetcher(
                getActivity(), 4);

        // Created on the thread running initViewState, so replies posted to it are handled there;
        // the getActivity check drops replies that arrive after the fragment is detached.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null)
                    return;
                switch (msg.what) {
                    case GET_DATA:
                        List<T> data = doResponse(msg);
                        // A null result keeps the current items and pages.
                        if (data != null) {
                            mDataList.clear();
                            mDataList.addAll(data);
                            updatePageList();
                        }
                        break;
                }
            }
        };
        // Implementations must send their reply with what set to the given reqCode, or the handler
        // ignores it.
        doRequest(mBusiness, mainHandler, GET_DATA);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending replies so none are handled after the view is gone.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
    }

    /**
     * 是否只显示一行
     */
    protected abstract boolean isDisplayOneLine();

    /**
     * 初始化数据列表
     */
    protected abstract void initDataList(List<T> data);

    /**
     * 展示一行
     */
    public void setDisplayOneLine() {
        // Changes only the items per page, not the widget height set in initViewState. It needs
        // initViewState to have run first, because updatePageList uses mPagerAdapter.
        mLines = ONE_LINE;
        updatePageList();
    }

    /**
     * 展示两行
     */
    public void setDisplayTwoLine() {
        // Same rule as setDisplayOneLine: the height is left as it was, and the adapter must
        // already exist.
        mLines = TWO_LINE;
        updatePageList();
    }

    /**
     * 刷新界面
     */
    private void updatePageList() {
        refreshPageList();
        mPagerAdapter.notifyDataSetChanged();
    }

    private void refreshPageList() {
        mTwoLinePageList.clear();
        int size = mDataList.size();
        // Ceiling division: 7 items at 3 per page give 2 + 1 = 3 pages, 6 items give 2, and an
        // empty list gives none.
        int pageSize = size / mLines + (size % mLines == 0 ? 0 : 1);
        for (int i = 0; i < pageSize; i++) {
            TwoLinePage twoLinePage = new TwoLinePage(mLines, i);
            mTwoLinePageList.add(twoLinePage);
        }
    }

    protected abstract void OnItemClick(int position, View v, T itemInfo);

    /**
     * 填充图片view
     */
    protected abstract void setItemImageView(int position, ImageFetcher fetcher,
                                             ImageView iv, T item);

    /**
     * 填充标题栏
     */
    protected abstract void setItemTitle(int position, TextView tv, T item);

    /**
     * 请求数据
     */
    protected abstract void doRequest(DataBusiness business,
                                      Handler mainHandler, int reqCode);

    /**
     * 解析数据
     */
    protected abstract List<T> doResponse(Message msg);

    /**
     * One pager page: pageNo and pageItemNum pick the slice of mDataList it shows, and its view is
     * inflated once and then cached.
     */
    private class TwoLinePage {
        private View view = null;
        private int pageItemNum = 0;
        private int pageNo = 0;// 第几页
        /**
         * Slot ids in order; slot i on a page holds item pageNo * pageItemNum + i.
         */
        public final int[] appImgsIds = new int[]{R.id.app_item_img_1,
                R.id.app_item_img_2, R.id.app_item_img_3, R.id.app_item_img_4,
                R.id.app_item_img_5, R.id.app_item_img_6};
        public final int[] appNameIds = new int[]{R.id.app_item_name_1,
                R.id.app_item_name_2, R.id.app_item_name_3,
                R.id.app_item_name_4, R.id.app_item_name_5,
                R.id.app_item_name_6};

        public TwoLinePage(int pageItemNum, int pageNo) {
            this.pageItemNum = pageItemNum;
            this.pageNo = pageNo;
        }

        public View onCreateView(LayoutInflater inflater) {
            View appView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.two_line_three_pager_item_layout, null);
            View view_line2_layout = appView
                    .findViewById(R.id.home_app_line2_layout);
            View center_line = appView
                    .findViewById(R.id.home_app_ceter_horizontal_layout);
            // One-row pages hide both the second row and the divider; any other count shows the
            // second row.
            if (pageItemNum == ONE_LINE) {
                view_line2_layout.setVisibility(View.GONE);
                center_line.setVisibility(View.GONE);
            } else if (pageItemNum == TWO_LINE) {
                view_line2_layout.setVisibility(View.VISIBLE);
            } else {
                view_line2_layout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < pageItemNum; i++) {
                // With six per page, page 1 maps slots 0 to 5 to items 6 to 11. The loop stops at
                // the end of the list, so the last page of 7 items at 3 per page fills only slot
                // 0.
                int pos = pageNo * pageItemNum + i;
                if (pos >= mDataList.size())
                    break;
                // The modulo keeps the index inside the six-id arrays.
                TextView tv = (TextView) appView.findViewById(appNameIds[i
                        % appNameIds.length]);
                ImageView iv = (ImageView) appView.findViewById(appImgsIds[i
                        % appImgsIds.length]);
                T itemInfo = mDataList.get(pos);
                setItemTitle(pos, tv, itemInfo);
                setItemImageView(pos, mFetcher, iv,
                        itemInfo);

                // The click target is the slot's container, tagged with the item so the shared
                // listener can report it.
                ViewParent parent = iv.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    ViewHolder tag = new ViewHolder();
                    tag.position = pos;
                    tag.itemInfo = itemInfo;
                    viewGroup.setTag(tag);
                    viewGroup.setOnClickListener(listener);
                }
            }
            return appView;
        }

        /**
         * Builds the view on first use; later calls reuse it, including re-instantiation after
         * destroyItem.
         */
        public View getView(LayoutInflater inflater) {
            if (view == null) {
                view = onCreateView(inflater);
            }
            return view;
        }

    }

    /**
     * viewpager. adapter
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Number of upcoming getItemPosition calls that must report POSITION_NONE.
         */
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Records the current page count so that every existing page is reported as gone and
            // rebuilt from the new page list.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // For example, with 3 pages the next three calls return POSITION_NONE, which makes
            // ViewPager destroy and re-instantiate those pages; later calls fall back to the
            // default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Relies on mTwoLinePageList having been rebuilt before the adapter was notified.
            TwoLinePage page = mTwoLinePageList.get(position);
            View view = page.getView(getActivity().getLayoutInflater());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mTwoLinePageList.size();
        }
    }

    /**
     * Shared by all item slots; it reads the ViewHolder tag set in onCreateView.
     */
    public View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder tag = (ViewHolder) v.getTag();
            OnItemClick(tag.position, v, tag.itemInfo);
        }
    };

    /**
     * Click tag carrying the item's index in mDataList and the item itself.
     */
    private class ViewHolder {
        private int position;
        private T itemInfo;
    }

}
