/*
 * Lets the user choose one of two payment types and returns the choice to the caller. The current
 * type arrives in the PayType extra, defaulting to 3, and showTypeGou marks it. Tapping either row
 * records that row's type, returns it as the PayType result and closes the screen, while Back
 * returns the type unchanged.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PayTypeChooseActivity extends Activity {

	private View mBack;
	private View mGouAli;
	private View mGouWechat;
	/**
	 * 3 stands for the alipay_layout row and 2 for the wechat_layout row.
	 */
	private int mPayType = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_type_choose);
		mPayType = getIntent().getIntExtra("PayType",3);
		mGouAli = findViewById(R.id.alipay_gou);
		mGouWechat = findViewById(R.id.wechat_gou);
		mBack = findViewById(R.id.back_layout);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("PayType", mPayType);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		findViewById(R.id.alipay_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTypeGou(3);
				Intent intent = new Intent();
				intent.putExtra("PayType", mPayType);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		findViewById(R.id.wechat_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTypeGou(2);
				Intent intent = new Intent();
				intent.putExtra("PayType", mPayType);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		showTypeGou(mPayType);
	}

	/**
	 * Stores the type before showing its check mark. A value other than 2 or 3 is still stored and
	 * returned, but leaves both marks as the layout set them.
	 */
	private void showTypeGou(int type){
		mPayType = type;
		switch (mPayType) {
		case 3:{
			mGouWechat.setVisibility(View.GONE);
			mGouAli.setVisibility(View.VISIBLE);
			break;
		}
		case 2:{
			mGouAli.setVisibility(View.GONE);
			mGouWechat.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
	}
}
