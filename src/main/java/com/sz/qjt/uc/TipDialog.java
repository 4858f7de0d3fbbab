/*
 * A themed dialog built from layout_tip_dialog, with its text set once at construction. The left
 * button always dismisses and then tells the listener. The right button only tells the listener,
 * so the dialog stays open unless the listener closes it.
 */
package com.sz.qjt.uc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sz.qjt.R;

/**
 * A message with a left and a right button; both close the dialog only when the listener does.
 */
public class TipDialog extends Dialog implements View.OnClickListener {
	private TextView mTvRight;
	private ITipDialogListener mListener;

	public TipDialog(Context context, int theme, String content, boolean cancelable) {
		super(context, theme);
		setContentView(R.layout.layout_tip_dialog);
		setCancelable(cancelable);
		((TextView) findViewById(R.id.dialog_tv)).setText(content);
		mTvRight = (TextView) findViewById(R.id.dialog_right);
		mTvRight.setOnClickListener(this);
		findViewById(R.id.dialog_left).setOnClickListener(this);
	}

	public void setListener(ITipDialogListener listener) {
		mListener = listener;
	}

	/**
	 * Only the right button's label can change after construction.
	 */
	public void setRightText(String text) {
		mTvRight.setText(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_left) {
			dismiss();
			if (mListener != null) {
				mListener.clickLeft();
			}
		} else if (mListener != null) {
			mListener.clickRight();
		}
	}

	public interface ITipDialogListener {
		void clickLeft();

		void clickRight();
	}
}
