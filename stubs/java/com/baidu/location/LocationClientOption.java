/*
 * Stand-in for the Baidu location SDK's options; the stand-in client keeps them and needs none.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public LocationMode mMode;
	public String mCoorType;
	public boolean mNeedAddress;
	public boolean mNeedDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		mMode = mode;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		mNeedAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		mNeedDeviceDirect = needDeviceDirect;
	}
}
