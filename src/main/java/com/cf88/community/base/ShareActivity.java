/*
 * Activity base that builds a share popup through RecommendWxComponent on creation and shows it on
 * demand, or shows a toast when there is nothing to share.
 */
package com.cf88.community.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.RecommendWxComponent;

public class ShareActivity  extends BaseActivity{
    public PopupWindow recommondWindow;
    public RecommendWxComponent recommendWxComponent;
    public String shareName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // regToWx is called before iwxapi is handed to the component, and the popup is taken from
        // the component once.
        regToWx();
        recommendWxComponent = new RecommendWxComponent(this,iwxapi);
        recommondWindow = recommendWxComponent.getPopupWindow();
    }

    /**
     * When StringUtils.isNull flags shareName, a toast is shown instead. Otherwise the popup opens
     * at the bottom, anchored to webview_view, so context must be an Activity whose layout has
     * that view. A popup that is already visible is not shown again.
     */
    public void showShareRecommon(Context context){
        if (StringUtils.isNull(shareName)){
            showToast("暂无分享内容");
        }else {
            if (!recommondWindow.isShowing()){
                recommondWindow.showAtLocation((View) ((Activity)context).findViewById(R.id.webview_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
}
