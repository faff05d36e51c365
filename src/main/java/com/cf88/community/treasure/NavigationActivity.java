/*
 * Shows a four-image swipe-through intro on first launch and skips it once an install flag is
 * saved. onCreate reads the flag from SharedPrefUtil: if it is set, it opens EnterActivity and
 * finishes; otherwise it builds a ViewPager whose pages come from PAdapter, with a
 * CirclePageIndicator tracking them. The last page shows two buttons. The start button goes
 * through gotoMain, which saves the flag before opening EnterActivity. The login/register button
 * goes through gotoRegist, which opens LoginActivity without saving the flag, so the intro shows
 * again on the next launch.
 */
package com.cf88.community.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.util.SharedPrefUtil;
import com.cf88.community.treasure.widget.CirclePageIndicator;
import com.cf88.community.treasure.widget.LoopPagerAdapter;
import com.cf88.community.treasure.widget.MyPageChangeListener;

// 导航页面
public class NavigationActivity extends BaseActivity {

	SharedPrefUtil prefUtil;// 安装程序时的配置文件(首次安装后不再显示引导界面)
	// 显示图片
	static final int[] IMGS = new int[] { 
		R.drawable.w1,
		R.drawable.w2, 
		R.drawable.w3,
		R.drawable.w4
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化配置文件DAO
		prefUtil = new SharedPrefUtil(this);
		// A true install flag means gotoMain ran on an earlier launch, so the layout is never
		// inflated and this activity closes at once.
		if(prefUtil.getInstallInfo()){
			gotoActivity(NavigationActivity.this,EnterActivity.class);
			finish();
		}else{
			setContentView(R.layout.navigation_pager);
			initView();
		}
	}

	private void initView() {
		ViewPager pager = (ViewPager) findViewById(R.id.navigation_pager);//导航引导页
		// A limit of 4 equals IMGS.length, so once the four pages are built they all stay attached
		// and are not rebuilt while swiping.
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(new PAdapter());
		pager.setCurrentItem(0, false);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.navigation_indicator);
		indicator.setViewPager(pager);
		indicator.setMyPageChangeListener(new MyPageChangeListener() {
			public void pageChange(int position) {
				doListenPageChange(position);
			}
		});
	}

	/** 监听页面切换 **/
	private void doListenPageChange(int position) {
		if (position == IMGS.length) {
		}
	}
	/** 进入程序 */
    private void gotoMain() {
    	//设置安装完毕
		SharedPrefUtil prefUtil = new SharedPrefUtil(this);
		// The flag is saved before EnterActivity starts, so the next onCreate takes the skip
		// branch.
		prefUtil.saveInstallInfo(true);
		
    	Intent intent = new Intent();
        intent.setClass(NavigationActivity.this, EnterActivity.class);
        startActivity(intent);
        finish();
    }
    
    /** 跳转登录注册 */
    private void gotoRegist() {
    	Intent intent = new Intent();
        intent.setClass(NavigationActivity.this, LoginActivity.class);
        startActivity(intent);
        // finish() removes the intro from the back stack, so pressing back in LoginActivity does
        // not return here.
        finish();
    }

	class PAdapter extends LoopPagerAdapter implements View.OnClickListener {
		@Override
		public int getRealCount() {
			return IMGS.length;
		}

		@Override
		public int getCount() {
			return IMGS.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(container.getContext()).inflate(R.layout.navigationpager_item_poster, null);
			ImageView img = (ImageView) view.findViewById(R.id.navigation_img);
			img.setImageResource(IMGS[position % IMGS.length]);
			TextView view1 = (TextView) view.findViewById(R.id.navigation_name);//显示文字
			Button startButton = (Button) view.findViewById(R.id.startBtn);
			Button loginregButton = (Button) view.findViewById(R.id.loginregBtn);
			// Only the last position passes: with four images, position 3 shows both buttons and
			// positions 0 to 2 hide them.
			if (position >= IMGS.length-1) {
				startButton.setVisibility(View.VISIBLE);
				loginregButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.GONE);
				loginregButton.setVisibility(View.GONE);
			}
			if(startButton.getVisibility() == View.VISIBLE){
    			startButton.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View arg0) {
    					gotoMain();
    				}
    			});
    		}
			if(loginregButton.getVisibility() == View.VISIBLE){//跳转登录注册
				loginregButton.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View arg0) {
    					gotoRegist();
    				}
    			});
    		}
			// The inflated view is itself the page key: isViewFromObject compares identity and
			// destroyItem removes this same view.
			container.addView(view, 0);
			view.setTag(position);
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
		}
	}
}
