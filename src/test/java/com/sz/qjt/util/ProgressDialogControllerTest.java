/*
 * Opens LoginActivity, enters a phone number, taps the button that requests a code, and waits
 * until that button shows a countdown such as "59s". By then the progress dialog opened for the
 * request must be hidden, and ProgressDialogController.mapDialog must no longer hold an entry for
 * the activity.
 */
package com.sz.qjt.util;

import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.sz.qjt.AppTestBase;
import com.sz.qjt.LoginActivity;
import com.sz.qjt.R;

import org.junit.Test;

public class ProgressDialogControllerTest extends AppTestBase {
	@Test
	public void hiddenDialogReleasesItsScreen() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000001");
		click(login, R.id.login_identifying_code_tv);
		waitFor(() -> ((TextView) login.findViewById(R.id.login_identifying_code_tv)).getText().toString().matches("\\d+s"));
		assertFalse(ProgressDialogController.mapDialog.containsKey(login));
	}
}
