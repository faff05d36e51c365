/*
 * Confirms a top-up and keeps the "view top-up history" button locked during a 10-second
 * countdown. A handler on a background HandlerThread lowers num on each tick and signals
 * detailHandle on the main thread. detailHandle updates the button and schedules the next tick one
 * second later; when num reaches 0 it re-enables the button. onDestroy stops the thread and clears
 * its handler, which ends the chain.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.util.StringUtils;

/**
 * 充值成功
 * 
 */
public class TopUpSuccessActivity extends BaseActivity
{
	TextView txtTopTitle;
	Button btnBuyProduction;
	Button btnHistory;
	final String textString = "查看充值记录";
	/** 倒计时 */
	int num = 10;
	/**
	 * Runs the countdown ticks off the main thread; started in onCreate and quit in onDestroy.
	 */
	HandlerThread handlerThread;
	Handler toDatailHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_topup_success);
		txtTopTitle = (TextView) findViewById(R.id.menu_title);
		setTitle("成功");
		btnBuyProduction = (Button) findViewById(R.id.btnBuyProduction);
		btnBuyProduction.setOnClickListener(this);
		btnHistory = (Button) findViewById(R.id.btnHistory);
		btnHistory.setOnClickListener(this);
		TextView txtPhone = (TextView) findViewById(R.id.txtPhone);
		// Colours the character range 6 to 15 of the phone text in blue3.
		StringUtils.setTextViewColorSpan(txtPhone, this.getResources().getColor(R.color.blue3), 6, 15);
		handlerThread = new HandlerThread("to_detail");
		handlerThread.start();
		toDatailHandler = new Handler(handlerThread.getLooper(), new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message arg0)
			{
				// num is changed here on the background thread and read on the main thread in
				// detailHandle.
				num--;
				detailHandle.sendEmptyMessage(0);
				return false;
			}
		});
		// The first message shows "(10)" at once and starts the chain. After ten one-second ticks
		// num reaches 0 and the button becomes clickable.
		detailHandle.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		handlerThread.quit();
		toDatailHandler = null;
		handlerThread = null;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnHistory:
			Intent it = new Intent(TopUpSuccessActivity.this, ProfitInfoDetailActivity.class);
			// log_type 2 is passed to the detail screen.
			it.putExtra("log_type", 2);
			startActivity(it);
			finish();
			break;
		case R.id.btnBuyProduction:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fromAc", getClass().getSimpleName());
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Created during field setup on the main thread, so it updates the button on the main looper.
	 */
	Handler detailHandle = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			if (num > 0)
			{
				btnHistory.setText(textString + "(" + num + ")");
				btnHistory.setBackgroundColor(Color.GRAY);
				btnHistory.setClickable(false);
				// The null check stops rescheduling once onDestroy has cleared the background
				// handler.
				if (toDatailHandler != null)
					toDatailHandler.sendEmptyMessageDelayed(0, 1000);
			} else
			{
				btnHistory.setText(textString);
				btnHistory.setBackgroundResource(R.drawable.btn_blue_selector);
				btnHistory.setClickable(true);
			}
		}
	};
}
