/*
 * Tests that the activity's lifecycle and the engine's system events drive each other, reading
 * what reached the engine from the log that Game marks and filters. Each test starts the game
 * through Game, acts through the activity controller or GluJNICallback.systemEvent, and then
 * checks both the engine calls and the platform state: wake lock, window flags, sensors, web view
 * and cache folder. Duplicate lifecycle calls must reach the engine once, and once the engine has
 * stopped or been destroyed, pause and resume must send nothing.
 */
package com.nordanix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest
{
    private ActivityController<GameLet> game;
    /**
     * Utils.sensorValues is a shared static array that the accelerometer test overwrites, so a
     * copy is kept here and copied back after every test.
     */
    private final float[] sensorValues = Utils.sensorValues.clone();

    @After
    public void tearDown()
    {
        // Only the first three entries are restored, one for each accelerometer axis.
        System.arraycopy(sensorValues, 0, Utils.sensorValues, 0, 3);
        Game.stop(game);
    }

    /**
     * Sends a system event with no data and returns the int that the game hands back to the
     * engine.
     */
    private static int event(int code, int param)
    {
        return GluJNICallback.systemEvent(code, param, null);
    }

    /**
     * The match is exact and in order; Game.calls already drops the tick and time calls, so an
     * empty calls list asserts that nothing else reached the engine.
     */
    private static void assertSent(long mark, String... calls) throws Exception
    {
        assertEquals(Arrays.asList(calls), Game.calls(mark));
    }

    @Test
    public void pauseResumeAndDestroyReachTheEngineOnceAndTearTheGameDown() throws Exception
    {
        // A sound effect and music are set up first so that the test can later see pause, resume
        // and destroy act on them.
        game = Game.start();
        GluJNICallback.mp3Event(1, 1, Utils.stringToBytes(Game.playable("fx.ogg")));
        Game.playable("music.mp3");
        GluJNICallback.mp3Event(12, 0, null);
        DeviceSound sound = DeviceSound.instance;
        MusicPlayer music = MusicPlayer.instance;
        EngineState engine = EngineState.instance;

        long mark = Game.mark();
        // Pausing while holding engine.lock lets the test see pauseRequested while it is still
        // set; the wait loop below then gives it up to 100 x 20 ms = 2 s to be cleared after the
        // lock is released.
        synchronized (engine.lock)
        {
            game.pause();
            assertTrue(engine.pauseRequested);
        }
        // A second pause must add nothing, so exactly one "systemEvent 1" is expected.
        game.pause();
        assertSent(mark, "systemEvent 1 0 null");
        assertFalse(sound.isPlaying());
        assertTrue(shadowOf(GluWebView.current).wasOnPauseCalled());
        for (int i = 0; i < 100 && engine.pauseRequested; i++)
        {
            Thread.sleep(20);
        }
        assertFalse(engine.pauseRequested);

        mark = Game.mark();
        // Two resumes likewise produce a single "systemEvent 2".
        game.resume();
        game.resume();
        assertSent(mark, "systemEvent 2 0 null");
        assertTrue(sound.isPlaying());
        assertTrue(shadowOf(GluWebView.current).wasOnResumeCalled());

        // A file is put in the cache folder so that destroy can be shown to remove the whole
        // folder.
        File cache = game.get().getCacheDir();
        new File(cache, "page.html").createNewFile();
        assertTrue(music.isPlaying());
        // The pause comes before the mark, so only the calls from stop and destroy are counted,
        // and they must come in the order 9, then 3.
        game.pause();
        mark = Game.mark();
        game.stop().destroy();
        assertSent(mark, "systemEvent 9 0 null", "systemEvent 3 0 null");
        assertFalse(cache.exists());
        assertFalse(music.isPlaying());
        // Destroy clears the activity, engine-state and music singletons.
        assertNull(GameLet.instance);
        assertNull(EngineState.instance);
        assertNull(MusicPlayer.instance);
    }

    @Test
    public void aPauseWhileTheGameLoadsIsHarmlessAndTheGameThenComesUpAndTicks() throws Exception
    {
        // Built step by step rather than through Game.start, so that exactly one main-looper task
        // runs after postConfigMessage and the game is caught halfway: gameView exists but
        // gameSurface is still null.
        game = Robolectric.buildActivity(GameLet.class).create().start().postCreate(null).resume();
        game.get().postConfigMessage();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(game.get().gameView != null && game.get().gameSurface == null);
        long mark = Game.mark();
        // A pause and resume in this half-loaded state must send the engine nothing; after idling,
        // the game still comes up, has sound, and the engine thread starts ticking.
        game.pause().resume().visible();
        Game.idle();
        assertSent(mark);
        assertTrue(game.get().gameRunning && DeviceSound.instance != null);
        assertTrue(Game.awaitCall(mark, "tickAndDraw"));
    }

    @Test
    public void restartLaunchesTheNewGameOnlyOnceTheOldOneIsGone() throws Exception
    {
        game = Game.start();
        GameLet old = game.get();
        // Event 9 finishes the activity but starts no new one at once; the relaunch is left to an
        // alarm.
        event(9, 0);
        assertTrue(old.isFinishing());
        assertNull(shadowOf(old).getNextStartedActivity());
        game.pause().stop().destroy();

        AlarmManager alarms = (AlarmManager)GluApplication.instance.getSystemService(Context.ALARM_SERVICE);
        // The relaunch intent is read back from the next scheduled alarm's pending intent, and the
        // new activity is built from it only after the old one is destroyed.
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        long mark = Game.mark();
        game = Robolectric.buildActivity(GameLet.class, launch).setup();
        Game.idle();
        // The first engine call of the new game is initJNILink, and pause and resume then reach
        // the new engine as events 1 and 2.
        assertTrue(Game.calls(mark).get(0).startsWith("initJNILink"));
        assertTrue(Game.awaitCall(mark, "tickAndDraw"));
        mark = Game.mark();
        game.pause().resume();
        assertSent(mark, "systemEvent 1 0 null", "systemEvent 2 0 null");
    }

    @Test
    public void engineDestroyedFinishesTheGameAndLaterPauseAndResumeSendNothing() throws Exception
    {
        game = Game.start();
        // Event 1 answers 0 and finishes the activity; later lifecycle calls send nothing.
        assertEquals(0, event(1, 0));
        assertTrue(game.get().isFinishing());
        long mark = Game.mark();
        game.pause().resume();
        assertSent(mark);
    }

    @Test
    public void wakeLockFollowsTheEngine()
    {
        game = Game.start();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        // Event 4 takes a wake lock, which the activity keeps in wakeLock; pause releases it and
        // resume holds the newest lock again.
        event(4, 0);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertSame(lock, game.get().wakeLock);
        game.pause();
        assertFalse(lock.isHeld());
        game.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // After event 3 releases the lock, pause and resume create no new lock (the latest stays
        // the same) and wakeLock is null.
        event(3, 0);
        lock = ShadowPowerManager.getLatestWakeLock();
        assertFalse(lock.isHeld());
        game.pause().resume();
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        assertNull(game.get().wakeLock);
    }

    @Test
    public void keyboardStateIsSentFirstAndOnChangeOnly() throws Exception
    {
        // The mark is taken before start so that the startup calls are included; the expected
        // value is 1 when hardKeyboardHidden is NO and 0 otherwise.
        long mark = Game.mark();
        game = Game.start();
        Configuration config = game.get().getResources().getConfiguration();
        int hidden = config.hardKeyboardHidden;
        int out = hidden == Configuration.HARDKEYBOARDHIDDEN_NO ? 1 : 0;
        assertTrue(Game.calls(mark).contains("systemEvent 10 " + out + " null"));

        mark = Game.mark();
        // With the configuration unchanged, checkKeyboardState sends nothing; flipping the field
        // sends the new value, 1 - out.
        game.get().checkKeyboardState();
        assertSent(mark);
        config.hardKeyboardHidden = out == 1 ? Configuration.HARDKEYBOARDHIDDEN_YES : Configuration.HARDKEYBOARDHIDDEN_NO;
        game.get().checkKeyboardState();
        // The configuration is put back before the assertion so that a failure does not leave it
        // flipped.
        config.hardKeyboardHidden = hidden;
        assertSent(mark, "systemEvent 10 " + (1 - out) + " null");
    }

    private static void send(ShadowSensorManager manager, Sensor sensor, float... values)
    {
        manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void accelerometerReadingsAreNormalisedWhileTheGameRuns()
    {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // With a maximum range of 19.6, the readings (9.8, 4.9, -19.6) become (-0.5, 4.9 /
        // GRAVITY_EARTH, 1): x and z are divided by the range and negated, while y is divided by
        // gravity.
        shadowOf(sensor).setMaximumRange(19.6f);
        ShadowSensorManager manager = shadowOf((SensorManager)GluApplication.instance.getSystemService(Context.SENSOR_SERVICE));
        manager.addSensor(sensor);
        game = Game.start();
        assertTrue(manager.hasListener(game.get(), sensor));

        send(manager, sensor, 9.8f, 4.9f, -19.6f);
        assertArrayEquals(new float[] { -0.5f, 4.9f / SensorManager.GRAVITY_EARTH, 1f }, Utils.sensorValues, 1e-6f);
        // With a range of 0, gravity is the divisor instead: 9.80665 gives -1.
        shadowOf(sensor).setMaximumRange(0);
        send(manager, sensor, 9.80665f, 0, 0);
        assertEquals(-1f, Utils.sensorValues[0], 1e-6);

        // After event 2 stops the game, new readings are ignored and x stays at -1.
        event(2, 0);
        send(manager, sensor, 1, 1, 1);
        assertEquals(-1f, Utils.sensorValues[0], 1e-6);
    }

    @Test
    public void systemEventCodesDoWhatTheySay() throws Exception
    {
        game = Game.start();
        GameLet gameLet = game.get();
        event(6, 0);
        // Event 6 clears FLAG_FULLSCREEN with param 0 and sets it with param 1; event 7 empties
        // the cache folder.
        assertEquals(0, gameLet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        event(6, 1);
        assertTrue((gameLet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        File cached = new File(gameLet.getCacheDir(), "page.html");
        cached.createNewFile();
        event(7, 0);
        assertFalse(cached.exists());

        String viewable = "http://localhost/viewable";
        shadowOf(gameLet.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(viewable)), new ResolveInfo());
        // Event 8 opens the URL given as data and answers 1 only when some activity resolves the
        // view intent, and 0 otherwise.
        assertEquals(1, GluJNICallback.systemEvent(8, 0, Utils.stringToBytes(viewable)));
        assertEquals(0, GluJNICallback.systemEvent(8, 0, Utils.stringToBytes("nothing://opens/this")));

        // Event 5 stores param in engineState, event 14 sets pendingRequest from param, event 13
        // answers the current time in seconds (a tolerance of 2 s is allowed), and an unknown code
        // such as 99 answers 0.
        event(5, 7);
        assertEquals(7, EngineState.instance.engineState);
        event(14, 1);
        assertTrue(gameLet.pendingRequest);
        event(14, 0);
        assertFalse(gameLet.pendingRequest);
        assertEquals(System.currentTimeMillis() / 1000, event(13, 0), 2);
        assertEquals(0, event(99, 1));

        // Event 12 loads the URL bytes into the current web view and makes overlay 4 visible.
        GluJNICallback.systemEvent(12, 0, "http://localhost/page".getBytes());
        assertEquals("http://localhost/page", shadowOf(GluWebView.current).getLastLoadedUrl());
        assertTrue(GluCanvasOverlayGroup.instance.isViewVisible(4));
        event(11, 0);
        // Events 11, 10 and 15 each start a view activity for the URL held under their property
        // key.
        assertEquals(gameLet.properties.get("Glu-Upsell-URL"), shadowOf(gameLet).getNextStartedActivity().getDataString());
        event(10, 0);
        assertEquals(gameLet.properties.get("Glu-Demo-URL"), shadowOf(gameLet).getNextStartedActivity().getDataString());
        event(15, 0);
        assertEquals(gameLet.properties.get("Glu-Forced-Upgrade-URL"), shadowOf(gameLet).getNextStartedActivity().getDataString());

        assertFalse(gameLet.isGameStopped());
        // Event 2 stops the game, after which pause and resume send nothing.
        event(2, 0);
        assertTrue(gameLet.isGameStopped());
        long mark = Game.mark();
        game.pause().resume();
        assertSent(mark);
    }
}
