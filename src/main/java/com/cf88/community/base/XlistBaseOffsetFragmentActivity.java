/*
 * Activity base that adds a type filter popup and offset paging to LocationFragmentActivity.
 * onCreate reads the summary list, builds the filter component and obtains its own DataBusiness
 * with setIfShow(false). setContentView captures the shadow view that showScreen fades in and
 * disScreen fades out. refreshData and onLoadMore compute an offset and hand it to getData, which
 * is empty here for subclasses to fill. getLabelView makes the small labels that show the chosen
 * filters.
 */
package com.cf88.community.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.jsondata.education.AllSummaryInfoResp;
import com.cf88.community.treasure.vaservice.education.ScreenInterface;
import com.cf88.community.treasure.widget.EduTypeScreenComponent;
import com.cf88.community.treasure.widget.XListView;

import java.util.List;

/**
 * 分页和筛选
 */
public class XlistBaseOffsetFragmentActivity extends LocationFragmentActivity implements ScreenInterface,XListView.IXListViewListener {
    public EduTypeScreenComponent screenComponent;//公用类型筛选弹框
    public PopupWindow screenWindow;//公用类型筛选弹框
    public View shadowView;
    public List<AllSummaryInfoResp.SummaryItemInfo> summary;
    public XListView xListView ;
    public int currentPage = 1;
    public DataBusiness mDataBusiness;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the intent's "summary" extra; if none was sent, it is null and is passed on
        // to the component as is.
        summary = (List<AllSummaryInfoResp.SummaryItemInfo>)getIntent().getSerializableExtra("summary");
        // This activity serves both as the context and as the ScreenInterface callback.
        screenComponent = new EduTypeScreenComponent(this, this,summary);
        screenWindow = screenComponent.getPopupWindow();
        // Held in its own field; setIfShow(false) is set once here and again before each refresh
        // or load-more.
        mDataBusiness = DataBusiness.getInstance(this);
        mDataBusiness.setIfShow(false);
    }


    @Override
    public void setContentView(int layoutResID) {
        // Every layout set through this overload must contain education_shadow, or the shadow
        // methods throw NullPointerException.
        super.setContentView(layoutResID);
        shadowView = findViewById(R.id.education_shadow);
    }

    /**
     * 展示筛选框
     */
    @Override
    public void showScreen() {
        // Does nothing when the popup is already open; otherwise the shadow fades in first and the
        // popup opens at the bottom centre over edu_father_window.
        if (!screenWindow.isShowing()){
            showShadow();
            screenWindow.showAtLocation((View) findViewById(R.id.edu_father_window), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 展示阴影
     */
    public void showShadow() {
        shadowView.setVisibility(View.VISIBLE);
        Animation shadowInAnimation = AnimationUtils.loadAnimation(XlistBaseOffsetFragmentActivity.this, R.anim.shadow_in);
        shadowView.startAnimation(shadowInAnimation);
    }

    @Override
    public void disScreen() {
        // Only plays the fade-out animation; the shadow's visibility stays VISIBLE.
        Animation shadowInAnimation = AnimationUtils.loadAnimation(XlistBaseOffsetFragmentActivity.this, R.anim.shadow_out);
        shadowView.startAnimation(shadowInAnimation);
    }



    @Override
    public void onRefresh() {
        mDataBusiness.setIfShow(false);
        refreshData();
    }
    /**
     * These are only reset here, never computed. Because onLoadMore compares currentPage with
     * page, page stays 0 after a refresh and no further page loads until a subclass sets it.
     */
    public int page,size,offset;
    /**
     * 刷新数据
     */
    public void refreshData(){
        // Returns to the first page and fetches from offset 0.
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
        // Pages hold ten rows: currentPage 3 with page 4 requests offset 30. currentPage itself is
        // not advanced here.
        if (currentPage <= page){
            mDataBusiness.setIfShow(false);
            offset = currentPage * 10;
            getData(offset);
        }
    }

    @Override
    public void searchType(String id) {

    }


    /**
     * 获取筛选条件标签
     */
    public TextView getLabelView(String text){
        // Builds a filter label with 17sp white text, 5dp horizontal and 2dp vertical padding, and
        // an 8dp left margin for a horizontal LinearLayout.
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(17);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(getDpSize(5), getDpSize(2), getDpSize(5), getDpSize(2));
        textView.setBackgroundColor(getResources().getColor(R.color.edu_label_text_bg));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getDpSize(8), 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        return  textView;
    }
}
