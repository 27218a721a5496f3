package com.nordanix.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 13 shows the nav screen; 14 hides it and finishes the activity.
 */
public class GlobalNavHandler extends Handler
{
    private GlobalNavActivity activity;

    /**
     * Main looper, so the visibility changes below run on the UI thread.
     */
    public GlobalNavHandler(GlobalNavActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The view is gone once the activity has been destroyed.
        if (GlobalNavView.instance == null)
        {
            return;
        }
        // Only 13 and 14 are handled; other message numbers are ignored.
        if (msg.what == 13)
        {
            GlobalNavView.instance.setVisible(true);
        }
        else if (msg.what == 14)
        {
            GlobalNavView.instance.setVisible(false);
            activity.finish();
        }
    }
}
