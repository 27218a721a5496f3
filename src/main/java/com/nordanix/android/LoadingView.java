package com.nordanix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.nordanix.android.wsop3.R;

/**
 * The loading screen: a dark background with the word Loading. Once it is on screen it asks
 * GameLet to load the game (message 13).
 */
public class LoadingView extends View
{
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    /**
     * Ensures the config message goes out at most once per view, even if it is attached again.
     */
    private boolean posted = false;

    public LoadingView(Context context)
    {
        super(context);
        text = context.getString(R.string.IDS_LOADING);
        setBackgroundColor(Color.rgb(16, 16, 32));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A later attach, or onPause having run, posts nothing.
        if (!posted)
        {
            posted = true;
            GameLet.instance.postConfigMessage();
        }
    }

    /**
     * Called below SDK 8 just before the config message goes out: the view posts nothing more.
     */
    public void onPause()
    {
        posted = true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Baseline that centres the text vertically; ascent is negative, e.g. height 100, ascent
        // -20, descent 5 gives y = 50 + 7.5 = 57.5.
        float y = getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2, y, paint);
    }
}
