package com.nordanix.android;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Holds the text paint of the placeholder view; created at start.
 */
public class Settings2
{
    public static Settings2 instance = null;

    public Paint textPaint = new Paint();

    public Settings2()
    {
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(Utils.dp(14));
        instance = this;
    }
}
