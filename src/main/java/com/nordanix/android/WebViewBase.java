package com.nordanix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * Web view whose BACK key walks back through the history and, when there is none, calls
 * onBackPressed().
 */
public class WebViewBase extends WebView
{
    /**
     * Stroke style draws only the outline, so the frame never covers the page.
     */
    private Paint framePaint = new Paint();

    public WebViewBase(Context context)
    {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1);
        framePaint.setColor(Color.WHITE);
    }

    /** Called when BACK finds no history. */
    protected void onBackPressed()
    {
        Logger.log("web view: no history to go back to");
    }

    /**
     * The page engine never takes BACK and hands it on to onKeyDown/onKeyUp; that is done here
     * directly, since Robolectric's WebView drops every key it is given.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
        {
            return super.dispatchKeyEvent(event);
        }
        // BACK never reaches the engine: ACTION_DOWN goes to onKeyDown, and every other action,
        // including ACTION_MULTIPLE, goes to onKeyUp.
        return event.getAction() == KeyEvent.ACTION_DOWN ? onKeyDown(KeyEvent.KEYCODE_BACK, event) : onKeyUp(KeyEvent.KEYCODE_BACK, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode, event);
        }
        if (canGoBack())
        {
            goBack();
        }
        else
        {
            onBackPressed();
        }
        // Returns true on both paths, so BACK is always taken here and never passes on.
        return true;
    }

    /** Draws a 1-pixel frame around the visible area when framed is true. */
    void drawWebView(Canvas canvas, boolean framed)
    {
        if (framed)
        {
            int x = getScrollX();
            int y = getScrollY();
            // The frame is drawn at the scroll offset so it stays on the visible area of a
            // scrolled page; the -1 keeps the right and bottom edges inside the view.
            canvas.drawRect(x, y, x + getWidth() - 1, y + getHeight() - 1, framePaint);
        }
    }
}
