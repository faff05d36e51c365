/*
 * Lets the user pick one reward package from a list and a quantity, then opens the order payment
 * screen. The product and its package list arrive as intent extras. PackListAdapter shows one
 * checkbox row per package and keeps the selection in checkedIndex and preCheckBox, which act like
 * a single-choice group. The stepper buttons keep currentNum and the text field in step, while
 * doNext reads the field itself and checks it before passing the count, the chosen package and the
 * product on.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfProductDetailRes.CfProductDetailSubItem;
import com.cf88.community.treasure.crowdfunding.bean.CfProductInfo;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;

import java.util.List;

/**
 * 选择套餐界面
 */
public class CfChoosePackageActivity extends BaseActivity {
	
	ListView mListView;
	TextView nextView;
	View reduceView,addView;
	EditText numEditText;
	
	List<CfProductDetailSubItem> subItems;
	CfProductInfo productInfo;
	PackListAdapter packListAdapter;
	
	/**
	 * Index into subItems of the selected package. It starts at the first row, and doNext sends
	 * the package at this index.
	 */
	private int checkedIndex = 0;
	/**
	 * The checkbox that currently holds the selection, kept so it can be unchecked when another
	 * row is picked.
	 */
	private CompoundButton preCheckBox = null;
	private int currentNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cf_choosepackage);
		initView();
		initViewData();
		showNum();
	}

	private void initView() {
		setTitle("选择回报");
		mListView = (ListView) findViewById(R.id.cf_chspack_list);
		reduceView = findViewById(R.id.cf_chspack_numreduce);
		addView = findViewById(R.id.cf_chspack_numadd);
		numEditText = (EditText) findViewById(R.id.cf_chspack_numedit);
		nextView = (TextView) findViewById(R.id.cf_chspack_nextstep);
		
		reduceView.setOnClickListener(this);
		addView.setOnClickListener(this);
		nextView.setOnClickListener(this);
	}
	
	private void initViewData(){
		// Both extras are read by key. The adapter is attached only when ListUtil.isNotNull
		// accepts the package list.
		productInfo = (CfProductInfo) getIntent().getSerializableExtra("item");
		subItems = (List<CfProductDetailSubItem>) getIntent().getSerializableExtra("subItems");
		if(ListUtil.isNotNull(subItems)){
			packListAdapter = new PackListAdapter(this,subItems);
			mListView.setAdapter(packListAdapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cf_chspack_numreduce:
			// readNum first picks up any count typed by hand, so the stepper works from what is
			// shown. For example, a field showing "5" becomes 4 after minus, and at 1 the drop to
			// 0 is clamped back to 1. Plus has no upper bound.
			readNum();
			currentNum --;
			if (currentNum <= 1) {
				currentNum = 1;
			}//end if
			showNum();
			break;
		case R.id.cf_chspack_numadd:
			readNum();
			currentNum ++;
			showNum();
			break;
		case R.id.cf_chspack_nextstep:
			doNext();
			break;
		default:
			break;
		}//end switch
	}//end method
	
	private void doNext() {
		// Reads the field rather than currentNum, so a typed value counts even if the stepper was
		// never used. Empty, non-numeric and below-one input each stop here with a toast.
		String numStr = numEditText.getText().toString().trim();
		if(StringUtils.isNull(numStr)){
			showToast("数量不能为空");
			return;
		}//end if
		int num;
		try {
			num = Integer.parseInt(numStr);
		} catch (NumberFormatException e) {
			showToast("数量格式不正确");
			return;
		}
		if(num <1 ){
			showToast("数量不能为0份");
		}else {
			Intent intent = new Intent(this, CfPayOrderActivity.class);
			intent.putExtra("num",num);
			intent.putExtra("subItem", subItems.get(checkedIndex));
			intent.putExtra("item",productInfo);
			startActivity(intent);
		}//end if
	}//end method

	private void showNum(){
		numEditText.setText(String.valueOf(currentNum));
	}

	private void readNum(){
		try {
			// If the text is not an integer, currentNum keeps its last value. For example, with a
			// previous value of 3, typing "abc" and pressing plus gives 4.
			currentNum = Integer.parseInt(numEditText.getText().toString().trim());
		} catch (NumberFormatException e) {
			// keep the previous value
		}
	}
	
	
	
	class PackListAdapter extends ArrayAdapter<CfProductDetailSubItem>{

		public PackListAdapter(Context context, List<CfProductDetailSubItem> objects) {
			super(context, 0,objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CfProductDetailSubItem cfProductDetailSubItem = getItem(position);
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cf_choosepack_item, null);
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cf_choosepack_item_title);
			TextView contentView = (TextView) view.findViewById(R.id.cf_choosepack_item_content);
			
			// Reusing the position as the view id lets the listener recover the row index through
			// getId.
			checkBox.setId(position);
			if(checkedIndex == position){
				checkBox.setChecked(true);
				if( preCheckBox!= null && preCheckBox != checkBox && preCheckBox.isChecked()){
					preCheckBox.setChecked(false);
				}
				preCheckBox = checkBox;
			}
			if(checkBox.isChecked()){
				checkedIndex = position;
			}
			
			checkBox.setText(cfProductDetailSubItem.getTitle());
			contentView.setText(cfProductDetailSubItem.getDesc());
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// preCheckBox moves to the new box before the old box is unchecked. The
						// old box's listener then sees that it is no longer the selection and does
						// not re-check itself.
						CompoundButton oldBox = preCheckBox;
						checkedIndex = buttonView.getId();
						preCheckBox = buttonView;
						if( oldBox!= null && oldBox != buttonView && oldBox.isChecked()){
							oldBox.setChecked(false);
						}
					}else if(buttonView == preCheckBox){
						buttonView.setChecked(true);
					}
				}
			});
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A tap anywhere on the row goes through the same checkbox listener.
					checkBox.setChecked(true);
				}
			});
			return view;
		}

	}

}
