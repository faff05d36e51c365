/*
 * Stand-in for the Umeng update SDK, written for this project: app updates are not rebuilt. No
 * update is ever offered.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
		Log.d("UmengStub", "update: no update offered");
	}
}
