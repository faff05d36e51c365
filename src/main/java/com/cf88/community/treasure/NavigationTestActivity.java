/*
 * Shows the same four-image first-launch intro as NavigationActivity, with a single start button.
 * Before anything else it points Config.SERVER_GET at a fixed server address. onCreate then reads
 * the install flag: if it is set, it opens EnterActivity and finishes; otherwise PAdapter builds
 * the pages. Pressing start on the last page calls gotoMain, which saves the flag and opens
 * EnterActivity.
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
import com.cf88.community.core.Config;
import com.cf88.community.treasure.util.SharedPrefUtil;
import com.cf88.community.treasure.widget.CirclePageIndicator;
import com.cf88.community.treasure.widget.LoopPagerAdapter;
import com.cf88.community.treasure.widget.MyPageChangeListener;

// 导航页面                         
public class NavigationTestActivity extends BaseActivity {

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
		//切换引导页时调整服务器地址
		Config.SERVER_GET = "http://203.0.113.77:8888/";//测试环境下
		
		//初始化配置文件DAO
		prefUtil = new SharedPrefUtil(this);
		if(prefUtil.getInstallInfo()){
			gotoActivity(NavigationTestActivity.this,EnterActivity.class);
			finish();
		}else{
			setContentView(R.layout.navigation_pager);
			initView();
		}
	}

	private void initView() {
		ViewPager pager = (ViewPager) findViewById(R.id.navigation_pager);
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
		// Saving the flag before starting EnterActivity makes later launches skip straight past
		// the intro.
		prefUtil.saveInstallInfo(true);
		
    	Intent intent = new Intent();
        intent.setClass(NavigationTestActivity.this, EnterActivity.class);
        startActivity(intent);
        finish();
    }

	class PAdapter extends LoopPagerAdapter implements View.OnClickListener {
		
		@Override
		public int getCount() {
			return IMGS.length;
		}
		
		@Override
		public int getRealCount() {
			// Equal to getCount, so positions 0 to 3 map directly onto IMGS with no wrap-around.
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
			TextView view1 = (TextView) view.findViewById(R.id.navigation_name);
			Button startButton = (Button) view.findViewById(R.id.startBtn);
			// With four images only position 3 passes, so the start button appears only on the
			// last page.
			if (position >= IMGS.length-1) {
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.GONE);
			}
    		// The listener is attached on every page, but the button is GONE on pages 0 to 2, so
    		// it can only be pressed on the last page.
    		startButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					gotoMain();
				}
			});
			// The returned view is the page key; isViewFromObject matches it by identity and
			// destroyItem removes it.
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
