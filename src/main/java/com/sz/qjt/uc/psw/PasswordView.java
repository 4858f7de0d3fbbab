package com.sz.qjt.uc.psw;

/**
 * Contract for a password entry widget: set the input type, show, hide or toggle the characters,
 * set, clear and read the value, and register a GridPasswordView change listener.
 */
interface PasswordView {
	public void setPasswordType(PasswordType passwordType);
	public void setPasswordVisibility(boolean visible);
	public void togglePasswordVisibility();
	public void clearPassword();
	public void setPassword(String password);
	public String getPassWord();
	public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
}
