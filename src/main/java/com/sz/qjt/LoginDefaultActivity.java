package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sz.qjt.util.SharedPreferencesUtil;

/**
 * The launcher: a saved login opens the main screen, otherwise the coach logs in or registers.
 */
public class LoginDefaultActivity extends Activity implements View.OnClickListener {
	private View mLogin, mReg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getStringPreferences(this, "TokenId", "").equals("")) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_login_default);
		mLogin = findViewById(R.id.login);
		mReg = findViewById(R.id.reg);
		mLogin.setOnClickListener(this);
		mReg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, v == mLogin ? LoginActivity.class : RegActivity.class));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// LoginActivity comes back here by starting this screen again; RegActivity by closing.
		if (v == mLogin) {
			finish();
		}
	}
}
