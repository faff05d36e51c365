/*
 * Lists the user's complaints and suggestions for the current community, each with its picture
 * attachments and staff replies. Every onResume requests the list through mDataBusiness, so the
 * list reloads when the user comes back from CompSuggAddActivity, which the right title button
 * opens. The reply arrives as a handler message and reaches showData through handleMsg. When the
 * list is not empty, showData replaces allCompSuggListInfos and attaches a fresh CompSuggAdapter,
 * which reads that outer field directly. getView rebuilds each row: a header with number, date and
 * state, a left bubble for the submission, and one right bubble per reply.
 */
package com.cf88.community.treasure.propertyservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllCompSuggInfo;
import com.cf88.community.treasure.jsondata.AllCompSuggInfo.AllCompSuggListInfo;
import com.cf88.community.treasure.jsondata.AllCompSuggInfo.CompSuggReplyInfo;
import com.cf88.community.treasure.jsondata.AllCompSuggInfo.CompSuggestionInfo;
import com.cf88.community.treasure.request.GetmyRepairReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CompSuggActivity extends BaseActivity {

    TextView rightBtn;
    ListView viewPager;
    private final int GET_COMPSUGG = 1;
    /**
     * CompSuggAdapter reads this on every call. It starts empty, and showData replaces it as a
     * whole rather than appending to it.
     */
    List<AllCompSuggListInfo> allCompSuggListInfos;

    public CompSuggActivity() {
        super();
        allCompSuggListInfos = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compsugg);
        titleView = (TextView) findViewById(R.id.menu_title);
        titleView.setText("投诉建议");

        rightBtn = (TextView) findViewById(R.id.menu_right_btn);
        viewPager = (ListView) findViewById(R.id.compsugg_viewpager);
        initView();
    }

    private void initView() {
        rightBtn.setText("新增");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means a submission made in CompSuggAddActivity
        // shows up as soon as this screen resumes.
        getData();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);

        switch (msg.what) {
            case GET_COMPSUGG:
                showData((AllCompSuggInfo) msg.obj);
                break;
        }
    }

    private void getData() {
        GetmyRepairReq req = new GetmyRepairReq();
        req.community_id = application.getCommunityId();
        mDataBusiness.getCompSuggInfo(handler, GET_COMPSUGG, req);
    }

    private void showData(AllCompSuggInfo info) {
        if (info.isSuccess()) {
            // The list is replaced only when it is non-empty; an empty or missing list adds the
            // no-data header to the ListView and leaves any adapter set earlier in place.
            if (info.getData() != null && info.getData().getList() != null && info.getData().getList().size() > 0) {
                allCompSuggListInfos = info.getData().getList();
                // A new adapter is built each time rather than notifying an existing one; it needs
                // no copy of the data because it reads allCompSuggListInfos.
                CompSuggAdapter adapters = new CompSuggAdapter(this);
                viewPager.setAdapter(adapters);
            } else {
                addNodataHead(viewPager, "您暂未提交投诉建议~\n专心专注为物业，诚心诚意为业主");
            }
        } else {
            showToast(this, info.getMsg());
        }
    }

    @Override
    public void onRightDone(View v) {
        gotoActivity(this, CompSuggAddActivity.class);
    }

    class CompSuggAdapter extends BaseAdapter {
        private LayoutInflater lin;

        public CompSuggAdapter(Context context) {
            lin = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return allCompSuggListInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return allCompSuggListInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            ViewHold hv;
            // Recycled rows keep their ViewHold in the tag, so the five view lookups run once per
            // inflated row.
            if (convertView == null) {
                hv = new ViewHold();
                convertView = lin.inflate(R.layout.compsugg_item, null);
                hv.cs_head = (ImageView) convertView.findViewById(R.id.compsugg_head);
                hv.cs_title = (TextView) convertView.findViewById(R.id.compsugg_title);
                hv.cs_state = (TextView) convertView.findViewById(R.id.compsugg_state);
                hv.cs_listview = (LinearLayout) convertView.findViewById(R.id.compsugg_content_listview);
                hv.cs_date = (TextView) convertView.findViewById(R.id.compsugg_date);
                convertView.setTag(hv);
            } else {
                hv = (ViewHold) convertView.getTag();
            }
            AllCompSuggListInfo allCompSuggListInfo = allCompSuggListInfos.get(position);
            CompSuggestionInfo compSuggestionInfo = allCompSuggListInfo.getSuggestion();
            List<CompSuggReplyInfo> CompSuggReplyInfos = allCompSuggListInfo.getReply();
            // 头像
            if (!StringUtils.isNull(application.userInfoData.userInfo.image)) {
                mFetcher.loadImage(application.userInfoData.userInfo.image, hv.cs_head);
            }
            if (compSuggestionInfo != null) {
                // 投诉标题 投诉编号
                hv.cs_title.setText("投诉编号:" + compSuggestionInfo.getId());
                // 投诉日期
                hv.cs_date.setText(TimeUtil.getYmdFromUTC(compSuggestionInfo.getCreated()));
                // 投诉状态
                switch (Integer.parseInt(compSuggestionInfo.getState())) {
                    case 0:
                        hv.cs_state.setText("未处理");
                        hv.cs_state.setBackgroundResource(R.drawable.tag_indoing);
                        break;
                    case 1:
                        hv.cs_state.setText("已处理");
                        hv.cs_state.setBackgroundResource(R.drawable.tag_done);
                        break;
                }
            } else {
                // Clearing matters because convertView may be a recycled row still showing another
                // item's number, date and tag.
                hv.cs_title.setText("");
                hv.cs_date.setText("");
                hv.cs_state.setText("");
                hv.cs_state.setBackgroundResource(0);
            }
            // 投诉建议内容
            hv.cs_listview.removeAllViews();
            if (compSuggestionInfo != null) {
                View pView;
                ViewHold2 hv2 = new ViewHold2();
                pView = lin.inflate(R.layout.compsugg_item_listleft, null);
                hv2.csl_content = (TextView) pView.findViewById(R.id.compsugg_content);
                hv2.csl_img_view = (LinearLayout) pView.findViewById(R.id.compsugg_imgs_layout);
                hv2.csl_content.setText(compSuggestionInfo.getContent());
                if (!StringUtils.isNull(compSuggestionInfo.getImage())) {
                    // Several attachments arrive as one '#'-joined string, the same format
                    // CompSuggAddActivity sends. For example, "a.jpg#b.jpg" splits into two
                    // thumbnails, and each opens its own picture when tapped.
                    if (compSuggestionInfo.getImage().contains("#")) {
                        final String[] imgUrls = compSuggestionInfo.getImage().split("#");
                        for (int i = 0; i < imgUrls.length; i++) {
                            ImageView imageView = addImageView();
                            // A fresh final copy per iteration lets each click listener capture
                            // its own address.
                            final String url = imgUrls[i];
                            mFetcher.loadImage(url, imageView);
                            hv2.csl_img_view.addView(imageView);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPicDialog(url);
                                }
                            });
                        }
                    } else {
                        ImageView imageView = addImageView();
                        final String url = compSuggestionInfo.getImage();
                        mFetcher.loadImage(url, imageView);
                        hv2.csl_img_view.addView(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPicDialog(url);
                            }
                        });
                    }
                }
                hv.cs_listview.addView(pView);
            }
            // 投诉建议回复
            if (CompSuggReplyInfos != null && CompSuggReplyInfos.size() > 0) {
                for (int i = 0; i < CompSuggReplyInfos.size(); i++) {
                    View pView;
                    ViewHold2 hv2 = new ViewHold2();
                    pView = lin.inflate(R.layout.compsugg_item_listright, null);
                    hv2.csl_content = (TextView) pView.findViewById(R.id.compsugg_content);
                    hv2.csl_content.setText(CompSuggReplyInfos.get(i).getContent());
                    hv.cs_listview.addView(pView);
                }
            }
            return convertView;
        }

    }

    // 投诉建议标题
    static class ViewHold {
        ImageView cs_head;
        TextView cs_title;
        TextView cs_state;
        TextView cs_date;
        LinearLayout cs_listview;
    }

    // 投诉建议内容
    static class ViewHold2 {
        TextView csl_content;
        LinearLayout csl_img_view;
    }

    /**
     * Builds one 100dp square thumbnail with a 15dp top margin so stacked images are spaced apart;
     * FIT_XY stretches the picture to the square whatever its aspect ratio.
     */
    ImageView addImageView() {
        ImageView imageView = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(getDpSize(100), getDpSize(100));
        para.setMargins(0, getDpSize(15), 0, 0);
        imageView.setLayoutParams(para);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.drawable.talk_left_bg2);
        return imageView;
    }
}
