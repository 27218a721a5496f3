package com.nordanix.android;

/**
 * The screen settings of the game surface: its size, recorded when the surface is set.
 */
public class ScreenManager
{
    public static int width = 0;
    public static int height = 0;

    /**
     * Reads GameLet's size, so GameLet.instance must exist.
     */
    public static void initialize()
    {
        width = Utils.getScreenWidth();
        height = Utils.getScreenHeight();
        Logger.log("Game surface: " + width + "x" + height);
    }

    /**
     * Zero means no surface until initialize runs again.
     */
    public static void release()
    {
        width = 0;
        height = 0;
    }
}
