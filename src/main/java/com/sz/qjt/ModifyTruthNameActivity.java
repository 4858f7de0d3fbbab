/*
 * Edits one field of the coach record held in AppInfo.mCoachMsg through overridable steps.
 * getLayoutId and getValue set up the screen, check refuses bad input, send calls updateCoach, and
 * keep writes the accepted value back. ModifyIdenCodeActivity overrides all of them. After the
 * server accepts, the whole record is saved with SerializeManager and event 511 is posted before
 * the screen closes.
 */
package com.sz.qjt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.config.Config;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.SerializeManager;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import de.greenrobot.event.EventBus;

/**
 * Changes the coach's real name; ModifyIdenCodeActivity changes the ID number the same way.
 */
public class ModifyTruthNameActivity extends Activity implements View.OnClickListener {
	protected EditText mEt;
	private View mBack, mConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes from the overridable getLayoutId, so a subclass must return a layout
		// containing back_layout, confirm and et.
		setContentView(getLayoutId());
		mBack = findViewById(R.id.back_layout);
		mConfirm = findViewById(R.id.confirm);
		mEt = (EditText) findViewById(R.id.et);
		mBack.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		// Without coach data the field starts empty, and the confirm click is refused below.
		if (AppInfo.mCoachMsg != null) {
			mEt.setText(getValue());
		}
	}

	protected int getLayoutId() {
		return R.layout.activity_truthname;
	}

	protected String getValue() {
		return AppInfo.mCoachMsg.mRealName;
	}

	/**
	 * The refusal for the entered value, or null when it can be sent.
	 */
	protected String check(String value) {
		return value.equals("") ? "真实姓名不能为空" : null;
	}

	protected ResultBean send(String value) {
		// Only the real-name slot and the phone number are filled; the other slots are null.
		return NetDataUtil.updateCoach(this, new UIDFactory().getUID(), value, null, null, null, null, null, null,
				null, null, AppInfo.mCoachMsg.mTel, null, null);
	}

	protected void keep(String value) {
		AppInfo.mCoachMsg.mRealName = value;
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;
		}
		// The value is trimmed, so a name made only of spaces reaches check as empty and is
		// refused.
		final String value = mEt.getText().toString().trim();
		// A missing coach record is refused before check runs, so check and send can read
		// AppInfo.mCoachMsg.
		String refusal = AppInfo.mCoachMsg == null ? "修改失败" : check(value);
		if (refusal != null) {
			ToastUtil.showToast(this, refusal, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			return;
		}
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				return send(value);
			}
		};
		IDataAction completeAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(ModifyTruthNameActivity.this);
				ResultBean rb = (ResultBean) obj;
				if (rb.mResultCode == "1") {
					// keep runs before the save, so the file holds the new value.
					keep(value);
					SerializeManager.saveFile(AppInfo.mCoachMsg, Config.Ser_CoachInfo);
					ToastUtil.showToast(ModifyTruthNameActivity.this, "修改成功", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					EventBus.getDefault().post(new AnyEventType(511, null));
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					ToastUtil.showToast(ModifyTruthNameActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};
		new CustomRunnable(runAction, completeAction).startAction();
		ProgressDialogController.showProgressDialog(this, "", false);
	}
}
