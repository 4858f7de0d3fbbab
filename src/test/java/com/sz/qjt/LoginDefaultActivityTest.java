/*
 * Checks that the launcher offers login and registration, and that a saved login skips straight to
 * the main screen and finishes the launcher.
 */
package com.sz.qjt;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginDefaultActivityTest extends AppTestBase {
	@Test
	public void offersLoginAndRegister() {
		LoginDefaultActivity launcher = start(LoginDefaultActivity.class);
		click(launcher, R.id.login);
		next(launcher, LoginActivity.class);
		launcher = start(LoginDefaultActivity.class);
		click(launcher, R.id.reg);
		next(launcher, RegActivity.class);
	}

	@Test
	public void savedLoginOpensMainScreen() {
		// The login must be saved before the launcher starts, since it is read when the screen is
		// created.
		loggedIn("seed-token-1", "13800000001");
		LoginDefaultActivity launcher = start(LoginDefaultActivity.class);
		next(launcher, MainActivity.class);
		assertTrue(launcher.isFinishing());
	}
}
