package com.nordanix.android;

import android.content.Context;
import android.view.View;

/**
 * Plain view in overlay slot 8.
 */
public class ExitView extends View
{
    /**
     * Adds no drawing or input of its own; the base View does it all.
     */
    public ExitView(Context context)
    {
        super(context);
    }
}
