package com.nordanix.android;

import android.graphics.Color;
import android.view.View;

/**
 * The ad slots: slot 0 is the top banner (overlay 0), slot 1 the bottom banner (overlay 2, shown
 * with touch pad 1 and close button 3). The banner views always exist; ad state is kept only when
 * BuildFlags.adsEnabled.
 *
 * Stand-in for the ad network: requests reach no network and no ad is ever served, unless a
 * test's own call delivers one through onAdReceived(slot), the network's callback.
 */
public class AdController
{
    private static View topView = null;
    private static View bottomView = null;

    private static boolean[] loaded = new boolean[2];
    private static boolean[] showing = new boolean[2];
    private static boolean started = false;
    private static int adSlot = 0;
    private static int adCount = 0;
    private static int adPosition = 0;
    private static int adLimit = 0;
    private static int adTag = 0;
    private static int adLevel = 0;

    /** Clears the ad state for a new game. */
    public static void init()
    {
        loaded = new boolean[2];
        showing = new boolean[2];
        adSlot = 0;
        adCount = 0;
        adPosition = 0;
        adLimit = 0;
        adTag = 0;
        adLevel = 0;
        Logger.log("ads enabled: " + BuildFlags.adsEnabled);
    }

    /** Drops the banner views and the ad state when the game is torn down. */
    public static void reset()
    {
        topView = null;
        bottomView = null;
        // init leaves started as it was, so after a reset between onStart and onStop, loadAd still
        // logs requests.
        init();
    }

    public static void initAds()
    {
        topView = newBanner();
        bottomView = newBanner();
    }

    private static View newBanner()
    {
        View banner = new View(GameLet.instance);
        banner.setBackgroundColor(Color.BLACK);
        return banner;
    }

    public static View getTopView()
    {
        // Built on first use, so the overlay group gets a view even before initAds or after reset.
        // GameLet.instance must exist by then.
        if (topView == null)
        {
            topView = newBanner();
        }
        return topView;
    }

    public static View getBottomView()
    {
        if (bottomView == null)
        {
            bottomView = newBanner();
        }
        return bottomView;
    }

    public static void onStart()
    {
        started = true;
    }

    public static void onStop()
    {
        started = false;
    }

    /** The network's callback: an ad arrived for slot. */
    static void onAdReceived(int slot)
    {
        // With ads disabled, loaded stays false for both slots, so showAd never shows a banner.
        if (!BuildFlags.adsEnabled || slot < 0 || slot > 1)
        {
            return;
        }
        Logger.log("ad received for slot " + slot);
        loaded[slot] = true;
        adCount++;
    }

    /** The overlay group closed the ad of slot (the close button or BACK). */
    public static void onOverlayClosed(int slot)
    {
        // slot must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        showing[slot] = false;
    }

    public static void showAd(int slot)
    {
        // A slot that is not loaded is never shown.
        if (slot < 0 || slot > 1 || !loaded[slot])
        {
            return;
        }
        if (slot == 0)
        {
            GluCanvasOverlayGroup.instance.setViewVisible(0, true);
        }
        else
        {
            // The bottom banner brings overlay 2, touch pad 1 and close button 3 up together;
            // hideAd hides the same three.
            GluCanvasOverlayGroup.instance.setViewVisible(2, true);
            GluCanvasOverlayGroup.instance.setViewVisible(1, true);
            GluCanvasOverlayGroup.instance.setViewVisible(3, true);
        }
        showing[slot] = true;
    }

    public static void hideAd(int slot)
    {
        // Slots other than 0 and 1 change nothing.
        if (slot == 0)
        {
            GluCanvasOverlayGroup.instance.setViewVisible(0, false);
        }
        else if (slot == 1)
        {
            GluCanvasOverlayGroup.instance.setViewVisible(1, false);
            GluCanvasOverlayGroup.instance.setViewVisible(3, false);
            GluCanvasOverlayGroup.instance.setViewVisible(2, false);
        }
        else
        {
            return;
        }
        showing[slot] = false;
    }

    /** State of the current slot: 0 none, 1 loaded, 2 showing. */
    public static int getAdState()
    {
        return getAdInfo(adSlot);
    }

    /** State of slot: 0 none, 1 loaded, 2 showing. */
    public static int getAdInfo(int slot)
    {
        if (slot < 0 || slot > 1)
        {
            return 0;
        }
        // Showing wins over loaded: a shown ad reads 2 even though loaded is also true.
        return showing[slot] ? 2 : (loaded[slot] ? 1 : 0);
    }

    public static void refreshAd()
    {
        loadAd(adSlot);
    }

    /** Asks the network for an ad; the stand-in network answers nothing. */
    public static void loadAd(int slot)
    {
        if (started)
        {
            Logger.log("ad requested for slot " + slot + ": no ad served");
        }
    }

    public static void setAdPosition(int position)
    {
        adPosition = position;
    }

    /** Banner height in pixels. */
    public static int getAdSize(int slot)
    {
        // Any slot other than 0 or 1 has no banner and answers 0.
        return (slot == 0 || slot == 1) ? Utils.dp(50) : 0;
    }

    public static boolean isAdVisible()
    {
        return showing[0] || showing[1];
    }

    public static boolean isAdLoaded()
    {
        // setAdSlot stores any value, so the range test here guards the array index.
        return adSlot >= 0 && adSlot <= 1 && loaded[adSlot];
    }

    public static boolean isAdEnabled()
    {
        return BuildFlags.adsEnabled;
    }

    public static void setAdSlot(int slot)
    {
        adSlot = slot;
    }

    public static boolean hasAd()
    {
        return loaded[0] || loaded[1];
    }

    public static int getAdCount()
    {
        // Counts ads received since the last init; it never goes down.
        return adCount;
    }

    public static void setAdLimit(int limit)
    {
        adLimit = limit;
    }

    public static void setAdTag(int tag)
    {
        adTag = tag;
    }

    public static void setAdLevel(int level)
    {
        adLevel = level;
    }
}
