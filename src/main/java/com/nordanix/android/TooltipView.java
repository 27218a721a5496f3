/*
 * Draws a framed tooltip with a centered title, a subtitle and wrapped description lines. It takes
 * text sizes, padding, the screen size, the value range and a corner image from its parent
 * NetworkState. setTitle, setSubtitle and setLines must all be called before the text appears;
 * until then a draw shows only the frame and logs a warning. Once the text is complete, each draw
 * schedules another one five seconds later.
 */
package com.nordanix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Vector;

class TooltipView extends View {
    final NetworkState parent;
    public TooltipView(NetworkState s, Context context) {
        super(context);
        parent = s;
        // Both bounds start as a copy of the parent's range, and each draw recomputes the upper
        // one from the view height.
        rangeBounds[0] = parent.range[0];
        rangeBounds[1] = parent.range[1];
        title = null;
        subtitle = null;
        lines = null;
        titlePaint = null;
        subtitlePaint = null;
        linePaint = null;

        // All three paints are configured alike except for size: the title and subtitle use
        // titleTextSize and the lines use lineTextSize.
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setFilterBitmap(true);
        titlePaint.setTextSize( parent.titleTextSize );
        titlePaint.setColor( Color.BLACK);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(true);

        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setFilterBitmap(true);
        subtitlePaint.setTextSize( parent.titleTextSize );
        subtitlePaint.setColor( Color.BLACK);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setFakeBoldText(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setTextSize( parent.lineTextSize );
        linePaint.setColor( Color.BLACK);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setFakeBoldText(true);
    }

    public int[] rangeBounds = new int[2];
    private String title      = null;
    private String subtitle   = null;
    private Vector lines      = null;

    private Paint titlePaint    = null;
    private Paint subtitlePaint = null;
    private Paint linePaint     = null;

    private int getAvailableWidth() {
        return parent.getScreenWidth();
    }

    private int getAvailableHeight() {
        // Description text may fill at most half of the parent's screen height.
        return parent.getScreenHeight() * 50 / 100;
    }

    public void setSubtitle(String str) {
        // Stores a copy; a null argument throws.
        subtitle = new String(str);
    }

    public void setTitle(String str) {
        title = str;
        titlePaint.setTextSize( parent.titleTextSize );
        // The size is reset before fitting, so the title is measured against the screen width
        // minus padding on both sides.
        Utils.fitText(title, titlePaint, getAvailableWidth() - (parent.padding << 1));
    }

    public void setLines(String str) {
        linePaint.setTextSize( parent.lineTextSize );
        // The height left for lines is half the screen minus twice the padding, the title size and
        // twice the subtitle size, which leaves room for the margins drawn around the subtitle.
        // For example, a height of 480, padding 10, a title of 20 and a subtitle of 16 leave
        // 240-72=168.
        lines = Utils.wrapLines(str, getAvailableWidth() - (parent.padding << 1),
                linePaint, getAvailableHeight() - (int)((parent.padding << 1) +
                titlePaint.getTextSize() + subtitlePaint.getTextSize() + subtitlePaint.getTextSize()));
    }

    @Override
    protected void onDraw(Canvas g) {
        // Maps the view's bottom row, measured against a 0..screenHeight-1 scale, into the
        // parent's range, giving the frame its upper bound.
        rangeBounds[1] = Utils.scaleRange(getHeight()-1, 0, parent.getScreenHeight()-1,
                                                           parent.range[0], parent.range[1]);
        Utils.drawFrame(g, rangeBounds, true, 0, 0, getWidth(), getHeight());
        // If any of the three texts is missing, the corner images and the delayed redraw are
        // skipped too.
        if (subtitle == null || title == null || lines == null) {
            Logger.log("Warning: Necessary text is null.");
            Logger.log("Price: " + Utils.safeString(subtitle));
            Logger.log("Name: " + Utils.safeString(title));
            Logger.log("Desc: " + ((lines == null) ? "null" : "not null"));
        } else {
            int titleH = (int)titlePaint.getTextSize();
            int titleW = (int)getAvailableWidth();
            int priceH  = (int)subtitlePaint.getTextSize();
            int descH  = (int)linePaint.getTextSize();
            int priceMargin = priceH >> 1;
            // extra is the height left over after the padding, title, two subtitle heights and all
            // lines; half of it goes above the title to center the block. For example, a height of
            // 200, padding 10, sizes 20, 16 and 14 and 3 lines give extra=86 and a title baseline
            // of 73, a subtitle baseline of 97 and line baselines of 119, 133 and 147.
            int extra  = getHeight() - ((parent.padding << 1) + titleH + priceH + priceH + (descH * lines.size()));
            // The horizontal center comes from the parent's screen width, not from this view's own
            // width.
            int centerX  = titleW  >> 1;
            int y = titleH + (parent.padding + (extra  >> 1));
            g.drawText(title, centerX, y, titlePaint);
            y += priceMargin;
            y += priceH;
            g.drawText(subtitle, centerX, y, subtitlePaint);
            y += priceMargin;
            y += descH;
            for (int i=0; i<lines.size(); i++) {
                g.drawText((String) lines.elementAt(i), centerX, y, linePaint);
                y += descH;
            }
            // Corner images are drawn at the top-left and top-right corners of the view.
            Utils.drawCornerImage(g, parent.cornerImage, 0, 0, 0x3);
            Utils.drawCornerImage(g, parent.cornerImage, getWidth() - 1, 0, 0x9);
            // Only a complete draw schedules the next one, five seconds later.
            postInvalidateDelayed(5000);
        }
    }
}
