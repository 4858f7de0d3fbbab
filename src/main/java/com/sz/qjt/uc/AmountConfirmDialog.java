/*
 * A confirm/cancel dialog whose body callers fill with their own views and whose two buttons
 * report to an IAmountDialogListener. The views are looked up in onCreate, which Android runs on
 * the first show, so addItem and setTitle work only after showDialog; setListener must be called
 * before the user taps a button.
 */
package com.sz.qjt.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.qjt.R;

public class AmountConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView mTvTitle;

	private Object mNowObj;// 当前选择的项

	private TextView mTvConfirm = null;// 确定按钮
	private TextView mTvCancel = null;// 取消按钮

	private boolean mCanCancel = false;

	private IAmountDialogListener mListener;
	private LinearLayout mLayoutContent;// 内容布局控件

	public AmountConfirmDialog(Context context, int themeResId, boolean canCancel) {
		super(context, themeResId);
		mCanCancel = canCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_amout);
		// Whether back press and outside touch close the dialog is fixed by the constructor flag.
		setCancelable(mCanCancel);

		mTvConfirm = (TextView) findViewById(R.id.single_choose_dialog_confirm);
		mTvCancel = (TextView) findViewById(R.id.single_choose_dialog_cancel);
		mTvTitle = (TextView) findViewById(R.id.single_choose_dialog_hint);

		mTvConfirm.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);

		mLayoutContent = (LinearLayout) findViewById(R.id.single_choose_dialog_content_layout);
	}

	public void addItem(View view) {
		mLayoutContent.addView(view);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void showDialog() {
		// Exceptions from show, such as a window that can no longer be attached, are swallowed and
		// the dialog simply does not appear.
		try {
			show();
		} catch (Exception e) {
		}
	}

	public void setListener(IAmountDialogListener listener) {
		mListener = listener;
	}

	// 确定/取消的监听接口
	public interface IAmountDialogListener {
		void clickConfirm(Object item);

		void clickCancel();
	}

	// 点击触发事件
	@Override
	public void onClick(View v) {
		// Confirm leaves the dialog open, so the listener has to close it; cancel hides it after
		// the callback.
		if (v == mTvConfirm) {
			mListener.clickConfirm(mNowObj);
		} else if (v == mTvCancel) {
			mListener.clickCancel();
			this.hide();
		}
	}
}
