/*
 * Abstract base for scrollable, focusable item controllers. It holds the shared position, count,
 * focus, offset and step fields, and subclasses supply navigation, measuring and the header, body
 * and footer views. The final setters write their fields without any range check against count.
 */
package com.nordanix.android;

import android.view.View;

public abstract class ViewController {
    public ViewController() {
        position = 0;
        count = 0;
        focusIndex = 0;
        offsetY = 0;
        lastPosition = 0;
        scrollOffset = 0;
        // stepSize starts at 1; every other field starts at 0.
        stepSize = 1;
    }

    protected int position;
    protected int count;
    protected int focusIndex;
    protected int offsetY;
    protected int lastPosition;
    protected int scrollOffset;
    protected int stepSize;

    public abstract void select(int i);
    public abstract void begin();
    public abstract void finish();
    public abstract void update();
    public abstract void skip(int i);
    public abstract void previous();
    public abstract void next();
    public abstract void scrollBy(int i);
    public abstract void focus(int i);
    public abstract void clear();
    public abstract int measureItem(int i);
    public abstract void activate(int i);
    public abstract View getBodyView();
    public abstract int getPosition();
    public abstract int getScrollOffset();
    public abstract View getHeaderView();
    public abstract View getFooterView();
    public abstract int getCount();
    public abstract int itemHeight(int i);
    public abstract boolean isVisible();
    public abstract boolean isEnabled();
    public abstract int getLength();
    public abstract void refresh();

    /**
     * This is final and always returns false, so subclasses cannot report a busy state through it.
     */
    public final boolean isBusy() {
        return false;
    }

    public final void setOffsetY(int y) {
        offsetY = y;
    }

    /**
     * The value is stored as given and is not clamped to the content length.
     */
    public final void setScrollOffset(int i) {
        scrollOffset = i;
    }

    public final void setStepSize(int i) {
        stepSize = i;
    }
}
