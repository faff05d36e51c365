/*
 * Shows a place's name, address and coordinates as text taken from the starting Intent's extras. A
 * serializable POI, when present, overrides the loose title and address extras, and orNone puts
 * "暂无" in place of anything empty.
 */
package com.cf88.community.treasure.vaservice.education;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.TencentPOIrsp.TencentPOIrspData;
import com.cf88.community.treasure.util.StringUtils;

/**
 * 商家位置：名称、地址和坐标（文字显示，不画地图）。
 * extras 二选一："poi_poit_data"（腾讯地点，location 为 GCJ-02 纬度/经度），
 * 或 "coor_x"（经度）、"coor_y"（纬度）、"poi_title"、"poi_address"，"is_bd09ll_latlng" 为 true 时是百度 BD-09 坐标。
 */
public class ShopMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_map);
		setTitle("商家位置");

		Intent intent = getIntent();
		String title = intent.getStringExtra("poi_title");
		String address = intent.getStringExtra("poi_address");
		String lng = intent.getStringExtra("coor_x");
		String lat = intent.getStringExtra("coor_y");
		String coorType = intent.getBooleanExtra("is_bd09ll_latlng", false) ? "BD-09" : "GCJ-02";
		// The cast throws ClassCastException if the extra holds another Serializable type.
		TencentPOIrspData poi = (TencentPOIrspData) intent.getSerializableExtra("poi_poit_data");
		if (poi != null) {
			title = poi.title;
			address = poi.address;
			// A POI without a location keeps whatever coor_x and coor_y gave. A missing longitude
			// or latitude then shows "坐标：暂无".
			if (poi.location != null) {
				lng = poi.location.lng;
				lat = poi.location.lat;
			}
		}

		((TextView) findViewById(R.id.shop_map_title)).setText(orNone(title));
		((TextView) findViewById(R.id.shop_map_address)).setText("地址：" + orNone(address));
		((TextView) findViewById(R.id.shop_map_coor)).setText(StringUtils.isNull(lng) || StringUtils.isNull(lat)
				? "坐标：暂无" : "经度：" + lng + "  纬度：" + lat + "（" + coorType + "）");
	}

	private String orNone(String s) {
		return StringUtils.isNull(s) ? "暂无" : s;
	}
}
