/*
 * Grid widget of elderly-care light apps. doRequest asks DataBusiness for group 3 apps of type
 * "yanglao" and remembers the what code. doResponse returns the list only for a matching,
 * successful reply. getGridItemView binds each entry's name and image, and a tap opens
 * BaseLightAppActivity with that entry's light_url and name.
 */
package com.cf88.community.treasure.living;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.base.BaseLightAppActivity;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.fragwidget.CommonTitleGridWidget;
import com.cf88.community.treasure.jsondata.LightAppInfo;
import com.cf88.community.treasure.jsondata.LightAppInfoReq;
import com.cf88.community.treasure.jsondata.LightAppInfoRsp;

import java.util.List;

public class PsnBodyWidget extends CommonTitleGridWidget<LightAppInfo> {
	/**
	 * Holds the what code from doRequest. Until a request is made it is -1, so only a message
	 * whose what is also -1 would match.
	 */
	private int DATA_GET = -1;
	@Override
	protected void initTitle(TextView titleView) {
		titleView.setText( "养老服务" );
	}
	
	@Override
	protected void doRequest(DataBusiness business, Handler handler, int what) {
		DATA_GET = what ;
		LightAppInfoReq req = new LightAppInfoReq();
		req.group=3;
		req.type="yanglao";
		business.getLightAppInfo(handler, what, req);
	}
	
	@Override
	protected List<LightAppInfo> doResponse(Message msg) {
		if( DATA_GET == msg.what ){
			LightAppInfoRsp rsp = (LightAppInfoRsp)msg.obj ;
			if( rsp != null && rsp.isSuccess() ){
				if( rsp.data != null && rsp.data.list != null ){
					return rsp.data.list ;
				}
			}
		}
		// Null covers a different what code, a null or unsuccessful reply, and a reply missing
		// data or its list.
		return null;
	}
	
	@Override
	protected void initDataList( List<LightAppInfo> mDataList ) {
	}
	
	
	@Override
	protected View getGridItemView( int position, View convertView, ViewGroup parent, LightAppInfo item, ImageFetcher mImageFetcher  ) {
		ViewHolder viewHolder;
		if( convertView==null ){
			convertView = LayoutInflater.from( getActivity().getApplicationContext())
					.inflate( R.layout.commom_app_item_layout , null );
			viewHolder = new ViewHolder();
			convertView.setTag( viewHolder );
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// These lookups run on every bind, recycled cells included; the holder mainly carries
		// itemInfo for the click listener.
		viewHolder.iv = (ImageView)convertView.findViewById( R.id.riv_app_item_img );
		viewHolder.name = (TextView) convertView.findViewById( R.id.tv_app_item_name );
		// Refreshed on each bind so listener opens the entry this cell shows now.
		viewHolder.itemInfo = item ;
		viewHolder.name.setText( item.name );
		mImageFetcher.loadImage(item.image_url, viewHolder.iv );
		// One listener is shared by all cells; it finds the entry through the view's tag set
		// above.
		convertView.setOnClickListener( listener );
		return convertView;
	}
	
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			Intent intent = new Intent( getActivity() , BaseLightAppActivity.class);
			intent.putExtra( "url" , viewHolder.itemInfo.light_url );
			intent.putExtra( "title" , viewHolder.itemInfo.name );
			startActivity( intent );
		}
	};
	
	private class ViewHolder{
		private ImageView iv ;
		private TextView name ;
		private LightAppInfo itemInfo ;
	}
}
