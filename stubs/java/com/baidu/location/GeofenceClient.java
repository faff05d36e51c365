/*
 * Stand-in for the Baidu location SDK, written for this project: device location services are not
 * rebuilt. The app creates one but sets no geofences.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
