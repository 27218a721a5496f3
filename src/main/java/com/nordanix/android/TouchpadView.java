package com.nordanix.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent full-screen view under the bottom ad: it takes every touch so none reaches the game.
 */
public class TouchpadView extends View
{
    public TouchpadView(Context context)
    {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // True from ACTION_DOWN on, so the rest of each gesture comes here too.
        return true;
    }
}
