/*
 * Home page of the main screen. It builds the title bar, subtitle and a drop-down action menu, and
 * hosts four child fragments (banner pager, notices, tabbed grid, footer). onCreateView inflates
 * the layout, injects the annotated views, sets up the title and menu according to login state,
 * adds the children in one transaction, and requests community info through mBusiness. The reply
 * reaches handleMsg via mainHandler. It is stored through CommunityManager, fills the neighbour
 * count and sets isNotOpenCommunity. onTabChanged reads that flag to decide footer visibility.
 * onDestroyView removes the four children so the next onCreateView can add them again.
 */
package com.cf88.community.treasure.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.core.CommunityManager;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.fragwidget.HomeFragFooterLayor;
import com.cf88.community.treasure.fragwidget.HomeFragGridListView;
import com.cf88.community.treasure.fragwidget.HomeFragNoticeLayor;
import com.cf88.community.treasure.fragwidget.HomeFragViewPager;
import com.cf88.community.treasure.user.InvitationMainActivity;
import com.cf88.community.treasure.user.MyCommunityActivity;
import com.cf88.community.treasure.user.RegistTwoActivity;
import com.cf88.community.treasure.util.DisplayUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.response.GetCommunityInfoResp;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentX extends BaseFragment implements HomeFragGridListView.OnTabChangedListener {

    /**
     * Used both as the request code passed to getCommunityInfo and as the msg.what handled in
     * handleMsg.
     */
    public static final int GET_COMMUNITY_INFO = 1;

    /**
     * These fields are filled by ViewInjectUtils.injectViews in onCreateView and stay null before
     * it runs.
     */
    @ViewInject(R.id.ll_commom_content_view)
    private LinearLayout mLContainer;

    @ViewInject(R.id.menu_title)
    private TextView mTvTitle;

    @ViewInject(R.id.menu_subtitle)
    private TextView mTvSubTitle;

    @ViewInject(R.id.menu_right_btn2)
    private ImageView rightBtn2;

    @ViewInject(R.id.home_title_view)
    private View homeTitleView;

    /**
     * Hides BaseFragment's rightBtn; this injected button is the one hidden in initViewState.
     */
    @ViewInject(R.id.menu_right_btn)
    private TextView rightBtn;


    /**
     * Created once per fragment object and re-added on every onCreateView; this works because
     * onDestroyView removes them first.
     */
    HomeFragGridListView homeFragGridListView = new HomeFragGridListView();
    HomeFragViewPager homeFragViewPager = new HomeFragViewPager();
    HomeFragNoticeLayor homeFragNoticeLayor = new HomeFragNoticeLayor();
    HomeFragFooterLayor homeFragFooterLayor = new HomeFragFooterLayor();

    /**
     * Tracks whether the menu popup is open. The dismiss listener also clears it, so closing the
     * popup by tapping outside keeps the toggle in onClick correct.
     */
    private boolean isShowPopWindow;
    private PopupWindow mPopupWindow;
    private PopWindAdapter mPopWindAdapter;

    /**
     * Parallel lists: the text at index i is shown with the icon at index i, and both are rebuilt
     * in initViewState.
     */
    List<String> rightMenus;
    List<Integer> rightMenuIcons;

    /**
     * Set from the community type in the info reply; while true, the footer stays hidden on every
     * tab.
     */
    private boolean isNotOpenCommunity = false;

    public HomeFragmentX() {
        anim_type = 7;
        // onDestroyView removes the child widgets, so a rebuilt page needs a new view to add them again.
        create_every_time = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.e_m("---------------------onCreate---------------------");
        super.onCreate(savedInstanceState);
        // Repeats the assignment made in BaseFragment.onCreate.
        application = (MyApplication) getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Logger.e_m("---------------------onCreateView---------------------");
        View view = inflater.inflate(R.layout.frag_home_x, null);
        // Must run before initViewState, which uses the injected title, buttons and container.
        ViewInjectUtils.injectViews(HomeFragmentX.class, this, view);
        hideBack(view);
        getParams();
        initViewState();
        GetCommunityInfoReq request = new GetCommunityInfoReq();
        // Asynchronous; the result comes back as a message with what GET_COMMUNITY_INFO on
        // mainHandler.
        mBusiness.getCommunityInfo(mainHandler, GET_COMMUNITY_INFO, request);
        return view;
    }

    @Override
    public void handleMsg(Message msg) {
        // Skips the reply when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            switch (msg.what) {
                case GET_COMMUNITY_INFO:
                    // A null obj, or one without data, leaves the subtitle, the open flag and the
                    // stored community info unchanged.
                    if (msg.obj != null && ((GetCommunityInfoResp) msg.obj).data != null) {
                        GetCommunityInfoResp infoResp = (GetCommunityInfoResp) msg.obj;
                        saveCommunityInfo(infoResp);
                        // Subtitle examples: empty users shows the 100+ text; "57" also shows
                        // 100+; "250" shows the count 250. Counts below 100 are never displayed as
                        // exact numbers.
                        if (StringUtils.isNull(infoResp.data.users)) {
                            mTvSubTitle.setText("邻居:100+");
                        } else {
                            if (Integer.valueOf(infoResp.data.users) < 100) {
                                mTvSubTitle.setText("邻居:100+");
                            } else {
                                mTvSubTitle.setText("邻居:" + infoResp.data.users + "人");
                            }
                        }

                        String type = infoResp.data.type;
                        // The type is trimmed, so " 2 " also marks the community as not open. The
                        // false branch does not re-show the footer; it becomes visible again on
                        // the next switch to tab 0.
                        if (StringUtils.isNull(type) || !"2".equals(type.trim())) {
                            isNotOpenCommunity = false;
                        } else {
                            isNotOpenCommunity = true;
                            homeFragFooterLayor.setVisible(false);
                        }
                    }

                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 保存 小区信息到本地
     *
     * @param infoResp
     */
    private void saveCommunityInfo(GetCommunityInfoResp infoResp) {
        CommunityManager communityManager = new CommunityManager(getActivity().getApplicationContext());
        // The info is stored twice, once with the numeric id and once with the id as a string plus
        // room_format, and the coordinates are stored separately.
        communityManager.saveCommnuityApInfo(infoResp.data.id, infoResp.data.name, infoResp.data.tel, infoResp.data.type, infoResp.data.address);
        communityManager.saveCommunityInfo(String.valueOf(infoResp.data.id), infoResp.data.name, infoResp.data.tel, infoResp.data.room_format, infoResp.data.type, infoResp.data.address);
        communityManager.saveCommunityCoordinateXY(infoResp.data.coordinate_x, infoResp.data.coordinate_y);
    }

    /**
     * Empty hook run before initViewState.
     */
    protected void getParams() {
    }

    protected void initViewState() {

        Logger.e_m("---------------------initViewState---------------------");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_down);
        // setCompoundDrawables draws using the drawable's bounds, so without this line the arrow
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);//只放右边
        mTvTitle.setCompoundDrawablePadding(1);
        mTvTitle.setOnClickListener(this);
        mTvTitle.setText(application.getCommunityName());
        mTvTitle.setOnClickListener(this);
        rightBtn.setVisibility(View.GONE);
        rightBtn2.setVisibility(View.VISIBLE);
        rightBtn2.setOnClickListener(this);
        rightMenus = new ArrayList<String>();
        rightMenuIcons = new ArrayList<Integer>();
        // Logged out, the menu is login, register, invite (3 entries); logged in, it is logout,
        // invite (2 entries). The adapter relies on that size difference.
        if (!checkLogin()) {
            rightMenus.add("登录");
            rightMenus.add("注册");
            rightMenuIcons.add(R.drawable.top_menu_login);
            rightMenuIcons.add(R.drawable.top_menu_regist);
        } else {
            rightMenus.add("注销");
            rightMenuIcons.add(R.drawable.top_menu_unlogin);
        }
        rightMenus.add("邀请");
        rightMenuIcons.add(R.drawable.top_menu_invi);
        // Each child receives its own Bundle holding the container's id under container_id.
        Bundle bt0 = new Bundle();
        bt0.putInt("container_id", mLContainer.getId());
        Bundle bt1 = new Bundle();
        bt1.putInt("container_id", mLContainer.getId());
        Bundle bt2 = new Bundle();
        bt2.putInt("container_id", mLContainer.getId());
        Bundle bt3 = new Bundle();
        bt3.putInt("container_id", mLContainer.getId());
        homeFragViewPager.setArguments(bt0);
        homeFragNoticeLayor.setArguments(bt1);
        homeFragGridListView.setArguments(bt2);
        homeFragFooterLayor.setArguments(bt3);

        // Grid tab switches call back into onTabChanged.
        homeFragGridListView.setTabChangedListener(this);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each child is tagged with its class name and added without a container view id; the
        // container id reaches the children only through their arguments.
        ft.add(homeFragViewPager, homeFragViewPager.getClass().getName());
        ft.add(homeFragNoticeLayor, homeFragNoticeLayor.getClass().getName());
        ft.add(homeFragGridListView, homeFragGridListView.getClass().getName());
        ft.add(homeFragFooterLayor, homeFragFooterLayor.getClass().getName());
        // commit is asynchronous, so the children attach after this method returns.
        ft.commit();

    }

    /**
     * Empty hook.
     */
    public void pageSelected() {

    }

    public void onDestroyView() {
        Logger.e_m("---------------------onDestroyView---------------------");
        FragmentManager fm = getChildFragmentManager();
        // Removes all four children before the view is destroyed. commitAllowingStateLoss lets
        // this run after state has been saved, and executePendingTransactions applies it
        // immediately, so the same instances can be added again in the next onCreateView.
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(homeFragFooterLayor);
        ft.remove(homeFragGridListView);
        ft.remove(homeFragNoticeLayor);
        ft.remove(homeFragViewPager);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        super.onDestroyView();
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_title:
                // Uses the application's login state here, not checkLogin.
                if (application.isLogin()) {
                    gotoActvity(MyCommunityActivity.class);
                } else {
                    gotoSetlectCommunity();
                }
                break;

            case R.id.menu_right_btn2:
                // Toggles the menu popup using the tracked flag.
                if (isShowPopWindow) {
                    dismissPopupWindow();
                } else {
                    showPopWindow();
                }
                break;

            // Reached from the logout confirmation opened by showIfdoDialog. The steps are: close
            // the dialog, log out, rebuild the activity's pager, show a toast, then copy the new
            // login state into MainActivity's static flag.
            case R.id.input_ifdo_confirm:
                dismissIfdoDialog();
                userManage.loginOut();
                mActivity.initViewPager();
                showToast(getActivity(), "注销成功");
                MainActivity.isLogin = application.isLogin();
                break;

            case R.id.input_ifdo_cancel:
                dismissIfdoDialog();
                break;
        }

    }

    @Override
    public void onTabChanged(int position, View vv, ViewGroup parent) {
        switch (position) {
            case 0:
                ((GridView)parent).setNumColumns(3);
                if (isNotOpenCommunity) {
                    homeFragFooterLayor.setVisible(false);
                } else {
                    homeFragFooterLayor.setVisible(true);
                }
                break;

            case 1:
                ((GridView)parent).setNumColumns(4);
                homeFragFooterLayor.setVisible(false);
                break;

            case 2:
                ((GridView)parent).setNumColumns(4);
                homeFragFooterLayor.setVisible(false);
                break;

            case 3:
                homeFragFooterLayor.setVisible(false);
                break;
        }
    }

    private void showPopWindow() {
        // Set before the window is shown so a quick second tap on the menu button closes it
        // instead of opening another.
        isShowPopWindow = true;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_popwindow_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        mPopWindAdapter = new PopWindAdapter(getActivity());
        listView.setAdapter(mPopWindAdapter);

        // Width is fixed at 105dp and height wraps the list.
        mPopupWindow = new PopupWindow(view, DisplayUtil.dip2px(
                getActivity(), 105), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A background drawable is set so the focusable popup can be dismissed by outside touches
        // and the back key.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.transparent));
        mPopupWindow.setIgnoreCheekPress();
        // The x offset places the popup near the right edge. On a 1080px-wide screen at density 3,
        // 112dp is 336px, giving an offset of 744px; y sits 2px below the title bar.
        mPopupWindow.showAsDropDown(homeTitleView, DisplayUtil.getWindowWidth(getActivity())
                - DisplayUtil.dip2px(getActivity(), 112), 2);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isShowPopWindow = false;
            }
        });

    }

    /**
     * Can be called repeatedly: the null check and the reset of mPopupWindow make extra calls do
     * nothing.
     */
    public void dismissPopupWindow() {

        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();// 关闭
            }

            mPopupWindow = null;
        }
        isShowPopWindow = false;
    }

    /**
     * Reads the enclosing fragment's rightMenus and rightMenuIcons, so it must be built after
     * initViewState has filled them.
     */
    class PopWindAdapter extends BaseAdapter {
        Context context;

        PopWindAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return rightMenus.size();
        }

        @Override
        public Object getItem(int position) {
            return rightMenus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call; convertView is not reused.
            View itemView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.common_spinner_item, null);
            LinearLayout viewRoot = (LinearLayout) itemView.findViewById(R.id.viewRoot);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imgBankIcon);
            imageView.setVisibility(View.VISIBLE);
            TextView txtView = (TextView) itemView.findViewById(R.id.txtSpinner);
            txtView.setText(rightMenus.get(position));
            imageView.setBackgroundResource(rightMenuIcons.get(position));
            txtView.setTextColor(getResources()
                    .getColor(R.color.white));
            viewRoot.setClickable(true);
            viewRoot.setGravity(Gravity.CENTER);
            viewRoot.setBackgroundResource(R.drawable.topmenu_bg_selector);
            itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Closes the popup before acting; the second dismiss in the logout branch does
                    // nothing because mPopupWindow is already null.
                    dismissPopupWindow();
                    // Two entries means the logged-in menu: 0 asks to confirm logout, 1 opens the
                    // invitation page. Otherwise 0 opens login, 1 registration and 2 the
                    // invitation page.
                    if (rightMenus.size() == 2) {
                        switch (position) {
                            case 0:
                                dismissPopupWindow();
                                showIfdoDialog("确定注销登录吗？");
                                break;
                            case 1:
                                gotoActvity(InvitationMainActivity.class);
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                gotoLogin();
                                break;
                            case 1:
                                gotoActvity(RegistTwoActivity.class);

                                break;
                            case 2:
                                gotoActvity(InvitationMainActivity.class);
                                break;
                        }
                    }

                }
            });
            return itemView;
        }

    }

}
