package com.sz.qjt.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one action off the main thread and hands its result to the complete action on the main thread.
 */
public class CustomRunnable {
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private IDataAction mRunAction;
	private IDataAction mCompleteAction;

	public CustomRunnable(IDataAction runAction, IDataAction completeAction) {
		mRunAction = runAction;
		mCompleteAction = completeAction;
	}

	public void startAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = mRunAction.actionExecute(null);
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCompleteAction != null) {
							mCompleteAction.actionExecute(result);
						}
					}
				});
			}
		}).start();
	}
}
