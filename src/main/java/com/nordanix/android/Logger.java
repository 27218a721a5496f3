package com.nordanix.android;

import android.util.Log;
import android.view.MotionEvent;

/**
 * The game's log: android.util.Log with one tag.
 */
public class Logger
{
    private static final String TAG = "wsop3";

    /** Marks the start of the game surface's log. */
    public static void init()
    {
        Log.i(TAG, "---- game log started ----");
    }

    public static void log(String msg)
    {
        Log.i(TAG, msg);
    }

    public static void log(String msg, MotionEvent event)
    {
        // The event text comes from its toString, appended with no separator.
        log(msg + event);
    }

    /**
     * Warning level; logError logs the same at error level.
     */
    public static void log(String msg, Exception e)
    {
        Log.w(TAG, msg, e);
    }

    public static void logError(String msg, Exception e)
    {
        Log.e(TAG, msg, e);
    }
}
