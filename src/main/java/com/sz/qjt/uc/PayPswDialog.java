/*
 * A payment password dialog built around a GridPasswordView: the grid's change listener enables
 * the confirm button only at six characters, the full value is kept when the grid reports its
 * maximum length, and confirm hands that value to InputDialogListener.onOK before dismissing.
 * Cancel just dismisses.
 */
package com.sz.qjt.uc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sz.qjt.R;
import com.sz.qjt.uc.psw.GridPasswordView;

public class PayPswDialog extends Dialog implements android.view.View.OnClickListener {
	public static boolean falg = false;

	private GridPasswordView gridpassword;

	private String passwordStr = "";

	private boolean mCanCancel = false;

	private int[] digits;

	public static PopupWindow pop;

	private InputDialogListener mDialogListener;

	private Context context;

	private Button confirmBtn;

	private Button cancelBtn;

	public PayPswDialog(Context context, int themeResId, boolean canCancel) {
		super(context, themeResId);
		this.context = context;
		mCanCancel = canCancel;
	}

	public void setListener(InputDialogListener inputDialogListener) {
		this.mDialogListener = inputDialogListener;
	}

	// 密码输入完成的监听接口
	public interface InputDialogListener {
		void onOK(String passwordStr);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_psw_dialog);
		gridpassword = (GridPasswordView) findViewById(R.id.password);
		gridpassword.setOnPasswordChangedListener(passlistener);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		setCancelable(mCanCancel);
		// passwordStr starts empty, so confirm always begins disabled and gray.
		if (passwordStr.length() != 6) {
			confirmBtn.setEnabled(false);
			confirmBtn.setTextColor(context.getResources().getColor(R.color.gray));
		}
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Passes a click to the grid as soon as the dialog shows, so its click handling
				// runs without the user tapping it.
				gridpassword.performClick();
			}
		});
	}

	/**
	 * 密码输入事件监听器
	 */
	GridPasswordView.OnPasswordChangedListener passlistener = new GridPasswordView.OnPasswordChangedListener() {
		@Override
		public void onMaxLength(String psw) {
			// Only a full-length entry is stored; after a digit is deleted the old full value
			// stays here, but onChanged disables confirm at the same time.
			passwordStr = psw;
		}

		@Override
		public void onChanged(String psw) {
			// E.g. five digits leave confirm disabled and gray; the sixth enables it and turns it
			// green.
			if (psw.length() != 6) {
				confirmBtn.setEnabled(false);
				confirmBtn.setTextColor(context.getResources().getColor(R.color.gray));
			} else {
				confirmBtn.setEnabled(true);
				confirmBtn.setTextColor(context.getResources().getColor(R.color.green));
			}

		}
	};

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.confirm_btn:
			// With no listener set, confirm does nothing and the dialog stays open.
			if (mDialogListener != null) {
				mDialogListener.onOK(passwordStr);
				dismiss();
			}
			break;
		case R.id.cancel_btn:
			dismiss();
			break;
		}

	}

}
