/*
 * Lists the communities from the user's recent visits in a swipeable list. Swiping a row open lets
 * the user unbind it, and tapping a row switches to that community. onCreateView injects the
 * views, builds the adapter and sends the first request, and every reply comes back through
 * handleMsg, keyed by the request codes below. A tap asks for the community's details, and
 * saveCommunityInfo stores them through CommunityManager and refreshes the user centre; on success
 * it opens MainActivity and finishes the host activity. mDatas is the one list behind the adapter:
 * the load reply refills it and the delete callback shrinks it.
 */
package com.cf88.community.treasure.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;
import com.cf88.community.base.ExBaseFragment;
import com.cf88.community.core.CommunityManager;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.treasure.widget.SwipeAdapter;
import com.cf88.community.treasure.widget.SwipeListView;
import com.cf88.community.user.request.GetUnBindCommunityReq;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.GetLastCommunityResp;
import com.cf88.community.user.response.GetUnBindCommunityResp;
import com.cf88.community.user.response.UcenterResp;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommunityFragment extends ExBaseFragment{
	/**
	 * Request codes passed with each mBusiness call and matched against msg.what in handleMsg, so
	 * the three values must stay distinct.
	 */
	private final static int GET_LAST_VISITED_COMMUNITY = 1;	// 获取用户上一次访问的小区
    private final static int UNBIND_COMMUNITY = 2;  			// 解绑小区
    public final int GET_COM_INFO = 3;							// 获取小区详细信息
	
	@ViewInject(R.id.menu_title)
	private TextView title;
	
	@ViewInject(R.id.slv_my_community_fragment_list)
	private SwipeListView swipeListView;
	
	@ViewInject(R.id.menu_right_btn)
	private TextView rTextView;
	
    private MySwipeAdapter sAdapter;
    /**
     * Backing list of MySwipeAdapter; its indexes are the row positions used by getView and by the
     * delete callback.
     */
    private List<GetLastCommunityResp.CommunityData> mDatas = new ArrayList<GetLastCommunityResp.CommunityData>();
    

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_community_fragment, null);
		// Order matters here: views must be injected before initViewState touches title and
		// swipeListView, and the adapter must exist before the reply to getData arrives.
		ViewInjectUtils.injectViews(this, view);
		getParams();
    	initViewState();
    	getData ();
    	
		return view;
	}
	
	/**
	 * 获取其他页面传递过来的参数 
	 */
	private void getParams(){
		
	}
	
	private void initViewState() {
		title.setText("我的小区");
		// Delete callback: it removes the row locally at once and then asks the server to unbind.
		// A failed unbind only shows a toast in handleMsg, and the row is not put back.
		sAdapter = new MySwipeAdapter(getActivity(), 100, new SwipeAdapter.IOnItemRightClickListener() {
            @Override
            public void onRightClick(View v, int position) {
            	// The entry is read before removal because its cid is still needed for the request
            	// after the list shrinks.
            	GetLastCommunityResp.CommunityData info = mDatas.get(position);
                mDatas.remove(position);
                sAdapter.notifyDataSetChanged();
                
                GetUnBindCommunityReq rec = new GetUnBindCommunityReq();
                // cid must be a decimal integer string; otherwise Integer.valueOf throws and the
                // unbind request is never sent.
                rec.cid = Integer.valueOf(info.cid);
                mBusiness.unBindCommunity(mainHandler, UNBIND_COMMUNITY, rec);
            }
        });
		swipeListView.setAdapter(sAdapter);
		
		rTextView.setTextSize(14);
		rTextView.setText("选择小区");
	}
	
	private void getData(){
		// The reply arrives in handleMsg as GET_LAST_VISITED_COMMUNITY.
		mBusiness.getLastVisitCommunity(mainHandler, GET_LAST_VISITED_COMMUNITY);
	}

	/**
	 * 右侧按钮点击
	 * @param v
	 */
	public void onRightDone(android.view.View v) {
		// Assumes the host activity is a BaseFragmentActivity; the cast throws otherwise.
		BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity)getActivity();
		baseFragmentActivity.gotoSetlectCommunity();
	};
	
	/**
     * 无数据时加上提示
     * @param listView
     * @param text
     */
    public void addNodataHead(ListView listView, String text) {
    	// Replaces the list's adapter with a one-row SimpleAdapter that puts the text into
    	// no_data_view of no_data_layout, so the swipe adapter stays detached until it is set
    	// again.
    	List<Map<String, String>> map_list1 = new ArrayList<Map<String, String>>();
        Map<String, String> map=new HashMap<String, String>();
        map.put("content", text);
        
        map_list1.add(map);
        SimpleAdapter adapter = new SimpleAdapter(mActivity.getApplicationContext(),map_list1, R.layout.no_data_layout, 
        		new String[] {"content"}, new int[] { R.id.no_data_view});
    	listView.setAdapter(adapter);
    }
    
	// 消息机制
    @Override
	public void handleMsg(Message msg){
		switch(msg.what){
		// 查询最后一次访问的小区
        case GET_LAST_VISITED_COMMUNITY:
            // A null reply, a failed result or missing data leaves the list unchanged.
            if(msg.obj!=null){
                GetLastCommunityResp result = (GetLastCommunityResp)msg.obj;
                if(result.isSuccess() && result.data != null){
                    if (result.data.list != null && result.data.list.size() > 0) {
                    	mDatas.clear();
                		mDatas.addAll(result.data.list);
                		// Re-attaching sAdapter undoes an earlier addNodataHead, which swapped in
                		// another adapter, and redraws the list with the new data.
                		swipeListView.setAdapter(sAdapter);
                	} else {
                		// A null or empty list shows the not-bound hint instead, and mDatas keeps
                		// its old contents.
                		addNodataHead(swipeListView, getString(R.string.not_bind_community));
                	}
                }
            }
            break;
        // 删除绑定
		case UNBIND_COMMUNITY:
		    if(msg.obj != null) {
		        GetUnBindCommunityResp result = (GetUnBindCommunityResp) msg.obj;
		        // Only failure is reported, because the row was already removed by the delete
		        // callback.
		        if(!result.isSuccess()){
		            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
		        }
		    }
		    break;
		case GET_COM_INFO:
			if(msg.obj != null) {
				GetCommunityInfoResp infoResp = (GetCommunityInfoResp) msg.obj;
				if(infoResp.isSuccess() && infoResp.data != null) {
					saveCommunityInfo(infoResp);
				}
			}
			break;
		}
	}
	
	private void saveCommunityInfo(GetCommunityInfoResp infoResp) {
		// The community is stored twice, once with the numeric id through saveCommnuityApInfo and
		// once with the id as a String plus room_format through saveCommunityInfo; the coordinates
		// are saved after that.
		CommunityManager communityManager = new CommunityManager(getActivity().getApplicationContext());
		communityManager.saveCommnuityApInfo(infoResp.data.id, infoResp.data.name, infoResp.data.tel, infoResp.data.type, infoResp.data.address);
		//接口返回小区信息
		communityManager.saveCommunityInfo(String.valueOf(infoResp.data.id),
				infoResp.data.name, infoResp.data.tel, infoResp.data.room_format,
				infoResp.data.type, infoResp.data.address);
		communityManager.saveCommunityCoordinateXY(infoResp.data.coordinate_x, infoResp.data.coordinate_y);
		
		final String name = infoResp.data.name;
		
		UcenterUtil ucenterUtil = new UcenterUtil();
		// The user centre refresh reports back through the callback. Only on success does the
		// fragment open MainActivity and finish the host activity; otherwise the server's message
		// is toasted and the user stays here.
		ucenterUtil.refreshUcenter(mBusiness, new UcenterUtil.UcenterCallback() {
			
			@Override
			public void ucenterResp(UcenterResp result) {
				if(result.isSuccess()) {
					gotoActivity(getActivity(), MainActivity.class);
					getActivity().finish();
				} else {
					showToast(getActivity(), result.getMsg());
				}
			}
		});
	}
    
    /**
     * Each row has a full-width left part with the community name and a right part, sized by the
     * adapter's right width, that holds the delete button and comes into view by swiping.
     */
    private class MySwipeAdapter extends SwipeAdapter {

        public MySwipeAdapter(Context ctx, int rightWidth,
                SwipeAdapter.IOnItemRightClickListener l) {
            super(ctx, rightWidth, l);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GetLastCommunityResp.CommunityData info = mDatas.get(position);

            ViewHolder item = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_swipe_list_view, parent, false);
                item = new ViewHolder();
                item.item_left = convertView.findViewById(R.id.item_left);
                item.item_right = convertView.findViewById(R.id.item_right);
                item.item_left_txt = (TextView) convertView.findViewById(R.id.item_left_txt);
                item.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
                convertView.setTag(item);
            } else {
                item = (ViewHolder) convertView.getTag();
            }

            // The holder carries the row's data, so itemClickListener, which reads the view's tag,
            // acts on the community shown now even after the view is recycled.
            item.info = info;
            ViewGroup.LayoutParams lp1 = item.item_left.getLayoutParams();
            // The left part fills the whole row width, so the right part starts beyond the edge
            // and shows only when the row is scrolled.
            lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            item.item_left.setLayoutParams(lp1);
            ViewGroup.LayoutParams lp2 = item.item_right.getLayoutParams();
            lp2.width = getRightWidth();
            lp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            item.item_right.setLayoutParams(lp2);
            item.item_left_txt.setText(info.name);
            item.item_right_txt.setText("删除");
            // A new listener is made on each bind so that it captures the current position; a
            // recycled view would otherwise report the position it had before.
            item.item_right_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getRightClickListener()!=null){
                        getRightClickListener().onRightClick(v, position);
                    }
                }
            });
            // A recycled view may have been left swiped open, so resetting scrollX to 0 shows it
            // closed.
            ViewHelper.setScrollX(convertView, 0);
            convertView.setOnClickListener(itemClickListener);
            return convertView;
        }
    }
    
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Relies on the tag set in getView being a ViewHolder; rows whose info is null are
            // ignored.
            ViewHolder holder = (ViewHolder) v.getTag();
            if(holder.info!=null){
                GetCommunityInfoReq rec = new GetCommunityInfoReq();
                rec.community_id = String.valueOf(holder.info.id);
                // The reply comes back as GET_COM_INFO and, if it succeeds with data, goes on to
                // saveCommunityInfo.
                mBusiness.getCommunityInfo(mainHandler, GET_COM_INFO, rec);
            }
        }
    };
    
    private class ViewHolder {
        GetLastCommunityResp.CommunityData info;
        
        View item_left ;
        View item_right;
        TextView item_left_txt;
        TextView item_right_txt;
    }
}
