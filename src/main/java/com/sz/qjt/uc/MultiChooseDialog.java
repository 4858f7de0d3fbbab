/*
 * A multi-select dialog: each added row carries a tag object and a check image, and tapping a row
 * toggles its tag in a selection list and swaps the image between the normal and selected
 * resources given to the constructor. Confirm hands the listener the selection list and hides the
 * dialog; cancel reports and hides. The content layout exists only after onCreate, which the first
 * show runs, so items are added after showDialog. Hiding keeps the selection, so showing again
 * resumes it.
 */
package com.sz.qjt.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.qjt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiChooseDialog extends Dialog implements View.OnClickListener {
	private TextView mTvTitle;
	private View mContentLayout;

	private List<Object> mNowObjList;// 当前选择的项
	
	private Map<View,ImageView> mChooseViewMap;//存放需要选中的布局映射关系

	private TextView mTvConfirm = null;// 确定按钮
	private TextView mTvCancel = null;// 取消按钮

	private int mNorImgResource;
	private int mPreImgResource;
	
	private boolean mCanCancel = false;

	private ITipDialogListener mListener;
	private LinearLayout mLayoutContent;// 内容布局控件

	/**
	 * The two image arguments are drawable resource ids: the first marks an unselected row, the
	 * second a selected one.
	 */
	public MultiChooseDialog(Context context, int themeResId, boolean canCancel,int norImgResource,int preImgResource) {
		super(context, themeResId);
		mCanCancel = canCancel;
		mNorImgResource = norImgResource;
		mPreImgResource = preImgResource;
		mChooseViewMap = new HashMap<View, ImageView>();
		mNowObjList = new ArrayList<Object>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_multi_choose);
		setCancelable(mCanCancel);

		mTvConfirm = (TextView) findViewById(R.id.single_choose_dialog_confirm);
		mTvCancel = (TextView) findViewById(R.id.single_choose_dialog_cancel);
		mTvTitle = (TextView) findViewById(R.id.single_choose_dialog_hint);
		mContentLayout = findViewById(R.id.single_choose_dialog_scroll);

		mTvConfirm.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);

		mLayoutContent = (LinearLayout) findViewById(R.id.single_choose_dialog_content_layout);
	}

	public void addItem(final View view,ImageView checkImg,Object itemTag) {
		view.setTag(itemTag);
		mChooseViewMap.put(view, checkImg);
		// Rows are stretched to full width whatever layout params they had.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		mLayoutContent.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object preObj = null;
				for(Object now : mNowObjList){
					// Tags are matched by toString, so different objects with the same text count
					// as one; e.g. Integer 3 and String "3" match. Two rows with such tags share
					// one selection entry, yet only the tapped row's image changes.
					if(v.getTag().toString().equals(now.toString())){
						mChooseViewMap.get(v).setBackgroundResource(mNorImgResource);
						preObj = now;
					}
				}
				// A match means the row was selected, so it is removed; otherwise the tag itself
				// is added, keeping at most one entry per tag text.
				if(preObj != null){
					mNowObjList.remove(preObj);
				}else{
					mChooseViewMap.get(v).setBackgroundResource(mPreImgResource);
					mNowObjList.add(v.getTag());
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}
	public void showDialog() {
		try {
			super.show();
			show();
		} catch (Exception e) {
		}
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setListener(ITipDialogListener listener) {
		mListener = listener;
	}

	// 确定/取消的监听接口
	public interface ITipDialogListener {
		void clickConfirm(List<Object> item);

		void clickCancel();
	}

	// 点击触发事件
	@Override
	public void onClick(View v) {
		if (v == mTvConfirm) {
			// The listener gets the live list, not a copy; later taps change it.
			mListener.clickConfirm(mNowObjList);
			this.hide();
		} else if (v == mTvCancel) {
			mListener.clickCancel();
			this.hide();
		}
	}
}
