package com.sz.qjt.util;

import android.os.Handler;

/**
 * The message handler
 */
public class CustomHandler extends Handler
{
}
