/*
 * Main four-tab screen that keeps a ViewPager of fragments in step with a row of radio buttons.
 * onCreate sends the user to NavigationActivity when no community type is set; otherwise it builds
 * the views, data and pager and registers the push receiver. onResume reads the latest intent's
 * "fromAc" extra to jump to a page, or rebuilds the pages when the login state or community
 * changed since the last resume, using static fields that outlive the instance. After that, the
 * first resume with a logged-in user asks the server to bind the community, and the answer arrives
 * in mainHandler. The class also gates launches behind login and name verification, handles the
 * double-press exit and opens the phone dialer.
 */
package com.cf88.community.treasure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.core.NavigationManager;
import com.cf88.community.core.UserManage;
import com.cf88.community.treasure.fragment.NeighborFragment;
import com.cf88.community.treasure.neighbor.NeighborInfoAddActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.cf88.community.treasure.util.JPushUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.SharedPrefUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.FixedSpeedScroller;
import com.cf88.community.user.request.GetBindCommunityReq;
import com.cf88.community.user.response.GetBindCommunityResp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/*------------推送消息-------------------start*/
	//for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * Action the registered receiver filters on; broadcasts with any other action are not
	 * delivered to it.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.gardeza.jpush.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/*------------推送消息--------------------end*/
	
	private final int BIND_COMMUNITY = 1;
	/**
	 * Receives the bind-community result posted by mBusiness under BIND_COMMUNITY; only a failure
	 * is shown to the user.
	 */
	public Handler mainHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BIND_COMMUNITY:
				GetBindCommunityResp binResult = (GetBindCommunityResp) msg.obj;
				if(!binResult.isSuccess()){
					Toast.makeText(getApplicationContext(), "绑定小区失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	public MyApplication application;

	/** Maximum number of Android tabs */
	public static final int TAB_COUNT = 4;
	/**
	 * True between onResume and onPause; being static, it can be read without a reference to the
	 * activity.
	 */
	public static boolean isForeground = false;
	private String fromAc;

	/** Array containing each actual tab as a button */
	RadioButton[] menuTabs = new RadioButton[TAB_COUNT];
	/**
	 * Static page indices: checkPosition is the page now shown and lastPosition the one before it,
	 * used to restore a page after returning from login.
	 */
	static int lastPosition;
	static int checkPosition;
	static int goStyle = -1;

	/** Managers that handles all the logic for each tab */
	public NavigationManager manager;

	/**
	 * Login state seen at the last onResume; comparing it with application.isLogin detects a login
	 * or logout made elsewhere.
	 */
	public static boolean isLogin = false;

	FrameLayout mRootView;
	private RadioGroup radioGroup;
	public ViewPager viewPager;
	private FixedSpeedScroller mScroller;

	/** About press back Key */
	// keep last time of pressing back key.
	long mLastBackExit;
	Toast mToast;

	UserManage userManage;
	public int goFragmentId;
	public DataBusiness mBusiness;
	NeighborFragment neighborFragment;
	/**
	 * Community id the current pages were built for; onResume rebuilds them when the application's
	 * id differs.
	 */
	public static String mainCommunityId;
	private int code = -2;
	SharedPrefUtil prefUtil;
	/** 只在此activity设置一次绑定小区标志*/
	public boolean isBindWhenLoginInMainActivity = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("MainActivity--onCreate");
		mBusiness = DataBusiness.getInstance(this);
		
		application = (MyApplication) getApplicationContext();
		
		setContentView(R.layout.activity_main);
		// Must run before reading the community type below, which decides whether this screen sets
		// itself up at all.
		application.init();
		//如果未选择小区入口，无限制跳入此页面
		String cid = application.getCommunityType();
		// On this path no views, pager or receiver are set up, so viewPager stays null and
		// onResume skips its page logic.
		if(StringUtils.isNull(cid)){
			this.gotoActivity(NavigationActivity.class);
			this.finish();
		}else{
			// umeng analytics
			MobclickAgent.updateOnlineConfig(this);

			// apk update
			UmengUpdateAgent.update(this);
			
			initView();
			initData();
			initViewPager();
			
			registerMessageReceiver();  // used for receive msg
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads fromAc, code and page from the newest
		// launch rather than the first one.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		MobclickAgent.onResume(this);
		Logger.d("MainActivity-isLogin="+isLogin+";"+"application.isLogin="+application.isLogin);
		Logger.d("MainActivity-mainCommunityId="+mainCommunityId+";"+"application.getCommunityId()="+application.getCommunityId());
		
		
		if(viewPager != null){
			fromAc = null;
			fromAc = getIntent().getStringExtra("fromAc");
			Logger.d("MainActivity--onResume-start-fromAc="+fromAc + ";isLogin="+isLogin);
			
			// Defaults to 0: -1 rebuilds the pages and shows checkPosition, 0 returns to
			// lastPosition, and other values leave the page as it is.
			code = getIntent().getIntExtra("code", 0);
			if (fromAc != null && fromAc.equals("LoginActivity")) {
				switch (code) {

				case -1:
					initViewPager();
					viewPager.setCurrentItem(checkPosition,false);
					break;
				case 0:
					viewPager.setCurrentItem(lastPosition,false);
					break;
				}
				// 还原page状态
				getIntent().putExtra("fromAc", "");
			} else if(fromAc != null && fromAc.equals("TopUpSuccessActivity")) {
				viewPager.setCurrentItem(1,false);
				getIntent().putExtra("fromAc", "");
			}else if(fromAc != null && (fromAc.equals("MypushReceiver") || fromAc.equals("NewsDetailActivity"))){
				// The page extra defaults to 1 when the sender gave none.
				int page = getIntent().getIntExtra("page", 1);
				viewPager.setCurrentItem(page,false);
				// 还原page状态
				getIntent().putExtra("fromAc", "");
			}else if (application.isLogin != isLogin) {
				initViewPager();
				menuTabs[0].setChecked(true);
			}else if(!mainCommunityId.equals(application.getCommunityId())){
				initViewPager();
				menuTabs[0].setChecked(true);
				mainCommunityId = application.getCommunityId();
			}
		}
		isLogin = application.isLogin();
		Logger.d("MainActivity--onResume-end-isLogin="+isLogin);
		
		String communityId = application.getCommunityId();
		// Sent only once per instance, only when logged in and only with a community id;
		// Integer.valueOf expects the id to be numeric.
		if(isLogin && isBindWhenLoginInMainActivity && !StringUtils.isNull(communityId)){
			GetBindCommunityReq bindRequest = new GetBindCommunityReq();
			bindRequest.cid = Integer.valueOf(communityId);
			mBusiness.bindCommunit(mainHandler, BIND_COMMUNITY, bindRequest);
			isBindWhenLoginInMainActivity = false;
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		if(mainHandler != null){
			// Pending messages are removed so a bind result that arrives late is not handled after
			// destroy.
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		try {
			if (null != mMessageReceiver) {
				// Any exception from unregistering is caught and ignored, so onDestroy still
				// reaches super.onDestroy().
				unregisterReceiver(mMessageReceiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		radioGroup = (RadioGroup) findViewById(R.id.query_type);

		manager = new NavigationManager(this, mRootView,0);

		menuTabs[0] = (RadioButton) findViewById(R.id.query_type_manage);
		menuTabs[1] = (RadioButton) findViewById(R.id.query_type_money);
		menuTabs[2] = (RadioButton) findViewById(R.id.query_type_neighbour);
		menuTabs[3] = (RadioButton) findViewById(R.id.query_type_me);
		
        for(int i = 0;i < menuTabs.length;i++){
            Drawable[] drawables = menuTabs[i].getCompoundDrawables();  
            // Scales each button's top drawable to a 40 dp square, e.g. 80×80 px at density 2.0;
            // setCompoundDrawables then applies the bounds, and each button must have a top
            // drawable.
            drawables[1].setBounds(0, 0, (int)(40 * getResources().getDisplayMetrics().density),(int) (40 * getResources().getDisplayMetrics().density));  
            menuTabs[i].setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);  
            menuTabs[i].setOnClickListener(this);
		}
	}

	public void initViewPager() {
		// Clears the old page views before a new adapter is installed, so a rebuild starts from
		// fresh fragments.
		viewPager.removeAllViews();
		viewPager.setAdapter(new MyPagerAdapter(this.getSupportFragmentManager()));
		// A limit of TAB_COUNT keeps all four pages alive while switching.
		viewPager.setOffscreenPageLimit(TAB_COUNT);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the radio buttons in step with swipes, then shifts the old current page
				// into lastPosition before storing the new one.
				menuTabs[position].setChecked(true);
				lastPosition = checkPosition;
				
				if(position == 1){
					lastPosition = checkPosition;
				}else{
					lastPosition = checkPosition;
				}
				checkPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// 设置滚动页面需要的时间
		try {
			// Replaces ViewPager's private mScroller field through reflection so
			// FixedSpeedScroller controls how long scrolling takes; on failure the trace is
			// printed and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
			mField.set(viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		mainCommunityId = application.getCommunityId();
		
		userManage = new UserManage(this);
	}

	public boolean checkLogin() {
		return userManage.isLogin();
	}

	public void onBack(View v) {
		
	}
	

	/**
	 * 无参数
	 * @param goA
	 */
	public void gotoActivity(Class goA){
		Intent intent = new Intent();
		intent.setClass(this, goA);
		startActivity(intent);
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Each position from 0 to 3 is stored in goFragmentId and resolved by the manager;
			// position 2 is also kept as neighborFragment.
			switch (position) {
			case 0:
				goFragmentId = 0;
				break;
			case 1:
				goFragmentId = 1;
				break;
			case 2:
				goFragmentId = 2;
				neighborFragment = (NeighborFragment) manager.getPagerFragmentByTag(goFragmentId, null);
				break;

			case 3:
				goFragmentId = 3;
				break;
			}
			return manager.getPagerFragmentByTag(goFragmentId, null);
		}

		@Override
		public int getCount() {
			return TAB_COUNT;
		}
	}

	@Override
	public void onClick(View view) {
		int tag = 0;
		// The previous page is recorded before the jump; setCurrentItem then fires onPageSelected,
		// which updates checkPosition and the checked button.
		lastPosition = checkPosition;
		switch (view.getId()) {
		case R.id.query_type_manage:
			// 跳转到首页
			tag = 0;
			break;
		case R.id.query_type_money:
			tag = 1;
			break;
		case R.id.query_type_neighbour:
			tag = 2;
			break;
		case R.id.query_type_me:
			tag = 3;
			break;
		}
		viewPager.setCurrentItem(tag,false);
	}

	public void onRightDone(View v) {
		// The right-hand action works only while the neighbour page is the manager's current
		// fragment.
		if (manager.getCurrentFragment() instanceof NeighborFragment) {
			gotoActivity(NeighborInfoAddActivity.class);
		}
	}

	/**
	 * press back twice within 3 seconds to exit
	 */
	@Override
	public void onBackPressed() {
		// A first press shows the toast and records the time. For example, a press at 10000 ms
		// shows it, a press at 12000 ms exits, and a press at 14000 ms would show it again.
		if ((SystemClock.elapsedRealtime() - mLastBackExit) > 3000) { // 系统开机到现在经过毫秒数
			// The toast is created once and reused, so repeated presses do not stack new toasts.
			if (mToast == null) {
				mToast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
			}
			mToast.show();
			mLastBackExit = SystemClock.elapsedRealtime();
		} else {
			super.onBackPressed();
		}
	}

	/*------------推送消息--------------------start*/
	public interface MainPageChange {
		public void pageSelected();
	}

	public MainPageChange mainPageChange;
	
	public void setMainPageChange(MainPageChange mainPageChange) {
		this.mainPageChange = mainPageChange;
	}
	
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// A high priority, which matters only when the broadcast is sent as an ordered broadcast.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!JPushUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}
	/*------------推送消息--------------------end*/
	
	/**
	 * 跳转选项卡的X页，0-3
	 * @param pageNum
	 */
	public void switchToPage(int pageNum) {
		// Indices outside 0–3 are ignored; routing through onClick keeps the lastPosition
		// bookkeeping the same as a real tap.
		if (pageNum >= 0 && pageNum < menuTabs.length) {
			onClick(menuTabs[pageNum]);
		}
	}
	
	/**
	 * 需要登录且跳转页面
	 * @param intent
	 * @param ifNeedLogin
	 * @param ifNeedAuth 是否需要实名认证
	 */
	public void gotoActivity(Intent intent,boolean ifNeedLogin,boolean ifNeedAuth){
		// Not logged in leads to LoginActivity; logged in with auth required and a verify_type
		// other than "2" leads to NameAuthActivity; otherwise the given intent starts. The auth
		// check needs userInfoData to be filled.
		if(ifNeedLogin){
			if(application.isLogin){
				if(ifNeedAuth && !application.userInfoData.userInfo.verify_type.equals("2")){
					Intent i = new Intent();
					i.setClass(this, NameAuthActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}else{
					startActivity(intent);
				}
			}else{
				Intent i = new Intent();
				Logger.e_m("-------------loginAc="+this);
				i.setClass(this, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}else{
			startActivity(intent);
		}
	}
	
	/**
	 * 拨打电话
	 * @param phoneNum
	 */
	public void goToPhone(String phoneNum) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call
		// itself.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        startActivity(intent);
	}
}
