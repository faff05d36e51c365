/*
 * Stand-in for the Baidu location SDK, written for this project: device location services are not
 * rebuilt. Receives fixes from LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
