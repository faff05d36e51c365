/*
 * Stand-in for the Baidu location SDK, written for this project: device location services are not
 * rebuilt. start() and requestLocation() each post one fix to the main thread for every registered
 * listener. The fix comes from the system properties stubs.location.city, stubs.location.lat and
 * stubs.location.lng (defaults: 深圳市, 22.543099, 114.057868) with result code 161 (a network fix).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** Result code of a successful network fix. */
	private static final int TYPE_NETWORK_LOCATION = 161;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			deliver();
		}
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	private void deliver() {
		final BDLocation location = new BDLocation(TYPE_NETWORK_LOCATION,
				Double.parseDouble(System.getProperty("stubs.location.lat", "22.543099")),
				Double.parseDouble(System.getProperty("stubs.location.lng", "114.057868")),
				System.getProperty("stubs.location.city", "深圳市"));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				// A listener may unregister or stop the client while it handles the fix.
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
