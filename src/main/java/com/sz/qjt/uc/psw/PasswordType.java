package com.sz.qjt.uc.psw;

/**
 * Four input modes a password view can be switched between through setPasswordType.
 */
public enum PasswordType {
        NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
    }
