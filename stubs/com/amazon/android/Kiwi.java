/*
 * When asked to check, this logs a refusal and finishes the activity. The other hooks do nothing
 * or return false or null.
 */
package com.amazon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the app store's licence check (Amazon's Kiwi). It always refuses: nothing passes
 * it.
 */
public class Kiwi
{
    public static void onCreate(Activity activity, boolean checkLicense)
    {
        if (checkLicense)
        {
            Log.w("Kiwi", "licence check refused for " + activity.getClass().getName());
            activity.finish();
        }
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    public static Dialog onCreateDialog(Activity activity, int id)
    {
        return null;
    }

    public static void onDestroy(Activity activity) { }

    public static void onPause(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void onStart(Activity activity) { }

    public static void onStop(Activity activity) { }
}
