/*
 * Wraps one inflated row and caches the views found in it by id. get reuses the holder stored as a
 * recycled row's tag, so each row runs findViewById once per id.
 */
package com.android.common.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row and the views already looked up in it, kept as the row's tag.
 */
public class CommonViewHolder {
	private SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A non-null convertView must have come from this class with the same layout, since its
		// tag is cast to CommonViewHolder.
		return convertView == null ? new CommonViewHolder(context, parent, layoutId) : (CommonViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}
}
