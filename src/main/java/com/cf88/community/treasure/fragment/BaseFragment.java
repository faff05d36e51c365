/*
 * Base class for fragments hosted in MainActivity, supplying shared services, navigation helpers
 * and a confirm dialog. onCreate caches the host activity, registers this fragment with it through
 * setMainPageChange, and builds the image fetcher, the DataBusiness instance, the application
 * object and a UserManage. onActivityCreated then passes the activity's manager to setManager.
 * Replies posted to mainHandler are forwarded to handleMsg, which subclasses override. The login
 * and verification gating and the dialogs read fields filled in onCreate, so they can only be used
 * after it has run.
 */
package com.cf88.community.treasure.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.core.NavigationFragment;
import com.cf88.community.core.UserManage;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.inter.IfdoInterface;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.cf88.community.treasure.user.SearchRoomActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.HandyTextView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public abstract class BaseFragment extends NavigationFragment implements View.OnClickListener {

    /**
     * Assigned in both onCreate and onActivityCreated; the cast throws ClassCastException if the
     * host is not a MainActivity.
     */
    protected MainActivity mActivity;
    protected TextView titleView;
    /**
     * Looked up again from the passed view on every showBack or hideBack call, so it refers to
     * whichever view was passed last.
     */
    protected TextView lastTextView;
    protected TextView rightBtn;
    protected UserManage userManage;
    public DataBusiness mBusiness;

    public MyApplication application;
    /**
     * Null until the first showIfdoDialog or showIfdoDialogCb call; each call replaces the dialog
     * and both button references, so dismissIfdoDialog and later setText calls act on the newest
     * dialog.
     */
    public Dialog ifDoDialog;
    public TextView ifdoConfirm;
    public TextView ifdoCancel;

    public Tencent mTencent;
    public IWXAPI iwxapi;


    /**
     * Built without a Looper argument, so it binds to the thread that constructs the fragment;
     * every message is forwarded unchanged to handleMsg.
     */
    public Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
           handleMsg(msg);

        }
    };


    /**
     * Default ignores all messages; subclasses switch on msg.what to receive the results of their
     * DataBusiness requests.
     */
    public void handleMsg(Message msg) {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        // The host's manager is only reachable once the activity has been created, which is why
        // this is done here rather than in the constructor.
        setManager(mActivity.manager);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        mActivity.setMainPageChange(this);
        mFetcher = SharedImageFetcher.getNewFetcher(getActivity(), 4);
        mBusiness = DataBusiness.getInstance(getActivity());
        application = (MyApplication) getActivity().getApplicationContext();
        // checkLogin depends on this instance and reports false while it is still null.
        userManage = new UserManage(getActivity().getApplicationContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Returns no view; concrete pages override this to inflate their own layout.
        return null;
    }


    public void showBack(View view) {
        lastTextView = (TextView) view.findViewById(R.id.menu_last_view);
        lastTextView.setVisibility(View.VISIBLE);
    }

    public void hideBack(View view) {
        lastTextView = (TextView) view.findViewById(R.id.menu_last_view);
        lastTextView.setVisibility(View.INVISIBLE);
    }

    public void gotoActvity(Class activity) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activity);
        startActivity(intent);

    }

    public void gotoSetlectCommunity() {
        String cityName = application.getCityName();
        // Falls back to a fixed city name when the application has none, so
        // CommunitySelectActivity always receives a non-empty city_name extra.
        if (StringUtils.isNull(cityName)) {
            cityName = "深圳";
        }
        Intent intent = new Intent(getActivity(), CommunitySelectActivity.class);
        intent.putExtra("city_name", cityName);
        intent.putExtra("anim_type", 0);
        startActivity(intent);
        // Called after startActivity so this enter/exit animation pair replaces the default
        // transition.
        getActivity().overridePendingTransition(R.anim.push_top_in,
                R.anim.push_alpha_out);
    }

    public void gotoLogin() {

        Intent i = new Intent();
        Logger.e_m("-------------loginAcfragment=" + this);
        i.setClass(getActivity(), LoginActivity.class);
        // Carries the host activity's simple class name, for example "MainActivity", so
        // LoginActivity can tell where the request came from.
        i.putExtra("fromAc", getActivity().getClass().getSimpleName());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    public void regToWx() {
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true); // 初始化一个WXAPIImpl实例
        // Registers the same app id that was passed to createWXAPI.
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    public void regToQQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
    }


    /**
     * 用来判断要不要登陆,登陆与否跳转不同的界面
     *
     * @param intent
     * @param ifNeedLogin
     * @param ifNeedAuth
     */
    public void gotoActivity(Intent intent, boolean ifNeedLogin, boolean ifNeedAuth) {
        // Example paths: ifNeedLogin false launches the intent directly. Logged out opens
        // LoginActivity, and the given intent is not started. Logged in with ifNeedAuth and a
        // verify_type other than "2" opens NameAuthActivity. Every other case launches the intent.
        if (ifNeedLogin) {
            if (application.isLogin) {
                UserInfo userInfo = application.getUserInfoData().userInfo;
                if (ifNeedAuth && !userInfo.getVerify_type().equals("2")) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), NameAuthActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    startActivity(intent);
                }
            } else {
                Intent i = new Intent();
                Logger.e_m("-------------loginAcfragment=" + this);
                i.setClass(getActivity(), LoginActivity.class);
                i.putExtra("fromAc", getActivity().getClass().getSimpleName());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * 用来判断要不要登陆,和是否是绑定房间的人
     *
     * @param intent
     * @param ifNeedLogin
     * @param ifNeedAuth
     * @param ifNeedRoomAuth
     */
    public void gotoActivity(Intent intent, boolean ifNeedLogin, boolean ifNeedAuth, boolean ifNeedRoomAuth) {
        // Same gate as the three-argument version, plus a room check that only runs after the name
        // check passes. Name verification therefore takes precedence over binding a room.
        if (ifNeedLogin) {
            if (application.isLogin) {
                UserInfo userInfo = application.getUserInfoData().userInfo;
                if (ifNeedAuth && !userInfo.getVerify_type().equals("2")) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), NameAuthActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else if (ifNeedRoomAuth && StringUtils.isNull(userInfo.getBindRooms())) {
                    showIfdoDialogCb("您未绑定物业，无法使用此功能", new IfdoInterface() {
                        @Override
                        public void doConfirm() {
                            gotoActvity(SearchRoomActivity.class);
                        }

                        @Override
                        public void doCancel() {
                            dismissIfdoDialog();
                        }
                    });
                    // Works because showIfdoDialogCb has just assigned ifdoConfirm to the new
                    // dialog's confirm button, which overrides that button's default label.
                    ifdoConfirm.setText("现在绑定");
                } else {
                    startActivity(intent);
                }
            } else {
                Intent i = new Intent();
                Logger.e_m("-------------loginAcfragment=" + this);
                i.setClass(getActivity(), LoginActivity.class);
                i.putExtra("fromAc", getActivity().getClass().getSimpleName());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            startActivity(intent);
        }
    }

    public void gotoActvity(Class activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), activity);
        startActivity(intent);

    }

    public boolean checkLogin() {
        // Reads login state from UserManage, while the gotoActivity overloads read
        // application.isLogin instead.
        return userManage == null ? false : userManage.isLogin();
    }


    /**
     * Dereferences the cached user info directly, so the user data must already be loaded.
     */
    public boolean checkNameAuth() {
        //用户的认证状态 0不通过，1认证中，2认证通过
        return application.userInfoData.userInfo.verify_type.equals("2");
    }

    /**
     * Empty by default. showIfdoDialog sends its confirm and cancel clicks here, so a subclass
     * using it must override this and switch on input_ifdo_confirm and input_ifdo_cancel.
     */
    public void onClick(View v) {

    }


    /**
     * 通过inflater渲染xml
     *
     * @param context
     * @param text
     */
    public void showToast(Context context, String text) {
        /**
         * 通过inflater渲染xml
         */
        LayoutInflater inflater = LayoutInflater.from(context);
        //R.layout.common_toast是自定义的Toast的界面
        View toastRoot = inflater.inflate(R.layout.common_toast, null);
        // The cast requires toast_text in common_toast to be a HandyTextView.
        HandyTextView textView = (HandyTextView) toastRoot.findViewById(R.id.toast_text);
        //R.id.toast_text是common_toast中的文本显示控件
        textView.setText(text);

        // A Toast built with its own view and setView replaces the platform's default text layout.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();

        /**
         * 在为Toast设置View(xml)时，如果toast中没有背景，则最好toastRoot在inflate时使用
         * public View inflate(int resource, ViewGroup root) ，且root为null
         *
         * 	如果使用构造器：public View inflate(int resource, ViewGroup root, boolean attachToRoot)。
         * 这样除非给设置一个背景，如果null的话背景的dp不会显示，或平铺
         * 	如果root不为null，attachToRoot设为true，则设置给布局文件的根布局的LayoutParams属性不起左右，而以这里attachToRoot的父布局为主；
         * 	如果root不为null，attachToRoot设为false，则会将布局文件最外层的所有layout属性值应用到这个View的根布局，但是该View并不会被添加到父布局当中
         * 	如果root为null，attachToRoot将失去作用，设置任何值都没有意义
         */
    }


    public int getWindowWidth() {
        WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Uses the default display size in pixels, which can differ from the fragment's own area.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public int getWindowHight() {
        WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public int px2sp(float pxValue) {
        final float fontScale = getActivity().getResources().getDisplayMetrics().scaledDensity;
        // Divides by the font-scaled density and adds 0.5 so truncation rounds to nearest: 30px at
        // scaledDensity 2.0 gives 15.5, which casts to 15.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onRightDone(View view) {

    }


    /**
     * 显示确认对话框，点击事件由本类的onClick处理
     */
    public void showIfdoDialog(String title) {
        // Builds a fresh dialog each call; the previous ifDoDialog reference is overwritten, not
        // dismissed.
        ifDoDialog = new Dialog(getActivity(), R.style.MyDialog);
        ifDoDialog.setContentView(R.layout.if_do_dialog);
        TextView doInfoView = (TextView) ifDoDialog.findViewById(R.id.textView_do_info);
        doInfoView.setText(title);
        ifdoConfirm = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_confirm);
        ifdoCancel = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_cancel);
        // Both buttons report to this fragment's onClick rather than to a callback.
        ifdoConfirm.setOnClickListener(this);
        ifdoCancel.setOnClickListener(this);
        ifDoDialog.show();
    }

    public void showIfdoDialogCb(String title, final IfdoInterface ifdoInterface) {
        // Callback variant. Neither button closes the dialog on its own, so the IfdoInterface
        // implementation must call dismissIfdoDialog when it wants the dialog gone.
        ifDoDialog = new Dialog(getActivity(), R.style.MyDialog);
        ifDoDialog.setContentView(R.layout.if_do_dialog);
        TextView doInfoView = (TextView) ifDoDialog.findViewById(R.id.textView_do_info);
        doInfoView.setText(title);
        ifdoConfirm = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_confirm);
        ifdoCancel = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_cancel);
        ifdoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifdoInterface.doConfirm();
            }
        });
        ifdoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifdoInterface.doCancel();
            }
        });
        ifDoDialog.show();
    }

    public void dismissIfdoDialog() {
        // Requires that a dialog was shown before; the isShowing check makes repeated calls
        // harmless.
        if (ifDoDialog.isShowing()) {
            ifDoDialog.dismiss();
        }
    }

}
