package com.nordanix.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import java.nio.charset.StandardCharsets;

/**
 * Helpers the engine's callbacks use; shared logic is in Utils.
 */
public class GluUtils
{
    /**
     * Callable from any thread: the window flag changes on the UI thread.
     */
    public static void setFullscreen(final boolean fullscreen)
    {
        GameLet.instance.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (fullscreen)
                {
                    GameLet.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                else
                {
                    GameLet.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
    }

    public static void clearCache()
    {
        // Removes the cache folder itself as well as its contents.
        Utils.deleteRecursive(GameLet.instance.getCacheDir());
    }

    /** True when an installed activity can view the URL. */
    public static boolean isSupportedUrl(String url)
    {
        // The URL is normalized first, so one ending in NULs or spaces still resolves.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(normalizePath(url)));
        return !GameLet.instance.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Finishes this game and starts it afresh a moment later, once this one is gone: its onDestroy
     * works on the static instance, so the new game must not have started by then.
     */
    public static void restartApp()
    {
        Intent intent = new Intent(GluApplication.instance, GameLet.class);
        // CLEAR_TASK removes the old task, so the new game starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CANCEL_CURRENT replaces any launch still pending from an earlier restart.
        PendingIntent launch = PendingIntent.getActivity(GluApplication.instance, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarms = (AlarmManager) GluApplication.instance.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device: while it sleeps, the launch waits until it wakes.
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 500, launch);
        GameLet.instance.finish();
    }

    /** The bytes up to the first NUL, as UTF-8 text. */
    public static String bytesToString(byte[] data)
    {
        int length = 0;
        // With no NUL the whole array is decoded; e.g. {'a', 'b', 0, 'c'} gives "ab".
        while (length < data.length && data[length] != 0)
        {
            length++;
        }
        return new String(data, 0, length, StandardCharsets.UTF_8);
    }

    /** Drops trailing NULs and whitespace. */
    public static String normalizePath(String path)
    {
        int end = path.length();
        // Only the end is trimmed: "a b \0\0" becomes "a b", and leading spaces stay.
        while (end > 0 && (path.charAt(end - 1) == '\0' || Character.isWhitespace(path.charAt(end - 1))))
        {
            end--;
        }
        return path.substring(0, end);
    }

    /** "1" or "true" (surrounding NULs and spaces ignored). */
    public static boolean parseFlag(String s)
    {
        // trim drops every char up to U+0020, NUL included; the match is case-sensitive, so "TRUE"
        // is false.
        String t = s.trim();
        return t.equals("1") || t.equals("true");
    }
}
