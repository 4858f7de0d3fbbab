/*
 * Shows or hides the soft keyboard for an EditText through InputMethodManager.
 */
package com.sz.qjt.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard controller
 * 
 */
public class KeyboardUtil
{
    /**
     * @param isShow
     * @param editText
     * @param context
     */
    public static void isShowKeyBoard(boolean isShow, EditText editText, Context context)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow)
        {
            // Both calls use SHOW_FORCED, under which the keyboard stays up until it is closed
            // explicitly.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        else
        {
            // The editText's window token is used, so the field must be attached to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
    
}
