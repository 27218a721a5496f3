/*
 * A full-screen view that shows a message as centered, wrapped, white bold serif text. The text
 * appears one second after MovieController.current first reports ready. The paint, wrapped lines
 * and start time are static, so all instances share them, and the most recent constructor or
 * setText call decides what every instance draws. onDraw invalidates itself on every pass, which
 * keeps the delay check running each frame.
 */
package com.nordanix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class MessageView extends View {
    /**
     * Shared across instances; constructing another MessageView replaces the paint and text for
     * all of them.
     */
    public static Paint textPaint;
    public static Vector<String> lines;
    public static long startTime;
    public boolean started;
    public static int screenWidth;
    public static int screenHeight;
    public static int panelHeight = 75;
    public static final int margin = Utils.dp(35);

    public MessageView(Context context, String text) {
        super(context);
        started = false;
        // set base screen size
        if (Utils.getScreenWidth() == 480 && Utils.getScreenHeight() == 320) {
            screenWidth = 480;
            screenHeight = 320;
            panelHeight = 75;
        } else if (Utils.getScreenHeight() <= 480 && Utils.getScreenWidth() <= 854) {
            screenWidth = 569;
            screenHeight = 320;
            panelHeight = 75;
        } else {
            screenWidth = 569;
            screenHeight = 320;
            panelHeight = 75;
        }

        textPaint = new Paint();
        Typeface face = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        textPaint.setTypeface(face);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Utils.dp(18));
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        // Lines wrap to the screen width minus the 35dp margin on each side. getHeight() is still
        // 0 here because the view has not been laid out yet.
        lines = Utils.wrapLines(text, Utils.getScreenWidth() - (margin * 2), textPaint, getHeight());
        startTime = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Setting new text restores the 18dp size and resets startTime, so the one-second delay starts
     * over for the new message.
     */
    public void setText(String text) {
        textPaint.setTextSize(Utils.dp(18));
        lines = Utils.wrapLines(text, Utils.getScreenWidth() - (margin * 2), textPaint, getHeight());
        startTime = 0;
    }

    @Override
    protected void onDraw(Canvas g) {
        float fontSz = textPaint.getTextSize();
        int linesSz = lines.size();
        // With more than one line, the block starts half a font size above the vertical center; a
        // single line starts at the center.
        float top = (getHeight()/2) - ((linesSz > 1) ? fontSz/2 : 0);
        // MovieController.current must be non-null while startTime is still 0.
        if(startTime == 0 && MovieController.current.isReady()) 
            startTime = System.currentTimeMillis();
        // Text shows one second after the movie first reports ready; until then startTime stays 0.
        if(startTime != 0 && System.currentTimeMillis() - startTime > 1000) {
	        for (int i=0; i<linesSz; i++) {
	            // With several lines, each baseline advances by 1.5 font sizes. For example, a
	            // height of 200, a size of 20 and 2 lines give top=90 and baselines at 100 and
	            // 130, while a single line sits at 120.
	            g.drawText(lines.elementAt(i), getWidth()/2, top + fontSz + (i*(fontSz + ((linesSz > 1) ? fontSz/2 : 0))) - ((linesSz > 1) ? fontSz/2 : 0), textPaint);
	        }
        }
        // Requesting another draw on every pass keeps the timer check running until the text
        // appears, and keeps redrawing after that.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves every touch unhandled by this view.
        return false;
    }

}
