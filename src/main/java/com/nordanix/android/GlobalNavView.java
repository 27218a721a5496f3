/*
 * Builds GlobalNavActivity's screen, a black vertical layout with a title above a message, and
 * lets the engine change the texts. init must run first. It takes the activity from
 * GlobalNavActivity.instance and creates the views that the setters, isShowing, setVisible and
 * shutdown all use. The layout starts invisible, so text set early stays hidden until
 * setVisible(true).
 */
package com.nordanix.android;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screen of GlobalNavActivity: a title and a message. It stays hidden until GlobalNavHandler
 * gets message 13.
 */
public class GlobalNavView
{
    public static GlobalNavView instance = null;

    private GlobalNavActivity activity = null;
    private LinearLayout root = null;
    private TextView titleView = null;
    private TextView messageView = null;
    /** Last mode the engine set (mode 3 arrives as 0). */
    int mode = 0;

    public GlobalNavView()
    {
        instance = this;
    }

    public void init()
    {
        activity = GlobalNavActivity.instance;

        titleView = new TextView(activity);
        titleView.setTextSize(22);
        titleView.setTextColor(Color.WHITE);
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);

        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(titleView);
        root.addView(messageView);
        root.setVisibility(View.INVISIBLE);
        activity.setContentView(root);

        // Created for its constructor's effect once the content view is set; no reference is kept.
        new CommonBridge();
    }

    // The engine calls the setters from its own thread; the views change on the UI thread.
    public void setTitle(final String title)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                titleView.setText(title);
            }
        });
    }

    public void setMessage(final String message)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                messageView.setText(message);
            }
        });
    }

    public void setMode(int mode)
    {
        Logger.log("GlobalNavView mode " + mode);
        // Only records the value and does no UI work, so unlike the text setters it does not post
        // to the UI thread.
        this.mode = mode;
    }

    public boolean isShowing()
    {
        // Reports the last setVisible value; INVISIBLE counts as not showing.
        return root.getVisibility() == View.VISIBLE;
    }

    void setVisible(boolean show)
    {
        root.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void shutdown()
    {
        setVisible(false);
        // Replacing the content view with an empty one detaches the layout; the fields still refer
        // to its views.
        activity.setContentView(new View(activity));
    }
}
