package com.nordanix.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A plain labelled button; a tap on it closes overlay id through the overlay group.
 */
public class CloseButtonView extends Button
{
    private final int id;

    public CloseButtonView(Context context, String label, int id)
    {
        super(context);
        setText(label);
        setTextColor(Color.WHITE);

        StateListDrawable background = new StateListDrawable();
        // StateListDrawable picks the first matching state, so the pressed state must come before
        // the empty catch-all state.
        background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFF707070));
        background.addState(new int[0], new ColorDrawable(0xFF303030));
        setBackground(background);
        this.id = id;
    }

    /**
     * Touches come in the group's coordinates (through the game view and the overlay group's
     * touch targets) or in this view's own (a touch outside the game view): the screen point is
     * the same in both. Only a release inside the button is a tap on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        // The raw screen point minus the view's screen origin gives the same local point whichever
        // coordinates the event came in; for example, raw x 130 with origin 100 gives x 30.
        float x = event.getRawX() - origin[0];
        float y = event.getRawY() - origin[1];
        boolean inside = x >= 0 && x < getWidth() && y >= 0 && y < getHeight();
        // UP, CANCEL or a move outside the button clears the pressed look.
        setPressed(inside && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE));
        if (inside && action == MotionEvent.ACTION_UP)
        {
            GluCanvasOverlayGroup.instance.handleViewClosed(id);
        }
        // Always consumes the event, so the button keeps getting the rest of the gesture through
        // to the release.
        return true;
    }
}
