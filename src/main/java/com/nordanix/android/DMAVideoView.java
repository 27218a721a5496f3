/*
 * A VideoView whose constructor stores each new view in two static fields, replacing the previous
 * one.
 */
package com.nordanix.android;

import android.content.Context;
import android.widget.VideoView;

/**
 * The video view of DeviceMovieActivity.
 */
public class DMAVideoView extends VideoView
{
    public static DMAVideoView current = null;
    public static DMAVideoView instance = null;

    public DMAVideoView(Context context)
    {
        super(context);
        // Both fields always hold the same latest view.
        current = this;
        instance = this;
    }
}
