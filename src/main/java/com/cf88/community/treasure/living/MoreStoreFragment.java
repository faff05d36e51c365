/*
 * Shows the shops that belong to one service id and lets the user call a shop or open its location
 * on a map. getParams reads sid and an optional ui_title from the arguments. doBusinessRequest
 * stores the DataBusiness and Handler and sends the list request; handleMsg then refills mDataList
 * and refreshes ItemAdapter. A phone icon tap builds a VisitShopReq for that shop. A single number
 * is dialled at once; several numbers open an ActionSheet, whose chosen label is dialled. Either
 * way the visit is reported through the stored business and handler, so the click paths depend on
 * doBusinessRequest having run first.
 */
package com.cf88.community.treasure.living;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.base.CommonFragment;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.request.GetServiceShopListReq;
import com.cf88.community.treasure.request.VisitShopReq;
import com.cf88.community.treasure.response.GetServiceShopListRsp;
import com.cf88.community.treasure.util.IntentUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.vaservice.education.ShopMapActivity;
import com.cf88.community.treasure.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商户列表
 * Fragment
 */
public class MoreStoreFragment extends CommonFragment 
		implements ActionSheet.ActionSheetListener  {

	@ViewInject(R.id.lv_frag_more_store_lv )private ListView mLv;			//列表
	@ViewInject( R.id.menu_title )private TextView mTvTitle;					//标题

	/**
	 * Taken from the arguments in getParams and sent as the request's sid; stays null when the
	 * fragment has no arguments.
	 */
	private String sid;			//商户id

	
	/**
	 * The what code for the shop list reply, matched in handleMsg.
	 */
	private final int GET_SHOP_LIST = 1;		//获取商户列表
	
	/**
	 * The what code passed with visitShop; handleMsg has no case for it, so those replies fall to
	 * default.
	 */
	private final int RESULT_VISIT_SHOP = 9;	//结果--提交拨打
	/**
	 * Set only in doBusinessRequest; the click handlers use it and mainHandler later to report
	 * visits.
	 */
	private DataBusiness mBusiness;				//业务
	private Handler mainHandler;
	/**
	 * Rebuilt on every phone icon tap from the tapped shop. onOtherButtonClick adds only the
	 * chosen number, so a sheet pick is always reported against the shop tapped last.
	 */
	private VisitShopReq visitShopReq;			//提交拨号
	private ItemAdapter mAdapter = new ItemAdapter();
	/**
	 * The adapter's backing list; replaced only by a successful shop list reply.
	 */
	private List<GetServiceShopListRsp.GetServiceShopItem> mDataList = new ArrayList<GetServiceShopListRsp.GetServiceShopItem>();
	/**
	 * Default header text; it is kept unless the arguments supply a ui_title that
	 * StringUtils.isNull does not reject.
	 */
	private String title = "更多店铺";

	@Override
	protected View generateOnCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_more_store, null);
	}
	
	@Override
	protected void getParams() {
		Bundle bundle = getArguments();
		String temp_title = null;
		if(bundle != null ) {
			sid = bundle.getString("sid");
			temp_title = bundle.getString("ui_title");
		}
		if( !StringUtils.isNull(temp_title))title = temp_title;
	}
	
	@Override
	protected void initViewState() {
		mLv.setAdapter(mAdapter);
		mTvTitle.setText(title);
	}
	
	@Override
	protected void doBusinessRequest(DataBusiness business, Handler handler) {
		this.mBusiness = business;
		this.mainHandler = handler;
		
		GetServiceShopListReq req = new GetServiceShopListReq();
		req.sid = sid;
		Logger.e_m("sid = " + sid );
		// The reply comes back on mainHandler with what GET_SHOP_LIST and is consumed in
		// handleMsg.
		mBusiness.getServiceShopList(mainHandler, GET_SHOP_LIST, req );
	}
	
	/**
	 * Each string becomes one button. The tapped button's text comes back in onOtherButtonClick as
	 * the number to dial.
	 */
	public void showActionSheet( String...strings ){
		ActionSheet.createBuilder(getActivity(), getChildFragmentManager() )
        .setCancelButtonTitle( "取消" )
        .setOtherButtonTitles( strings )
        .setCancelableOnTouchOutside(true)
        .setListener( this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index,
			View button) {
		if( button != null && button instanceof Button){
			// The number is the button label itself, so the labels must be the raw entries from
			// the split tel field.
			String tel = ((Button)button).getText().toString();	
			IntentUtil.goToPhone( getActivity() , tel );	
			if( visitShopReq != null ){
				visitShopReq.tel = tel;
				mBusiness.visitShop(mainHandler, RESULT_VISIT_SHOP, visitShopReq );
			}
		}
	}
	
	
	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case GET_SHOP_LIST:
			if( msg.obj != null ){
				GetServiceShopListRsp rsp = (GetServiceShopListRsp)msg.obj;
				if( rsp.isSuccess() ){
					mDataList.clear();
					// Replaces the contents rather than appending. A failed or empty message
					// leaves the previous rows on screen.
					mDataList.addAll(rsp.data);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}
	
	private class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder ;
			// Views are looked up once per inflated row and cached in the tag; recycled rows take
			// the cached holder.
			if( convertView==null ){
				convertView = LayoutInflater.from( getActivity().getApplicationContext()) .inflate( R.layout.mc_list_view_item, null );
				viewHolder =new ViewHolder();
				viewHolder.mTvTitle = (TextView)convertView.findViewById( R.id.tv_mc_lv_item_title );
				viewHolder.mTvContent = (TextView)convertView.findViewById( R.id.tv_mc_lv_item_content );
				viewHolder.mTvTime = (TextView)convertView.findViewById( R.id.tv_mc_lv_item_time );
				viewHolder.mIvImage = (ImageView)convertView.findViewById( R.id.iv_mc_lv_item_image );
				viewHolder.mTvAuthenticate = (TextView)convertView.findViewById( R.id.tv_mc_lv_item_authenticate );
				convertView.setTag( viewHolder );
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			GetServiceShopListRsp.GetServiceShopItem item = mDataList.get(position) ;
			viewHolder.mTvContent.setText( item.address );
			// The holder gets the current item and is put on the icon's tag, so listener reads the
			// shop now bound to this row, not the one it was inflated for.
			viewHolder.item = item;
			viewHolder.mIvImage.setTag(viewHolder);
			// Rows without a number get the disabled icon and stop taking clicks. A listener left
			// from a recycled row stays attached but does not fire while the icon is not
			// clickable.
			if( StringUtils.isNull( item.tel) ){
				viewHolder.mIvImage.setImageResource( R.drawable.can_not_tel_s );
				viewHolder.mIvImage.setClickable(false);
			}else{
				viewHolder.mIvImage.setImageResource( R.drawable.can_tel_s );
				viewHolder.mIvImage.setClickable(true);
				viewHolder.mIvImage.setOnClickListener(listener);
			}
			viewHolder.mTvTitle.setText( item.title );
			viewHolder.mTvAuthenticate.setVisibility( View.GONE );
			// The row opens the map only when both coordinates are present. Otherwise the listener
			// is cleared so a recycled row drops its old one; alistener reads the holder from the
			// row's tag.
			if( !StringUtils.isNull( item.coordinate_x) && !StringUtils.isNull(item.coordinate_y) ){
				convertView.setOnClickListener(alistener);
			}else {
				convertView.setOnClickListener( null );
			}
			return convertView ;
		}
		
		private View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holer = (ViewHolder)v.getTag();
				// Numbers are separated by ';'. For example "123;456" yields two entries and opens
				// the sheet, while "123" yields one and is dialled directly.
				String[] tels = holer.item.tel.split(";");
				visitShopReq = new VisitShopReq();
				visitShopReq.shopId = holer.item.id;
				visitShopReq.title = holer.item.title;
				visitShopReq.address = holer.item.address;
				visitShopReq.coordinate_x = holer.item.coordinate_x;
				visitShopReq.coordinate_y = holer.item.coordinate_y;
				if( tels.length > 1 ){
					showActionSheet( tels );
				}else{
					// Single-number path: sends the visit report first, then dials, without
					// showing the sheet.
					visitShopReq.tel = holer.item.tel;
					mBusiness.visitShop(mainHandler, RESULT_VISIT_SHOP, visitShopReq);
					IntentUtil.goToPhone(getActivity(), holer.item.tel);
				}
			}
		};
		
		private View.OnClickListener alistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder)v.getTag();
				if( holder != null && holder.item != null ){
					Intent intent = new Intent( getActivity(), ShopMapActivity.class );
					intent.putExtra( "coor_x", holder.item.coordinate_x);
					intent.putExtra( "coor_y", holder.item.coordinate_y);
					intent.putExtra( "poi_title", holder.item.title );
					intent.putExtra( "poi_address", holder.item.address );
					intent.putExtra( "is_bd09ll_latlng", true );
					IntentUtil.gotoActivity( getActivity(), (MyApplication)getActivity().getApplication(), intent, false, false );
				}
			}
		};
		
	}
	
	private class ViewHolder{
		public TextView mTvTitle ;
		public TextView mTvContent;
		public TextView mTvTime;
		public ImageView mIvImage ;
		public TextView mTvAuthenticate ;
		/**
		 * Reassigned on every getView, so both click listeners see the row's current shop.
		 */
		public GetServiceShopListRsp.GetServiceShopItem item ;
	}

}
