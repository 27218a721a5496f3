/*
 * Tests that movie and navigation events from the engine reach the game: in-game and device
 * movies, the text forms shown over the game, the game view's layout, and the nav activity. Each
 * test starts a fresh game in setUp and calls the GluJNICallback entry points the way the engine
 * does, then checks views, overlays and the values the calls return. Nav events sent before the
 * nav activity exists are held and shown once it is created, and the test reads both its screen
 * and the engine log.
 */
package com.nordanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class MovieAndNavTest
{
    private ActivityController<GameLet> game;
    private GameLet gameLet;
    private ActivityController<GlobalNavActivity> navScreen;

    @Before
    public void setUp()
    {
        game = Game.start();
        gameLet = game.get();
    }

    @After
    public void tearDown()
    {
        // deviceMovies is static and set by one test, so it is reset here; a nav activity still
        // alive is destroyed before the game stops.
        Utils.deviceMovies = false;
        if (GlobalNavActivity.instance != null)
        {
            navScreen.destroy();
        }
        Game.stop(game);
    }

    private static int movie(int code, String name, String text)
    {
        // Movie names go as NUL-terminated bytes and texts as char arrays, always with param 1.
        return GluJNICallback.movieEvent(code, 1, name == null ? null : (name + "\0").getBytes(), text == null ? null : text.toCharArray());
    }

    private static int nav(int code, int param, String data, String text)
    {
        // Nav data goes as raw bytes with no terminator, while texts go as char arrays.
        return GluJNICallback.gnsEvent(code, param, data == null ? null : data.getBytes(), text == null ? null : text.toCharArray());
    }

    private static String text(View screen, int child)
    {
        // The screen must be a ViewGroup whose given child is a TextView.
        return ((TextView) ((ViewGroup) screen).getChildAt(child)).getText().toString();
    }

    @Test
    public void inGameMoviePlaysPausesAndCarriesTheTextFormsUntilTheEngineResumes() throws Exception
    {
        Game.playable("intro.mp4");
        // Starting a playable movie answers 1 and, once the looper idles, pauses the game; code 5
        // then answers 1, 0 after code 2, and 1 again after code 3.
        assertEquals(1, movie(1, "intro.mp4", null));
        Game.idle();
        assertTrue(gameLet.nativePaused);
        assertEquals(1, movie(5, null, null));
        movie(2, null, null);
        assertEquals(0, movie(5, null, null));
        movie(3, null, null);
        assertEquals(1, movie(5, null, null));
        movie(6, null, null);
        assertTrue(gameLet.gameSurface.gameView.fullScreen);
        assertEquals(1, movie(15, null, null));

        // Code 7 shows its text upper-cased in MessageView.lines.
        movie(7, null, "Shuffle up and deal");
        assertEquals("[SHUFFLE UP AND DEAL]", MessageView.lines.toString());
        String[] form = { "Name", "Your table name", "OK", "Cancel", "name", "Lucky" };
        // Codes 8 to 13 carry the six form strings in order, which then appear in overlay 7's
        // fields view, child 0 and child 2.
        for (int code = 8; code <= 13; code++)
        {
            movie(code, null, form[code - 8]);
        }
        Game.idle();
        GluCanvasOverlayGroup overlays = GluCanvasOverlayGroup.instance;
        View fields = ((TouchTarget) overlays.views.elementAt(7)).view;
        assertTrue(overlays.isViewVisible(6) && fields.getVisibility() == View.VISIBLE);
        assertEquals("Name Lucky", text(fields, 0) + " " + text(fields, 2));

        // Code 4 hides overlays 6 and 7 and, after idling, unpauses the game; a missing file then
        // answers 0, and so does code 5.
        movie(4, null, null);
        assertFalse(overlays.isViewVisible(6) || overlays.isViewVisible(7));
        Game.idle();
        assertFalse(gameLet.nativePaused);
        assertEquals(0, movie(1, "missing.mp4", null));
        assertEquals(0, movie(5, null, null));
    }

    @Test
    public void deviceMoviePlaysInItsActivityAndTheGameWaitsUntilItEnds() throws Exception
    {
        Utils.deviceMovies = true;
        // With device movies on, the player looks for the name with a "dma_" prefix, so with no
        // such file the start answers 0 and leaves pendingRestart false.
        assertEquals(0, movie(1, "intro.mp4", null));
        assertFalse(gameLet.pendingRestart);

        Game.playable("dma_intro.mp4");
        assertEquals(1, movie(1, "intro.mp4", null));
        Intent intent = shadowOf(gameLet).getNextStartedActivity();
        assertEquals(DeviceMovieActivity.class.getName(), intent.getComponent().getClassName());
        Game.idle();
        assertTrue(gameLet.nativePaused);
        DeviceMovieActivity player = Robolectric.buildActivity(DeviceMovieActivity.class, intent).setup().get();
        assertTrue(shadowOf(DMAVideoView.current).getVideoPath().endsWith("/dma_intro.mp4"));
        assertEquals(1, movie(5, null, null));
        // Completion of the video makes code 5 answer 0, finishes the player and, after idling,
        // unpauses the game.
        shadowOf(DMAVideoView.current).getOnCompletionListener().onCompletion(null);
        assertEquals(0, movie(5, null, null));
        assertTrue(player.isFinishing());
        Game.idle();
        assertFalse(gameLet.nativePaused);
    }

    @Test
    public void gameViewIsLetterboxedOnASmallScreenAndScaledOnALargeOne() throws Exception
    {
        // 320x470 with base 569x320: a band 180 pixels high in the middle.
        View view = gameLet.gameSurface.gameView;
        // Here 145 = (470 - 180) / 2 and 325 = 145 + 180.
        assertEquals("0 145 325", view.getLeft() + " " + view.getTop() + " " + view.getBottom());
        // The game is stopped before the screen qualifiers change, so that the next game starts at
        // 800x600.
        Game.stop(game);

        // 800x600 scales from base 854x480; the scaled width is off the 16 pixel grid: full screen.
        RuntimeEnvironment.setQualifiers("w800dp-h600dp");
        game = Game.start();
        view = game.get().gameSurface.gameView;
        assertEquals("0 0 600", view.getLeft() + " " + view.getTop() + " " + view.getBottom());
    }

    @Test
    public void navEventsWaitForTheNavActivityWhichRunsThemTakesDialogClicksAndIsRefused() throws Exception
    {
        long mark = Game.mark();
        // Before any nav activity exists, code 9 answers 0 for an unknown name and code 10 stores
        // 5 under a name; code 1 answers 0 and starts the nav activity for a result with the
        // request code shown.
        assertEquals(0, nav(9, 0, null, "player"));
        assertEquals(1, nav(10, 5, null, "lives"));
        assertEquals(1, nav(6, 0, "Lobby", null));
        nav(13, 0, null, "alice");
        nav(13, 1, null, "bob");
        nav(14, 0, null, null);
        nav(3, 0, "Hi", null);
        assertEquals(0, nav(1, 0, null, null));
        ShadowActivity.IntentForResult started = shadowOf(gameLet).getNextStartedActivityForResult();
        assertEquals(GlobalNavActivity.class.getName() + " -87368189", started.intent.getComponent().getClassName() + " " + started.requestCode);

        navScreen = Robolectric.buildActivity(GlobalNavActivity.class, started.intent).create();
        // The nav activity refuses at once (it is finishing), yet its screen shows the queued
        // title and message.
        assertTrue(navScreen.get().isFinishing());
        View screen = ((ViewGroup) navScreen.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Lobby Hi", text(screen, 0) + " " + text(screen, 1));
        // Message data is cut at the first NUL.
        nav(3, 0, "Seat 4 is open\0junk", null);
        assertEquals("Seat 4 is open", text(screen, 1));
        assertEquals(5, nav(11, 0, null, "lives"));
        // Code 9 gives the index of a name added by code 13; code 8 answers 0 until the looper
        // idles, then 1.
        assertEquals("0 1", nav(9, 0, null, "alice") + " " + nav(9, 0, null, "bob"));
        assertEquals(0, nav(8, 0, null, null));
        Game.idle();
        assertEquals(1, nav(8, 0, null, null));

        nav(5, 0, null, "Welcome back");
        assertEquals("Welcome back", text(screen, 1));
        // Mode is 0 after param 3 and 2 after param 2; code 12 stores a value that code 11 reads
        // back.
        nav(4, 3, null, null);
        int mode = GlobalNavView.instance.mode;
        nav(4, 2, null, null);
        assertEquals("0 2", mode + " " + GlobalNavView.instance.mode);
        assertEquals("1 1", nav(12, 1, null, "sound") + " " + nav(11, 0, null, "sound"));
        nav(15, 0, null, "carol");
        // After code 15, the lookups give the second name index 0 and the new name index 1.
        assertEquals("0 1", nav(9, 0, null, "bob") + " " + nav(9, 0, null, "carol"));

        // A dialog click goes to the game's callback; with none usable it closes the dialog.
        gameLet.dialog = new AlertDialog.Builder(gameLet).setMessage("Leave the table?").show();
        // With Integer.valueOf(int) as callback, the click leaves the dialog open and
        // lastTouchTime at 0; with hashCode it closes the dialog and sets lastTouchTime.
        gameLet.modalCallback = Integer.class.getMethod("valueOf", int.class);
        gameLet.lastTouchTime = 0;
        navScreen.get().onClick(gameLet.dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(gameLet.dialog.isShowing() && gameLet.lastTouchTime == 0);
        gameLet.modalCallback = Object.class.getMethod("hashCode");
        navScreen.get().onClick(gameLet.dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(!gameLet.dialog.isShowing() && gameLet.lastTouchTime > 0);

        navScreen.destroy();
        // Destroying the nav activity sends "gnsCallbackEvent 256 0 null"; the call list serves as
        // the failure message.
        assertTrue(Game.calls(mark).toString(), Game.calls(mark).contains("gnsCallbackEvent 256 0 null"));

        // Once the game is going down, the end of a nav activity tells the engine nothing.
        nav(1, 0, null, null);
        navScreen = Robolectric.buildActivity(GlobalNavActivity.class).create();
        // The game is stopped before the mark, so only the calls caused by destroying the nav
        // activity are checked.
        GluJNICallback.systemEvent(2, 0, null);
        mark = Game.mark();
        navScreen.destroy();
        assertTrue(Game.calls(mark).toString(), Game.calls(mark).isEmpty());
    }
}
