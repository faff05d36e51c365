/*
 * Shows the detail screen of one shop. It reads the ids from its arguments, requests the shop's
 * detail from the server once a latitude and longitude are known, and fills the header, the intro
 * web view, the contact rows, the discount list, the product list and the image pager from the
 * reply. If the application has no stored coordinates, the request waits for a location fix:
 * onReceiveLocation stores the fix and calls doBusinessRequest again. The reply arrives in
 * handleMsg, which passes it to showData. showData copies the phone, address, coordinates and
 * links into fields that onClick later uses to dial, open a map or open further pages.
 */
package com.cf88.community.treasure.living;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cf88.android.inject.interf.ViewInject;

import com.baidu.location.BDLocation;
import com.gardeza.community.R;
import com.cf88.community.base.LocationFragment;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.fasttool.SimpleLinearLayoutAdapter;
import com.cf88.community.treasure.jsondata.ServiceDetailInfo;
import com.cf88.community.treasure.jsondata.ServiceItemInfo;
import com.cf88.community.treasure.request.GetServiceDetailReq;
import com.cf88.community.treasure.util.IntentUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.vaservice.education.ShopMapActivity;
import com.cf88.community.treasure.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailFragment extends LocationFragment implements ActionSheet.ActionSheetListener{
    /**
     * Request code passed to getServiceDetail and matched against msg.what in handleMsg.
     */
    private final static int GET_SERVICE_DETAIL = 1;
    /**
     * Wraps the product rows; updateRecommendProduct shows it only when the reply has recommended
     * products.
     */
    @ViewInject(R.id.ll_frag_store_detail_store_favor)
    private LinearLayout mLlFavor;
    /**
     * Wraps the discount rows; updateFavorActivity shows it only when the reply has key/value
     * items.
     */
    @ViewInject(R.id.ll_frag_store_detail_store_activity)
    private LinearLayout mLlActivity;
    /**
     * Container that DesOneAdapter fills with one row per recommended product.
     */
    @ViewInject(R.id.ll_frag_store_detail_sec_des)
    private LinearLayout mLlSecDes;
    /**
     * 优惠活动列表容器
     */
    @ViewInject(R.id.ll_frag_store_detail_thr_des)
    private LinearLayout mLlThrDes;
    /**
     * 商铺更多信息
     */
    @ViewInject(R.id.ll_frag_store_detail_more_info)
    private LinearLayout mLlMoreInfo;
    /**
     * Holds the intro WebView; it is visible only when the reply's intro text is non-empty.
     */
    @ViewInject(R.id.ll_frag_store_detail_store_intro)
    private LinearLayout mLlIntro;
    /**
     * Shows the shop's HTML content, resized to the page's own size through the MyApp bridge.
     */
    @ViewInject(R.id.wb_frag_store_detail_fst_des)
    private WebView mWv;

    /**
     * Phone row text: the shop title followed directly by its phone text.
     */
    @ViewInject(R.id.tv_frag_store_detail_fst_tv)
    private TextView mTvFstSub;
    @ViewInject(R.id.tv_frag_store_detail_sec_tv)
    private TextView mTvSecSub;
    /**
     * Link to more stores, shown only when the reply carries an item id.
     */
    @ViewInject(R.id.tv_frag_store_detail_thr_tv)
    private TextView mTvThrSub;
    @ViewInject(R.id.menu_title)
    private TextView mTvTitle;
    @ViewInject(R.id.menu_subtitle)
    private TextView mTvSubTitle;
    @ViewInject(R.id.vp_frag_store_detail_vp)
    private ViewPager mVp;

    /**
     * Phone row; it is clickable only when the shop has a phone.
     */
    @ViewInject(R.id.rl_frag_store_detail_fst_rl)
    private RelativeLayout mRlFstLayout;
    /**
     * Address row; it is clickable only when both shop coordinates are present.
     */
    @ViewInject(R.id.rl_frag_store_detail_sec_rl)
    private RelativeLayout mRlSecLayout;

    @ViewInject(R.id.iv_frag_store_detail_fst_iv)
    private ImageView mIvFstIc;
    @ViewInject(R.id.iv_frag_store_detail_sec_iv)
    private ImageView mIvSecIc;

    /**
     * 轮播图列表
     */
    private List<View> mListPager = new ArrayList<View>();
    /**
     * Image pager adapter; it reads mListPager directly.
     */
    private MyPageAdapter mAdapter;
    /**
     * 优惠活动列表
     */
    private List<ServiceItemInfo.ServiceItemKeyvalItem> mListFavor = new ArrayList<ServiceItemInfo.ServiceItemKeyvalItem>();
    private DesTwoAdapter mDesTwoAdapter;
    /**
     * 产品列表
     */
    private List<ServiceItemInfo.ServiceRecommendItem> mListRecommend = new ArrayList<ServiceItemInfo.ServiceRecommendItem>();
    private DesOneAdapter mDesOneAdapter;


    private String title;
    private String id;
    private String sid;

    /**
     * User position as strings. It is first taken from the application, and a location fix
     * replaces it when either value is empty.
     */
    private String latitude;
    private String longitude;

    /**
     * Shop coordinates from the reply, passed on to ShopMapActivity.
     */
    private String shop_coor_x;
    private String shop_coor_y;
    private String address;
    /**
     * Phone text from the reply. It may hold several numbers separated by ';'.
     */
    private String tel;
    /**
     * Id of the loaded item, sent as sid to MoreStoreFragmentActivity.
     */
    private String shopId_sid;

    public StoreDetailFragment() {

    }

    @Override
    protected View generateOnCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
 return inflater.inflate(R.layout.frag_store_detail, null);
    }

    @Override
    protected void getParams() {
        // Expects ui_title, id and sid in the arguments, as StoreDetailFragmentActivity puts them.
        Bundle argumens = getArguments();
        title = argumens.getString("ui_title");
        id = argumens.getString("id");
        sid = argumens.getString("sid");
        // The application keeps longitude as x and latitude as y, so y goes to latitude here.
        latitude = application.getCoordinate_y();
        longitude = application.getCoordinate_x();
    }

    @Override
    protected void initViewState() {
        // The adapters are bound to their containers before any data arrives. The lists start
        // empty, so nothing is rendered until showData refills them.
        mAdapter = new MyPageAdapter();
        mVp.setAdapter(mAdapter);
        mDesOneAdapter = new DesOneAdapter(mLlSecDes);
        mDesTwoAdapter = new DesTwoAdapter(mLlThrDes);
        mTvTitle.setText(title);
        mTvTitle.requestFocus();

        // JavaScript must be on for the resize call injected in onPageFinished and for the MyApp
        // bridge to run.
        mWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWv.getSettings().setJavaScriptEnabled(true);
        mWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWv.getSettings().setDomStorageEnabled(true);
        mWv.getSettings().setLoadsImagesAutomatically(true);
        mWv.getSettings().setDefaultTextEncodingName("UTF-8");
        mWv.setWebChromeClient(new WebChromeClient() {
        });
        mWv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                // let the page report its size so the WebView can be resized to fit
                mWv.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().width , document.body.scrollHeight)");
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link in the shop's text opens in the browser, not in this view with the bridge.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

        });
        // Exposes resize(width, height) to page scripts as MyApp. The page reports CSS pixels,
        // which are scaled by screen density; for example, a 360 x 1200 body at density 2.0 gives
        // 720 x 2400 pixels.
        mWv.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void resize(final float width, final float height) {
                // The WebView calls bridge methods off the UI thread, so the layout change is
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ViewGroup.LayoutParams lp = mWv.getLayoutParams();
                        lp.width = (int) (width * getResources().getDisplayMetrics().density);
                        lp.height = (int) (height * getResources().getDisplayMetrics().density);
                        mWv.setLayoutParams(lp);
                    }
                });

            }
        }, "MyApp");
    }

    @Override
    protected void doBusinessRequest(DataBusiness business, Handler handler) {

        // The request is sent only when both coordinates are present. Otherwise a location fix is
        // started, and onReceiveLocation calls back here, so the request follows the fix.
        if (!StringUtils.isNull(latitude) && !StringUtils.isNull(longitude)) {
            GetServiceDetailReq detailReq = new GetServiceDetailReq();
            detailReq.id = id;
            detailReq.sid = sid;
            detailReq.latitude = latitude;
            detailReq.longitude = longitude;
            business.getServiceDetail(handler, GET_SERVICE_DETAIL, detailReq);
        } else {
            //获取用户的位置信息
            startLocation();
        }

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null fix is ignored, and no request is sent for it.
        if (bdLocation != null) {
            Logger.w("cityName=" + bdLocation.getCity() + " longitude=" + bdLocation.getLongitude() + " latitude=" + bdLocation.getLatitude());
            int error = bdLocation.getLocType();
            // these location types mean no usable position was obtained
            switch (error) {
                case 0:
                case 62:
                case 63:
                case 67:
                case 68:
                case 167:
                    Toast.makeText(getActivity(), "无法获取位置 error =" + error, Toast.LENGTH_LONG).show();
                    break;
                default:
                    // Any other location type counts as usable. Both coordinates are stored as
                    // strings, so doBusinessRequest now passes its check and sends the request.
                    longitude = String.valueOf(bdLocation.getLongitude());
                    latitude = String.valueOf(bdLocation.getLatitude());
                    doBusinessRequest(mBusiness, mainHandler);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_frag_store_detail_fst_rl:
                // Several numbers separated by ';' open a chooser; for example, "111;222" gives
                // two buttons. A single number is dialled directly. This row gets the listener
                // only when tel is non-empty.
                String[] tels = tel.split(";");
                if (tels.length > 1) {
                    showActionSheet(tels);
                } else {
                    IntentUtil.goToPhone(getActivity(), tel);
                }

                break;
            case R.id.rl_frag_store_detail_sec_rl:
                // The map screen gets the shop coordinates, title and address, with
                // is_bd09ll_latlng set to mark the coordinate system.
                Intent intent = new Intent(getActivity(), ShopMapActivity.class);
                intent.putExtra("coor_x", shop_coor_x);
                intent.putExtra("coor_y", shop_coor_y);
                intent.putExtra("poi_title", title);
                intent.putExtra("poi_address", address);
                intent.putExtra("is_bd09ll_latlng", true);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_frag_store_detail_thr_tv:
                // Opens more stores only when the last reply carried an item id.
                if (!StringUtils.isNull(shopId_sid)) {
                    Intent moreService = new Intent(getActivity(), MoreStoreFragmentActivity.class);
                    moreService.putExtra("sid", shopId_sid);
                    Logger.e_m("shopId_sid = " + shopId_sid);
                    startActivity(moreService);
                }

                break;
            case R.id.ll_frag_store_detail_more_info:
                // showData stored the link as this view's tag.
                String dp_url = (String) v.getTag();
                Intent intentDzdp = new Intent(getActivity(), DaZhongWebActivity.class);
                intentDzdp.putExtra("ui_title", "更多");
                intentDzdp.putExtra("web_url", dp_url);
                intentDzdp.putExtra("is_need_auth_header", false);
                startActivity(intentDzdp);
                break;

        }
    }



    @Override
    public void handleMsg(Message msg) {
        // Skips replies that arrive after the fragment has left its activity, because the UI calls
        // below need the activity.
        if (getActivity() != null) {
            switch (msg.what) {
                case GET_SERVICE_DETAIL:
                    ServiceDetailInfo detailInfo = (ServiceDetailInfo) msg.obj;
                    if (detailInfo.isSuccess()) {
                        showData(detailInfo);

                    } else {
                        // On failure, the server's message is shown and the screen keeps its
                        // previous content.
                        showToast(getActivity(), detailInfo.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showData(ServiceDetailInfo detailInfo) {
        if (detailInfo != null) {
            ServiceItemInfo itemInfo = detailInfo.getData();
            if (itemInfo != null) {
                mTvTitle.setText(itemInfo.getTitle());

                // Visibility depends on the intro field, but the WebView loads the content field.
                if (!StringUtils.isNull(itemInfo.getIntro())) {
                    mLlIntro.setVisibility(View.VISIBLE);
                    Logger.e_m("content = " + itemInfo.getContent());
                    mWv.loadDataWithBaseURL("", itemInfo.getContent(), "text/html", "UTF-8", "");
                }else{
                    mLlIntro.setVisibility(View.GONE);
                }

                //更多
                if (!StringUtils.isNull(itemInfo.getDp_url())) {
                    // onClick reads the link back from this tag.
                    mLlMoreInfo.setTag(itemInfo.getDp_url());
                    mLlMoreInfo.setVisibility(View.VISIBLE);
                    mLlMoreInfo.setOnClickListener(this);
                } else {
                    // Hidden but still takes its space, unlike the other rows, which use GONE.
                    // Removing the listener stops taps on the hidden row.
                    mLlMoreInfo.setVisibility(View.INVISIBLE);
                    mLlMoreInfo.setOnClickListener(null);
                }

                // Also the target for more stores. It is set even when empty, so the check in
                // onClick uses the latest reply.
                shopId_sid = itemInfo.getId();
                ServiceItemInfo.ServiceItemShop shopInfo = itemInfo.getShop();
                if (shopInfo != null) {
                    // Title and phone are joined with no separator between them.
                    mTvFstSub.setText(shopInfo.title + shopInfo.tel);
                    if (!StringUtils.isNull(shopInfo.tel)) {
                        tel = shopInfo.tel;
                        mRlFstLayout.setVisibility(View.VISIBLE);
                        mRlFstLayout.setOnClickListener(this);
                        Logger.e_m("------display tel -------");
                    } else {
                        mRlFstLayout.setVisibility(View.GONE);
                    }
                    mTvSecSub.setText(shopInfo.address);
                    address = shopInfo.address;
                    // The map link needs both coordinates. With either one missing, the listener
                    // is removed so the row cannot open an empty map.
                    if (!StringUtils.isNull(shopInfo.coordinate_x) && !StringUtils.isNull(shopInfo.coordinate_y)) {
                        shop_coor_x = shopInfo.coordinate_x;
                        shop_coor_y = shopInfo.coordinate_y;
                        mRlSecLayout.setOnClickListener(this);
                    } else {
                        mRlSecLayout.setOnClickListener(null);
                    }
                    // The address row stays visible if it has text or a map link.
                    // hasOnClickListeners reflects the listener set or cleared just above.
                    if (!StringUtils.isNull(address) || mRlSecLayout.hasOnClickListeners()) {
                        mRlSecLayout.setVisibility(View.VISIBLE);
                    } else {
                        mRlSecLayout.setVisibility(View.GONE);
                    }
                } else {
                    mRlFstLayout.setVisibility(View.GONE);
                    mRlSecLayout.setVisibility(View.GONE);
                }
                // 优惠活动
                List<ServiceItemInfo.ServiceItemKeyvalItem> list = itemInfo.getKeyval();
                updateFavorActivity(list);
                // 轮播图
                String images = itemInfo.getImg();
                // Old pages are dropped before rebuilding, so a second reply does not append to
                // the first. Images load later, in instantiateItem.
                mListPager.clear();
                if (!StringUtils.isNull(images)) {
                    // Each ';'-separated URL becomes one page holding the URL as its tag; for
                    // example, "a.jpg;b.jpg" gives two pages.
                    String[] imgs_list = images.split(";");
                    int size = imgs_list.length;
                    for (int i = 0; i < size; i++) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_store_detail_viewpager_item, null);
                        view.setTag(imgs_list[i]);
                        mListPager.add(view);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // 产品列表
                List<ServiceItemInfo.ServiceRecommendItem> listP = itemInfo.getGroups();
                updateRecommendProduct(listP);

                // more stores
                mTvThrSub.setText("更多店铺");
                // The link text is fixed, and its visibility follows whether the reply has an item
                // id.
                if (StringUtils.isNull(itemInfo.getId())) {
                    mTvThrSub.setVisibility(View.GONE);
                } else {
                    mTvThrSub.setVisibility(View.VISIBLE);
                    mTvThrSub.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Refills the shared list in place, because DesTwoAdapter reads mListFavor directly, and then
     * asks the adapter to render the rows again.
     */
    private void updateFavorActivity(List<ServiceItemInfo.ServiceItemKeyvalItem> list) {
        mListFavor.clear();
        if (list != null && list.size() > 0) {
            mListFavor.addAll(list);
            mLlActivity.setVisibility(View.VISIBLE);
        } else {
            mLlActivity.setVisibility(View.GONE);
        }
        mDesTwoAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as updateFavorActivity, for the product list read by DesOneAdapter.
     */
    private void updateRecommendProduct(List<ServiceItemInfo.ServiceRecommendItem> list) {
        mListRecommend.clear();
        if (list != null && list.size() > 0) {
            mListRecommend.addAll(list);
            mLlFavor.setVisibility(View.VISIBLE);
        } else {
            mLlFavor.setVisibility(View.GONE);
        }
        mDesOneAdapter.notifyDataSetChanged();
    }

    /**
     * Pages over mListPager. Pages are the views built in showData and are reused, not inflated
     * here.
     */
    private class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mListPager.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mListPager.get(position);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_frag_store_detail_vp_item_iv);
            String img_url = (String) view.getTag();
            // The image is fetched every time the page is instantiated, using the URL stored in
            // the view's tag.
            mFetcher.loadImage(img_url, iv);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mListPager for later reuse.
            container.removeView((View) object);
        }
    }

    /**
     * Renders recommended products as name and price rows into mLlSecDes.
     */
    private class DesOneAdapter extends SimpleLinearLayoutAdapter {

        public DesOneAdapter(ViewGroup linearLayout) {
            super(linearLayout);
        }

        @Override
        public int getCount() {
            return mListRecommend.size();
        }

        @Override
        public Object getItem(int position) {
            return mListRecommend.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when no view is given for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_store_detail_list_one_item, null);
            }
            ServiceItemInfo.ServiceRecommendItem itemInfo = mListRecommend.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.tv_fsd_one_item_name);
            TextView price = (TextView) convertView.findViewById(R.id.tv_fsd_one_item_price);
            name.setText(itemInfo.name);
            price.setText(itemInfo.price);
            return convertView;
        }
    }

    /**
     * Renders key/value items as title, data and description rows into mLlThrDes.
     */
    private class DesTwoAdapter extends SimpleLinearLayoutAdapter {

        public DesTwoAdapter(ViewGroup linearLayout) {
            super(linearLayout);
        }

        @Override
        public int getCount() {
            return mListFavor.size();
        }

        @Override
        public Object getItem(int position) {
            return mListFavor.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.frag_store_detail_list_two_item,
                        null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.tv_fsd_two_title);
            TextView subTitle = (TextView) convertView.findViewById(R.id.tv_fsd_two_sub_title);
            TextView details = (TextView) convertView.findViewById(R.id.tv_fsd_two_details);
            ServiceItemInfo.ServiceItemKeyvalItem itemInfo = mListFavor.get(position);
            title.setText(itemInfo.getTitle());
            subTitle.setText(itemInfo.getData());
            details.setText(itemInfo.getDesc());
            return convertView;
        }
    }

    /**
     * Shows each number as a button, with this fragment as the listener, so taps reach
     * onOtherButtonClick.
     */
    public void showActionSheet(String... strings) {
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(strings)
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }
    /**
     * 电话列表的点击事件监听
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index,View button) {
        // Dials the text shown on the pressed button rather than looking the number up by index.
        if(button !=null && button instanceof Button)
        {
            Button btn = (Button)button;
            String tel = btn.getText().toString();
            IntentUtil.goToPhone(getActivity(), tel);
        }

    }

    /**
     * Nothing needs undoing when the sheet closes.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }
}
