/*
 * A course purchase form that reads the course id, school id, a list of shops and a list of
 * packages from the launching Intent. It shows the shops as tappable labels and the packages in a
 * grid, with the first of each taken as the default choice. Taps on either update the chosen id,
 * the highlight and, for packages, the total price. doCommit checks the name and phone fields,
 * then sends a BuyCourseReq through mDataBusiness. The result comes back to handleMsg as a
 * BUY_COURSE message.
 */
package com.cf88.community.treasure.vaservice.education;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.education.CourseItemInfo.CourseItemPackageItem;
import com.cf88.community.treasure.jsondata.education.SchoolItemShopItem;
import com.cf88.community.treasure.request.education.BuyCourseReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.InviteFrientView;

import java.util.LinkedList;
import java.util.List;

/**
 * 课程购买页
 *
 */
public class CourseBuyActivity extends BaseActivity {
	/**
	 * Message codes: BUY_COURSE marks the purchase reply and CHANGE_PRICE marks a price update
	 * posted by a package tap; handleMsg tells them apart by msg.what.
	 */
	private final int BUY_COURSE = 1;
	private final int CHANGE_PRICE = 2;
	InviteFrientView shopFrientView;
	GridView packageGridView;
	EditText nameText,telText;
    TextView allPriceView,commitView;

	String id, shopId, school_id, packId;
	String name, tel;

	List<SchoolItemShopItem> itemShopItems;
	List<CourseItemPackageItem> itemPackageItems;

	LayoutInflater lin;

	PackageItemAdapter packageItemAdapter;
	ShopItemAdapter shopItemAdapter;

	/**
	 * Shop labels in the same order as itemShopItems, so index j in both lists refers to the same
	 * shop.
	 */
	LinkedList<TextView> shopLinkedList = new LinkedList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_buy_course);
		setTitle("购买课程");
		lin = LayoutInflater.from(this);

		shopFrientView = (InviteFrientView) findViewById(R.id.edu_buycourse_shop_layout);
		packageGridView = (GridView) findViewById(R.id.edu_buycourse_package_gridView);
		nameText = (EditText) findViewById(R.id.textView_joinins_name_value);
		telText = (EditText) findViewById(R.id.textView_joinins_phone_value);

		// 总价
		allPriceView = (TextView) findViewById(R.id.edu_buycourse_zj_textView);
		commitView = (TextView) findViewById(R.id.commit_btn);
		// Starts with focus on the commit button rather than on an input field.
		commitView.requestFocus();
		getData();
	}

	// 获取界面需要的数据
	private void getData() {
		id = getIntent().getStringExtra("id");
		school_id = getIntent().getStringExtra("school_id");
		// Unchecked casts of the serialized extras; the blocks below run only when
		// ListUtil.isNotNull passes for each list.
		itemShopItems = (List<SchoolItemShopItem>) getIntent()
				.getSerializableExtra("shop");
		itemPackageItems = (List<CourseItemPackageItem>) getIntent()
				.getSerializableExtra("package");

		if (ListUtil.isNotNull(itemShopItems)) {
			// shopId defaults to the first shop until a label is tapped.
			shopId = itemShopItems.get(0).getId();
			shopFrientView.removeAllViews();
			for (SchoolItemShopItem item : itemShopItems) {
				TextView shopNameView = getLabelView(item.getName());
				shopLinkedList.add(shopNameView);
				shopFrientView.addView(shopNameView);
			}
		}

		if (ListUtil.isNotNull(itemPackageItems)) {
			// packId and the total price default to the first package, matching isPacSelected's
			// default of 0, so the grid first draws position 0 as selected.
			packId = itemPackageItems.get(0).getId();
			packageItemAdapter = new PackageItemAdapter(this, itemPackageItems);
			packageGridView.setAdapter(packageItemAdapter);

			// 设置价格
			allPriceView.setText(itemPackageItems.get(0).getPrice());
		}
		
		if(ListUtil.isNotNull(shopLinkedList)){
			for( int i = 0 ; i < shopLinkedList.size() ; i++ ){
				TextView view = shopLinkedList.get(i);
				// The loop index is copied into a final local so each listener keeps its own
				// position. For example, tapping the third label gives currentNum 2: label 2 turns
				// white on blue, every other label is reset, and shopId becomes
				// itemShopItems.get(2).getId().
				final int currentNum = i;
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						for( int j = 0 ; j < shopLinkedList.size() ; j++){
							TextView currentView = shopLinkedList.get(j);
							if( j == currentNum ){
								currentView.setTextColor(getResources().getColor(R.color.white));
								currentView.setBackgroundResource(R.drawable.edu_blue_corner_bg_no_padding);
								SchoolItemShopItem shopItem = itemShopItems.get(j);
								setIsShopSelected(j);
								shopId = shopItem.getId();
							}else{
								currentView.setTextColor(getResources().getColor(R.color.bluetop));
								currentView.setBackgroundResource(R.drawable.edu_blue_corner_bg_no_padding_normal);
							}							
						}
					}
				});
			}
		}

		packageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Tapping position 1, for example, sets isPacSelected to 1 and packId to that
				// package's id, then posts its price as a CHANGE_PRICE message.
				// notifyDataSetChanged re-runs getView so that only position 1 is drawn pressed.
				CourseItemPackageItem item = itemPackageItems.get(position);
				setIsPacSelected(position);
				packId = item.getId();
				Message msg = new Message();
				msg.what = CHANGE_PRICE;
				msg.obj = item.getPrice();
				handler.sendMessage(msg);
				packageItemAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Indexes of the chosen shop and package, read by the adapters' getView to pick the
	 * highlighted row; both start at 0.
	 */
	private int isShopSelected, isPacSelected;

	/** 提交 **/
	public void doCommit(View view) {
		// chechInfo must run first, because it fills the name and tel fields that the request
		// copies.
		if (chechInfo()) {
			BuyCourseReq buyCourseReq = new BuyCourseReq();
			buyCourseReq.course_id = id;
			buyCourseReq.name = name;
			buyCourseReq.tel = tel;
			buyCourseReq.shop_id = shopId;
			buyCourseReq.school_id = school_id;
			buyCourseReq.package_id = packId;
			mDataBusiness.buyCourse(handler, BUY_COURSE, buyCourseReq);
		}
	}

	// 处理返回的消息
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case BUY_COURSE:
			// On success the user is sent to OrderSuccessActivity and this screen is finished, so
			// Back does not return to the filled form. On failure the server's message is shown as
			// a toast.
			CommonResult commonResult = (CommonResult) msg.obj;
			if (commonResult.isSuccess()) {
				showToast("购买成功");
				gotoActivity(OrderSuccessActivity.class);
				finish();
			} else {
				showToast(commonResult.getMsg());
			}

			break;
		case CHANGE_PRICE: // 改变价格
			// msg.obj carries the package price string taken from the tapped
			// CourseItemPackageItem.
			String price = (String) msg.obj;
			allPriceView.setText(price);
			break;
		default:
			break;
		}
	}

	// 检查必填信息
	private boolean chechInfo() {
		// Values are trimmed, so input made only of spaces counts as empty. The checks run in
		// order, name, then phone presence, then phone format, and stop at the first failure with
		// one toast.
		name = nameText.getText().toString().trim();
		tel = telText.getText().toString().trim();
		if (StringUtils.isNull(name)) {
			showToast("请输入姓名");
			return false;
		} else if (StringUtils.isNull(tel)) {
			showToast("请输入联系电话");
			return false;
		} else if (!StringUtils.isMobileNO(tel)) {
			showToast("手机号码格式不对");
			return false;
		}
		return true;
	}

	private void changePrice(String price) {

	}

	/**
	 * 课程支持的门店
	 *
	 */
	class ShopItemAdapter extends ArrayAdapter<SchoolItemShopItem> {
		public ShopItemAdapter(Context context,
				List<SchoolItemShopItem> objects) {
			// Resource id 0 is passed because getView inflates its own layout instead of relying
			// on ArrayAdapter's default view.
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = lin.inflate(
						R.layout.education_course_buy_shop_item, null);
			}
			SchoolItemShopItem item = getItem(position);

			TextView nameView = (TextView) convertView
					.findViewById(R.id.course_buy_item_nameview);
			nameView.setText(item.getName());
			// Both branches set the color and the background, so a recycled convertView never
			// keeps a highlight from another position.
			if (getIsShopSelected() == position) {
				nameView.setTextColor(getResources().getColor(R.color.white));
				nameView.setBackgroundResource(R.drawable.buy_item_press);
			} else {
				nameView.setTextColor(getResources()
						.getColor(R.color.bluetop));
				nameView.setBackgroundResource(R.drawable.buy_item_normal);
			}
			return convertView;
		}
	}

	/**
	 * 课程包
	 *
	 */
	class PackageItemAdapter extends
			ArrayAdapter<CourseItemPackageItem> {
		public PackageItemAdapter(Context context,
				List<CourseItemPackageItem> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = lin.inflate(
						R.layout.education_course_buy_shop_item, null);
			}
			CourseItemPackageItem item = getItem(position);

			TextView nameView = (TextView) convertView
					.findViewById(R.id.course_buy_item_nameview);
			nameView.setText(item.getName());

			// Same highlight rule as the shop adapter, keyed on isPacSelected, which the grid's
			// item click updates before calling notifyDataSetChanged.
			if (getIsPacSelected() == position) {
				nameView.setTextColor(getResources().getColor(R.color.white));
				nameView.setBackgroundResource(R.drawable.buy_item_press);
			} else {
				nameView.setTextColor(getResources()
						.getColor(R.color.bluetop));
				nameView.setBackgroundResource(R.drawable.buy_item_normal);
			}

			return convertView;
		}
	}

	/**
	 * 标签.
	 */
	public TextView getLabelView(String name) {
		// Builds one unselected shop label with blue text, the normal rounded background, padding
		// of 10 by 5 in getDpSize units and a left margin of 20. The click listeners in getData
		// later swap the colors and background to show selection.
		TextView label_tag = new TextView(this);
		label_tag.setText(name);
		label_tag.setTextSize(17);
		label_tag.setTextColor(getResources().getColor(R.color.bluetop));
		label_tag.setPadding(getDpSize(10), getDpSize(5), getDpSize(10),
				getDpSize(5));
		label_tag
				.setBackgroundResource(R.drawable.edu_blue_corner_bg_no_padding_normal);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(getDpSize(20), 0, 0, 0);
		label_tag.setLayoutParams(layoutParams);
		return label_tag;
	}

	public int getIsShopSelected() {
		return isShopSelected;
	}

	public void setIsShopSelected(int isShopSelected) {
		this.isShopSelected = isShopSelected;
	}

	public int getIsPacSelected() {
		return isPacSelected;
	}

	public void setIsPacSelected(int isPacSelected) {
		this.isPacSelected = isPacSelected;
	}

}
