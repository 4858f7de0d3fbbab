/*
 * Withdraws an amount up to the balance passed in the "Blance" extra. The inputs are checked,
 * PayPswDialog asks for the withdrawal password, and withdraw sends it with the pay type, account
 * and amount. The pay type comes back from PayTypeChooseActivity through onActivityResult and is
 * shown by showPayType. On success the amount goes back to the caller as the float extra
 * "PayAmount" with RESULT_OK.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.uc.PayPswDialog;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

/**
 * Cash out part of the balance ("Blance") to an account, confirmed with the withdrawal password.
 */
public class CashoutActivity extends Activity implements View.OnClickListener {
	private static final int REQUEST_PAY_TYPE = 1;
	private View mBack, mPayTypeLayout, mConfirm;
	private EditText mEtAmount, mEtAccount;
	private TextView mTvPayType;
	/**
	 * Upper bound for the amount; it is 0 when the extra is missing, which then refuses every
	 * amount.
	 */
	private float mBalance;
	/**
	 * Sent to the server as text, so 3 becomes "3"; it is replaced when the chooser returns.
	 */
	private int mPayType = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashout);
		mBalance = getIntent().getFloatExtra("Blance", 0);
		mBack = findViewById(R.id.back_layout);
		mPayTypeLayout = findViewById(R.id.cash_type_layout);
		mConfirm = findViewById(R.id.confirm);
		mEtAmount = (EditText) findViewById(R.id.et_cashamount);
		mEtAccount = (EditText) findViewById(R.id.et_username);
		mTvPayType = (TextView) findViewById(R.id.pay_type_name);
		mEtAmount.setHint("最多可提现" + mBalance + "元");
		showPayType();
		mBack.setOnClickListener(this);
		mPayTypeLayout.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
	}

	private void showPayType() {
		// Only 2 gets the first label; 3 and any other value get the second.
		mTvPayType.setText(mPayType == 2 ? "微信" : "支付宝");
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v == mPayTypeLayout) {
			Intent intent = new Intent(this, PayTypeChooseActivity.class);
			intent.putExtra("PayType", mPayType);
			startActivityForResult(intent, REQUEST_PAY_TYPE);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v == mConfirm) {
			confirm();
		}
	}

	private void confirm() {
		final String amountStr = mEtAmount.getText().toString().trim();
		final String account = mEtAccount.getText().toString().trim();
		String refusal = null;
		// The checks run in order and the first failing one sets the refusal. With a balance of
		// 100, "" gets the first message, "0" or "150" the second, and "50" with an empty account
		// the third.
		if (amountStr.equals("")) {
			refusal = "请输入提现金额";
		} else if (Float.parseFloat(amountStr) <= 0 || Float.parseFloat(amountStr) > mBalance) {
			refusal = "提现金额不能超过余额";
		} else if (account.equals("")) {
			refusal = "请输入收款账号";
		}
		if (refusal != null) {
			ToastUtil.showToast(this, refusal, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			return;
		}
		// Nothing is sent until the password dialog's onOK, which passes the typed password to
		// withdraw.
		PayPswDialog dialog = new PayPswDialog(this, R.style.CustomDialogStyle, true);
		dialog.setListener(new PayPswDialog.InputDialogListener() {
			@Override
			public void onOK(String psw) {
				withdraw(psw, amountStr, account);
			}
		});
		dialog.show();
	}

	private void withdraw(final String psw, final String amount, final String account) {
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				return NetDataUtil.withdrawCash(CashoutActivity.this, new UIDFactory().getUID(), psw, mPayType + "",
						account, amount);
			}
		};
		IDataAction completeAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(CashoutActivity.this);
				ResultBean rb = (ResultBean) obj;
				if (rb.mResultCode == "1") {
					ToastUtil.showToast(CashoutActivity.this, "提现成功", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					Intent data = new Intent();
					// The caller reads this back, so "50" returns 50.0f.
					data.putExtra("PayAmount", Float.parseFloat(amount));
					setResult(RESULT_OK, data);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					ToastUtil.showToast(CashoutActivity.this, "提现失败，请检查提现密码和金额", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};
		new CustomRunnable(runAction, completeAction).startAction();
		ProgressDialogController.showProgressDialog(this, "", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY_TYPE && resultCode == RESULT_OK) {
			// A result without the extra keeps the current pay type.
			mPayType = data.getIntExtra("PayType", mPayType);
			showPayType();
		}
	}
}
