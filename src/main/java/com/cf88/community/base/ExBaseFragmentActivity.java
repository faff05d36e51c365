/*
 * Base activity holding a community manager, the app object and two handlers, plus the same
 * navigation helpers as ExBaseFragment: plain and login-gated activity starts, the dialer and an
 * SMS composer. The handler field passes messages to handleMsg, which does nothing until a
 * subclass overrides it. mHandler has no callback and is meant for posted runnables.
 */
package com.cf88.community.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cf88.community.core.CommunityManager;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.NameAuthActivity;

public class ExBaseFragmentActivity extends  BaseFragmentActivity {
    public CommunityManager communityManager;
    public MyApplication application;
    public Handler mHandler;

    public void handleMsg(Message msg) {
    }

    /**
     * Initialised with the instance, before onCreate, and bound to the looper of the constructing
     * thread. Each message goes to handleMsg on that thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            handleMsg(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        communityManager = new CommunityManager(this);
        // Set in onCreate, so gotoActivity(Intent, boolean, boolean) must not run earlier. The
        // cast requires the application class to be MyApplication.
        application = (MyApplication) getApplicationContext();
        mHandler = new Handler();
    }


    public void gotoActivity(Class goA) {
        Intent intent = new Intent();
        intent.setClass(this, goA);
        startActivity(intent);
    }

    /**
     * Same routing as the fragment version. If no login is needed, the intent starts. If the user
     * is logged out, LoginActivity opens. If the user is logged in with ifNeedAuth set and
     * verify_type not "2", NameAuthActivity opens. Otherwise the intent starts.
     */
    public void gotoActivity(Intent intent, boolean ifNeedLogin, boolean ifNeedAuth) {
        if (ifNeedLogin) {
            if (application.isLogin) {
                if (ifNeedAuth && !application.userInfoData.userInfo.verify_type.equals("2")) {
                    Intent i = new Intent();
                    i.setClass(this, NameAuthActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    startActivity(intent);
                }
            } else {
                Intent i = new Intent();
                i.setClass(this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            startActivity(intent);
        }
    }

    public void goToPhone(String phoneNum){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // FLAG_ACTIVITY_NEW_TASK puts the dialer in its own task rather than on this activity's
        // stack.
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
        Uri uri = Uri.parse("smsto:"+phoneNo);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body",content);
        startActivity(it);
    }

}
