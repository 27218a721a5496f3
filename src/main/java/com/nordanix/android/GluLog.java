package com.nordanix.android;

import android.view.MotionEvent;

/**
 * The engine side's name for the log; everything goes to Logger.
 */
public class GluLog
{
    public static void log(String msg)
    {
        Logger.log(msg);
    }

    public static void log(String msg, MotionEvent event)
    {
        Logger.log(msg + event);
    }
}
