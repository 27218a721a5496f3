package com.nordanix.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test helper: starts GameLet as Android does and reads what reached the engine stand-in. */
public class Game
{
    /**
     * GLUJNI_LOG must be set: a null path makes the File constructor throw, and class setup fails.
     */
    static final File ENGINE_LOG = new File(System.getenv("GLUJNI_LOG"));

    public static ActivityController<GameLet> start()
    {
        ActivityController<GameLet> controller = Robolectric.buildActivity(GameLet.class).setup();
        idle();
        return controller;
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marks the engine log; lines() then gives only the calls after the mark. */
    public static long mark()
    {
        // The mark is a byte offset into the log. calls() and awaitCall() read only the bytes
        // after it.
        return ENGINE_LOG.length();
    }

    /** Engine calls after the mark, without the engine thread's ticks. */
    public static List<String> calls(long mark) throws Exception
    {
        List<String> calls = new ArrayList<String>();
        if (!ENGINE_LOG.exists())
        {
            return calls;
        }
        byte[] all = Files.readAllBytes(ENGINE_LOG.toPath());
        // The mark is clamped to the file length, so a mark past the end gives an empty list
        // rather than an exception.
        for (String line : new String(all, (int) Math.min(mark, all.length), (int) Math.max(0, all.length - mark)).split("\n"))
        {
            // The engine thread logs tickAndDraw and updateTime over and over. They are dropped so
            // that tests can compare exact call lists.
            if (line.startsWith("engine: ") && !line.contains("tickAndDraw") && !line.contains("updateTime"))
            {
                // Strips the 8-character "engine: " prefix.
                calls.add(line.substring(8));
            }
        }
        return calls;
    }

    /** Waits up to two seconds for an engine call that starts with the given text. */
    public static boolean awaitCall(long mark, String prefix) throws Exception
    {
        // 100 tries, 20 ms apart: about 2 seconds.
        for (int i = 0; i < 100; i++)
        {
            // The log is read again on each try because the engine thread keeps writing to it.
            byte[] all = Files.readAllBytes(ENGINE_LOG.toPath());
            if (new String(all, (int) mark, all.length - (int) mark).contains("engine: " + prefix))
            {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Makes a file in the data folder that the host's media player can play; gives its path. */
    public static String playable(String name) throws Exception
    {
        File file = new File(Utils.getDataPath(), name);
        // The file stays empty; only the registration below makes it playable.
        file.createNewFile();
        // Registers a 60000 ms duration with no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file.getPath();
    }

    /** Whether the game logged exactly this line. */
    public static boolean logged(String text)
    {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wsop3"))
        {
            if (item.msg.equals(text))
            {
                return true;
            }
        }
        return false;
    }

    public static void stop(ActivityController<GameLet> controller)
    {
        // Tests that already destroyed the game leave instance null and skip the teardown.
        if (GameLet.instance != null)
        {
            controller.pause().stop().destroy();
        }
    }
}
