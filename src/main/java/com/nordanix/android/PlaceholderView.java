/*
 * A focusable test view that draws the placeholder image with sample text in a fixed 250x110
 * rectangle and logs every touch.
 */
package com.nordanix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class PlaceholderView extends View {

    public PlaceholderView(Context context) {
        super(context);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onDraw(Canvas g) {
        // GameSettings.instance must be non-null when this view draws.
        Utils.drawPlaceholder(g, new Rect(0, 0, 250, 110), Utils.placeholderImage, "blah blah", GameSettings.instance.textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("I'm touched by the sentiment.");
        // Returning true consumes every touch, so views behind it never receive them.
        return true;
    }
}
