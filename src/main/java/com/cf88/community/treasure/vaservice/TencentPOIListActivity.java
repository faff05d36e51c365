/*
 * Lists places of one category near the community, with the app's own registered shops shown
 * first. A coordinate comes from the community record or, when that is missing, from a Baidu
 * location fix. Tencent map place search is then queried page by page on a background thread, and
 * the nearby shops are fetched through the data layer. Search replies pass through sendPOIMsg and
 * the handler into showData, which appends pages to mDataList, while showNearbyShops puts its
 * items at the front. The single field mLoadingThread lets only one search run at a time.
 * refreshData and filterData reset the paging, and showData advances it.
 */
package com.cf88.community.treasure.vaservice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetFragmentActivity;
import com.cf88.community.treasure.jsondata.TencentPOIrsp;
import com.cf88.community.treasure.jsondata.TencentPOIrsp.TencentPOIrspData;
import com.cf88.community.treasure.living.StoreDetailFragmentActivity;
import com.cf88.community.treasure.request.GetNearbyShopsRequest;
import com.cf88.community.treasure.request.VisitShopReq;
import com.cf88.community.treasure.response.GetNearbyShopsRsp;
import com.cf88.community.treasure.response.GetNearbyShopsRsp.GetNearbyShopsData;
import com.cf88.community.treasure.response.GetNearbyShopsRsp.NearbyShopsItem;
import com.cf88.community.treasure.util.HttpTools;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.vaservice.education.ShopMapActivity;
import com.cf88.community.treasure.widget.ActionSheet;
import com.cf88.community.treasure.widget.ActionSheet.ActionSheetListener;
import com.cf88.community.treasure.widget.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TencentPOIListActivity extends XlistBaseOffsetFragmentActivity implements ActionSheetListener{

    /**
     * The four "what" codes are distinct because every reply shares one handler. Visit replies
     * match no case in handleMsg and are dropped.
     */
    private static final int RESULT_VISIT_SHOP = 3;
    private static final int GET_NEARBY_SHOP = 4;
	private String mTitle = "医疗保健";
	private String mSearch = "医疗保健";
	private String mLocCity;
	/**
	 * Sent as the shop type in the nearby-shops request, and it can be overridden by the intent
	 * extra "type".
	 */
	private String mType = "yiliao";
	private String mTid = null;
    /**
     * Stays empty until a failed location fix copies mTitle into it, and it is the keyword for the
     * city-wide filter search.
     */
    private String mKeyWork = "";
	private final static int GET_SEARCH_PAGE = 1;
    private final static int GET_FILTER_PAGE = 2;
    /**
     * Serves both as the page_size sent to the search and as the divisor that onLoadMore uses to
     * count pages.
     */
    private final static int DEFAULT_PAGE_SIZE = 10;
    
	private ProgressBar mProgressBar;
	private LinearLayout mLlFilterLayout;
	private ImageView mIvIcon;
	private ItemAdapter mAp;
	/**
	 * Set in onDestroy and read from the loading thread, so a result that arrives after the screen
	 * is gone is dropped.
	 */
	private boolean isDestroy = false;
	/**
	 * Non-null while a search thread runs. startThread refuses to start a second one, and
	 * MyRunnable.run clears the field on every path.
	 */
	private Thread mLoadingThread =null;
	private SearchRunnable mSearchRun = new SearchRunnable();
	private FilterRunnable mFilterRun = new FilterRunnable();
	/**
	 * Backs the adapter: nearby shops first, then search pages in the order they arrived.
	 */
	private List<TencentPOIrspData> mDataList;
	/**
	 * Holds the last batch of nearby shops so that a page-1 reload in showData can put them back
	 * at the top.
	 */
	private List<TencentPOIrspData> mNearbyData = new ArrayList<TencentPOIrspData>();
	/**
	 * Chooses which runnable getData starts and which reset onRefresh repeats.
	 */
	private boolean isFilter = false;
	private double mLongtitude;
	private double mLatitue;
	/**
	 * The visit record of the last phone icon tapped. It is finished in onOtherButtonClick once
	 * the user picks a number.
	 */
	private VisitShopReq request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mc_list);

		// The intent extras must be read before initViewState, which sets the title from mTitle,
		// and the location options must be set before getCoordiante may start the client.
		getIntentData();
		initView();
		initViewState();

		initLocationInfo();
		InitLocation();
		getCoordiante();
	}
	
	/**
	 * The community's X value is used as longitude and its Y as latitude. With both present, the
	 * search and the nearby-shop request start at once; otherwise the location client starts, and
	 * onReceiveLocation carries on when a fix arrives.
	 */
	private void getCoordiante(){
	    String cor_x = communityManager.getCommunityCoordinateX();
	    String cor_y = communityManager.getCommunityCoordinateY();
	    String city = application.getCityName();
	    if (StringUtils.isNull(cor_x) || StringUtils.isNull(cor_y)) {
	        Toast.makeText(this, "无法获取当前小区坐标，将进行定位，请不要关闭应用坐标权限，否则无法获取数据", Toast.LENGTH_LONG).show();
	        mLocationClient.start();
        }else {
            mLongtitude = Double.valueOf(cor_x);
            mLatitue = Double.valueOf(cor_y);
            mLocCity = city;
            refreshData();
            getNearByShops();
        }
	}
	/**
	 * The tid is sent only when the intent supplied one. The reply arrives in handleMsg as
	 * GET_NEARBY_SHOP.
	 */
	private void getNearByShops() {
	    GetNearbyShopsRequest request = new GetNearbyShopsRequest();
	    request.type = mType;
	    request.laitude = String.valueOf(mLatitue);
	    request.longitude = String.valueOf(mLongtitude);
	    if(mTid!=null){
	        request.tid = mTid;
	    }
        mDataBusiness.getNearbyShops(handler, GET_NEARBY_SHOP, request);
    }

    @Override
    public void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
	/**
	 * A missing or blank extra keeps the default: title and search are checked after trimming, and
	 * type and tid through StringUtils.isNull.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			String tmp_title = intent.getStringExtra("title");
			if (tmp_title != null && !"".equals(tmp_title.trim())) {
				mTitle = tmp_title;
			}
			String tmp_search = intent.getStringExtra("search");
			if (tmp_search != null && !"".equals(tmp_search.trim())) {
			    mSearch = tmp_search;
			}
			String tmp_type = intent.getStringExtra("type");
			if (!StringUtils.isNull(tmp_type)) {
				mType = tmp_type;
			}
			String tmp_tid = intent.getStringExtra("tid");
			if (!StringUtils.isNull(tmp_tid)) {
			    mTid = tmp_tid;
			}
		}
	}
	private void initView() {
		xListView = (XListView) findViewById(R.id.xlv_mc_list_xlistview);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_mc_list_progress);

		mLlFilterLayout = (LinearLayout) findViewById(R.id.ll_mc_list_filter);
		// The filter bar is hidden. The right icon becomes the search button, which onClick
		// handles.
		mLlFilterLayout.setVisibility(View.GONE);
		mIvIcon = (ImageView) findViewById(R.id.menu_right_btn2);
		mIvIcon.setVisibility(View.VISIBLE);
		mIvIcon.setBackgroundResource(R.drawable.search_btn);
        mIvIcon.setOnClickListener(this);
	}
	private void initViewState() {
		// The list must exist before the adapter is attached, since getCount reads it straight
		// away.
		mDataList = new ArrayList<TencentPOIrspData>();
		mAp = new ItemAdapter();
		xListView.setAdapter(mAp);
		xListView.setXListViewListener(this);
		setTitle(mTitle);

		xListView.requestFocus();
	}
	@Override
	public void refreshData() {
		Logger.w("refreshData");
		this.currentPage = 1;
		this.offset = 0;
		this.size = 0;
		this.page = 0;
		isFilter = false;
		xListView.setPullRefreshEnable(false);
		getData();
	}

	/**
	 * Same reset as refreshData, but the next search covers the whole city by keyword instead of a
	 * radius around a coordinate.
	 */
	public void filterData() {
		Logger.w("filterData");
		this.currentPage = 1;
		this.offset = 0;
		this.size = 0;
		this.page = 0;
		isFilter = true;
		xListView.setPullLoadEnable(false);
		getData();
	}
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
	    if (bdLocation != null) {
	        Logger.w("cityName=" + bdLocation.getCity() + ";longtitude=" + bdLocation.getLongitude());
	        int errorcode = bdLocation.getLocType();
	        switch (errorcode) {
	        // these result codes give no usable position: search by keyword in the community's city instead
	        case 0:
	        case 62:
	        case 63:
	        case 67:
	        case 68:
	        case 167:
	            // A failed fix gives no point to search around, so the screen title becomes the
	            // keyword for a city-wide search.
	            mKeyWork = mTitle;
	            mLocCity = application.cityName;
	            filterData();
	            break;
	        // Any other result code is taken as a usable fix, and its position and city replace
	        // the current ones.
	        default:
	            mLongtitude = bdLocation.getLongitude();
	            mLatitue = bdLocation.getLatitude();
	            mLocCity = bdLocation.getCity();
	            refreshData();
	            getNearByShops();
	            break;
	        }
	    }
	
	}
	/**
	 * When a search thread is already running, startThread returns false, and stopRefresh hides
	 * the progress bar and closes the pull indicators without asking for new data.
	 */
	public void getData() {
        Logger.w("getData");
        mProgressBar.setVisibility(View.VISIBLE);
		boolean state;
		if(isFilter){
		    state = mFilterRun.startThread();
		}else{
		    state = mSearchRun.startThread();
		}
        Logger.w("getData state ="+state);
		if (!state) {
			stopRefresh();
		}
	}

	public void stopRefresh() {
		mProgressBar.setVisibility(View.INVISIBLE);
		// The list's refresh and load-more indicators close 200 ms after the progress bar is
		// hidden.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 200);
		
	}

	public void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * Each row stores its ViewHolder as the tag of both the row and the phone icon, so the click
	 * listeners find the row's item through v.getTag().
	 */
	private class ItemAdapter extends BaseAdapter {
        private OnClickListener listener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ViewHolder holer =(ViewHolder) v.getTag();
                // The phone field can hold several numbers joined by ';'. For example, "123;456"
                // gives two entries and opens a chooser, while a single number is logged as a
                // visit and dialled at once.
                String[] tels = holer.item.tel.split(";");
                // The request is rebuilt on every tap, so a later choice in the action sheet is
                // recorded against the row tapped last.
                request =new VisitShopReq();
                request.shopId = holer.item.id;
                request.title = holer.item.title;
                request.address = holer.item.address;
                request.category = holer.item.category;
                if(holer.item.location!=null){
                    request.coordinate_x = holer.item.location.lng;
                    request.coordinate_y = holer.item.location.lat;
                }
                if (tels.length >1) {
                    showActionSheet(tels);
                }else{
                    request.tel=holer.item.tel;
                    mDataBusiness.visitShop(handler, RESULT_VISIT_SHOP, request);
                    goToPhone(holer.item.tel);
                }
            }
        };
        /**
         * Rows from the map search open the map screen with the whole place object.
         */
        private OnClickListener alistener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                Intent intent = new Intent(TencentPOIListActivity.this,ShopMapActivity.class);
                intent.putExtra("poi_poit_data", holder.item);
                gotoActivity(intent, false, false);
            }
        };
        /**
         * Rows from the app's nearby shops open the store detail by id, sid and name.
         */
        private OnClickListener blistener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ViewHolder holder =(ViewHolder) v.getTag();
                Intent intent = new Intent(TencentPOIListActivity.this,StoreDetailFragmentActivity.class);
                intent.putExtra("id", holder.item.id);
                intent.putExtra("sid", holder.item.sid);
                intent.putExtra("ui_title", holder.item.name);
                startActivity(intent);
            }
        };
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Inflation and view lookup happen only for a new row; a recycled row reuses its
			// holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mc_list_view_item, null);
				viewHolder = new ViewHolder();
				viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_mc_lv_item_title);
				viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_mc_lv_item_content);
				viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_mc_lv_item_time);
				viewHolder.mIvImage = (ImageView) convertView.findViewById(R.id.iv_mc_lv_item_image);
				viewHolder.mTvAuthenticate = (TextView) convertView.findViewById(R.id.tv_mc_lv_item_authenticate);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TencentPOIrspData itemDate = mDataList.get(position);
			viewHolder.mTvContent.setText(itemDate.address);
			viewHolder.item = itemDate;
			viewHolder.mIvImage.setTag(viewHolder);
			// With no phone number the icon shows the "cannot call" image and is set not
			// clickable.
			if (StringUtils.isNull(itemDate.tel)) {
			    viewHolder.mIvImage.setImageResource(R.drawable.can_not_tel_s);
			    viewHolder.mIvImage.setClickable(false);
			} else {
				viewHolder.mIvImage.setImageResource(R.drawable.can_tel_s);
				viewHolder.mIvImage.setClickable(true);
				viewHolder.mIvImage.setOnClickListener(listener);
			}
            // Only entries built in showNearbyShops carry this marker. They read the distance
            // field and show the "verified" badge, while search results read _distance.
            if(!StringUtils.isNull(itemDate.isFromeNearByshopItem)){
                viewHolder.mTvTime.setText(itemDate.distance==null?"":itemDate.distance + "m");
                viewHolder.mTvTitle.setText(itemDate.title);
                viewHolder.mTvAuthenticate.setVisibility(View.VISIBLE);
                viewHolder.mTvAuthenticate.setText("已认证");
                convertView.setOnClickListener(blistener);
            }else{                
                viewHolder.mTvTime.setText(itemDate._distance == null ? "" : itemDate._distance +"m");
                viewHolder.mTvTitle.setText(itemDate.title);
                viewHolder.mTvAuthenticate.setVisibility(View.GONE);
                convertView.setOnClickListener(alistener);
            }
			return convertView;
		}
	}

    private class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvAuthenticate;
        public TextView mTvContent;
        public TextView mTvTime;
        public ImageView mIvImage;
        public TencentPOIrspData item;

    }
    
    @Override
    public void onLoadMore() {
        Logger.w("onLoadMore");
        // Converts the total result count into a page count, rounding up. For example, size 23
        // gives 23/10 = 2 plus 1 for the remainder, so 3 pages. currentPage is the next page to
        // fetch, so pages 1 to 3 load and page 4 turns loading off.
        page = size / DEFAULT_PAGE_SIZE + (size % DEFAULT_PAGE_SIZE == 0 ? 0 : 1);
        if (currentPage <= page) {
            xListView.setPullLoadEnable(true);
            getData();
        } else {
            xListView.setPullLoadEnable(false);
        }
    }
   

    @Override
    public void onRefresh() {
        Logger.w("onRefresh");
        if(isFilter){
            filterData();
        }else{
            refreshData();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens the search screen with the current city and with the screen title as the starting
        // keyword.
        case R.id.menu_right_btn2:
            Intent intent = new Intent(this, TencentPOISearchActivity.class);
            intent.putExtra("title", mTitle + "搜索");
            intent.putExtra("city", mLocCity);
            intent.putExtra("keyword", mTitle);
            gotoActivity(intent, false, false);
            break;

        default:
            break;
        }
    }
    
    /**
     * Searches within 2000 m of the current latitude and longitude for mSearch, ordered by
     * distance, asking for the page in currentPage.
     */
    private class SearchRunnable extends MyRunnable {

        @Override
        public String doLongRun() {
            Logger.w("SearchRunnable ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("keyword", "" + mSearch);
            map.put("boundary", "nearby(" + mLatitue + "," + mLongtitude + "," + 2000 + ")");
            map.put("orderby", "_distance");
            map.put("page_size", String.valueOf(DEFAULT_PAGE_SIZE));
            map.put("page_index", String.valueOf(currentPage));
            map.put("key", "YOUR_TENCENT_MAP_KEY");
            map.put("output", "json");

            String result = HttpTools.httpGet("http://apis.map.qq.com/ws/place/v1/search", map);
            return result;
        }

        @Override
        public void onSafeCheck(String result) {
            sendPOIMsg(result, GET_SEARCH_PAGE);
        }

    }
    
    /**
     * Searches the whole of mLocCity for mKeyWork, ordered by distance, with the same paging as
     * the nearby search.
     */
    private class FilterRunnable extends MyRunnable {

        @Override
        public String doLongRun() {
            Logger.w("FilterRunnable ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("keyword", mKeyWork);
            map.put("boundary", "region(" + mLocCity + ",0)");
            map.put("orderby", "_distance");
            map.put("page_size", String.valueOf(DEFAULT_PAGE_SIZE));
            map.put("page_index", String.valueOf(currentPage));
            map.put("key", "YOUR_TENCENT_MAP_KEY");
            map.put("output", "json");

            String result = HttpTools.httpGet("http://apis.map.qq.com/ws/place/v1/search", map);
            return result;
        }

        @Override
        public void onSafeCheck(String result) {
            sendPOIMsg(result, GET_FILTER_PAGE);
        }

    }
    
    /**
     * doLongRun does the network call on the loading thread, and onSafeCheck passes on the result
     * only if the screen still exists.
     */
    private abstract class MyRunnable implements Runnable{
        /**
         * Starts a thread only when none is recorded; otherwise it returns false so getData can
         * close the pull indicators.
         */
        public boolean startThread(){
            Logger.w("startThread()   "+String.valueOf(this.getClass()));
            boolean res = true;
            if (mLoadingThread == null) {
            	mLoadingThread = new Thread(this);
            	mLoadingThread.start();
            } else {
                res = false;
	        }
            return res;
        }

        private void clearFlag(){
            mLoadingThread = null;
        }
        private boolean isForceStop() {
            boolean res = true == isDestroy || null == handler;
            return res;
        }
        @Override
        public void run() {
            boolean forceStop = isForceStop();
            if(!forceStop){
                String res = doLongRun();
                forceStop = isForceStop();
                if(!forceStop){
                    clearFlag();
                    onSafeCheck(res);
                }else{
                    clearFlag();
                }
            }else{
                clearFlag();
            }
        }
        
        abstract public String doLongRun();
        abstract public void onSafeCheck(String result);
    }
    

    
    /**
     * Runs on the loading thread, and the handler carries the result to handleMsg. The message is
     * sent even on failure, unless the screen is already destroyed. obj stays null on a parse error
     * or a non-zero status, and showData then takes its failure branch.
     */
    private void sendPOIMsg(String result, int type) {
    	        // The field is read once because onDestroy sets it to null on the main thread. The
    	        // local copy cannot change between the check and sendMessage.
    	        Handler h = handler;
    	        if (h == null) {
    	            return;
    	        }
    	        Message msg = h.obtainMessage();
    	        msg.what = type;
    	        try {
    	            Gson gson = new Gson();
    	            TencentPOIrsp rsp = gson.fromJson(result, TencentPOIrsp.class);
    	            // Only a status of "0" attaches the parsed reply; any other status leaves obj
    	            // null.
    	            if (rsp.status != null && "0".equals(rsp.status.trim())) {
    	                msg.obj = rsp;
    	            }
    	        } catch (Exception e) {
    	            e.printStackTrace();
    	            Logger.w("e=" + e);
    		   } finally {
    	            h.sendMessage(msg);
    		   }
    }
    
    @Override
    public void handleMsg(Message msg) {
    
        // Search replies go to showData even when null, so failures still reset the list state. A
        // nearby-shops reply is used only when present.
        switch (msg.what) {
        case GET_SEARCH_PAGE:
        case GET_FILTER_PAGE:
            showData((TencentPOIrsp) msg.obj);
            break;
        case GET_NEARBY_SHOP:
            if (msg.obj != null) {
                GetNearbyShopsRsp result = (GetNearbyShopsRsp) msg.obj;
                showNearbyShops(result);
            }
            break;

        default:
            break;
        }
        
    }

    /**
     * Converts the registered shops into list items marked as nearby, replaces mNearbyData with
     * them, and inserts them at the front. If page 1 of the search lands later, showData clears
     * the list and adds mNearbyData back first, so the shops appear once, at the top, whichever
     * reply comes first.
     */
    private void showNearbyShops(GetNearbyShopsRsp rsp) {
        if(rsp!=null&&rsp.isSuccess()) {
            GetNearbyShopsData data = rsp.data; 
            if(data !=null){
               if(data.list!=null){
                   List<NearbyShopsItem> list = data.list;
                   mNearbyData.clear();
                   for(NearbyShopsItem item:list){
                       TencentPOIrspData add = new TencentPOIrspData();
                       add.title=item.title;
                       add.tel=item.tel;
                       add.address=item.address;
                       add.id =item.shopId;
                       add.sid=item.sid;
                       add.distance=item.distance;
                       Logger.e_m("-------distance = "+item.distance+" -----------");
                       add.name=item.name;
                       add.img=item.img;
                       add.isFromeNearByshopItem = "true";
                       mNearbyData.add(add);
                   }
                   mDataList.addAll(0,mNearbyData);
                   mAp.notifyDataSetChanged();
               }
            }
        }
    }

    private void showData(TencentPOIrsp rsp) {
        // A null reply or a non-"0" status allows a pull refresh but turns load-more off.
        if(rsp==null||rsp.status==null||!"0".equals(rsp.status)){
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(false);
        }else{
            // Page 1 starts a fresh list that begins with the stored nearby shops.
            if(currentPage ==1){
                mDataList.clear();
                mDataList.addAll(mNearbyData);
            }
            
            String count = rsp.count;
            if(count!=null&&!"".equals(count.trim())){
                // The reported total becomes size, which onLoadMore uses to count pages; a missing
                // count keeps the earlier value.
                size = Integer.valueOf(count);
            }
            mDataList.addAll(rsp.data);
            // Advanced only after a successful page, so a failed load asks for the same page
            // again.
            currentPage++;
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
        }
        stopRefresh();
        mAp.notifyDataSetChanged();
    }

    /**
     * Each phone number becomes a button, and a tap on one reaches onOtherButtonClick.
     */
    public void showActionSheet(String... strings) {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(strings)
                        .setCancelableOnTouchOutside(true)
                        .setListener(this).show();
    }

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index,View v){
	    // The chosen number is read from the button's text. It is dialled, then logged as a visit
	    // on the row stored in request.
	    if (v != null && v instanceof Button) {
            String tel = ((Button) v).getText().toString();
            goToPhone(tel);
            if(request!=null){
                request.tel=tel;
                mDataBusiness.visitShop(handler, RESULT_VISIT_SHOP, request);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // isDestroy is set first so that a running search drops its result. Clearing the handler's
        // queue and setting it to null makes sendPOIMsg return without sending.
        isDestroy=true;
        handler.removeCallbacksAndMessages(null);
        handler=null;
        destroyLocation();
        super.onDestroy();
    }
    
}
