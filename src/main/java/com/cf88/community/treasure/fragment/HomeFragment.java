/*
 * Builds the home screen as one ListView whose MergeAdapter stacks, in order, an ad carousel, a
 * news notice row, crowdfunding and group-buy entries, a paged grid of function apps and a paged
 * row of light apps. getData fires three asynchronous requests through mBusiness with mainHandler,
 * and handleMsg routes each reply by its request code to fill adList, newsList or lightAppInfoList
 * and redraw its section. initView must run before getData, because getData and the reply handlers
 * use the progress bar and pagers that initView creates. Ads rotate through a background
 * HandlerThread that posts ticks to a handler on the fragment's own thread. The title-bar popup
 * menu is built from the login state.
 */
package com.cf88.community.treasure.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cf88.android.Logger;
import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.base.BaseLightAppActivity;
import com.cf88.community.core.UserManage;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.data.FunctionAppInfo;
import com.cf88.community.treasure.data.Infos;
import com.cf88.community.treasure.jsondata.AllNewsInfo;
import com.cf88.community.treasure.jsondata.AllNewsInfo.AllNewsItemInfo;
import com.cf88.community.treasure.jsondata.LightAppInfo;
import com.cf88.community.treasure.jsondata.LightAppInfoReq;
import com.cf88.community.treasure.jsondata.LightAppInfoRsp;
import com.cf88.community.treasure.living.TmpFragmentActivity;
import com.cf88.community.treasure.propertyservice.CommunityInfoActivity;
import com.cf88.community.treasure.propertyservice.NewsDetailActivity;
import com.cf88.community.treasure.request.GetNewsReq;
import com.cf88.community.treasure.user.InvitationMainActivity;
import com.cf88.community.treasure.user.RegistTwoActivity;
import com.cf88.community.treasure.util.DisplayUtil;
import com.cf88.community.treasure.util.SharedPrefUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.treasure.vaservice.FavorGroupBuyFragmentActivity;
import com.cf88.community.treasure.vaservice.TencentPOIListActivity;
import com.cf88.community.treasure.widget.ChildViewPager;
import com.cf88.community.treasure.widget.CirclePageIndicator;
import com.cf88.community.treasure.widget.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields used here but not declared in this class, such as mBusiness, mainHandler, mFetcher,
 * application, userManage and mActivity, come from BaseFragment.
 */
public class HomeFragment extends BaseFragment {
	Button allNewsButton;
	MergeAdapter adapter;
	private ListView mListView;
	private ChildViewPager topPager;
	private CirclePageIndicator indicator;
	private ViewPager pager2, pager3;
	private CirclePageIndicator pagerIndicator2, pagerIndicator3;
	private ProgressBar progressBar;
	private HandlerThread adHandlerThread;
	private Handler adHandler;
	/**
	 * Index of the visible ad. The tick handler advances it, the indicator's page listener sets it
	 * on swipes and initAd resets it; the single-touch listener reads it to choose which ad to
	 * open.
	 */
	private int currentAdPage;
	View zcLyout, newsLayout;
	SharedPrefUtil sharedPrefUtil;
	/**
	 * Request codes passed to mBusiness along with mainHandler. handleMsg switches on the same
	 * values, so each code must stay distinct.
	 */
	private final int GET_NOTICE_MESS = 1;// 获取公告信息
	private final int GET_AD_MESS = 2;// 获取广告信息
	private final int GET_NEWS_MESS = 3;// 获取动态信息
	private final int GET_LIGHT_APP_INFO = 4;// 获取轻应用信息

	// 头部和右侧菜单
	View homeTitleView;
	ImageView rightBtn2;
	List<String> rightMenus;
	List<Integer> rightMenuIcons;
	public PopupWindow mPopupWindow;
	/**
	 * True while the popup menu is open. Both dismissPopupWindow and the popup's dismiss listener
	 * clear it, so the title button toggles between opening and closing.
	 */
	public boolean isShowPopWindow;
	/**
	 * Running rotation in degrees for rightBtn2. It changes by plus or minus 180 on each call.
	 */
	private int currentAngle;

	/**
	 * One shared instance. initAppData and notifyAppDataChanged both attach it, and it reads the
	 * app* fields only when it builds a page.
	 */
	private ChannelPAdapter mCPAdapter = new ChannelPAdapter();

	// 功能区按钮
	private int appPageSize = 0, appSize = 0, appHight = 0, appPageCount = 0;
	/**
	 * Indexed by an app's absolute position across all pages, not by its slot on a page.
	 * notifyAppDataChanged reallocates them to appSize.
	 */
	TextView[] appTextViews = new TextView[6];
	ImageView[] appImgViews = new ImageView[6];
	/**
	 * Slot i on a page uses the i-th entry of both id arrays, so the two arrays must list the same
	 * slots in the same order.
	 */
	int[] appImgsIds = new int[] { R.id.app_item_img_1, R.id.app_item_img_2,
			R.id.app_item_img_3, R.id.app_item_img_4, R.id.app_item_img_5,
			R.id.app_item_img_6, R.id.app_item_img_7, R.id.app_item_img_8,
	};
	int[] appNameIds = new int[] { R.id.app_item_name_1, R.id.app_item_name_2,
			R.id.app_item_name_3, R.id.app_item_name_4, R.id.app_item_name_5,
			R.id.app_item_name_6, R.id.app_item_name_7, R.id.app_item_name_8,
	};
	private List<FunctionAppInfo> appInfos;

	/**
	 * With eight slot ids, ONE_LINE is 4 slots (one row) and TWO_LINE is 8. The adapters compare
	 * their page size against these values to decide whether the second row shows.
	 */
	private final int ONE_LINE = appNameIds.length / 2;
	private final int TWO_LINE = appNameIds.length;
	
	
	// 功能区轻应用按钮
	private int adt_appSize = 0, adt_appPageSize = 0, adt_appHeight = 0, adt_appPageCount = 0;
	TextView[] adt_appTextViews = new TextView[9];
	ImageView[] adt_appImgViews = new ImageView[9];
	private List<FunctionAppInfo> adt_appInfos;

	/**
	 * Holds the views of the news row that initView inflates. showNewsData fills them and makes
	 * the row visible.
	 */
	private NoticeHolder mNotice = new NoticeHolder();

	// 广告轮播切换到 currentAdPage
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				currentAdPage++;
				currentAdPage = currentAdPage >= adList.size() ? 0: currentAdPage;
				refreshAd();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets the inherited anim_type before any lifecycle callback runs.
	 */
	public HomeFragment() {
		Logger.d("HomeFragment--new HomeFragment");
		anim_type = 7;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplicationContext();
		sharedPrefUtil = new SharedPrefUtil(getActivity());
	}

	View root;

	/**
	 * Binds the title-bar views first. If the community type is empty it returns null, which means
	 * no content and no requests. Otherwise initView builds the sections before getData starts the
	 * requests that fill them.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.frag_home, container, false);
		Logger.d("HomeFragment--onCreateView--new-application.getCommunityType()"
						+ application.getCommunityType());
		userManage = new UserManage(getActivity());
		anim_view = root.findViewById(R.id.anim_view);
		mListView = (ListView)root.findViewById(R.id.home_list); 
		titleView = (TextView) root.findViewById(R.id.menu_title);
		rightBtn = (TextView) root.findViewById(R.id.menu_right_btn);
		rightBtn2 = (ImageView) root.findViewById(R.id.menu_right_btn2);
		homeTitleView = root.findViewById(R.id.home_title_view);
		hideBack(root);
		if (StringUtils.isNull(application.getCommunityType())) {
			return null;
		} else {
			initView();
			Drawable drawable = getResources().getDrawable(R.drawable.icon_down);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleView.setCompoundDrawables(null, null, drawable, null);
			titleView.setCompoundDrawablePadding(1);
			
			// A tap on the community title opens TmpFragmentActivity through onClick. The text
			// button is hidden and replaced by the icon button, which toggles the popup menu.
			titleView.setOnClickListener(this);
			titleView.setText(application.getCommunityName());
			rightBtn.setVisibility(View.GONE);
			rightBtn2.setVisibility(View.VISIBLE);
			rightBtn2.setOnClickListener(this);
			getData();
		}
		return root;
	}

	/**
	 * Restarts the carousel only when the pager exists and ads have loaded. Each restart goes back
	 * to page 0 through initAd.
	 */
	public void onShowView(Object data) {
		if (topPager != null && adList != null && adList.size() > 0) {
			initAd();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.menu_title:
			Intent pendingintent = new Intent(getActivity(),
					TmpFragmentActivity.class);
			startActivity(pendingintent);
			break;
		case R.id.menu_right_btn2:
			if (isShowPopWindow) {
				dismissPopupWindow();
			} else {
				showPopWindow();
			}
			break;
		case R.id.news_layout:
			Intent intent = new Intent(getActivity(),FavorGroupBuyFragmentActivity.class);
			startActivity(intent);
			break;
		case R.id.zc_layout:
			// 跳转到众筹列表页面
			gotoActvity(CrowdFundingListActivity.class);
			break;
		// Confirming logout signs the user out, rebuilds the main activity's pager and copies the
		// new login state into MainActivity.isLogin.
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
		default:
			break;
		}
	}

	public void pageSelected() {
		Logger.d("viewPager-home-pageSelected");
	}

	/**
	 * Stops ad rotation. Quitting the looper discards the pending delayed tick, and nulling
	 * adHandler turns changeAdPage into a no-op until initAd runs again.
	 */
	public void onHideView(Object data) {
		Logger.d("HomeFragment--onHideView");
		if (adHandlerThread != null) {
			adHandlerThread.quit();
			adHandlerThread = null;
			adHandler = null;
		}
	}

	/**
	 * Receives the replies to the requests sent in getData. Each case touches its list only when
	 * the reply succeeded and carries a non-null list; otherwise the previous content stays on
	 * screen.
	 */
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case GET_AD_MESS:
			AllNewsInfo allAdInfo = (AllNewsInfo) msg.obj;
			if (allAdInfo.isSuccess() && allAdInfo.getData() != null && allAdInfo.getData().getAllNewsList() != null) {
				adList.clear();
				// Ads are capped at three. A reply with 5 ads keeps indices 0 to 2.
				if (allAdInfo.getData().getAllNewsList().size() > 3) {
					adList.addAll(allAdInfo.getData().getAllNewsList().subList(0, 3));
				} else {
					adList.addAll(allAdInfo.getData().getAllNewsList());
				}
				showAdData();
			}
			break;
		case GET_NEWS_MESS:
			AllNewsInfo allNewsInfo = (AllNewsInfo) msg.obj;
			if (allNewsInfo.isSuccess() && allNewsInfo.getData() != null && allNewsInfo.getData().getAllNewsList() != null) {
				newsList.clear();
				// Only the newest news item is kept, because the notice row shows a single entry.
				if (allNewsInfo.getData().getAllNewsList().size() > 1) {
					newsList.addAll(allNewsInfo.getData().getAllNewsList().subList(0, 1));
				} else {
					newsList.addAll(allNewsInfo.getData().getAllNewsList());
				}
				showNewsData();
			}
			break;
		case GET_LIGHT_APP_INFO:
			LightAppInfoRsp lightAppInfoRsp = (LightAppInfoRsp) msg.obj;
			if (lightAppInfoRsp.isSuccess() && lightAppInfoRsp.data.list != null) {
				lightAppInfoList.clear();
				// showAppInfoList still runs for an empty list, so the light-app pager is rebuilt
				// with zero pages.
				if (lightAppInfoRsp.data.list.size() > 0) {
					
					distributeAppInfoList(lightAppInfoRsp.data.list);
				}
				showAppInfoList();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Items whose group trims to "2" go to the light-app pager. Every other item, including those
	 * with a null group, becomes a function-app entry that opens TencentPOIListActivity and is
	 * appended after the built-in entries. For example, 8 built-ins plus 3 such items give appSize
	 * 11, and notifyAppDataChanged then counts 2 pages.
	 */
	private void distributeAppInfoList(List<LightAppInfo> list) {
		for(LightAppInfo item:list) {
			if(item.group != null && item.group.trim().equals("2")) {
				lightAppInfoList.add(item);
			} else {
				FunctionAppInfo f_item = new FunctionAppInfo();
				f_item.setName(item.name);
				f_item.setImageUrl(item.image_url);
				f_item.setUrl(item.light_url);
				f_item.setCid(item.cid);
				f_item.setGotoClass(TencentPOIListActivity.class);
				appInfos.add(f_item);
			}
		}
		notifyAppDataChanged();
	}

	/**
	 * Posts the first tick 10000 ms ahead on the ad thread; after that the thread reschedules
	 * itself. Does nothing when rotation has been stopped.
	 */
	protected void changeAdPage() {
		if (adHandler != null) {
			adHandler.sendEmptyMessageDelayed(0, 10000);
		}
	}

	/**
	 * Moves the carousel to the page chosen on each rotation tick, with animation; nothing
	 * happens before the ads arrive.
	 */
	protected void refreshAd() {
		if (topPager != null && adList.size() > 0) {
			topPager.setCurrentItem(currentAdPage, true);
		}
	}

	/**
	 * MergeAdapter shows its rows in addView order, so the order of the blocks below is the
	 * on-screen order. The notice row starts hidden until news arrives.
	 */
	private void initView() {
		adapter = new MergeAdapter();
		
		// 将图片放在顶部
		View pView = LayoutInflater.from(getActivity()).inflate(R.layout.home_pager, null);
		topPager = (ChildViewPager) pView.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) pView.findViewById(R.id.indicator);
		progressBar = (ProgressBar) pView.findViewById(R.id.home_pager_progress);
		adapter.addView(pView);

		// "新闻"区域
		View noticeNews = LayoutInflater.from(getActivity()).inflate(R.layout.grid_notice, null);
		mNotice.parent = noticeNews;
		mNotice.noticeTitle = (TextView) noticeNews.findViewById(R.id.notice_text);
		mNotice.noticeContent = (TextView) noticeNews.findViewById(R.id.notice_content);
		mNotice.date = (TextView) noticeNews.findViewById(R.id.notice_time);
		noticeNews.setVisibility(View.GONE);
		adapter.addView(noticeNews);

		// 空白区
		View line1 = LayoutInflater.from(getActivity()).inflate(R.layout.line_home_space, null);
		adapter.addView(line1);

		// 众筹以及团购入口
		View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.home_bottom_layout, null);
		zcLyout = bottomView.findViewById(R.id.zc_layout);
		newsLayout = bottomView.findViewById(R.id.news_layout);
		zcLyout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		adapter.addView(bottomView);

		// 空白区
		View line2 = LayoutInflater.from(getActivity()).inflate(R.layout.line_home_space, null);
		adapter.addView(line2);

		// pagerview+indicater
		View tmp_pager_layout = LayoutInflater.from(getActivity()).inflate(R.layout.pageview_indicator_layout, null);
		// 隐藏提示区域
		View tmp_header = tmp_pager_layout.findViewById(R.id.ll_pv_indicator_life_assist);
		tmp_header.setVisibility(View.GONE);

		pager2 = (ViewPager) tmp_pager_layout.findViewById(R.id.pager);
		pagerIndicator2 = (CirclePageIndicator) tmp_pager_layout.findViewById(R.id.indicator);
		initAppData();

		// appHight is known only after initAppData runs, so this must follow it. At density 2.0
		// the pager is 370 px tall.
		pager2.getLayoutParams().height = appHight;
		pager2.setLayoutParams(pager2.getLayoutParams());
		adapter.addView(tmp_pager_layout);

		// 空行
		View line3 = LayoutInflater.from(getActivity()).inflate(R.layout.line_home_space, null);
		adapter.addView(line3);

		// 轻应用
		tmp_pager_layout = LayoutInflater.from(getActivity()).inflate(R.layout.pageview_indicator_layout, null);
		pager3 = (ViewPager) tmp_pager_layout.findViewById(R.id.pager);
		pagerIndicator3 = (CirclePageIndicator) tmp_pager_layout.findViewById(R.id.indicator);
		initAdditionalAppData();

		// At density 2.0 the light-app pager is 200 px tall.
		pager3.getLayoutParams().height = adt_appHeight;
		pager3.setLayoutParams(pager3.getLayoutParams());
		adapter.addView(tmp_pager_layout);
		
		mListView.setAdapter(adapter);
	}

	/**
	 * Builds the built-in entries from Infos.appInfos, Infos.appImgs and Infos.appAClasses at the
	 * same index, so the two other arrays must be at least as long as the names. The page count is
	 * a ceiling division: 10 apps at 8 per page give 2 pages.
	 */
	private void initAppData() {
		appInfos = new ArrayList<FunctionAppInfo>();
		appPageSize = TWO_LINE;
		appSize = Infos.appInfos.length;
		appHight = (int) (185.0f * getResources().getDisplayMetrics().density);

		for (int i = 0; i < appSize; i++) {
			FunctionAppInfo appInfo = new FunctionAppInfo();
			appInfo.setName(Infos.appInfos[i]);
			appInfo.setImg(Infos.appImgs[i]);
			appInfo.setGotoClass(Infos.appAClasses[i]);
			appInfos.add(appInfo);
		}

		appPageCount = appInfos.size() % appPageSize == 0 ? appInfos.size() / appPageSize : appInfos.size() / appPageSize + 1;

		pager2.setAdapter(mCPAdapter);
		pager2.setCurrentItem(0, false);
		pagerIndicator2.setViewPager(pager2);
	}

	/**
	 * Recounts after server items are appended to appInfos. It resizes the view arrays so that
	 * instantiateItem can index them by absolute position, then reattaches the adapter and
	 * indicator so that the pager and dots pick up the new page count.
	 */
	private void notifyAppDataChanged() {
		appPageSize = TWO_LINE;
		appSize = appInfos.size();
		appPageCount = appSize % appPageSize == 0 ? appSize / appPageSize : appSize / appPageSize + 1;
		appTextViews = new TextView[appSize];
		appImgViews = new ImageView[appSize];

		pager2.setAdapter(mCPAdapter);
		pagerIndicator2.setViewPager(pager2);
	}

	/**
	 * Only the height is fixed here. The pager gets its adapter in showAppInfoList once the
	 * light-app reply arrives.
	 */
	private void initAdditionalAppData() {
		adt_appHeight = (int) (100.0f * getResources().getDisplayMetrics().density);
	}

	/**
	 * The spinner shown here stays until showAdData hides it.
	 */
	public void getData() {
		Logger.d("HomeFragment--on--getData");
		GetNewsReq getNewsReq = new GetNewsReq();
		progressBar.setVisibility(View.VISIBLE);
		getNewsReq.type = "ad";// 广告
		mBusiness.getNewsInfo(mainHandler, GET_AD_MESS, getNewsReq);
		getNewsReq.type = "news";// 动态
		mBusiness.getNewsInfo(mainHandler, GET_NEWS_MESS, getNewsReq);

		// 初始化右侧菜单
		rightMenus = new ArrayList<String>();
		rightMenuIcons = new ArrayList<Integer>();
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

		// 请求轻应用接口
		LightAppInfoReq req = new LightAppInfoReq();
		mBusiness.getLightAppInfo(mainHandler, GET_LIGHT_APP_INFO, req);
	}

	/**
	 * handleMsg refills these lists in place with clear and addAll, so the adapters and handlers
	 * that hold them see the new contents.
	 */
	List<AllNewsInfo.AllNewsItemInfo> adList = new ArrayList<AllNewsInfo.AllNewsItemInfo>();
	List<AllNewsInfo.AllNewsItemInfo> newsList = new ArrayList<AllNewsInfo.AllNewsItemInfo>();
	List<LightAppInfo> lightAppInfoList = new ArrayList<LightAppInfo>();

	private void initAd() {
		// Any running rotation thread is quit first, so repeated calls never leave two tick chains
		// running.
		if (adHandlerThread != null) {
			adHandlerThread.quit();
			adHandlerThread = null;
			adHandler = null;
		}
		// Jumps back to the first ad without animation before the new tick chain starts.
		currentAdPage = 0;
		topPager.setCurrentItem(currentAdPage, false);
		adHandlerThread = new HandlerThread("adUpdate");
		adHandlerThread.start();
		// The ad carousel ticks on a private background thread: each tick posts what 0 to the
		// main-thread handler, which advances currentAdPage, wraps it to 0 at adList.size() and
		// moves the pager, then schedules the next tick 10000 ms later. With 3 ads the pages run
		// 0, 1, 2, 0 at 10 s steps.
		adHandler = new Handler(adHandlerThread.getLooper(), new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						handler.sendEmptyMessage(0);
						// getTarget is adHandler itself, so the next tick is queued on the same
						// background looper, and quitting that looper ends the chain.
						msg.getTarget().sendEmptyMessageDelayed(0, 10000);
						return true;
					}
				});
		changeAdPage();
	}

	public void showData() {
		super.showData();
	}

	/**
	 * Attaches a fresh PAdapter on each ad reply. The indicator's listener keeps currentAdPage in
	 * step with manual swipes, so the next tick continues from the page the user left. initAd then
	 * restarts rotation from page 0.
	 */
	public void showAdData() {
		progressBar.setVisibility(View.GONE);
		topPager.setAdapter(new PAdapter());
		topPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			public void onSingleTouch() {
				// The index is always in range here, because the tick handler wraps it and the
				// page listener only reports positions below getCount.
				AllNewsItemInfo newsInfo = adList.get(currentAdPage);
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				String btn_type = newsInfo.getBtn_type();
				if (!StringUtils.isNull(btn_type)) {
					try {
						// "12" becomes 12. A non-numeric value throws, is caught, and the intent
						// is sent without btn_type and btn_name.
						int btype = Integer.valueOf(btn_type);
						intent.putExtra("btn_type", btype);
						intent.putExtra("btn_name", newsInfo.getBtn_name());
					} catch (Exception e) {
						// btn_type 不合法时不传
						e.printStackTrace();
					}
				}
				intent.putExtra("title", newsInfo.getTitle());
				intent.putExtra("id", newsInfo.getId());
				intent.putExtra("type", 0);
				startActivity(intent);
				YouMengUtils.onEvent(mActivity, "100_gg");
			}
		});
		indicator.setViewPager(topPager);
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

					public void onPageSelected(int position) {
						currentAdPage = position;
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					public void onPageScrollStateChanged(int arg0) {

					}
				});

		initAd();
	}
    
	/**
	 * The row is made visible even when newsList is empty; in that case it keeps the layout's
	 * default texts. A tap opens the news list with list_type 1, not the item shown.
	 */
	public void showNewsData() {
		mNotice.parent.setVisibility(View.VISIBLE);
		if (newsList != null && newsList.size() > 0) {
			AllNewsItemInfo item = newsList.get(0);
			mNotice.noticeTitle.setText(item.getTitle());
			mNotice.noticeContent.setText(item.getDesc());
			// getCreated is treated as seconds and converted to a date string by TimeUtil.
			mNotice.date.setText(TimeUtil.covertSecondsToDate(item.getCreated()));
		}
		mNotice.parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),CommunityInfoActivity.class);
				intent.putExtra("list_type", 1);
				startActivity(intent);
				YouMengUtils.onEvent(mActivity, "100_xwzx");
			}
		});
	}

	/**
	 * Rebuilds the light-app entries from lightAppInfoList at 4 per page. For example, 6 light
	 * apps give 6 % 4 = 2, so there are 2 pages and the second page holds 2 icons.
	 */
	public void showAppInfoList() {
		adt_appInfos = new ArrayList<FunctionAppInfo>();
		adt_appPageSize = ONE_LINE;
		adt_appSize = lightAppInfoList.size();
		adt_appTextViews = new TextView[adt_appSize];
		adt_appImgViews = new ImageView[adt_appSize];

		for (int i = 0; i < adt_appSize; i++) {
			FunctionAppInfo appInfo = new FunctionAppInfo();
			appInfo.setName(lightAppInfoList.get(i).name);
			appInfo.setImageUrl(lightAppInfoList.get(i).image_url);
			appInfo.setUrl(lightAppInfoList.get(i).light_url);
			adt_appInfos.add(appInfo);
		}

		adt_appPageCount = adt_appInfos.size() % adt_appPageSize == 0 ?adt_appInfos.size() / adt_appPageSize : adt_appInfos.size() / adt_appPageSize + 1;

		pager3.setAdapter(new AdtChannelPAdapter());
		pager3.setCurrentItem(0, false);
		pagerIndicator3.setViewPager(pager3);
	}

	/**
	 * One poster page per ad. Each page is tagged with its item, so a click opens that ad's detail
	 * screen.
	 */
	class PAdapter extends LoopPagerAdapter implements OnClickListener{

		public int getRealCount() {
			return adList.size();
		}

		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(container.getContext()).inflate(
					R.layout.pager_item_poster, null);
			// The modulo keeps the index inside adList. With 3 ads, position 4 maps to item 1.
			AllNewsItemInfo itemInfo = adList.get(position% adList.size());
			ImageView img = (ImageView) view.findViewById(R.id.img);
			mFetcher.loadImage(itemInfo.getImg_big(), img);
			TextView nameView = (TextView) view.findViewById(R.id.name);
			container.addView(view, 0);
			view.setTag(itemInfo);
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			AllNewsItemInfo newsInfo = (AllNewsItemInfo) v.getTag();
			Intent intent = new Intent(getActivity(),NewsDetailActivity.class);
			intent.putExtra("title", newsInfo.getTitle());
			intent.putExtra("id", newsInfo.getId());
			intent.putExtra("type", 0);
			startActivity(intent);
		}
	}

	/**
	 * Each page inflates home_app_view and fills up to appPageSize slots from appInfos, starting
	 * at position times appPageSize.
	 */
	class ChannelPAdapter extends LoopPagerAdapter{
		@Override
		public int getRealCount() {
			return appPageCount;
		}

		@Override
		public int getCount() {
			return appPageCount;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View appView = LayoutInflater.from(getActivity()).inflate(
					R.layout.home_app_view, null);
			View view_line2_layout = appView.findViewById(R.id.home_app_line2_layout);
			View center_line = appView.findViewById(R.id.home_app_ceter_horizontal_layout);
			// appPageSize is set to TWO_LINE by both of its writers, so this adapter shows both
			// rows.
			if(appPageSize == ONE_LINE){ // 单行
				view_line2_layout.setVisibility(View.GONE);
				center_line.setVisibility(View.GONE);
			} else {
				if(appPageSize == TWO_LINE) { // 两行
					view_line2_layout.setVisibility(View.VISIBLE);
					
				} else {
					view_line2_layout.setVisibility(View.VISIBLE);
				}
			}
			
			for (int i = 0; i < appPageSize; i++) {
				// Page 1, slot 3 at 8 per page gives pos 11. The loop stops at the first pos that
				// reaches appSize, so slots on a short last page keep their inflated defaults.
				final int pos = position * appPageSize + i;
				if (pos >= appSize) {
					// 最后一页不满
					break;
				}
				appTextViews[pos] = (TextView) appView
						.findViewById(appNameIds[i % appNameIds.length]);
				appImgViews[pos] = (ImageView) appView
						.findViewById(appImgsIds[i % appImgsIds.length]);
				final FunctionAppInfo appData = appInfos.get(pos);
				String ad = appData.getName();
				appTextViews[pos].setText(ad);
				// Server-added entries, which target TencentPOIListActivity and have an image URL,
				// load their icon through mFetcher. All other entries use the drawable resource
				// from Infos.appImgs.
				if(appInfos.get(pos).getGotoClass() == TencentPOIListActivity.class && appInfos.get(pos).getImageUrl() != null) {
					mFetcher.loadImage(appInfos.get(pos).getImageUrl(), appImgViews[pos]);
				} else {
					appImgViews[pos].setBackgroundResource(appData.getImg());
				}
				appImgViews[pos].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),appInfos.get(pos).getGotoClass());
						// Extras are keyed by absolute position, so positions 0 to 4 always belong
						// to the first five built-in entries from Infos. The cid block below runs
						// after this switch, so for POI entries with a cid its title and search
						// overwrite any set here.
						switch (pos) {
						case 0:
							intent.putExtra("title", "教育咨询");
							intent.putExtra("search", "培训");
							break;
						case 1:
							intent.putExtra("title", "医疗健康");
							intent.putExtra("search", "医疗保健");
							break;
						case 2:
							intent.putExtra("type", 2);
							break;
						case 3:
							intent.putExtra("type", 4);
							break;
						case 4:
							YouMengUtils.onEvent(mActivity, "100_shtg");
							break;
						default:
							break;
						}
						if(appInfos.get(pos).getGotoClass() == TencentPOIListActivity.class && appInfos.get(pos).getCid() != null) {
							intent.putExtra("title", appInfos.get(pos).getName());
							intent.putExtra("search", appInfos.get(pos).getCid());
						}
						gotoActivity(intent,false,true);
					}
				});
			}
			container.addView(appView, 0);
			return appView;
		}

	}
	
	/**
	 * Same page layout as the function grid, but the icons always come from URLs. A tap opens
	 * BaseLightAppActivity with the app's url and name.
	 */
	class AdtChannelPAdapter extends LoopPagerAdapter {
		@Override
		public int getRealCount() {
			return adt_appPageCount;
		}

		@Override
		public int getCount() {
			return adt_appPageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View appView = LayoutInflater.from(getActivity()).inflate(
					R.layout.home_app_view, null);
			View view_line2_layout = appView.findViewById(R.id.home_app_line2_layout);
			View center_line = appView.findViewById(R.id.home_app_ceter_horizontal_layout);
			// adt_appPageSize is ONE_LINE, so the second row and the centre divider are hidden and
			// only slots 0 to 3 are filled.
			if(adt_appPageSize == ONE_LINE){ // 单行
				view_line2_layout.setVisibility(View.GONE);
				center_line.setVisibility(View.GONE);
			} else {
				if(adt_appPageSize == TWO_LINE) { // 两行
					view_line2_layout.setVisibility(View.VISIBLE);
					
				} else {
					view_line2_layout.setVisibility(View.VISIBLE);
				}
			}
			
			for (int i = 0; i < adt_appPageSize; i++) {
				final int pos = position * adt_appPageSize + i;
				if (pos >= adt_appSize) {
					// 最后一页不满
					break;
				}
				adt_appTextViews[pos] = (TextView) appView
						.findViewById(appNameIds[i % appNameIds.length]);
				adt_appImgViews[pos] = (ImageView) appView
						.findViewById(appImgsIds[i % appImgsIds.length]);
				final FunctionAppInfo appData = adt_appInfos.get(pos);
				String ad = appData.getName();
				adt_appTextViews[pos].setText(ad);
				mFetcher.loadImage(appData.getImageUrl(), adt_appImgViews[pos]);
				adt_appImgViews[pos].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),BaseLightAppActivity.class);
						intent.putExtra("url",appData.getUrl());
						// 轻应用的名称
						intent.putExtra("title",appData.getName());
						gotoActivity(intent,false,false);
					}
				});
			}
			container.addView(appView, 0);
			return appView;
		}
	}

	/**
	 * Views of the news row. parent is the whole row, which is hidden until showNewsData runs.
	 */
	private class NoticeHolder {
		TextView noticeTitle;
		TextView noticeContent;
		TextView date;
		View parent;
	}

	/**
	 * Draws the popup menu from the parallel lists rightMenus and rightMenuIcons built in getData.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a new row.
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.common_spinner_item, null);
			LinearLayout viewRoot = (LinearLayout) itemView
					.findViewById(R.id.viewRoot);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.imgBankIcon);
			imageView.setVisibility(View.VISIBLE);
			TextView txtView = (TextView) itemView.findViewById(R.id.txtSpinner);
			txtView.setText(rightMenus.get(position));
			imageView.setBackgroundResource(rightMenuIcons.get(position));
			txtView.setTextColor(getResources().getColor(R.color.white));
			viewRoot.setClickable(true);
			viewRoot.setGravity(Gravity.CENTER);
			viewRoot.setBackgroundResource(R.drawable.topmenu_bg_selector);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopupWindow();
					// Two items means the logged-in menu: logout confirmation, then invite.
					// Otherwise it is the three-item logged-out menu: login, register, invite. The
					// confirmation dialog's buttons come back through onClick.
					if (rightMenus.size() == 2) {
						switch (position) {
						case 0:
							dismissPopupWindow();
							showIfdoDialog("确定注销登录吗？");
							break;
						case 1:
                            gotoActvity(InvitationMainActivity.class);
							break;

						default:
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
						default:
							break;
						}
					}
				}
			});
			return itemView;
		}

	}

	/**
	 * The popup is 105 dp wide with height -2, which is WRAP_CONTENT. It drops below the title
	 * view, offset by the window width minus 112 dp. For example, at 1080 px width and density 3
	 * the offset is 744 px, so the 315 px popup ends near 1059 px.
	 */
	private void showPopWindow() {
		isShowPopWindow = true;
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_popwindow_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		mPopWindAdapter = new PopWindAdapter(getActivity());
		listView.setAdapter(mPopWindAdapter);
		mPopupWindow = new PopupWindow(view,
				DisplayUtil.dip2px(getActivity(), 105), -2);
		// Making the popup focusable and giving it a background drawable lets a touch outside it
		// dismiss it. The dismiss listener then clears the flag so the next tap reopens the menu.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		mPopupWindow.setIgnoreCheekPress();
		mPopupWindow.showAsDropDown(
				homeTitleView,
				DisplayUtil.getWindowWidth(getActivity())
						- DisplayUtil.dip2px(getActivity(), 112), 2);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isShowPopWindow = false;
			}
		});
	}

	// 使pop消失
	public void dismissPopupWindow() {
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing())
				mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		isShowPopWindow = false;
	}

	// pop adapter
	public PopWindAdapter mPopWindAdapter;

	/**
	 * ViewPropertyAnimator needs API 12. The angle accumulates: two calls with true reach 360, and
	 * a later call with false returns it to 180.
	 */
	@TargetApi(12)
	private void rotationImageView(boolean isShowPopWindow) {
		if (isShowPopWindow) {
			currentAngle += 180;
		} else {
			currentAngle -= 180;
		}
		rightBtn2.animate().rotation(currentAngle);
	}
}
