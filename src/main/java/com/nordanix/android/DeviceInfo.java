package com.nordanix.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device profile, from setDevice, the display and the memory class (MB per app):
 * low memory below 24, third tier 24 to 31, second tier 32 to 63, high end 64 and up on a
 * high-density screen.
 */
public class DeviceInfo
{
    public static boolean isLargeScreen = false;
    public static boolean isHighDensity = false;
    public static boolean isLowMemory = false;

    /**
     * Stays 0 until setDevice runs, so until then every tier test is false and isLowMemory stays
     * false.
     */
    private static int memoryClass = 0;

    public static void setDevice(String model, String manufacturer, String device)
    {
        DisplayMetrics metrics = GameLet.instance.getResources().getDisplayMetrics();
        // Uses the shorter side, so the result does not depend on orientation; for example,
        // 800x480 is large and 480x320 is not.
        isLargeScreen = Math.min(metrics.widthPixels, metrics.heightPixels) >= 480;
        isHighDensity = metrics.densityDpi >= DisplayMetrics.DENSITY_HIGH;

        ActivityManager am = (ActivityManager)GameLet.instance.getSystemService(Context.ACTIVITY_SERVICE);
        // The per-app heap limit in MB.
        memoryClass = am.getMemoryClass();
        isLowMemory = memoryClass < 24;

        Logger.log("Device profile: " + manufacturer + " " + model + " (" + device + ") memoryClass=" + memoryClass
                + " large=" + isLargeScreen + " highDensity=" + isHighDensity);
    }

    public static boolean isLowMemory()
    {
        return isLowMemory;
    }

    public static boolean isLegacyDevice()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }

    public static boolean isSecondTier()
    {
        return memoryClass >= 32 && memoryClass < 64;
    }

    /** Below second tier but not low memory. */
    public static boolean isThirdTier()
    {
        return memoryClass >= 24 && memoryClass < 32;
    }

    public static boolean isHighEnd()
    {
        // Needs both conditions; for example, 64 MB on a 160 dpi screen is not high end and falls
        // in no tier.
        return memoryClass >= 64 && isHighDensity;
    }
}
