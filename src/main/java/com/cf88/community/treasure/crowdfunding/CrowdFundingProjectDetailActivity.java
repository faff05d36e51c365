/*
 * Shows one crowdfunding item looked up by the "id" intent extra. onCreate builds the views and
 * wires the click listeners, and onResume sends a detail request each time the screen comes back;
 * the reply reaches handleMsg as a GET_PRO_DETAIL message and goes to showData. showData stores
 * the response in shared fields (ppid, productInfo, subItems, currentTime, themeId, showStatus).
 * It then uses showStatus and ppid to pick the progress colour, the state text colour, the
 * remaining-days text and the bottom button label. onClick reads those same fields to choose the
 * screen the bottom button opens, and ItemAdapter lists subItems as money and description rows.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfProductDetailRes;
import com.cf88.community.treasure.crowdfunding.bean.CfProductInfo;
import com.cf88.community.treasure.crowdfunding.request.GetCfProductDetailReq;
import com.cf88.community.treasure.util.ArithUtils;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.RecommendWxComponent;
import com.cf88.community.treasure.widget.RoundImageView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class CrowdFundingProjectDetailActivity extends BaseActivity {

    private HeadItem mHeader;
    private ScrollView scrollView;
    /**
     * Request code sent with each detail request; handleMsg matches it to route the reply to
     * showData.
     */
    private final int GET_PRO_DETAIL = 1;
    private TextView mTvState;// 状态
    private View mTvSeeResultView;// 查看结果底部
    private TextView mTvTargetMoney;// 目标金额
    private TextView mTvResidueDay;// 剩余天数
    private TextView mTvShare;// 分享
    private TextView mTvProjectDetail;// 项目详情
    private View mViewParter;//参与者
    private TextView mTvParter;//参与者
    private TextView mTvComment;// 评论
    private View mViewComment;//评论
    private ListView mLvPrize;// 回报ListView
    /**
     * The adapter reads the activity's subItems field directly, so the list stays empty until
     * showData fills subItems and calls notifyDataSetChanged.
     */
    private ItemAdapter mLAdapter = new ItemAdapter();
    private TextView mTvSeeResult;//查看结果
    private ImageView mIvLeftArrow;//查看结果左箭头
    private RoundImageView mRivSponsor;//发起人图片
    private TextView mTvSponsor;//发起人
    private TextView mTvSponsorContant;//关于发起人
    protected PopupWindow recommondWindow;
    RecommendWxComponent recommendWxComponent;

    String id;
    String shareName;
    List<CfProductDetailRes.CfProductDetailSubItem> subItems;
    /**
     * Server time as a string; it stays "0" until a successful reply and is later handed to
     * TimeUtil.getKjLeft when the waiting screen is opened.
     */
    String currentTime = "0";
    /**
     * Parsed from the item status, and 0 when the server sends an empty status.
     */
    int cfStatus;
    /**
     * Display status from item_status; it is 7 when the server sends none and 0 before the first
     * successful reply, and 0 matches no case in showData or onClick.
     */
    int showStatus;
    /**
     * ppid becomes "1" when the reply leaves it empty; themeId stays null when the reply has no
     * theme, which blocks the comment screen.
     */
    String ppid, themeId;
    CfProductInfo productInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_detail);
        // Runs before initView, which hands iwxapi to the share component.
        regToWx();
        initView();
        initViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts and status after returning from the join,
        // comment or participant screens; each resume sends a new request.
        getData();
    }

    private void initView() {
        setTitle("项目详情");
        setRightText("分享");

        mHeader = new HeadItem();
        mHeader.mIvImage = (ImageView) findViewById(R.id.iv_cf_item);
        mHeader.mPbProgress = (ProgressBar) findViewById(R.id.pb_cf_item);
        mHeader.mTvTitle = (TextView) findViewById(R.id.tv_cf_item_title);
        mHeader.mTvFinished = (TextView) findViewById(R.id.tv_cf_item_finished);
        mHeader.mTvCrowd = (TextView) findViewById(R.id.tv_cf_item_crowd);
        mHeader.mTvPeople = (TextView) findViewById(R.id.tv_cf_item_people);
        scrollView = (ScrollView) findViewById(R.id.rl_cf_scrollview);

        mTvState = (TextView) findViewById(R.id.tv_cf_detail_state);
        mTvTargetMoney = (TextView) findViewById(R.id.tv_cf_detail_target_money);
        mTvResidueDay = (TextView) findViewById(R.id.tv_cf_detail_residue_day);
        mTvShare = (TextView) findViewById(R.id.tv_cf_detail_right_share);
        mTvProjectDetail = (TextView) findViewById(R.id.tv_cf_detail_project_detail);
        mTvParter = (TextView) findViewById(R.id.tv_cf_detail_parter);
        mViewParter = findViewById(R.id.ll_cf_detail_parter);
        mTvComment = (TextView) findViewById(R.id.tv_cf_detail_comment);
        mViewComment = findViewById(R.id.ll_cf_detail_comment);
        mLvPrize = (ListView) findViewById(R.id.lv_cf_detail_prize);
        mTvSeeResult = (TextView) findViewById(R.id.tv_cf_detail_see_result);
        mTvSeeResultView = findViewById(R.id.tv_cf_detail_see_result_layout);
        mIvLeftArrow = (ImageView) findViewById(R.id.iv_cf_detail_left_arrow);
        mRivSponsor = (RoundImageView) findViewById(R.id.iv_cf_detail_sponsor_img);
        mTvSponsor = (TextView) findViewById(R.id.tv_cf_detail_sponsor_title);
        mTvSponsorContant = (TextView) findViewById(R.id.tv_cf_detail_sponsor_content);
        // The share popup comes from this component; onRightDone shows it and showData later sets
        // the message it shares.
        recommendWxComponent = new RecommendWxComponent(this, iwxapi);
        recommondWindow = recommendWxComponent.getPopupWindow();
    }

    private void initViewData() {
        mLvPrize.setAdapter(mLAdapter);
        // Null if the extra is absent; the same id is sent with the request and passed on to every
        // screen opened from here.
        id = getIntent().getStringExtra("id");
        mTvShare.setOnClickListener(this);
        mTvProjectDetail.setOnClickListener(this);
        mViewParter.setOnClickListener(this);
        mTvSeeResult.setOnClickListener(this);
        mViewComment.setOnClickListener(this);
    }

    private void getData() {
        GetCfProductDetailReq req = new GetCfProductDetailReq();
        req.id = id;
        mDataBusiness.getDetailCf(handler, GET_PRO_DETAIL, req);
    }

    @Override
    public void onRightDone(View v) {
        super.onRightDone(v);
        // shareName is only set by a successful reply, so tapping share before the data arrives,
        // or after a failed load, shows a toast instead.
        if (StringUtils.isNull(shareName)) {
            showToast("暂无分享内容");
        } else {
            // The isShowing check keeps a second tap from showing the popup again while it is
            // already open.
            if (!recommondWindow.isShowing()) {
                recommondWindow.showAtLocation((View) findViewById(R.id.webview_view),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case GET_PRO_DETAIL:
                // The cast relies on the data layer delivering a CfProductDetailRes for this
                // request code.
                CfProductDetailRes productDetailRes = (CfProductDetailRes) msg.obj;
                showData(productDetailRes);
                break;

            default:
                break;
        }
    }

    /**
     * Runs for both success and failure: success fills the fields and views, failure only toasts
     * the server message, and both end with the delayed scroll to top.
     */
    private void showData(CfProductDetailRes productDetailRes) {
        if (productDetailRes.isSuccess()) {
            ppid = productDetailRes.getData().getPpid();
            productInfo = productDetailRes.getData().getItem();
            subItems = productDetailRes.getData().getSubItems();
            currentTime = productDetailRes.getData().getCurrent_time();

            // An empty status is replaced with "0" so the parseInt below gets a number; a
            // non-numeric status would still throw NumberFormatException.
            if (StringUtils.isNull(productInfo.getStatus())) {
                productInfo.setStatus("0");
            }
            cfStatus = Integer.parseInt(productInfo.getStatus());
            if (productDetailRes.getData().getTheme() != null)
                themeId = productDetailRes.getData().getTheme().getId();

            String showStatusIntStr = productDetailRes.getData().getItem_status();
            // For example, an empty string gives 7 and "2" gives 2.
            showStatus = (StringUtils.isNull(showStatusIntStr)) ? 7 : Integer.parseInt(showStatusIntStr);

            mTvState.setText(TimeUtil.getCfStatusDetail(showStatusIntStr));
            // Only the progress layer of the bar's LayerDrawable is swapped, so each case
            // recolours the filled part and leaves the background layer as it is.
            LayerDrawable ld = (LayerDrawable) mHeader.mPbProgress.getProgressDrawable();
            Drawable replace = null;
            // An empty ppid counts as "1", the value that keeps the bottom button in cases 3 to 6.
            if (StringUtils.isNull(ppid)) {
                ppid = "1";
            }
            // Case 1 counts days towards the start time stime; cases 2 to 7 count towards the end
            // time etime. Any value outside 1 to 7 leaves the colours, the days text and the
            // button unchanged.
            switch (showStatus) {
                case 1:
                    setNoBottomControl();
                    replace = getResources().getDrawable(R.drawable.clip_shape_progress_blue);
                    ld.setDrawableByLayerId(android.R.id.progress, replace);
                    mTvState.setTextColor(getResources().getColor(R.color.bluetop));
                    mTvResidueDay.setText(TimeUtil.getLeftDayStr(Double.parseDouble(productDetailRes
                            .getData().getCurrent_time()), Double.parseDouble(productInfo
                            .getStime())));
                    break;
                case 2:
                    // ppid "3" and "4" get the reservation label and every other value gets the
                    // join label; onClick branches on the same values.
                    if (ppid.equals("3")) {
                        mTvSeeResult.setText(getString(R.string.yuyue));
                    } else if (ppid.equals("4")) {
                        mTvSeeResult.setText(getString(R.string.yuyue));
                    } else {
                        mTvSeeResult.setText(getString(R.string.cf_detail_see_priz_resulte_join));
                    }

                    replace = getResources().getDrawable(R.drawable.clip_shape_progress_green);
                    ld.setDrawableByLayerId(android.R.id.progress, replace);
                    mTvState.setTextColor(getResources().getColor(R.color.progress_state_green));
                    mTvResidueDay.setText(TimeUtil.getLeftDayStr(Double.parseDouble(productDetailRes
                            .getData().getCurrent_time()), Double.parseDouble(productInfo
                            .getEtime())));

                    break;
                case 3:
                case 4:
                    replace = getResources().getDrawable(R.drawable.clip_shape_progress_red);
                    ld.setDrawableByLayerId(android.R.id.progress, replace);
                    mTvState.setTextColor(getResources().getColor(R.color.progress_state_red));
                    // Only ppid "1" keeps the bottom bar in cases 3 to 6; any other ppid hides it.
                    if (ppid.equals("1")) {
                        mTvSeeResult.setText(getString(R.string.cf_detail_see_prize_result_wait));
                    } else {
                        setNoBottomControl();
                    }
                    mTvResidueDay.setText(TimeUtil.getLeftDayStr(Double.parseDouble(productDetailRes
                            .getData().getCurrent_time()), Double.parseDouble(productInfo
                            .getEtime())));
                    break;
                case 5:
                    replace = getResources().getDrawable(R.drawable.clip_shape_progress_red);
                    ld.setDrawableByLayerId(android.R.id.progress, replace);
                    mTvState.setTextColor(getResources().getColor(R.color.progress_state_red));
                    if (ppid.equals("1")) {
                        mTvSeeResult.setText(getString(R.string.cf_detail_see_prize_result));
                    } else {
                        setNoBottomControl();
                    }
                    mTvResidueDay.setText(TimeUtil.getLeftDayStr(Double.parseDouble(productDetailRes
                            .getData().getCurrent_time()), Double.parseDouble(productInfo
                            .getEtime())));
                    break;
                case 6:
                    replace = getResources().getDrawable(R.drawable.clip_shape_progress_grey);
                    ld.setDrawableByLayerId(android.R.id.progress, replace);
                    mTvState.setTextColor(getResources().getColor(R.color.progress_state_grey));
                    if (ppid.equals("1")) {
                        mTvSeeResult.setText(getString(R.string.cf_detail_see_prize_result));
                    } else {
                        setNoBottomControl();
                    }
                    mTvResidueDay.setText(TimeUtil.getLeftDayStr(Double.parseDouble(productDetailRes
                            .getData().getCurrent_time()), Double.parseDouble(productInfo
                            .getEtime())));
                    break;
                // Also reached when item_status is empty, because showStatus then defaults to 7.
                case 7:
                    replace = getResources().getDrawable(R.drawable.clip_shape_progress_grey);
                    ld.setDrawableByLayerId(android.R.id.progress, replace);
                    mTvState.setTextColor(getResources().getColor(R.color.progress_state_grey));
                    setNoBottomControl();
                    mTvResidueDay.setText(TimeUtil.getLeftDayStr(Double.parseDouble(productDetailRes
                            .getData().getCurrent_time()), Double.parseDouble(productInfo
                            .getEtime())));
                    break;
            }

            // Always prints two decimals and at least one integer digit, for example 0.5 is
            // printed as "0.50".
            DecimalFormat df = new DecimalFormat("##0.00");
            double amount_money = Double.valueOf(productInfo.getTotal_amount());
            // Funding ratio is raised money over the target amount. For example, 4567 raised of
            // 10000 gives 0.4567, which is shown as "45.67%" and sets progress to 45 because the
            // int cast truncates.
            double persent = ArithUtils.div(
                    Double.valueOf(productInfo.getTotal_money()).doubleValue(), amount_money, 4);

            if (!StringUtils.isNull(productInfo.getPic()))
                mFetcher.loadImage(productInfo.getPic(), mHeader.mIvImage);
            mHeader.mTvTitle.setText(productInfo.getItem_name());
            mHeader.mTvFinished.setText(df.format(100 * persent) + "%");
            mHeader.mTvCrowd.setText("已筹金额：" + productInfo.getTotal_money() + "元");
            mHeader.mTvPeople.setText("参与人数：" + productInfo.getPay() + "人");
            mHeader.mPbProgress.setProgress((int) (100 * persent));

            mTvTargetMoney.setText(StringUtils.getWmoney(productInfo.getTotal_amount()));
            // Redraws the prize list now that subItems holds the new reply.
            mLAdapter.notifyDataSetChanged();
            mTvParter.setText("参加者(" + productInfo.getPay() + ")");
            mTvComment.setText("评论(" + productDetailRes.getData().getReplyCount() + ")");
            if (!StringUtils.isNull(productInfo.item_sponsor_pic))
                mFetcher.loadImage(productInfo.item_sponsor_pic, mRivSponsor);
            mTvSponsor.setText("发起人：" + productInfo.item_sponsor);
            mTvSponsorContant.setText(productInfo.item_sponsor_desc);

            // Set near the end of the success path, so sharing becomes possible only after this
            // reply has been applied.
            shareName = productInfo.getItem_name();
            recommendWxComponent.setMsg(shareName, productInfo.getDesc(),
                    Config.ZC_H5_URL);
        } else {
            showToast(productDetailRes.getMsg());
        }
        // Posted with a 200 ms delay so the scroll to top runs after the views changed above have
        // been laid out.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 200);
    }

    /**
     * Hides the whole bottom result bar. Nothing in this class makes it visible again, so it stays
     * hidden on later refreshes even if the status changes.
     */
    private void setNoBottomControl() {
        mTvSeeResultView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cf_detail_project_detail:// 项目详情
                Intent intentD = new Intent(this, CfProjDetailActivity.class);
                intentD.putExtra("id", id);
                startActivity(intentD);
                break;
            case R.id.ll_cf_detail_parter:// 参与者
                Intent intentParter = new Intent(this, CfParticipantActivity.class);
                intentParter.putExtra("id", id);
                // p_type is ppid as an int, for example "3" becomes 3, or 0 when ppid is null or
                // blank.
                intentParter.putExtra("p_type", ppid != null && !"".equals(ppid.trim()) ? Integer.valueOf(ppid) : 0);
                startActivity(intentParter);
                break;
            case R.id.ll_cf_detail_comment:// 评论
                // themeId is null when the reply has no theme, and then only a toast is shown.
                if(StringUtils.isNull(themeId)){
                    showToast("该众筹未开帖");
                }else{
                    Intent intentComment = new Intent(this, CfEvaluationActivity.class);
                    intentComment.putExtra("theme", themeId);
                    intentComment.putExtra("id", id);
                startActivity(intentComment);
                }
                break;
            case R.id.tv_cf_detail_see_result:// 查看结果

                // Branches on the showStatus last set by showData, matching the label chosen
                // there.
                switch (showStatus) {
                    case 1:
                        // Hides the button itself; showData has already hidden the surrounding bar
                        // for this status.
                        mTvSeeResult.setVisibility(View.GONE);
                        break;
                    case 2:
                        // ppid "3" and "4" open the appointment screen with ppid as p_type; other
                        // values open package selection, but only when subItems has entries.
                        if (!ppid.equals("3") && !ppid.equals("4")) {
                            if (ListUtil.isNotNull(subItems)) {
                                Intent intentJoin = new Intent(this, CfChoosePackageActivity.class);
                                // The list goes into the intent as a Serializable extra together
                                // with the product info.
                                intentJoin.putExtra("subItems", (Serializable) subItems);
                                intentJoin.putExtra("item", productInfo);
                                gotoActivity(intentJoin, true, true);
                            } else {
                                showToast("无套餐可以购买");
                            }
                        } else {
                            Intent intent = new Intent(this, CfProjectAponitMentActivity.class);
                            intent.putExtra("id", id);
                            int tmp = Integer.valueOf(ppid);
                            intent.putExtra("p_type", tmp);
                            gotoActivity(intent, true, true);
                        }
                        break;
                    case 3:
                    case 4:
                        // Time left is worked out from the stored server time and the product
                        // fields, then passed to the waiting screen along with the description.
                        double leftTime = TimeUtil.getKjLeft(currentTime, productInfo);
                        Intent intentNLottery = new Intent(this, CfNotLotteryActivity.class);
                        intentNLottery.putExtra("leftTime", leftTime);
                        intentNLottery.putExtra("content", productInfo.getDesc());
                        startActivity(intentNLottery);
                        break;
                    case 5:
                    case 6:
                         // Resets the label before the results screen opens.
                         mTvSeeResult.setText(getString(R.string.cf_detail_see_prize_result));
                        Intent intentLottery = new Intent(this, CfLotteryActivity.class);
                        intentLottery.putExtra("id", id);
                        startActivity(intentLottery);
                        break;
                    case 7:
                        break;
                }
                break;
        }
    }

    /**
     * View holder stored as the row view's tag, so recycled rows skip the findViewById lookups.
     */
    private class GroupItem {
        public TextView title;
        public TextView content;
    }

    private class HeadItem {
        ImageView mIvImage;
        ProgressBar mPbProgress;
        TextView mTvTitle;
        TextView mTvFinished;
        TextView mTvCrowd;
        TextView mTvPeople;
    }

    /**
     * Adapter for the prize ListView; each row shows one sub item's money with the yuan unit
     * string, followed by its description.
     */
    private class ItemAdapter extends BaseAdapter {

        public ItemAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 0 while subItems is null, so the list draws no rows before the first reply.
            return subItems == null ? 0 : subItems.size();
        }

        @Override
        public Object getItem(int position) {
            return subItems == null ? null : subItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            GroupItem item = null;
            // getView reads the same shared list, and the position stays inside the size reported
            // by getCount.
            final CfProductDetailRes.CfProductDetailSubItem info = subItems.get(position);
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // comes back from the tag.
            if (convertView == null) {
                v = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.crowdfunding_detail_list_item, parent, false);
                item = new GroupItem();
                item.title = (TextView) v.findViewById(R.id.tv_cf_detail_list_item_yuan);
                item.content = (TextView) v.findViewById(R.id.tv_cf_detail_list_item_content);
                v.setTag(item);
            } else {
                v = convertView;
                item = (GroupItem) v.getTag();
            }
            // For example, a money value of 50 shows as 50 followed by the unit string.
            item.title.setText(info.getMoney() + getString(R.string.unit_yuan));
            item.content.setText(info.getDesc());
            return v;
        }
    }
}
