/*
 * Shows an education institution's detail page as a single ListView backed by a MergeAdapter.
 * initView stacks the header, rating, course grid, teacher grid, shop, description, labels,
 * reviews and call button in a fixed order. onCreate then fires the detail and review requests for
 * the id taken from the intent. Responses return through handleMsg, keyed by the message codes
 * below: showData fills the prebuilt views, and review results are appended to the inherited
 * review list. Clicks route through onClick to other screens, the dialer, or the like and unlike
 * requests, whose confirmed results update the heart icon and count.
 */
package com.cf88.community.treasure.vaservice.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.ActResp;
import com.cf88.community.treasure.jsondata.education.ReviewListInfoResp;
import com.cf88.community.treasure.jsondata.education.SchoolDetailResp;
import com.cf88.community.treasure.jsondata.education.SchoolItemInfo;
import com.cf88.community.treasure.jsondata.education.SchoolItemShopItem;
import com.cf88.community.treasure.request.education.GetSchoolDetailReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.InviteFrientView;
import com.cf88.community.treasure.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class InstitutionDetailActivity extends EducationDetailBaseActivity {

    /**
     * Institution id read from the "id" intent extra; it is sent with every request and passed on
     * to each screen opened from here.
     */
    String id;

    /**
     * Concatenates every section of the page; rows appear in the list in the order initView adds
     * them.
     */
    MergeAdapter adapter;

    ListView listView;

    // top
    RoundImageView InsIv;
    TextView insNameTv;
    TextView insInroTv;
    TextView insLikeNumTv;
    ImageView insLikeIv;
    ImageView topBgImg;

    /**
     * 评价
     */
    View pjInfoView;
    TextView hplTv;
    TextView pjNumTv;

    /**
     * 精品课程
     */
    GridView jpClassGv;
    View seeClassView;
    TextView seeClassTv;
    /**
     * 师资力量
     */
    GridView teacherGv;
    TextView joinSzTv;
    TextView seeAllTeacherTv;

    /**
     * 联系实际
     */
    TextView teachAddNameTv;
    TextView teachAddAddressTv;
    ImageView teachAddPhoneIv;
    View seeAllShopView;
    TextView seeAllShopTv;

    /**
     * 实际简介
     */
    TextView sjInfoTv;

    /**
     * 科目
     */
    InviteFrientView inviteFrientView;

    /**
     * 用户评价
     */
    UserEvaluationAdapter userEvaluationAdapter;
    TextView seeAllPjView;
    TextView toPjView;

    TextView phoneView;

    /**
     * Phone of the first shop in the detail response; stays null when the response has no shops.
     */
    String shopPhone;

    TextView kumuTv;

    final String reviewType = "school";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the requests are sent, because their responses write straight
        // into the views it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institution_detail);
        setTitle("机构详情");
        initView();
        id = getIntent().getStringExtra("id");
        getData();
        // Review results arrive as GET_ALL_REVIEW and are shown by the review adapter added in
        // initView.
        getReviewData(id, "school");
    }

    private void getData() {
        GetSchoolDetailReq req = new GetSchoolDetailReq();
        req.id = id;
        mDataBusiness.getSchoolDetail(handler, GET_SCHOOL_DETAIL, req);
    }

    /**
     * Message codes that tell apart the responses sharing one handler; each case in handleMsg
     * matches one of them.
     */
    private final int GET_SCHOOL_DETAIL = 1;
    public final int GET_ALL_REVIEW = 2;
    public final int ADD_ACT = 3;
    public final int DIS_ACT = 4;

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case GET_SCHOOL_DETAIL:
                // Detail response: on success every section is filled in; otherwise only the
                // server message is shown and the views keep their empty layout state.
                SchoolDetailResp resp = (SchoolDetailResp) msg.obj;
                if (resp.isSuccess()) {
                    showData(resp);
                } else {
                    showToast(resp.getMsg());
                }
                break;
            case GET_ALL_REVIEW:
                ReviewListInfoResp reviewResp = (ReviewListInfoResp) msg.obj;
                if (reviewResp.isSuccess()) {
                    // Results are appended rather than replacing the list, so each review response
                    // adds rows after the ones already shown; an empty or null page changes
                    // nothing.
                    if (ListUtil.isNotNull(reviewResp.getData().getList())) {
                        if (ListUtil.isNotNull(reviewResp.getData().getList())) {
                            reviewItemInfos.addAll(reviewResp.getData().getList());
                            showReviewData();
                        }
                    }
                } else {
                    showToast(reviewResp.getMsg());
                }
                break;
            case ADD_ACT:
                ActResp actResp = (ActResp) msg.obj;
                // Icon and count change only after the server confirms, so a failed like leaves
                // the state untouched; for example like_num 12 becomes 13 and the heart turns red.
                if (actResp.isSuccess()) {
                    insLikeIv.setBackgroundResource(R.drawable.like_red);
                    is_liked = 1;
                    like_num++;
                    changeLikeNum(insLikeNumTv);
                } else {
                    showToast(actResp.getMsg());
                }
                break;
            case DIS_ACT:
                ActResp actResp2 = (ActResp) msg.obj;
                // Mirror of the like case: a confirmed unlike turns the heart gray and lowers the
                // count, for example from 13 to 12.
                if (actResp2.isSuccess()) {
                    insLikeIv.setBackgroundResource(R.drawable.like_gray);
                    is_liked = 0;
                    like_num--;
                    changeLikeNum(insLikeNumTv);
                } else {
                    showToast(actResp2.getMsg());
                }
                break;
        }
    }

    private void initView() {
        // Each section below is inflated once and added in page order; a view's fields are kept so
        // showData and onClick can reach it later.
        adapter = new MergeAdapter();
        listView = (ListView) findViewById(R.id.education_institution_detail_list);
        // top view
        View topInfoView = getLayoutView(R.layout.education_detail_infotop);
        InsIv = (RoundImageView) topInfoView.findViewById(R.id.edudetail_imageView);
        insNameTv = (TextView) topInfoView.findViewById(R.id.edudetail_name_textView);
        insInroTv = (TextView) topInfoView.findViewById(R.id.edudetail_intro_textView);
        insLikeNumTv = (TextView) topInfoView.findViewById(R.id.edudetail_likenum_textView);
        insLikeIv = (ImageView) topInfoView.findViewById(R.id.edudetail_like_imageView);
        topBgImg = (ImageView) topInfoView.findViewById(R.id.edudetail_top_bgimg);
        insLikeIv.setOnClickListener(this);
        adapter.addView(topInfoView);

        pjInfoView = getLayoutView(R.layout.education_detail_leftright_go);
        hplTv = (TextView) pjInfoView.findViewById(R.id.edudetail_left_textView);
        pjNumTv = (TextView) pjInfoView.findViewById(R.id.edudetail_right_textView);
        pjInfoView.setOnClickListener(this);
        adapter.addView(pjInfoView);
        addLine(15, 1);

        // 精品课程
        addItemTitle(getString(R.string.jp_class));
        View jpClassView = getLayoutView(R.layout.education_detail_gridview);
        jpClassGv = (GridView) jpClassView.findViewById(R.id.edudetail_gridView);
        // Three columns match the three-course cap applied in showData, so the grid shows a single
        // row.
        jpClassGv.setNumColumns(3);
        adapter.addView(jpClassView);
        seeClassView = getLayoutView(R.layout.education_detail_centertext);
        seeClassTv = (TextView) seeClassView.findViewById(R.id.education_center_textview);
        seeClassTv.setText(getString(R.string.see_all_class));
        seeClassView.setOnClickListener(this);
        adapter.addView(seeClassView);
        addLine(15, 1);

        // 师资力量
        addItemTitle(getString(R.string.sz_power));
        View szllView = getLayoutView(R.layout.education_detail_gridview);
        teacherGv = (GridView) szllView.findViewById(R.id.edudetail_gridView);
        // Four columns match the four-teacher cap in showData.
        teacherGv.setNumColumns(4);
        adapter.addView(szllView);
        View szControlView = getLayoutView(R.layout.education_detail_item_contro);
        joinSzTv = (TextView) szControlView.findViewById(R.id.edudetail_itemcontrol_left);
        seeAllTeacherTv = (TextView) szControlView.findViewById(R.id.edudetail_itemcontrol_right);
        joinSzTv.setText(getString(R.string.want_join));
        seeAllTeacherTv.setText(getString(R.string.see_all_teacher));
        joinSzTv.setOnClickListener(this);
        seeAllTeacherTv.setOnClickListener(this);
        adapter.addView(szControlView);
        addLine(15, 1);

        // 联系实际
        addItemTitle(getString(R.string.lxsj));
        View teachAddressView = getLayoutView(R.layout.education_detail_shop_item);
        teachAddNameTv = (TextView) teachAddressView.findViewById(R.id.service_addresscontent_name_textView);
        teachAddAddressTv = (TextView) teachAddressView.findViewById(R.id.service_addresscontent_address_textView);
        teachAddPhoneIv = (ImageView) teachAddressView.findViewById(R.id.service_addresscontent_phone_textView);
        adapter.addView(teachAddressView);
        seeAllShopView = getLayoutView(R.layout.education_detail_centertext);
        seeAllShopTv = (TextView) seeAllShopView.findViewById(R.id.education_center_textview);
        seeAllShopTv.setText(getString(R.string.see_all_shop));
        seeAllShopView.setOnClickListener(this);
        adapter.addView(seeAllShopView);
        addLine(15, 1);

        // 实际简介
        addItemTitle(getString(R.string.sj_info));
        sjInfoTv = addItemContent();

        // 科目
        addItemTitle(getString(R.string.kemu));
        // Holds the subject labels; showData adds one TextView per comma-separated label.
        inviteFrientView = addItemBreakLayout();

        // 用户评价
        addItemTitle(getString(R.string.user_evaluation));
        userEvaluationAdapter = new UserEvaluationAdapter();
        // Added as an adapter rather than a view, so the review rows expand in place between the
        // review title and its control row.
        adapter.addAdapter(userEvaluationAdapter);
        View pjControlView = getLayoutView(R.layout.education_detail_item_contro);
        seeAllPjView = (TextView) pjControlView.findViewById(R.id.edudetail_itemcontrol_left);
        toPjView = (TextView) pjControlView.findViewById(R.id.edudetail_itemcontrol_right);
        seeAllPjView.setText(getString(R.string.seeall_evaluation));
        toPjView.setText(getString(R.string.to_evaluation));
        seeAllPjView.setOnClickListener(this);
        toPjView.setOnClickListener(this);
        adapter.addView(pjControlView);

        addLine(20, 1);
        // 拨打电话
        View bottomView = getLayoutView(R.layout.education_detail_phone);
        phoneView = (TextView) bottomView.findViewById(R.id.edudetail_phone_view);
        phoneView.setText(getString(R.string.call_institution));
        phoneView.setOnClickListener(this);
        adapter.addView(bottomView);

        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity with a field set in initView; a view
        // that matches none of them does nothing here.
        super.onClick(view);
        if (view == seeAllPjView) {
            Intent intent = new Intent(
                    InstitutionDetailActivity.this,
                    AllEvaluationActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", "school");
            startActivity(intent);
        } else if (view == seeAllShopView) {
            Intent intent = new Intent(InstitutionDetailActivity.this,
                    AllShopActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (view == teachAddPhoneIv) {
            // The phone icon gets this listener only in showData when a shop exists, so shopPhone
            // is set whenever this branch runs.
            goToPhone(shopPhone);
        } else if (view == pjInfoView) {
            Intent intent = new Intent(
                    InstitutionDetailActivity.this,
                    AllEvaluationActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", "school");
            startActivity(intent);
        } else if (view == seeClassView) {
            Intent intent = new Intent(InstitutionDetailActivity.this,
                    FindCourseActivity.class);
            // The course and teacher lists take the id under "school_id", while the other screens
            // read it as "id".
            intent.putExtra("school_id", id);
            startActivity(intent);
        } else if (view == phoneView) {
            // Dialing waits until the detail has loaded; before that, the button does nothing.
            if (schoolItemInfo != null) {
                goToPhone(schoolItemInfo.getTel());
            }
        } else if (view == toPjView) {
            Intent intent = new Intent(InstitutionDetailActivity.this,
                    AddEvaluationActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", "school");
            startActivity(intent);
        } else if (view == joinSzTv) {
            // 加入机构
            Intent intent = new Intent(InstitutionDetailActivity.this, InstitutionJoinActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (view == seeAllTeacherTv) {
            // 查看全部老师
            Intent intent = new Intent(InstitutionDetailActivity.this,
                    FindTeacherActivity.class);
            intent.putExtra("school_id", id);
            startActivity(intent);
        } else if (view == insLikeIv) {
            // Liking needs a login. With is_liked 0 a like is sent, with 1 an unlike is sent, and
            // any other value sends nothing.
            if (checkLogin()) {
                switch (is_liked) {
                    case 0:
                        addLike(id, "school");
                        break;
                    case 1:
                        disLike(id, "school");
                        break;
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * Maps is_liked to the heart drawable: 0 is gray and 1 is red; any other value leaves the
     * current background.
     */
    private void changeLikeState() {
        switch (is_liked) {
            case 0:
                insLikeIv.setBackgroundResource(R.drawable.like_gray);
                break;
            case 1:
                insLikeIv.setBackgroundResource(R.drawable.like_red);
                break;
        }
    }

    SchoolItemInfo schoolItemInfo;

    List<SchoolItemShopItem> schoolItemShopItems = new ArrayList<SchoolItemShopItem>();

    private void showData(SchoolDetailResp resp) {
        schoolItemInfo = resp.getData();
        topBgImg.setBackgroundResource(R.drawable.school_bg);
        // Keeps the full course, teacher and shop lists from the response before the grids are
        // trimmed below.
        schoolItemCourseItems = schoolItemInfo.getCourse().getList();
        schoolItemTeacherItems = schoolItemInfo.getTeacher().getList();
        schoolItemShopItems = schoolItemInfo.getShop().getList();
        // top
        mFetcher.loadImage(schoolItemInfo.getImg(), InsIv);
        insNameTv.setText(schoolItemInfo.getName());
        insInroTv.setText(schoolItemInfo.getIntro());
        like_num = Integer.parseInt(schoolItemInfo.getLike_num());
        changeLikeNum(insLikeNumTv);
        hplTv.setText("好评率" + schoolItemInfo.getReview_rate() + "%");
        pjNumTv.setText(schoolItemInfo.getReview_num() + "个评价");
        // A null or empty is_liked from the server counts as not liked.
        if (StringUtils.isNull(schoolItemInfo.getIs_liked())) {
            is_liked = 0;
        } else {
            is_liked = Integer.parseInt(schoolItemInfo.getIs_liked());
        }
        // Logged-out users always see a gray heart, whatever is_liked the server returned.
        if (!checkLogin()) {
            insLikeIv.setBackgroundResource(R.drawable.like_gray);
        } else {
            changeLikeState();
        }
        if (ListUtil.isNotNull(schoolItemCourseItems)) {
            // Keeps at most three courses to fill the three-column grid; for example, 7 courses
            // become a sublist view of the first 3. An empty list leaves the grid without an
            // adapter.
            if (schoolItemCourseItems.size() > 3) {
                schoolItemCourseItems = schoolItemCourseItems.subList(0, 3);
            }
            itemJpClassAdapter = new ItemJpClassAdapter(this,
                    schoolItemCourseItems);
            jpClassGv.setAdapter(itemJpClassAdapter);
        }

        if (ListUtil.isNotNull(schoolItemTeacherItems)) {
            // Keeps at most four teachers for the four-column grid; for example, 6 become the
            // first 4.
            if (schoolItemTeacherItems.size() > 4) {
                schoolItemTeacherItems = schoolItemTeacherItems.subList(0, 4);
            }
            itemTeacherAdapter = new ItemTeacherAdapter(this,
                    schoolItemTeacherItems);
            teacherGv.setAdapter(itemTeacherAdapter);
        }

        if (ListUtil.isNotNull(schoolItemShopItems)) {
            // Only the first shop is shown here; the rest are reached through the see-all-shops
            // link.
            SchoolItemShopItem itemShopItem = schoolItemShopItems.get(0);
            teachAddNameTv.setText(itemShopItem.getName());
            teachAddAddressTv.setText(itemShopItem.getAddr());
            shopPhone = itemShopItem.getTel();
            teachAddPhoneIv.setOnClickListener(this);
        }
        // The description is rendered as HTML, so its tags format the text instead of appearing
        // literally.
        sjInfoTv.setText(Html.fromHtml(schoolItemInfo.getContent()));
        String labels = schoolItemInfo.getLabel();
        if (!StringUtils.isNull(labels)) {
            // A comma-separated label string becomes one label view each: "art,music" gives two
            // views. String.split drops trailing empty parts, so "art," gives one.
            if (labels.contains(",")) {
                String[] labelStrs = labels.split(",");
                for (int i = 0; i < labelStrs.length; i++) {
                    TextView view = getLabelView(labelStrs[i]);
                    inviteFrientView.addView(view);
                }
            } else {
                TextView view = getLabelView(labels);
                inviteFrientView.addView(view);
            }
        }
    }

    private void showReviewData() {
        // The review adapter reads the shared review list, so after rows are appended it only
        // needs to be told that the data changed.
        userEvaluationAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a separator built by the inherited addViewLine as the next row of the page.
     */
    private void addLine(int height, int lineType) {
        View view = addViewLine(height, lineType);
        adapter.addView(view);
    }

    private void addItemTitle(String text) {
        View view = getLayoutView(R.layout.education_detail_item_title);
        TextView titleView = (TextView) view
                .findViewById(R.id.edudetail_itemtitle_textView);
        titleView.setText(text);
        adapter.addView(view);
    }

    /**
     * Adds an empty content row and returns its TextView so showData can fill it after the
     * response arrives.
     */
    private TextView addItemContent() {
        View view = getLayoutView(R.layout.education_detail_item_content);
        TextView contentView = (TextView) view
                .findViewById(R.id.edudetail_itemcontent_view);
        adapter.addView(view);
        return contentView;
    }

    /**
     * Adds the label row and returns its wrapping container so label views can be appended later.
     */
    private InviteFrientView addItemBreakLayout() {
        View view = getLayoutView(R.layout.education_detail_item_labels);
        InviteFrientView inviteFrientView = (InviteFrientView) view
                .findViewById(R.id.lineBreakLayout);
        adapter.addView(view);
        return inviteFrientView;
    }

    // 机构中精品课程适配器
    ItemJpClassAdapter itemJpClassAdapter;
    List<SchoolItemInfo.SchoolItemCourseItem> schoolItemCourseItems = new ArrayList<SchoolItemInfo.SchoolItemCourseItem>();

    /**
     * Grid adapter for the course section; each cell opens that course's detail screen.
     */
    class ItemJpClassAdapter extends
            ArrayAdapter<SchoolItemInfo.SchoolItemCourseItem> {
        public ItemJpClassAdapter(Context context,
                                  List<SchoolItemInfo.SchoolItemCourseItem> objects) {
            // Resource id 0 is passed because getView inflates its own cell layout and never uses
            // the default one.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final SchoolItemInfo.SchoolItemCourseItem itemCourseItem = getItem(position);
            // Recycled cells are reused, and only a missing cell is inflated, via lin.
            if (convertView == null) {
                convertView = lin
                        .inflate(R.layout.education_detail_class_item, null);
            }
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.edudetail_class_item_img);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.edudetail_class_item_name);
            String imageUri = itemCourseItem.getImg();
            // The course image field may list several URIs separated by commas, and only the first
            // is loaded: "a.jpg,b.jpg" loads "a.jpg".
            if (imageUri != null && imageUri.contains(",")) {
                imageUri = imageUri.split(",")[0];
            }
            // A null or empty URI skips the image load entirely.
            if (!StringUtils.isNull(imageUri)) {
                mFetcher.loadImage(imageUri, imageView);
            }
            textView.setText(itemCourseItem.getName());

            // The listener is set again on each bind, so a recycled cell opens the course it now
            // shows and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InstitutionDetailActivity.this,
                            CourseDetailActivity.class);
                    intent.putExtra("id", itemCourseItem.getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    // 机构中老师适配器
    ItemTeacherAdapter itemTeacherAdapter;
    List<SchoolItemInfo.SchoolItemTeacherItem> schoolItemTeacherItems = new ArrayList<SchoolItemInfo.SchoolItemTeacherItem>();

    /**
     * Grid adapter for the teacher section; each cell opens that teacher's detail screen.
     */
    class ItemTeacherAdapter extends
            ArrayAdapter<SchoolItemInfo.SchoolItemTeacherItem> {
        public ItemTeacherAdapter(Context context,
                                  List<SchoolItemInfo.SchoolItemTeacherItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final SchoolItemInfo.SchoolItemTeacherItem itemTeacherItem = getItem(position);
            if (convertView == null) {
                convertView = lin.inflate(
                        R.layout.education_detail_item_teacher_item, null);
            }
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.edudetail_itemteacher_img);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.edudetail_itemteacher_name);
            // The teacher image is used as given, with no comma splitting; a null or empty value
            // skips the load.
            if (!StringUtils.isNull(itemTeacherItem.getImg())) {
                mFetcher.loadImage(itemTeacherItem.getImg(), imageView);
            }
            textView.setText(itemTeacherItem.getName());

            // Rebound on every call so a recycled cell carries the id of its current teacher.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InstitutionDetailActivity.this,
                            TeacherDetailActivity.class);
                    intent.putExtra("id", itemTeacherItem.getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
