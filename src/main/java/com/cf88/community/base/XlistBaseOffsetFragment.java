/*
 * Paging base for fragments with an XListView. refreshData resets to page one, onLoadMore asks
 * getData for the next ten-row offset, and getPage turns the total size into a page count and
 * toggles pull-to-load. stopRefresh ends the list's refresh and load indicators after a short
 * delay. xListView must be assigned, and size set, before onLoad or getPage run.
 */
package com.cf88.community.base;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * xlistView分页的基类
 */
public abstract class XlistBaseOffsetFragment extends ExBaseFragment implements XListView.IXListViewListener{

    public XListView xListView;
    public int currentPage = 1;
    /**
     * 添加xlist头部没有内容
     */
    public void addNodataHead(ListView listView,String text) {
        List<Map<String, String>> map_list1 = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();

        map.put("content", text);
        map_list1.add(map);

        // Replaces the list's adapter with a single row whose content text fills no_data_view, so
        // any previous rows are no longer shown.
        SimpleAdapter adapter = new SimpleAdapter(
                mActivity.getApplicationContext(),
                map_list1,
                R.layout.no_data_layout,
                new String[]{
                        "content"},
                new int[]{
                        R.id.no_data_view});

        listView.setAdapter(adapter);
    }

    public int page,size,offset;
    public void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }
    public void getPage(){
        // Ceiling division by ten: size 25 gives 3 pages, size 20 gives 2, and size 0 gives 0. A
        // page count of 0 turns pull-to-load off, since currentPage 1 is not below 0.
        page = size%10==0?size/10:size/10+1;
        if (currentPage < page){
            xListView.setPullLoadEnable(true);
        }else{
            xListView.setPullLoadEnable(false);
        }
    }

    public void stopRefresh() {
        //延迟停止刷新
        if (mainHandler != null) {
            // onLoad runs 200 ms later on mainHandler. The null check covers calls after
            // onDestroy, and onDestroyView discards any pending run.
            mainHandler.postDelayed(new Runnable() {
                public void run() {
                     onLoad();
                }
            }, 200);
        }
    }
    @Override
    public void onRefresh() {
        mBusiness.setIfShow(false);
        refreshData();
    }
    /**
     * 刷新数据
     */
    public void refreshData(){
        currentPage = 1;
        offset = 0;
        size = 0;
        page = 0;
        getData(offset);
    }
    public void getData(int offset) {
    }


    @Override
    public void onLoadMore() {
        if (currentPage <= page){
            mBusiness.setIfShow(false);
            // offset is currentPage times ten; for example, currentPage 1 gives 10, the first row
            // of the second page.
            offset = currentPage * 10;
            getData(offset);
        }
    }
}
