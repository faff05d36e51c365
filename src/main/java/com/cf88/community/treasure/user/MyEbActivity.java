/*
 * Shows the user's e-coin balance in a list header, with three menu rows below it. getData asks
 * mDataBusiness for the points, handleMsg receives the reply under GET_POINTS, and showData writes
 * a rounded whole number into the header. The rows are fixed as bill, earning rules and exchange.
 * The first two open other activities and the third shows a coming-soon toast.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.jsondata.AllPointsInfo;

/**
 * 我的e币界面
 */
public class MyEbActivity extends BaseActivity{
	ListView listView;
	MyEbAdapter myEbAdapter;
	TextView ebNumView;
	
	// 我的e币
	private final int GET_POINTS = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myeb);
		
		initView();
		getData();
	}
	
	private void initView() {
		listView = (ListView) findViewById(R.id.listView_myeb);
		
		setTitle("我的e币");
		
		View topView = LayoutInflater.from(this).inflate(R.layout.myeb_title, null);
		ebNumView = (TextView) topView.findViewById(R.id.textView_myeb_num);
		
		myEbAdapter = new MyEbAdapter();
		
		// The header is added before setAdapter, which older Android versions require. The
		// positions handed to MyEbAdapter still start at 0.
		listView.addHeaderView(topView);
		listView.setAdapter(myEbAdapter);
		
	}
	
	private void getData()
	{
		mDataBusiness.getAllPoints(handler, GET_POINTS);
	}
	
	 /**
	  * Rounds to a whole number using only the first decimal digit: "12.5" becomes 13, "12.49"
	  * becomes 12, and "7" is shown as it is. Any exception during parsing is caught, and the
	  * header keeps its previous text.
	  */
	 private void showData(AllPointsInfo info){
		 String points =info.getData().getPoints();
		 try {
			 if(points.contains("."))
	         {
			 	int num0=Integer.parseInt((points.split("\\."))[0]);
			 	// 按小数点后第一位四舍五入
			 	int num1=Integer.parseInt((points.split("\\."))[1].substring(0, 1));
				if(num1>=5 )
					num0+=1;
				ebNumView.setText(num0+"个");
	         }
	         else{
		    	 ebNumView.setText(info.getData().getPoints()+"个");
	         }
		 } catch(Exception e) {
			 
		 }
		 
	    }
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch(msg.what){
			case GET_POINTS :
				// msg.obj is cast directly, so the reply for this code must be an AllPointsInfo.
				AllPointsInfo info=(AllPointsInfo)msg.obj;
				if(info.isSuccess()){
					showData(info);
				}
				else
					showToast(info.getMsg());
				break;
		}
	}

	class MyEbAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Always three rows, matching the three cases in buildView.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			if(view == null){
				view = LayoutInflater.from(MyEbActivity.this).inflate(R.layout.moneyjar_my_assets_listview_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.txtLable = (TextView)view.findViewById(R.id.txtLable);
				
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			
			buildView(view, viewHolder, position);
			return view;
		}
		
		public void buildView(View view,ViewHolder viewHolder,final int position){
			
			// Labels and click handling are set only when MyApplication holds user info; otherwise
			// the row keeps whatever it showed before.
			UserInfoData userInfoData = MyApplication.getInstance().userInfoData;
			if(userInfoData != null){
				String lableText = "";
				switch(position){
				case 0:
					lableText = "e币账单";
					break;
				case 1:
					lableText = "e币获取规则";
					break;
				case 2:
					lableText = "e币兑换";
					break;
				}
				
				viewHolder.txtLable.setText(lableText);
				
				// position is final, so each listener opens the screen for the row it was bound
				// to.
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						switch(position){
						case 0:
							gotoActivity(MyEbOrderListActivity.class);
							break;
						case 1:
							gotoActivity(MyEbGetruleActivity.class);
							break;
						case 2:
							showToast("敬请期待");
							break;
						}
					}
				});
			}
		}
	}
	
	class ViewHolder{
		TextView txtLable;
		ImageView imgItemIcon;
		TextView txtValue;
	}
}
