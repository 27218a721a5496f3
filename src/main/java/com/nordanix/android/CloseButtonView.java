package com.nordanix.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

/**
 * A plain labelled button; a tap closes overlay id through the overlay group.
 */
public class CloseButtonView extends Button
{
    public CloseButtonView(Context context, String label, final int id)
    {
        super(context);
        setText(label);
        setTextColor(Color.WHITE);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFF707070));
        background.addState(new int[0], new ColorDrawable(0xFF303030));
        setBackground(background);

        setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                GluCanvasOverlayGroup.instance.handleViewClosed(id);
            }
        });
    }
}
