/*
 * Reports one share by passing mHandler and the CLICK_SHARE code to DataBusiness.clickShare.
 * mHandler runs on the main looper and hands a non-null CommonResult found in msg.obj to the
 * callback stored by the most recent refreshClickShare call.
 */
package com.cf88.community.treasure.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.ClickShareReq;

/**
 * 分享成功后向服务器报告一次分享（v1/neighbour/clickShare），结果交给回调。
 */
public class ClickShareUtil {

	private final int CLICK_SHARE = 1;
	private ClickShareCallback callback;

	/**
	 * 绑定主线程，回调里可以直接更新界面。
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLICK_SHARE:
				// 网络或解析失败时结果为 null，不回调。
				if (msg.obj != null && callback != null) {
					callback.clickResult((CommonResult) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @param id 被分享的新鲜事 id
	 */
	public void refreshClickShare(String id, DataBusiness dataBusiness, ClickShareCallback callback) {
		// Only one callback is kept. A second call made before the first reply arrives replaces
		// it, so both replies go to the newer callback.
		this.callback = callback;
		ClickShareReq req = new ClickShareReq();
		req.id = id;
		dataBusiness.clickShare(mHandler, CLICK_SHARE, req);
	}

	public interface ClickShareCallback {
		void clickResult(CommonResult result);
	}
}
