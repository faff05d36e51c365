/*
 * Shows every shortcut in two grids: three entries built from the Infos.appFindPro arrays and six
 * from the Infos.appFindSer arrays. A shared adapter builds each tile and opens the tile's target
 * activity when it is tapped.
 */
package com.cf88.community.treasure.propertyservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.widget.ArrayAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.data.FunctionAppInfo;
import com.cf88.community.treasure.data.Infos;

import java.util.ArrayList;
import java.util.List;

public class AllAppActivity extends BaseActivity{
	
	private List<FunctionAppInfo> appFindProInfos;
	private List<FunctionAppInfo> appFindSerInfos;
	private GridView gridView1;
	private GridView gridView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeapp_all);
		initView();
	}
	
	private void initView(){
		setTitle("全部");
		gridView1 = (GridView) findViewById(R.id.homeappall_gridView1);
		gridView2 = (GridView) findViewById(R.id.homeappall_gridView2);
		initAppData();
		allAppAdapter findProAdapter = new allAppAdapter(this,appFindProInfos);
		allAppAdapter findSerAdapter = new allAppAdapter(this,appFindSerInfos);
		gridView1.setAdapter(findProAdapter);
		gridView2.setAdapter(findSerAdapter);
	}
	
	private void initAppData(){
		appFindProInfos = new ArrayList<FunctionAppInfo>();
		appFindSerInfos = new ArrayList<FunctionAppInfo>();
		// The Infos name, image and class arrays are read in parallel by index, so each must hold
		// at least 3 entries (the first set) or 6 (the second).
		for (int i = 0; i < 3; i++) {
			FunctionAppInfo info = new FunctionAppInfo();
			info.setName(Infos.appFindProInfos[i]);
			info.setImg(Infos.appFindProImgs[i]);
			info.setGotoClass(Infos.appFindProClasses[i]);
			appFindProInfos.add(info);
		}
		for (int i = 0; i< 6; i++) {
			FunctionAppInfo info = new FunctionAppInfo();
			info.setName(Infos.appFindSerInfos[i]);
			info.setImg(Infos.appFindSerImgs[i]);
			info.setGotoClass(Infos.appFindSerClasses[i]);
			appFindSerInfos.add(info);
		}
	}
	
	/**
	 * Tells the two grids apart by item count alone, so the first grid's list must keep exactly 3
	 * items.
	 */
	class allAppAdapter extends ArrayAdapter<FunctionAppInfo>{
		public allAppAdapter(Context context,List<FunctionAppInfo> objects){
			super(context,0,objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homeapp_item, parent,false);
			}
			final FunctionAppInfo appInfo = getItem(position);
			TextView nameView = (TextView)convertView.findViewById(R.id.app_item_name);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.app_item_img);
			nameView.setText(appInfo.getName());
			imageView.setBackgroundResource(appInfo.getImg());
			
			// The listener is reattached on every bind, so a recycled tile opens the item now at
			// this position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AllAppActivity.this,appInfo.getGotoClass());
					if (getCount() == 3) {
						gotoActivity(intent, true, false,true);
					}else{
						// In the six-item grid, positions 2, 3 and 4 add a "type" extra of 2, 3
						// and 1; tapping position 4, for example, sends type 1. Other positions
						// send none.
						switch (position) {
						case 2:
							intent.putExtra("type", 2);
							break;
						case 3:
							intent.putExtra("type", 3);
							break;
						case 4:
							intent.putExtra("type", 1);
							break;
						default:
							break;
						}
						gotoActivity(intent, false, false);
					}
				}
			});
			
			return convertView;
		}
	}


}
