/*
 * Lists places near the user or inside a city, loaded page by page from a map place-search web
 * service, and pins shops from the app's own backend at the top. A location fix from the Baidu
 * location client calls refreshData, which pages through a nearby search for mSearch. Submitting a
 * keyword calls filterData, which pages through a city-wide search and also asks the backend for
 * matching shops. Both searches run on one worker thread tracked by mLoadingThread, parse the JSON
 * with Gson and post the result to handler, where handleMsg merges each page into mDataList and
 * refreshes the adapter. Each row can dial the place, which also records a visit request, and
 * opens either a map screen or a store-detail screen.
 */
package com.cf88.community.treasure.vaservice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetFragmentActivity;
import com.cf88.community.treasure.jsondata.TencentPOIrsp;
import com.cf88.community.treasure.living.StoreDetailFragmentActivity;
import com.cf88.community.treasure.request.GetSearchShopByKeyReq;
import com.cf88.community.treasure.request.VisitShopReq;
import com.cf88.community.treasure.response.GetSearchShopByKeyRsp;
import com.cf88.community.treasure.util.HttpTools;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.vaservice.education.ShopMapActivity;
import com.cf88.community.treasure.widget.ActionSheet;
import com.cf88.community.treasure.widget.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TencentPOISearchActivity extends XlistBaseOffsetFragmentActivity
        implements ActionSheet.ActionSheetListener {
    /**
     * Message codes passed with handler messages; handleMsg switches on them, and
     * RESULT_VISIT_SHOP replies fall through to its default branch.
     */
    private static final int GET_SEARCH_PAGE = 0x01;
    private static final int GET_FILTER_PAGE = 0x02;
    private static final int RESULT_VISIT_SHOP = 0x03;
    private static final int GET_SEARCH_SHOP_BY_KEY = 0x04;
    /**
     * Page size sent as page_size in both searches, and the divisor onLoadMore uses to turn the
     * total result count into a page count.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    private EditText mEtSearch ;
    private ImageView mIvSearch ;
    private ProgressBar mProgressBar;
    private ItemAdapter mAp ;
    private List<TencentPOIrsp.TencentPOIrspData> mDataList ;
    /**
     * Defaults used when the intent carries no non-blank "title" or "search" extra; mSearch is the
     * keyword of the nearby search.
     */
    private String mTitle = "医疗保健";
    private String mSearch = "医疗保健";
    private String mKeyWork = "";
    private VisitShopReq request;
    /**
     * Backend shops from the last keyword search, kept apart so they can be removed from mDataList
     * and put back at its head.
     */
    private List<TencentPOIrsp.TencentPOIrspData> mNearbyData = new ArrayList<>();
    private String mLocCity ;
    private double mLongtitude;
    private double mLatitue;
    private boolean isDestroy = false;
    private boolean isFilter = false;
    /**
     * Non-null while a search thread is running; startThread refuses to start a second one until
     * MyRunnable.run clears it.
     */
    private Thread mLoadingThread = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read before the views are set up, because initView may start a keyword
        // search using mKeyWork.
        setContentView(R.layout.activity_mc_list);
        getIntentData();
        initView();
        initViewState();
    }

    /**
     * Asks the backend for community shops matching the keyword; the reply comes back as
     * GET_SEARCH_SHOP_BY_KEY and is merged by showSearchShops.
     */
    public void getSearchShopKey(String keyword){
        GetSearchShopByKeyReq request = new GetSearchShopByKeyReq();
        request.cid=application.getCommunityId();
        request.keyword=keyword;
        mDataBusiness.getSearchShopByKey(handler, GET_SEARCH_SHOP_BY_KEY, request);
    }

    @Override
    public void InitLocation() {
        LocationClientOption option = new LocationClientOption() ;
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // GCJ-02 coordinates with the address included, so onReceiveLocation can pass a latitude,
        // longitude and city name to the two searches.
        option.setCoorType("gcj02");
        int span = 0;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if (intent != null){
            String tmp_title = intent.getStringExtra("title");
            // Each extra replaces its default only when it is present and not blank after
            // trimming.
            if (tmp_title != null && !"".equals(tmp_title.trim())){
                mTitle = tmp_title;
            }
            String tmp_search = intent.getStringExtra("search");
            if (tmp_search != null && !"".equals(tmp_search.trim())){
                mSearch = tmp_search;
            }

            String tmp_city = intent.getStringExtra("city");
            // mLocCity is the city put into the region boundary of the filter search; without it,
            // it stays unset until a location fix arrives.
            if (!StringUtils.isNull(tmp_city)){
                mLocCity = tmp_city;
            }

            String tmp_keyword = intent.getStringExtra("keyword");
            if (tmp_keyword != null && !"".equals(tmp_keyword.trim())){
                mKeyWork = tmp_keyword;
            }
        }
    }

    private void initView(){
        xListView = (XListView) findViewById(R.id.xlv_mc_list_xlistview);
        mEtSearch = (EditText) findViewById(R.id.et_mc_list_searcher);
        mIvSearch = (ImageView) findViewById(R.id.iv_mc_list_searcher);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_mc_list_progress);
        mIvSearch.setOnClickListener(this);
        // The keyboard search action behaves like a tap on the search icon: a blank keyword is
        // ignored, but the action is still reported as handled.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEtSearch.getText().toString();
                    if (keyword != null && !"".equals(keyword.trim())){
                        mKeyWork = keyword;
                        filterData() ;
                        getSearchShopKey(mKeyWork);
                    }

                    handled = true;
                }
                return handled;
            }
        });
        // A keyword passed in the intent starts the city search and the backend shop search at
        // once, without waiting for user input.
        if (mKeyWork != null && !"".equals(mKeyWork.trim())){
            mEtSearch.setText(mKeyWork);
            filterData() ;
            getSearchShopKey(mKeyWork);

        }
    }

    private void initViewState(){
        mEtSearch.setText(mKeyWork) ;
        mDataList = new ArrayList<TencentPOIrsp.TencentPOIrspData>() ;
        mAp = new ItemAdapter();
        xListView.setAdapter(mAp) ;
        xListView.setXListViewListener(this);
        setTitle(mTitle);
        xListView.requestFocus();
        xListView.setPullRefreshEnable(false);
        mProgressBar.setVisibility(View.INVISIBLE);
    }


    @Override
    public void refreshData() {
        Logger.w("refreshData");
        // Resets paging to the first page and chooses the nearby search, since isFilter is false.
        currentPage = 1 ;
        offset = 0 ;
        size = 0 ;
        page = 0 ;
        isFilter = false;
        xListView.setPullRefreshEnable(false);
        getData() ;

    }

    public void filterData(){
        Logger.w("filterData");
        // Resets paging the same way as refreshData but sets isFilter, so getData runs
        // FilterRunnable, the keyword search within mLocCity.
        currentPage = 1 ;
        offset = 0 ;
        size = 0 ;
        page = 0 ;
        isFilter = true ;
        xListView.setPullLoadEnable(false);
        getData() ;
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        Logger.w("cityName="+ bdLocation.getCity()+";longtitude="+ bdLocation.getLongitude());
        // Storing the coordinates and city before refreshData lets SearchRunnable put them into
        // its nearby boundary.
        mLongtitude = bdLocation.getLongitude() ;
        mLatitue = bdLocation.getLatitude() ;
        mLocCity = bdLocation.getCity();
        refreshData();
    }

    /**
     * Shows the progress bar and starts whichever search isFilter selects; when a search thread is
     * already running, startThread returns false and the loading state is ended at once.
     */
    public void getData(){
        Logger.w("getData");
        mProgressBar.setVisibility(View.VISIBLE);
        boolean state ;
        if (isFilter){
            state = mFilterRun.startThread();
        }else{
            state = mSearchRun.startThread();
        }
        Logger.w("getData state ="+state);
        if (!state){
           stopRefresh();
        }

    }

    /**
     * onLoad runs 200 ms later on mHandler, after the progress bar is hidden, to end the list's
     * refresh and load-more animations.
     */
    public void  stopRefresh(){
        mProgressBar.setVisibility(View.INVISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 200);
    }

    public void onLoad(){
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            case GET_SEARCH_PAGE:
            // Both search replies are handled alike; obj is null when sendPOIMsg could not parse
            // the reply or its status was not "0", so loading only stops.
            case GET_FILTER_PAGE:{
                if (msg.obj != null){
                    TencentPOIrsp rsp = (TencentPOIrsp) msg.obj ;
                    showData(rsp);
                }else{
                    stopRefresh();
                }
                break;
            }
            case GET_SEARCH_SHOP_BY_KEY:{
                if (msg.obj != null){
                    GetSearchShopByKeyRsp result = (GetSearchShopByKeyRsp) msg.obj;
                    showSearchShops(result);
                }
                break ;
            }
            default:
                break ;
        }
    }

    /**
     * Keeps backend shops at the head of the list: the previous batch is removed first, so
     * repeated keyword searches do not pile up entries.
     */
    private void showSearchShops(GetSearchShopByKeyRsp rsp){
        if (rsp != null && rsp.isSuccess()){
            GetSearchShopByKeyRsp.GetSearchShopByKeyData data = rsp.data;
            if (data != null && data.list != null){
                List<GetSearchShopByKeyRsp.GetSearchShopByKeyItem> list = data.list ;
                mDataList.removeAll(mNearbyData);
                mNearbyData.clear();
                for (GetSearchShopByKeyRsp.GetSearchShopByKeyItem item : list) {
                    TencentPOIrsp.TencentPOIrspData add = new TencentPOIrsp.TencentPOIrspData() ;
                    add.title = item.title;
                    add.tel = item.tel;
                    add.address = item.address;
                    add.id = item.shopId;
                    add.sid = item.sid;
                    add.distance = item.distance;
                    add.name = item.name;
                    add.img = item.img;
                    // This marker makes getView show the badge and open the store-detail screen
                    // instead of the map screen.
                    add.isFromeNearByshopItem = "true";
                    mNearbyData.add(add);
                }
                // Inserting at index 0 puts backend shops ahead of any search results already in
                // the list.
                mDataList.addAll(0,mNearbyData);
                mAp.notifyDataSetChanged();
            }
        }
    }


    private void showData(TencentPOIrsp rsp){
        if (rsp.status !=null && "0".equals(rsp.status)){
            // The first page replaces the list, but the current backend shops are re-added first
            // so they stay on top after a new search.
            if (currentPage == 1){
                mDataList.clear();
                mDataList.addAll(mNearbyData);
            }
            String count = rsp.count ;
            if (count != null && !"".equals(count.trim())){
                // size holds the total result count reported by the service; onLoadMore turns it
                // into a page count.
                size = Integer.valueOf(count) ;
            }
            mDataList.addAll(rsp.data) ;
            // Moving to the next page here means the next getData asks for page_index currentPage,
            // e.g. 2 after the first page is shown.
            currentPage ++ ;
            xListView.setPullLoadEnable(true);
        }else{
            xListView.setPullLoadEnable(false);
        }
        stopRefresh();
        mAp.notifyDataSetChanged();

    }
    @Override
    public void onLoadMore() {
        Logger.w("onLoadMore");
        // Rounds size up to whole pages: a count of 23 gives 2 full pages plus 3 left over, so
        // page is 3; once pages 1 to 3 are loaded currentPage is 4 and loading more is turned off.
        // A count of 20 gives exactly 2.
        int i = size / DEFAULT_PAGE_SIZE ;
        page = i + (size % DEFAULT_PAGE_SIZE == 0 ? 0:1) ;
        if (currentPage <= page){
            xListView.setPullLoadEnable(true);
            getData();
        }else{
            xListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        Logger.w("onRefresh");
        refreshData();
    }

    /**
     * Builds a row for each entry of mDataList; each click listener gets the row's data from the
     * ViewHolder stored as the clicked view's tag.
     */
    private class ItemAdapter extends BaseAdapter{

        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holer = (ViewHolder) v.getTag();
                // Several numbers separated by ";" lead to a choice sheet; the visit request built
                // here stays in the field so onOtherButtonClick can finish it with the chosen
                // number.
                String[] tels = holer.item.tel.split(";");
                request = new VisitShopReq();
                request.shopId = holer.item.id;
                request.title = holer.item.title;
                request.address = holer.item.address;
                request.category = holer.item.category;
                if (holer.item.location != null){
                    // The service location gives x as longitude and y as latitude.
                    request.coordinate_x = holer.item.location.lng;
                    request.coordinate_y = holer.item.location.lat;
                }
                if (tels.length > 1){
                    showActionSheet(tels);
                }else{
                    request.tel = holer.item.tel;
                    mDataBusiness.visitShop(handler, RESULT_VISIT_SHOP, request);
                    goToPhone(holer.item.tel);
                }
            }
        };

        private View.OnClickListener alistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                Intent intent = new Intent(TencentPOISearchActivity.this, ShopMapActivity.class);
                // The map screen gets the whole place record under this extra.
                intent.putExtra("poi_poit_data", holder.item);
                gotoActivity(intent,false,false);
            }
        };

        private View.OnClickListener blistener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                Intent intent = new Intent(TencentPOISearchActivity.this,StoreDetailFragmentActivity.class);
                // The store-detail screen needs the backend shop id and sid, which showSearchShops
                // copies only into backend entries.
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
            ViewHolder viewHolder ;
            // Rows are recycled: a new view is inflated only when no old one is given, and its
            // ViewHolder is kept as the view's tag.
            if (convertView==null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mc_list_view_item, null);
                viewHolder = new ViewHolder() ;
                viewHolder.mTvTitle = (TextView)convertView.findViewById(R.id.tv_mc_lv_item_title);
                viewHolder.mTvContent = (TextView)convertView.findViewById(R.id.tv_mc_lv_item_content);
                viewHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_mc_lv_item_time);
                viewHolder.mIvImage = (ImageView) convertView.findViewById(R.id.iv_mc_lv_item_image);
                viewHolder.mTvAuthenticate = (TextView) convertView.findViewById(R.id.tv_mc_lv_item_authenticate);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            TencentPOIrsp.TencentPOIrspData item = mDataList.get(position) ;
            viewHolder.mTvContent.setText(item.address);
            // Prefers _distance, falling back to distance, and shows it in metres, e.g. "350m";
            // with neither set the field is empty.
            String distance = item._distance != null ? item._distance : item.distance;
            viewHolder.mTvTime.setText(distance == null ? "":distance + "m");
            viewHolder.item = item ;
            // The image's tag holds the holder so the dial listener can read this row's phone
            // numbers.
            viewHolder.mIvImage.setTag(viewHolder);
            // Rows without a phone number show the no-call icon and are made unclickable.
            if (StringUtils.isNull(item.tel)){
                viewHolder.mIvImage.setImageResource(R.drawable.can_not_tel_s);
                viewHolder.mIvImage.setClickable(false);
            }else{
                viewHolder.mIvImage.setImageResource(R.drawable.can_tel_s);
                viewHolder.mIvImage.setClickable(true);
                viewHolder.mIvImage.setOnClickListener(listener);
            }
            if (!StringUtils.isNull(item.isFromeNearByshopItem)){
                viewHolder.mTvTitle.setText(item.title);
                viewHolder.mTvAuthenticate.setVisibility(View.VISIBLE);
                viewHolder.mTvAuthenticate.setText("已认证");
                convertView.setOnClickListener(blistener);
            }else{
                viewHolder.mTvTitle.setText(item.title);
                viewHolder.mTvAuthenticate.setVisibility(View.GONE);
                convertView.setOnClickListener(alistener);
            }
            return convertView ;
        }
    }

    private class ViewHolder{
        public TencentPOIrsp.TencentPOIrspData item ;
        public TextView mTvTitle ;
        public TextView mTvContent ;
        public TextView mTvTime ;
        public ImageView mIvImage ;
        public TextView mTvAuthenticate ;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_mc_list_searcher:{
                // Same steps as the keyboard search action: a non-blank keyword starts the city
                // search and the backend shop search.
                String keyword = mEtSearch.getText().toString();
                if (keyword != null && !"".equals(keyword.trim())){
                    mKeyWork = keyword ;
                    filterData() ;
                    getSearchShopKey(mKeyWork);
                }
                break;
            }
            default :
                break;
        }
    }


    /**
     * Nearby search around the last location fix, run on the worker thread through MyRunnable.
     */
    private SearchRunnable mSearchRun = new SearchRunnable() ;
    private class SearchRunnable extends MyRunnable{
        @Override
        public String doLongRun() {
            Logger.w("SearchRunnable ");
            HashMap<String,String> map = new HashMap<>() ;
            map.put("keyword", ""+mSearch);
            // Limits results to 2000 around mLatitue and mLongtitude, ordered by distance;
            // page_index follows currentPage so load-more fetches the next page.
            map.put("boundary","nearby("+mLatitue+","+mLongtitude+",2000)");
            map.put("orderby","_distance");
            map.put("page_size",String.valueOf(DEFAULT_PAGE_SIZE));
            map.put("page_index",String.valueOf(currentPage));
            map.put("key","YOUR_TENCENT_MAP_KEY");
            map.put("output","json");
            String result = HttpTools.httpGet("http://apis.map.qq.com/ws/place/v1/search",map);
            return result;
        }

        @Override
        public void onSafeCheck(String result) {
            sendPOIMsg(result, GET_SEARCH_PAGE) ;
        }
    }

    /**
     * Keyword search limited to the city in mLocCity, run on the same worker thread.
     */
    private FilterRunnable mFilterRun = new FilterRunnable();
    private class FilterRunnable extends MyRunnable{
        @Override
        public String doLongRun() {
            Logger.w("FilterRunnable ");
            HashMap<String,String> map = new HashMap<>() ;
            map.put("keyword", mKeyWork);
            // The region boundary uses mLocCity, so the filter search depends on a city from the
            // intent or from a location fix.
            map.put("boundary","region("+mLocCity+",0)");
            map.put("orderby","_distance");
            map.put("page_size",String.valueOf(DEFAULT_PAGE_SIZE));
            map.put("page_index",String.valueOf(currentPage));
            map.put("key","YOUR_TENCENT_MAP_KEY");
            map.put("output","json");
            String result = HttpTools.httpGet("http://apis.map.qq.com/ws/place/v1/search", map);
            return  result ;
        }

        @Override
        public void onSafeCheck(String result) {
            sendPOIMsg(result, GET_FILTER_PAGE) ;

        }
    }

    /**
     * The message is sent from finally unless the screen is already destroyed. msg.obj stays null
     * when parsing throws or the status is not "0", and handleMsg then only stops the refresh.
     */
    private void sendPOIMsg(String result, int type){
        // handler is read once into a local, because onDestroy sets the field to null on another
        // thread.
        Handler h = handler;
        if (h == null){
            return;
        }
        Message msg = h.obtainMessage();
        msg.what = type ;
        try {
            Gson gson = new Gson() ;
            TencentPOIrsp rsp = gson.fromJson(result,TencentPOIrsp.class);
            if (rsp.status !=null && "0".equals(rsp.status.trim())){
                msg.obj = rsp ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("e="+e);
        } finally {
            h.sendMessage(msg) ;
        }
    }

    /**
     * Shared worker logic: startThread allows one running search at a time, and run drops the
     * result when the screen is destroyed before or during the network call.
     */
    private abstract class MyRunnable implements Runnable{
        public boolean startThread(){
            Logger.w("startThread()   "+String.valueOf(getClass()));
            if (mLoadingThread == null){
                mLoadingThread = new Thread(this) ;
                mLoadingThread.start();
                return true ;
            }else{
                return false ;
            }
        }

        private void clearFlag(){
            mLoadingThread = null ;
        }

        private boolean isForceStop(){
            return true == isDestroy || handler == null ;
        }

        @Override
        public void run(){
            // Checked before and after the request, because the screen may be destroyed while
            // doLongRun blocks on the network.
            if (isForceStop()){
                clearFlag();
                return;
            }

            String result = doLongRun();

            if (isForceStop()){
                clearFlag();
                return ;
            }
            // The flag is cleared before the result is sent, so a load started from handleMsg can
            // start a new thread.
            clearFlag();
            onSafeCheck(result);
        }

        public abstract String doLongRun();
        public abstract void onSafeCheck(String result);
    }

    /**
     * Offers each number as a button; a choice arrives in onOtherButtonClick, and cancel does
     * nothing.
     */
    public void showActionSheet(String... strings) {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(strings)
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index,View button) {
        // The button text is the chosen number; it is dialled and put into the pending visit
        // request before that request is sent.
        if (button != null && button instanceof Button) {
            String tel = ((Button) button).getText().toString();
            goToPhone(tel);
            if (request != null){
                request.tel = tel;
                mDataBusiness.visitShop(handler,RESULT_VISIT_SHOP,request);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Marking the screen destroyed and nulling handler makes any running search drop its
        // result in run or sendPOIMsg instead of posting to a dead screen.
        isDestroy = true;
        handler.removeCallbacksAndMessages(null);
        handler = null ;
        destroyLocation();
        super.onDestroy();
    }
}
