/*
 * Adds navigation helpers to the dialog base fragment: plain activity starts, a start gated by
 * login and a verification check, the phone dialer, an SMS composer and the community picker. The
 * gated start reads login state from the application field set in EditDialogFragment.onCreate, so
 * it works only after that callback has run.
 */
package com.cf88.community.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gardeza.community.R;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.cf88.community.treasure.util.StringUtils;

public abstract class ExBaseFragment extends EditDialogFragment {

    public void gotoActivity(Class goA) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), goA);
        startActivity(intent);
    }

    /**
     * There are three outcomes. When ifNeedLogin is false, the intent starts directly and
     * ifNeedAuth is ignored. When the user is not logged in, LoginActivity opens instead. When the
     * user is logged in, ifNeedAuth is set and verify_type is anything other than "2",
     * NameAuthActivity opens instead. For example, ifNeedLogin=true, isLogin=true and
     * ifNeedAuth=false start the given intent. After a redirect the caller's intent is not
     * started.
     */
    public void gotoActivity(Intent intent, boolean ifNeedLogin, boolean ifNeedAuth) {
        if (ifNeedLogin) {
            if (application.isLogin) {
                // equals is called on verify_type, so a null verify_type throws
                // NullPointerException here.
                if (ifNeedAuth && !application.userInfoData.userInfo.verify_type.equals("2")) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), NameAuthActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    startActivity(intent);
                }
            } else {
                Intent i = new Intent();
                i.setClass(getActivity(), LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Starts from the activity passed in, not from this fragment's host.
     */
    public void gotoActivity(Activity currentA, Class goA) {
        Intent intent = new Intent();
        intent.setClass(currentA, goA);
        currentA.startActivity(intent);
    }

    public void goToPhone(String phoneNum){
         // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
         // call.
         Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 打开短信并设置内容
     *
     * phoneNo 电话号码
     * content 短信内容
     */
    public  void sendSms(String phoneNo,String content) {
        // The smsto: scheme targets messaging apps, and the sms_body extra prefills the message
        // text.
        Uri uri = Uri.parse("smsto:"+phoneNo);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body",content);
        startActivity(it);
    }
    /**
     * 跳转到小区选择页面
     */
    public void gotoSetlectCommunity() {
        // The city is read from the application. When StringUtils.isNull reports it missing, a
        // fixed default city name is sent instead.
        MyApplication application = (MyApplication)getActivity().getApplication();
        String cityName =  application.getCityName();
        if (StringUtils.isNull(cityName)){
            cityName = "深圳";
        }
        Intent intent = new Intent(getActivity(),CommunitySelectActivity.class);
        intent.putExtra("city_name", cityName);
        intent.putExtra("anim_type", 0);
        startActivity(intent);
        // Called right after startActivity so that the custom enter and exit animations apply to
        // this transition.
        getActivity().overridePendingTransition(R.anim.push_top_in, R.anim.push_alpha_out);
    }

    /**
     * 动态px
     */
    public int getDpSize(int size) {
        // Converts dp to px by the screen density and truncates the result. For example, 5 at
        // density 1.5 gives 7.5, which is returned as 7.
        return (int) (size * getResources().getDisplayMetrics().density);
    }


}
