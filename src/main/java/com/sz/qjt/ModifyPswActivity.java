/*
 * Sets or changes the withdrawal password. The old-password field is shown only when the "HavePsw"
 * extra is true, and both entered values must be 6 characters. setPsw sends the new password with
 * the old one, or with null. On success the screen closes; otherwise it shows the server's
 * description.
 */
package com.sz.qjt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

/**
 * Sets the 6-digit withdrawal password; the old one is asked only when one is set ("HavePsw").
 */
public class ModifyPswActivity extends Activity implements View.OnClickListener {
	private View mBack, mConfirm;
	private EditText mEtOld, mEtNew;
	private boolean mHavePsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_psw);
		mHavePsw = getIntent().getBooleanExtra("HavePsw", false);
		mBack = findViewById(R.id.back_layout);
		mConfirm = findViewById(R.id.confirm);
		mEtOld = (EditText) findViewById(R.id.old_psw_et);
		mEtNew = (EditText) findViewById(R.id.new_psw_et);
		mEtOld.setVisibility(mHavePsw ? View.VISIBLE : View.GONE);
		mBack.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;
		}
		// Without an existing password the old value is null, so the length check below skips it
		// and setPsw gets null.
		final String oldPsw = mHavePsw ? mEtOld.getText().toString() : null;
		final String newPsw = mEtNew.getText().toString();
		// For example, with HavePsw true, an old value of 5 characters is refused even if the new
		// one has 6.
		if ((mHavePsw && oldPsw.length() != 6) || newPsw.length() != 6) {
			ToastUtil.showToast(this, "请输入6位数字密码", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			return;
		}
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				return NetDataUtil.setPsw(ModifyPswActivity.this, new UIDFactory().getUID(), newPsw, oldPsw);
			}
		};
		IDataAction completeAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(ModifyPswActivity.this);
				ResultBean rb = (ResultBean) obj;
				if (rb.mResultCode == "1") {
					ToastUtil.showToast(ModifyPswActivity.this, "设置成功", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					ToastUtil.showToast(ModifyPswActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};
		new CustomRunnable(runAction, completeAction).startAction();
		ProgressDialogController.showProgressDialog(this, "", false);
	}
}
