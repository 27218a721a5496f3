/*
 * Checks two things. URLs from the engine either load into the web-view overlay (id 4) or open
 * outside the app, sometimes finishing the activity. The ad group (ids 1 to 3) swallows keys and
 * touches until BACK or its close button hides it. setUp reads the overlay group and game view
 * from a fresh launch. The static BuildFlags.adsEnabled and Robolectric's activity check are both
 * shared between tests, so tearDown puts them back.
 */
package com.nordanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UrlAndOverlayTest
{
    private ActivityController<GameLet> game;
    private GameLet gameLet;
    private ShadowActivity shadow;
    private GluCanvasOverlayGroup overlays;
    private MovieController gameView;
    /**
     * Read when JUnit builds the test instance, before any test sets the static flag. tearDown
     * restores it from here.
     */
    private boolean adsEnabled = BuildFlags.adsEnabled;

    @Before
    public void setUp()
    {
        game = Game.start();
        gameLet = game.get();
        shadow = shadowOf(gameLet);
        overlays = gameLet.gameSurface.overlayGroup;
        gameView = gameLet.gameSurface.gameView;
    }

    @After
    public void tearDown()
    {
        BuildFlags.adsEnabled = adsEnabled;
        // Turns the check off again in case a test failed while it was on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Game.stop(game);
    }

    private TouchTarget target(int id)
    {
        // The position in overlays.views is the same id the tests pass to isViewVisible.
        return (TouchTarget) overlays.views.elementAt(id);
    }

    private boolean adGroupShown()
    {
        // Any one of ids 1 to 3 being visible counts as the ad group being shown.
        return overlays.isViewVisible(1) || overlays.isViewVisible(2) || overlays.isViewVisible(3);
    }

    /** A touch at a screen point, handed to the window's decor view as Android does. */
    private void touch(int action, int x, int y)
    {
        // Down time, event time and meta state are all 0. Game.idle then runs whatever the event
        // queued.
        gameLet.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        Game.idle();
    }

    private void tap(int x, int y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void key(int keyCode)
    {
        gameLet.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        gameLet.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Game.idle();
    }

    @Test
    public void engineUrlLoadsIntoTheWebViewUntilBackAndALobbyUrlEndsTheGame() throws Exception
    {
        // Event 12 with a local URL puts the page in the web view and shows overlay 4.
        GluJNICallback.systemEvent(12, 0, "http://localhost/wsop3/news.html".getBytes());
        Game.idle();
        assertEquals("http://localhost/wsop3/news.html", shadowOf(GluWebView.current).getLastLoadedUrl());
        assertEquals(View.VISIBLE, target(4).view.getVisibility());
        // Robolectric's WebView keeps no frame: its place is the bounds the group lays it out at.
        assertEquals(new Rect(0, gameLet.screenHeight / 3, gameLet.screenWidth, gameLet.screenHeight), target(4).bounds);

        // Keys go to the page; the player followed a link, so BACK first walks back, then hides it.
        long mark = Game.mark();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The two history entries give the shadow WebView a page to go back to. Without them, the
        // first BACK would not call goBack.
        shadowOf(GluWebView.current).pushEntryToHistory("http://localhost/wsop3/news.html");
        shadowOf(GluWebView.current).pushEntryToHistory("http://localhost/wsop3/more.html");
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(overlays.isViewVisible(4));
        assertEquals(1, shadowOf(GluWebView.current).getGoBackInvocations());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(overlays.isViewVisible(4));
        // The mark was taken before the DPAD key, so an empty list shows that neither that key nor
        // either BACK reached the engine.
        assertTrue(Game.calls(mark).toString(), Game.calls(mark).isEmpty());

        GluJNICallback.systemEvent(12, 0, "http://micro.nordanix.com/buy?chips=10".getBytes());
        assertEquals("http://micro.nordanix.com/buy?chips=10", LobbyPlugin.instance.pendingUrl);
        // The lobby URL waits in pendingUrl, and no activity starts until Game.idle runs the
        // queued launch.
        assertNull(shadow.getNextStartedActivity());
        Game.idle();
        Intent lobby = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, lobby.getAction());
        assertEquals("http://micro.nordanix.com/buy?chips=10", lobby.getDataString());
        assertTrue(gameLet.isFinishing());
    }

    @Test
    public void quitAfterAndForcedUrlsOpenOutsideAndQuitOnlyAfterTheLaunch() throws Exception
    {
        // A null URL starts nothing and leaves the activity running, even with both flags true.
        gameLet.launchUrl(null, true, true);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(gameLet.isFinishing());

        // Event 11 opens the upsell page outside the app but neither finishes the activity nor
        // shows the web view.
        GluJNICallback.systemEvent(11, 0, null);
        Intent upsell = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upsell.getAction());
        assertEquals("http://localhost/wsop3/upsell.html", upsell.getDataString());
        assertFalse(gameLet.isFinishing() || overlays.isViewVisible(4));

        // No installed activity can open the demo: the launch throws and the game stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GluJNICallback.systemEvent(10, 0, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(gameLet.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Event 15 also opens its page outside, and this time the activity finishes.
        GluJNICallback.systemEvent(15, 0, null);
        assertEquals("http://localhost/wsop3/upgrade.html", shadow.getNextStartedActivity().getDataString());
        assertTrue(gameLet.isFinishing());
    }

    @Test
    public void bottomAdSwallowsInputUntilBackOrItsCloseButtonClosesItThenInputReachesTheEngine() throws Exception
    {
        // tearDown restores the static flag afterwards.
        BuildFlags.adsEnabled = true;
        AdController.onAdReceived(1);
        GluJNICallback.adEvent(1, 1, null);
        assertTrue(overlays.isViewVisible(1) && overlays.isViewVisible(2) && overlays.isViewVisible(3));
        // Laid out by the group's queued message, not at once.
        assertEquals(View.INVISIBLE, target(2).view.getVisibility());
        Game.idle();
        assertEquals(View.VISIBLE, target(2).view.getVisibility());

        // Keys and a tap beside the close button reach no one; BACK closes the group.
        long mark = Game.mark();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // (100, 200) falls inside the game view, below its top at 145, yet the tap still reaches
        // no one.
        tap(100, 200);
        assertTrue(adGroupShown());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(adGroupShown());
        // After the close, adEvent(6, 1, null) returns 1.
        assertEquals(1, GluJNICallback.adEvent(6, 1, null));
        assertTrue(Game.calls(mark).toString(), Game.calls(mark).isEmpty());
        Game.idle();
        // Hiding goes through the queued message too, so the view turns invisible only after
        // idling.
        assertEquals(View.INVISIBLE, target(2).view.getVisibility());

        // The close button lies in the bar below the game view.
        GluJNICallback.adEvent(1, 1, null);
        // The layout message must run before target(3).bounds is read.
        Game.idle();
        assertTrue(target(3).bounds.top > gameView.getBottom());
        tap(target(3).bounds.centerX(), target(3).bounds.centerY());
        assertFalse(adGroupShown());
        assertEquals(1, GluJNICallback.adEvent(6, 1, null));

        // Hidden overlays take nothing: keys and touches reach the engine (the game view is 145 down).
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 110, 210);
        touch(MotionEvent.ACTION_UP, 110, 210);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The mark still dates from before the first DPAD key, so only these five calls follow.
        // Touch y is made relative to the game view: 200 - 145 = 55 and 210 - 145 = 65. x is
        // unchanged. 23 is KEYCODE_DPAD_CENTER.
        assertEquals("[pointerPressed 100 55 0, pointerDragged 110 65 0, pointerReleased 110 65 0, keyPressed 23, keyReleased 23]",
                Game.calls(mark).toString());
    }

    @Test
    public void onALandscapeScreenTheMessageAndFormLieOnScreenAndTheCloseButtonOverTheGameViewCloses() throws Exception
    {
        // The portrait game is stopped before the qualifiers change. setUp then relaunches it, so
        // every field refers to the landscape activity, which is the one tearDown stops.
        Game.stop(game);
        RuntimeEnvironment.setQualifiers("w854dp-h480dp");
        setUp();
        Rect screen = new Rect(0, 0, 854, 480);
        // Target 6 must lie fully on the 854x480 screen and touch its bottom edge.
        assertTrue(target(6).bounds.toString(), screen.contains(target(6).bounds) && target(6).bounds.bottom == 480);
        assertTrue(target(7).bounds.toString(), screen.contains(target(7).bounds));

        BuildFlags.adsEnabled = true;
        AdController.onAdReceived(1);
        GluJNICallback.adEvent(1, 1, null);
        Game.idle();
        Rect button = target(3).bounds;
        // In landscape the close button sits inside the game view, unlike the portrait check
        // above, where it lies below it.
        assertTrue(new Rect(gameView.getLeft(), gameView.getTop(), gameView.getRight(), gameView.getBottom()).contains(button));
        tap(button.centerX(), button.centerY());
        assertFalse(adGroupShown());
    }
}
