package com.nordanix.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 lays the overlay group out again (its onLayout applies the views' visibility).
 */
public class OverlayGroupHandler extends Handler
{
    private GluCanvasOverlayGroup group;

    /**
     * Main looper, so requestLayout runs on the UI thread whatever thread posts.
     */
    public OverlayGroupHandler(GluCanvasOverlayGroup group)
    {
        super(Looper.getMainLooper());
        this.group = group;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Other message numbers are ignored.
        if (msg.what == 1)
        {
            group.requestLayout();
        }
    }
}
