/*
 * Stand-in for the Baidu location SDK's client (a device is not available here). start() and
 * requestLocation() hand one fix to every registered listener on the main thread; its city comes
 * from the qjt.city setting (a Java system property), 深圳 by default.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption;
	private boolean mStarted;
	private boolean mPending;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			deliver();
		}
	}

	public void stop() {
		mStarted = false;
	}

	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		if (mPending) {
			return;
		}
		mPending = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPending = false;
				BDLocation location = new BDLocation(System.getProperty("qjt.city", "深圳"));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
