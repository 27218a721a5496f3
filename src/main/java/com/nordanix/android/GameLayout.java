/*
 * A FrameLayout that hosts the menu web view, the overlay group and the movie controller, and
 * positions the currently playing video. The constructor picks a base logical resolution from the
 * screen size and stores it in static fields. createViews builds and adds the children, and
 * onLayout then fits the active video view into that base aspect ratio, either scaled to the
 * shorter screen side or letterboxed vertically.
 */
package com.nordanix.android;

import android.content.Context;
import android.widget.FrameLayout;

public class GameLayout extends FrameLayout {

    /**
     * These are static, so each new GameLayout overwrites them for every reader.
     */
    public static int baseWidth;
    public static int baseHeight;
    public WebViewHolder menuView;
    public GluCanvasOverlayGroup overlayGroup;
    public MovieController gameView;

    public GameLayout(Context context) {
        super(context);
        menuView = null;
        overlayGroup = null;
        gameView = null;

        // set base screen size
        if (Utils.getScreenWidth() == 480 && Utils.getScreenHeight() == 320) {
            baseWidth = 480;
            baseHeight = 320;
        } else if (Utils.getScreenHeight() <= 480 && Utils.getScreenWidth() <= 854) {
            baseWidth = 569;
            baseHeight = 320;
        } else {
            baseWidth = 854;
            baseHeight = 480;
        }
    }

    /**
     * FrameLayout draws children in the order they are added, so gameView, added last, is drawn
     * over the menu view and overlays. Ads are initialised before the overlay group is created,
     * and the menu starts loading only after all three views exist.
     */
    public void createViews() {
        menuView = new WebViewHolder(GameLet.instance);
        AdController.initAds();
        overlayGroup = new GluCanvasOverlayGroup(GameLet.instance);
        overlayGroup.initViews();
        gameView = new MovieController(GameLet.instance);
        menuView.load();
        addView(overlayGroup);
        addView(menuView);
        addView(gameView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Nothing is positioned until a movie view exists.
        if(MovieController.current == null) {
            return;
        }
        int x = 0;
        int y = 0;
        int w = Utils.getScreenWidth();
        int h = Utils.getScreenHeight();
        // The scaled layout sizes the video to the shorter screen side at the base aspect ratio.
        // For example, an 854x480 screen with base 569x320 gives s=480 and w=569*480/320=853, and
        // centering gives x=(854-853)/2=0.
        if( Utils.useScaledLayout() ) {
            int s = Math.min(Utils.getScreenWidth(), Utils.getScreenHeight());
            w = baseWidth * s / baseHeight;
            h = s;
            x = Utils.centered() ? ((Utils.getScreenWidth() - w) / 2) : 0;
            // If stretching is not allowed and the quantized exact width differs from the
            // quantized rounded width, the video falls back to filling the whole screen from the
            // origin.
            if( !Utils.allowStretch() && (Utils.quantize(baseWidth * s) / baseHeight != Utils.quantize(w)) ) {
                x = 0;
                w = Utils.getScreenWidth();
                h = Utils.getScreenHeight();
                y = 0;
            }
            else {
                y = 0;
            }
        }
        else {
            // The letterbox path derives the height from the width at the base aspect ratio and
            // centers it vertically. It then recomputes h as the screen height minus both margins,
            // so the top and bottom gaps are equal after integer rounding. For example, 854x600
            // with base 854x480 gives h=480, y=60, h=600-120=480.
            h = (Utils.getScreenWidth() * baseHeight) / baseWidth;
            y = (Utils.getScreenHeight() - h) / 2;
            h = Utils.getScreenHeight() - y - y;
        }
        Logger.log("dma=" + Utils.isDmaActive() + "    x=" + x + "  y=" + y + "   w=" + w + "   h=" + h);
        // The DMA setting decides which of the two video views is laid out, and a view that is not
        // a child of this layout is left alone.
        if (Utils.isDmaActive() && DMAVideoView.current != null) {
        	if(indexOfChild(DMAVideoView.current) != -1)
        		DMAVideoView.current.layout(x, y, x+w, y+h);
        } else if (!Utils.isDmaActive() && MovieController.current != null) {
            // On large-screen, high-density or low-memory devices the movie view is laid out 10
            // pixels wider than the computed width.
            if(indexOfChild(MovieController.current) != -1)
            	MovieController.current.layout(x,y,x+w+(DeviceInfo.isLargeScreen||DeviceInfo.isHighDensity||DeviceInfo.isLowMemory?10:0),y+h);
        }
    }
}
