/*
 * Stand-in for the Baidu location SDK (a device is not available here): a fix with its city.
 */
package com.baidu.location;

public class BDLocation {
	private String mCity;

	public BDLocation(String city) {
		mCity = city;
	}

	public String getCity() {
		return mCity;
	}
}
