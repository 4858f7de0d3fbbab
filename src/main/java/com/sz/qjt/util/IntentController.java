/*
 * Starts a direct phone call to a number and returns the Intent it used.
 */
package com.sz.qjt.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentController
{
    /**
     * 直接拨打电话.
     */
    public static Intent openCallIntent(Context context, String phoneNumber)
    {
        // The number is appended to "tel:" as given; ACTION_CALL dials without asking and needs
        // the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
        return intent;
    }
}
