/*
 * Opens ManagePswActivity for the withdrawal password and sends feedback text. feedback refuses
 * empty input and runs NetDataUtil.feedback in one IDataAction. In the completion action it hides
 * the progress dialog, then either clears the field with a toast or shows the server's
 * description.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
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
 * Settings: the withdrawal password, and feedback to the service.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private View mBack, mPswManage, mSubmit;
	private EditText mEtFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mBack = findViewById(R.id.back_layout);
		mPswManage = findViewById(R.id.psw_manage);
		mSubmit = findViewById(R.id.submit);
		mEtFeedback = (EditText) findViewById(R.id.et);
		mBack.setOnClickListener(this);
		mPswManage.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v == mPswManage) {
			// Started without a result, so nothing comes back here when it closes.
			startActivity(new Intent(this, ManagePswActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v == mSubmit) {
			feedback();
		}
	}

	private void feedback() {
		// Trimmed, so input made only of spaces counts as empty and is refused with a toast.
		final String content = mEtFeedback.getText().toString().trim();
		if (content.equals("")) {
			ToastUtil.showToast(this, "请输入反馈内容", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			return;
		}
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				return NetDataUtil.feedback(SettingActivity.this, new UIDFactory().getUID(), content);
			}
		};
		IDataAction completeAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(SettingActivity.this);
				ResultBean rb = (ResultBean) obj;
				if (rb.mResultCode == "1") {
					// The field is cleared only on success, so failed text stays for another try.
					mEtFeedback.setText("");
					ToastUtil.showToast(SettingActivity.this, "提交成功", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				} else {
					ToastUtil.showToast(SettingActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};
		new CustomRunnable(runAction, completeAction).startAction();
		// The progress dialog shown here is hidden at the start of the completion action, on
		// either outcome.
		ProgressDialogController.showProgressDialog(this, "", false);
	}
}
