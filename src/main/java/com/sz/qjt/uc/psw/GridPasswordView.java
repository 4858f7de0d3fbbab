/*
 * A single EditText limited to six characters holds the password. The constructor adds it, sets a
 * numeric password input type, hooks a TextWatcher, and makes a click on the whole view focus the
 * field and ask for the soft keyboard. Every text change reaches the listener through
 * afterTextChanged, whether it was typed or came from setPassword or clearPassword. The
 * PasswordView methods act on the EditText's input type, transformation method and text.
 */
package com.sz.qjt.uc.psw;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A fixed-length password field: the listener hears every change, and the full password once
 * all six places are filled.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {
	private static final int LENGTH = 6;
	private EditText mInputView;
	private OnPasswordChangedListener mListener;
	private boolean mVisible;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInputView = new EditText(context);
		// LengthFilter also cuts text given to setPassword, so the text never passes six
		// characters and onMaxLength fires only at six.
		mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		mInputView.setLetterSpacing(1f);
		addView(mInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Numeric password input is the default until setPasswordType is called.
		setPasswordType(PasswordType.NUMBER);
		mInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// While no listener is set, changes are not reported, and they are not replayed
				// once one is set.
				if (mListener != null) {
					String psw = s.toString();
					mListener.onChanged(psw);
					// Example: typing the sixth digit gives onChanged and then onMaxLength with
					// the same six characters; deleting one then gives onChanged only.
					if (psw.length() == LENGTH) {
						mListener.onMaxLength(psw);
					}
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				mInputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		int type;
		switch (passwordType) {
		case TEXT:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			// NUMBER and any type not listed above get the numeric password input.
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		}
		mInputView.setInputType(type);
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		mVisible = visible;
		// A null transformation shows plain text; PasswordTransformationMethod masks each
		// character.
		mInputView.setTransformationMethod(visible ? null : android.text.method.PasswordTransformationMethod.getInstance());
	}

	@Override
	public void togglePasswordVisibility() {
		// mVisible starts false, matching the masked input type, so the first toggle reveals the
		// text.
		setPasswordVisibility(!mVisible);
	}

	@Override
	public void clearPassword() {
		// Clearing goes through afterTextChanged like typing, so the listener receives onChanged
		// with the new empty text.
		mInputView.setText("");
	}

	@Override
	public void setPassword(String password) {
		mInputView.setText(password);
	}

	@Override
	public String getPassWord() {
		return mInputView.getText().toString();
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	public interface OnPasswordChangedListener {
		void onChanged(String psw);

		void onMaxLength(String psw);
	}
}
