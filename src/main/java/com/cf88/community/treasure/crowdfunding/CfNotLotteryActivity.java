/*
 * Shows a countdown to a draw that has not happened yet, plus a text passed in by the caller, and
 * links to two DocActivity pages. initViewData reads the "leftTime" (seconds) and "content"
 * extras; when time remains it starts a Counter that fires once a second and rewrites
 * countdownView as days, hours, minutes and seconds. onDestroy cancels the counter so no tick
 * touches the view after the activity is gone.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.treasure.BaseActivity;

/**************************************************
* category　未开奖
**************************************************/
public class CfNotLotteryActivity extends BaseActivity{
	
	TextView countdownView,infoView;
	/**
	 * Seconds per minute, seconds per hour, hours per day and seconds per day, used by onTick to
	 * split the remaining seconds.
	 */
	private static final int SECONDS_PER_MINUTE=60;private static final int SECONDS_PER_HOUR=60*60;private static final int HOURS_PER_DAY=24;private static final int SECONDS_PER_DAY=24*60*60;
	/**
	 * Scratch values written on every tick by onTick: first holds whole seconds left, the others
	 * hold remainders and quotients of the current split.
	 */
	private long first=0, twice=0, third=0,four=0;private long mtmp=0,mtmp2=0,mtmp3=0;
	Counter counter;
	String content;
	/**
	 * Remaining time in seconds, possibly fractional; rounded to milliseconds when the counter is
	 * built.
	 */
	double leftTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cf_not_lottery);
		initView();
		initViewData();
	}
	private void initView() {
		setTitle("开奖结果");
		countdownView = (TextView)findViewById(R.id.cf_countdownView);
		infoView = (TextView)findViewById(R.id.cf_not_lottery_info);
	}
	private void initViewData() {
		leftTime=getIntent().getDoubleExtra("leftTime", 0);
		// With zero or a missing extra no counter is created and countdownView keeps whatever text
		// the layout gives it.
		if(leftTime>0){
			// For example leftTime 3725.4 gives Math.round(3725400.0) = 3725400 ms, ticking every
			// 1000 ms.
			counter=new Counter(Math.round(leftTime*1000), 1000);
			counter.start();
		 }
		content=getIntent().getStringExtra("content");
		infoView.setText(content);
	}
	/**
	 * Takes a View so it can act as a click handler; opens DocActivity with id 7.
	 */
	public void doDisPublicity(View v){
		Intent it=new Intent(this, DocActivity.class);
		it.putExtra("id", 7);
		startActivity(it);
	}
	/**
	 * Same as doDisPublicity but with id 8.
	 */
	public void doLotteryRule(View v){
		Intent it=new Intent(this, DocActivity.class);
		it.putExtra("id", 8);
		startActivity(it);
	}
  @Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick calls from writing to a destroyed view; nulling guards
		// against a second cancel.
		if(counter!=null){
			counter.cancel();
			counter=null;
		}
	}
  class Counter extends CountDownTimer{
		public Counter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Truncates to whole seconds, so 3725400 ms gives 3725.
			first = millisUntilFinished/1000;
			
		if(first<SECONDS_PER_MINUTE){
			countdownView.setText("00天00小时00分"+(first<10?("0"+first):first)+"秒");
		  }else if(first<SECONDS_PER_HOUR){
			twice = first%SECONDS_PER_MINUTE;
			mtmp = first/SECONDS_PER_MINUTE;
			if(twice==0){
			countdownView.setText("00天00小时"+(mtmp<10?("0"+mtmp):mtmp)+"分00"+"秒");
			}else{
			countdownView.setText("00天00小时"+(mtmp<10?("0"+mtmp):mtmp)+"分"+(twice<10?("0"+twice):twice)+"秒");
			}
			}else if(first<SECONDS_PER_DAY){
				twice=first%SECONDS_PER_HOUR;
				mtmp=first/SECONDS_PER_HOUR;
				if(twice==0){
					countdownView.setText("00天"+(mtmp<10?("0"+mtmp):mtmp)+"小时00分00秒");
				}else if(twice<SECONDS_PER_MINUTE){
					countdownView.setText("00天"+(mtmp<10?("0"+mtmp):mtmp)+"小时00分"+(twice<10?("0"+twice):twice)+"秒");
				}else{
					third=twice%SECONDS_PER_MINUTE;//秒
					mtmp2=twice/SECONDS_PER_MINUTE;//分
					if(third==0){
					    countdownView.setText("00天"+(mtmp<10?("0"+mtmp):mtmp)+"小时"+(mtmp2<10?("0"+mtmp2):mtmp2)+"分00"+"秒");
					}else{
					    countdownView.setText("00天"+(mtmp<10?("0"+mtmp):mtmp)+"小时"+(mtmp2<10?("0"+mtmp2):mtmp2)+"分"+(third<10?("0"+third):third)+"秒");
					}
				}
			}
			else{
				// One day or more: the day count is not zero-padded, e.g. 100000 gives mtmp 1,
				// twice 13600, mtmp3 3, four 2800, mtmp2 46, third 40, shown as "1天03小时46分40秒".
				twice=first%SECONDS_PER_DAY;
				mtmp=first/SECONDS_PER_DAY;
				if(twice==0){
					countdownView.setText(mtmp+"天00小时00分00秒");
				}else if(twice<SECONDS_PER_MINUTE){
					countdownView.setText(mtmp+"天00小时00分"+(twice<10?("0"+twice):twice)+"秒");
				}else if(twice<SECONDS_PER_HOUR){
					third=twice%SECONDS_PER_MINUTE;
					mtmp2=twice/SECONDS_PER_MINUTE;
					if(third==0){
						countdownView.setText(mtmp+"天00小时"+(mtmp2<10?("0"+mtmp2):mtmp2)+"分00"+"秒");
					}else{
						countdownView.setText(mtmp+"天00小时"+(mtmp2<10?("0"+mtmp2):mtmp2)+"分"+(third<10?("0"+third):third)+"秒");
					}
				}else{
					four=twice%SECONDS_PER_HOUR;
					mtmp3=twice/SECONDS_PER_HOUR;
					if(four==0){
						countdownView.setText(mtmp+"天"+(mtmp3<10?("0"+mtmp3):mtmp3)+"小时"+"00分00"+"秒");
					}else{
					    third=four%SECONDS_PER_MINUTE;//秒
					    mtmp2=four/SECONDS_PER_MINUTE;//分
					    if(third==0){
					       countdownView.setText(mtmp+"天"+(mtmp3<10?("0"+mtmp3):mtmp3)+"小时"+(mtmp2<10?("0"+mtmp2):mtmp2)+"分00"+"秒");
					    }else{
					       countdownView.setText(mtmp+"天"+(mtmp3<10?("0"+mtmp3):mtmp3)+"小时"+(mtmp2<10?("0"+mtmp2):mtmp2)+"分"+(third<10?("0"+third):third)+"秒");
					    }
					}
				}
			}
			
		}
		@Override
		public void onFinish() {
			
		}
	}
}
