package com.nordanix.android;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Holds the text paint of the placeholder view; created at start.
 */
public class GameSettings
{
    public static GameSettings instance = null;

    public Paint textPaint = new Paint();

    public GameSettings()
    {
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // 14 dp in pixels, e.g. 28 px at density 2.
        textPaint.setTextSize(Utils.dp(14));
        instance = this;
    }
}
