package com.sz.qjt.util;

/**
 * The EventBus event: a type number and its payload.
 */
public class AnyEventType {
	private int mType;
	private Object mObj;

	public AnyEventType(int type, Object obj) {
		mType = type;
		mObj = obj;
	}

	public int getType() {
		return mType;
	}

	public Object getObj() {
		return mObj;
	}
}
