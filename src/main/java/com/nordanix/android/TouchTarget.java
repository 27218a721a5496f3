/*
 * Pairs a view with a touch rectangle, an id and an active flag. A touch is forwarded to the view
 * only while it is visible, and counts as a hit only if the view handled it and the point lies
 * inside the bounds.
 */
package com.nordanix.android;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class TouchTarget {
    /**
     * Defaults to a 1x1 rectangle at the origin until bounds are assigned.
     */
    public Rect bounds = new Rect(0, 0, 1, 1);
    public boolean active = false;
    public View view = null;
    public int targetId = -1;

    public boolean dispatchTouch(MotionEvent event) {
        if(view.getVisibility() != View.VISIBLE)
            return false;

        int x = (int)event.getX();
        int y = (int)event.getY();
        boolean inside = Utils.pointInRect(bounds, x, y);
        // The view receives the event even when the point is outside the bounds; the bounds only
        // affect the returned result.
        return view.dispatchTouchEvent(event) && inside;
    }

    /**
     * Returns true only when the flag actually changes.
     */
    public boolean setActive(boolean b) {
        if(active == b)
            return false;

        active = b;
        return true;
    }

    public TouchTarget(View v, int id) {
        Logger.log("v=" + ((v == null) ? "null" : "not null"));
        view = v;
        targetId = id;
        setActive(false);
    }
}
