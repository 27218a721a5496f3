package com.nordanix.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * Holder of the in-app web pages in the game layout. The pages themselves show in the overlay
 * group's web view (overlay 4, GluWebView.current); keys, pause and resume go there.
 */
public class WebViewHolder extends View
{
    public static WebViewHolder instance = null;

    public WebViewHolder(Context context)
    {
        super(context);
        // Each new holder replaces the static instance; the last one built wins.
        instance = this;
    }

    /** Takes no space in the layout: the web view lives in the overlay group. */
    public void load()
    {
        setVisibility(View.GONE);
        Logger.log("web view holder ready, pages show in overlay 4");
    }

    public void pause()
    {
        // Pause and resume do nothing until a web view exists.
        if (GluWebView.current != null)
        {
            GluWebView.current.onPause();
        }
    }

    public void resume()
    {
        if (GluWebView.current != null)
        {
            GluWebView.current.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // With no current web view the key is reported unhandled, so it can go to other handlers.
        return GluWebView.current != null && GluWebView.current.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return GluWebView.current != null && GluWebView.current.onKeyUp(keyCode, event);
    }
}
