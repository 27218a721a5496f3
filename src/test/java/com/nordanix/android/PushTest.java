/*
 * Robolectric tests drive the push installer in two ways: through GluJNICallback.pushEvent codes,
 * and through a notification click made while the game is stopped. They check the returned bytes,
 * dialogs, toasts and activity launches. Each test starts the game, switches push on with
 * setPushFlag, and uses restart to check what survives a stop, with or without a fresh application
 * create. The installer's pending title and message are static, so tearDown clears them and
 * switches push off before the final stop. The next test then begins with a stopped game and push
 * disabled.
 */
package com.nordanix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.urbanairship.push.a_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    private static final byte[] ONE = { 1 };

    /**
     * Controller of the running game; tests and restart replace it, and tearDown stops whichever
     * one it holds last.
     */
    private ActivityController<GameLet> game;

    @After
    public void tearDown()
    {
        PushInstaller.pendingTitle = null;
        PushInstaller.pendingMessage = null;
        // A test may end with the game already stopped, and setPushFlag writes through
        // GameLet.instance, so a fresh start is needed before push can be switched off.
        if (GameLet.instance == null)
        {
            game = Game.start();
        }
        setPushFlag("false");
        Game.stop(game);
    }

    /** Glu-Push-Enabled in the settings the game has read, then the installer's start. */
    private static void setPushFlag(String value)
    {
        GameLet.instance.properties.put("Glu-Push-Enabled", value);
        BuildFlags.loadFlags();
        PushInstaller.instance.start();
    }

    /** Starts the game again; a new process also makes a new installer that reads the state file. */
    private void restart(boolean newProcess)
    {
        Game.stop(game);
        if (newProcess)
        {
            RuntimeEnvironment.getApplication().onTerminate();
            RuntimeEnvironment.getApplication().onCreate();
        }
        game = Game.start();
        setPushFlag("true");
    }

    private static byte[] push(int code)
    {
        // Only the code varies; the other two arguments are 0 and null in every call here. Answers
        // are raw bytes: null, the single byte 1, or NUL-ended text.
        return GluJNICallback.pushEvent(code, 0, null);
    }

    private static void answerQuestion(int button)
    {
        // Code 3 is expected to put up a dialog, since the latest dialog is fetched and its button
        // clicked right after.
        push(3);
        Game.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Game.idle();
    }

    @Test
    public void aStartRegistersWithThePushServiceOnlyWhenItsSettingsSaySo() throws Exception
    {
        // Settings that say true, laid over the shipped ones for one start.
        File settings = File.createTempFile("settings", ".apk");
        settings.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(settings));
        zip.putNextEntry(new ZipEntry("assets/app.properties"));
        zip.write("Glu-Push-Enabled=true\n".getBytes());
        zip.close();
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        ApkAssets[] shipped = assets.getApkAssets();
        // Cleared first, so a true flag afterwards can only come from the start reading the
        // overlaid settings.
        BuildFlags.pushEnabled = false;
        assets.addAssetPath(settings.getPath());
        try
        {
            game = Game.start();
        }
        finally
        {
            // Restored in finally even if the start throws, so every later start reads only the
            // shipped settings.
            assets.setApkAssets(shipped, true);
        }
        Game.stop(game);
        a_2.a().click("Hi", "Table open");
        // With push on at that start, the click is expected to launch GameLet even though the game
        // was stopped.
        assertEquals(GameLet.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The shipped settings say false.
        PushInstaller.pendingTitle = null;
        game = Game.start();
        Game.stop(game);
        a_2.a().click("Hi", "Table open");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushGivesTheMenuTextAndADeclineIsToastedAndRemembered()
    {
        game = Game.start();
        setPushFlag("true");
        // Code 1 answers the menu label as NUL-ended bytes, while on a fresh state codes 2, 4, 5
        // and 6 all answer null.
        assertArrayEquals("Notifications\0".getBytes(), push(1));
        assertNull(push(2));
        assertNull(push(4));
        assertNull(push(5));
        assertNull(push(6));

        answerQuestion(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Push notifications are off. You can turn them on later from the Poker menu.",
            ShadowToast.getTextOfLatestToast());
        // The decline must still be there after a new process.
        restart(true);
        assertTrue(PushInstaller.instance.state.dismissed);
    }

    @Test
    public void aPlayerWhoRefusedIsNotRegisteredAgainUntilAcceptingTheQuestion()
    {
        game = Game.start();
        setPushFlag("true");
        // After the a() call, code 2 answers the single byte 1.
        PushInstaller.instance.a();
        assertArrayEquals(ONE, push(2));

        restart(true);
        // The byte 1 survives a new process, and while it does, a click with the game stopped
        // launches nothing.
        assertArrayEquals(ONE, push(2));
        Game.stop(game);
        a_2.a().click("Hi", "Table open");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        game = Game.start();
        // Accepting the question clears code 2's answer and logs the registration, and the cleared
        // state survives another new process.
        answerQuestion(AlertDialog.BUTTON_POSITIVE);
        assertNull(push(2));
        assertTrue("the registration reached the push service", Game.logged("PUSH INSTALLER: onReceive(null, false)"));
        restart(true);
        assertNull(push(2));
    }

    @Test
    public void aClickWhileTheGameIsClosedLaunchesItWithTheNotificationWaiting()
    {
        game = Game.start();
        setPushFlag("true");
        // Stopping the game first is what makes the click below a launch rather than a delivery to
        // a running game.
        Game.stop(game);
        a_2.a().click("Hi", "Table open");
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameLet.class.getName(), launch.getComponent().getClassName());

        game = Game.start();
        setPushFlag("true");
        // Code 4 answers 1 while a notification waits. After a new process, codes 5 and 6 give its
        // two texts NUL-ended, in the order they were passed to the click.
        assertArrayEquals(ONE, push(4));
        restart(true);
        assertArrayEquals("Hi\0".getBytes(), push(5));
        assertArrayEquals("Table open\0".getBytes(), push(6));
        // Code 7 clears the waiting notification: code 4 then answers null, still null after a
        // restart in the same process, and code 5 no longer gives the title.
        push(7);
        assertNull(push(4));
        restart(false);
        assertNull("a cleared notification stays cleared", push(4));
        assertNull(push(5));
    }
}
