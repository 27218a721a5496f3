/*
 * Robolectric tests drive the game's bridges to an offer service, in-app purchases, ads, a game
 * network and Facebook through the GluJNICallback event methods. They check int answers, overlay
 * visibility, recorded library calls and the calls sent back to the engine. Several bridges are
 * off by default and are switched on by setFlag, which edits the settings table the game has read
 * and reloads BuildFlags. setFlag records each key's first value, so tearDown can restore every
 * edited key, reload the flags and rerun ActivityHooks.init. It then resets the game-network
 * sign-in before stopping the game.
 */
package com.nordanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.openfeint.api.OpenFeint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
    private ActivityController<GameLet> game;
    /**
     * The value each key held before setFlag first changed it; empty when a test never calls
     * setFlag, and then tearDown skips the restore.
     */
    private final Map<Object, Object> savedFlags = new HashMap<Object, Object>();

    @After
    public void tearDown()
    {
        if (!savedFlags.isEmpty())
        {
            GameLet.instance.properties.putAll(savedFlags);
            BuildFlags.loadFlags();
            ActivityHooks.init();
        }
        OpenFeint.signIn(null);
        Game.stop(game);
    }

    /** Sets a flag in the settings the game has read, as the settings file would. */
    private void setFlag(String key, String value)
    {
        // putIfAbsent keeps the value from before the first change, so a second setFlag on the
        // same key cannot overwrite it.
        savedFlags.putIfAbsent(key, GameLet.instance.properties.get(key));
        GameLet.instance.properties.put(key, value);
        BuildFlags.loadFlags();
    }

    private static int tapjoy(int code, int param)
    {
        return GluJNICallback.tapjoyEvent(code, param, null, null);
    }

    private static int iap(int code, int arg, String product)
    {
        // Product names go to the bridge as NUL-ended bytes; a null product stays null.
        return GluJNICallback.iapEvent(code, arg, product == null ? null : (product + "\0").getBytes());
    }

    private static int ad(int code, int param)
    {
        return GluJNICallback.adEvent(code, param, null);
    }

    @Test
    public void tapjoyTakesOnlyTheLevelUntilTheOfferServiceIsReady()
    {
        game = Game.start();
        // Before the service connects, these codes all answer 0, yet the level 7 from code 5 is
        // kept: the balance request later logs it.
        assertEquals(0, tapjoy(5, 7));
        assertEquals(0, tapjoy(2, 0));
        assertEquals(0, tapjoy(14, 0));
        assertEquals(0, tapjoy(7, 0));

        // Connecting with a balance of 120 is what lets codes 14, 7 and 8 answer 1.
        Initializer.instance.onConnected(120);
        assertEquals(1, tapjoy(14, 0));
        assertEquals(1, tapjoy(7, 0));
        // Code 15 asked before ready is dropped; asked again later, it answers 1.
        assertEquals("the start asked before ready was dropped", 0, tapjoy(15, 0));
        assertEquals(1, tapjoy(8, 0));
        assertEquals(120, tapjoy(3, 0));
        // Spending 50 from 120 leaves 70. The spend of 500 is above 70 and leaves the balance
        // unchanged.
        tapjoy(-1, 50);
        tapjoy(-1, 500);
        assertEquals("a spend over the balance is refused", 70, tapjoy(3, 0));
        tapjoy(2, 0);
        assertTrue(Game.logged("Tapjoy: balance requested (level 7)"));
        assertEquals(1, tapjoy(6, 0));
        // Code 8 answered 1 before; after the balance request and code 6 it answers 2.
        assertEquals(2, tapjoy(8, 0));
        assertEquals(1, tapjoy(15, 0));
        assertEquals(0, tapjoy(4, 3));
        tapjoy(1, 0);
        assertTrue(Game.logged("Tapjoy: no offers to show"));
    }

    @Test
    public void purchasesAnswerNothingWithoutAStoreAndUnpaidWithOne()
    {
        game = Game.start();
        assertEquals(0, iap(1, 0, null));
        // Without the market flag, every code from 1 to 14 answers 0, and getter 105 answers "@".
        for (int code = 2; code <= 14; code++)
        {
            assertEquals(0, iap(code, 1, "chips_100"));
        }
        assertEquals("@", new String(GluJNICallback.iapGetter(105, null)));

        setFlag("Glu-Market-Enabled", "true");
        // The hooks are set up again with the flag on, and the activity goes through a full stop
        // and resume before the store is used.
        ActivityHooks.init();
        game.pause().stop().restart().start().resume();
        assertEquals(1, iap(1, 0, null));
        assertEquals(1, iap(9, 0, null));
        assertEquals(1, iap(5, 0, null));
        // Quantity 3 from code 10 and the pending product from code 2 both appear in the getter
        // 105 text below.
        iap(10, 3, null);
        iap(2, 0, "chips_100");
        assertEquals(1, iap(7, 0, "chips_100"));
        assertEquals(2, iap(5, 0, null));
        assertEquals(1, iap(12, 0, null));
        assertEquals(0, iap(8, 0, "chips_100"));
        assertEquals("owned=;pending=chips_100;mode=0;quantity=3;option=0",
            new String(GluJNICallback.iapGetter(105, null)));

        // A RESULT_OK result with no data counts as not purchased: code 7 then answers 3, and code
        // 5 drops from 2 to 1.
        game.get().onActivityResult(-87368190, Activity.RESULT_OK, null);
        assertEquals("the store answers not purchased", 3, iap(7, 0, "chips_100"));
        assertEquals(0, iap(8, 0, "chips_100"));
        assertEquals(1, iap(5, 0, null));
        iap(4, 0, null);
        assertEquals(0, iap(7, 0, "chips_100"));
        iap(3, 0, null);
        iap(13, 0, "chips_100");
        assertEquals(0, iap(8, 0, "chips_100"));
        // At the end, getter 1 for the product answers "@", just as getter 105 did with no store.
        assertEquals("@", new String(GluJNICallback.iapGetter(1, "chips_100".getBytes())));

        // The first three byte arrays land in NetworkState.settings as text and "1" sets region
        // true; once queued work has run, the activity is finishing.
        GluJNICallback.iapRequest("u42".getBytes(), "tok".getBytes(), "dev9".getBytes(), "1".getBytes());
        assertEquals(Arrays.asList("u42", "tok", "dev9"), Arrays.asList(NetworkState.settings.userId,
            NetworkState.settings.sessionToken, NetworkState.settings.deviceId));
        assertTrue(NetworkState.settings.region);
        Game.idle();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void adsAnswerOnlyCode15WhenOffAndShowTheSlotsWhenOn()
    {
        game = Game.start();
        // With ads off, code 15 alone answers 1, and an ad received now is not kept.
        for (int code = 1; code <= 19; code++)
        {
            assertEquals(code == 15 ? 1 : 0, ad(code, 0));
        }
        AdController.onAdReceived(0);

        setFlag("Glu-Ads-Enabled", "true");
        GluCanvasOverlayGroup overlays = GluCanvasOverlayGroup.instance;
        // Turning ads on does not bring back the ad received while they were off: code 13 answers
        // 0, and showing slot 0 leaves view 0 hidden.
        assertEquals("an ad while ads were off is not kept", 0, ad(13, 0));
        ad(14, 0);
        ad(1, 0);
        assertFalse("the network served no ad", overlays.isViewVisible(0));
        assertEquals(0, ad(3, 0));

        // Once an ad arrives for slot 0, code 10 answers 1 and code 1 shows view 0. Code 2 then
        // hides it, and code 15 answers 0, the reverse of the ads-off answer.
        AdController.onAdReceived(0);
        assertEquals(1, ad(10, 0));
        ad(1, 0);
        assertTrue(overlays.isViewVisible(0));
        assertEquals(1, ad(9, 0));
        assertEquals(2, ad(6, 0));
        ad(2, 0);
        assertFalse(overlays.isViewVisible(0));
        assertEquals(0, ad(15, 0));

        AdController.onAdReceived(1);
        // Showing slot 1 makes views 1, 2 and 3 visible together, and hiding slot 1 hides view 2.
        ad(12, 1);
        ad(1, 1);
        assertTrue(overlays.isViewVisible(2) && overlays.isViewVisible(1) && overlays.isViewVisible(3));
        assertEquals(2, ad(3, 0));
        ad(2, 1);
        assertFalse(overlays.isViewVisible(2));
        assertEquals(2, ad(16, 0));
        assertEquals(Utils.dp(50), ad(8, 1));
    }

    @Test
    public void gameNetworkOpensScreensAndRecordsOnlyForASignedInPlayer()
    {
        // The call list is shared across tests, so each check reads only the entries added after a
        // mark.
        List<String> calls = OpenFeint.calls;
        int mark = calls.size();
        game = Game.start();
        // Signed out, code 1 answers 0 and code 6 answers 1. Only the initialize call and two
        // dashboard opens are expected; codes 3, 5 and 4 record nothing.
        assertEquals(0, GluJNICallback.gameCenterEvent(1, 0, 0));
        GluJNICallback.gameCenterEvent(2, 0, 0);
        assertEquals(1, GluJNICallback.gameCenterEvent(6, 0, 0));
        GluJNICallback.gameCenterEvent(3, 2, 0);
        GluJNICallback.gameCenterEvent(5, 1, 40);
        GluJNICallback.gameCenterEvent(4, 5000, 0);
        assertEquals(Arrays.asList("initialize World Series of Poker Hold'em Legend", "Dashboard.open",
            "Dashboard.openAchievements"), calls.subList(mark, calls.size()));

        OpenFeint.signIn("ann");
        mark = calls.size();
        // Of six events, only three record a call: code 3 with 2, code 5 with 1 and 40, and code 4
        // with 5000. Ids -1 and 10 add nothing.
        GluJNICallback.gameCenterEvent(3, 2, 0);
        GluJNICallback.gameCenterEvent(3, -1, 0);
        GluJNICallback.gameCenterEvent(3, 10, 0);
        GluJNICallback.gameCenterEvent(5, 1, 40);
        GluJNICallback.gameCenterEvent(5, 10, 40);
        GluJNICallback.gameCenterEvent(4, 5000, 0);
        assertEquals(Arrays.asList("Achievement.unlock 1000003", "Achievement.updateProgression 1000002 40.0",
            "Score.submitTo 559824 5000"), calls.subList(mark, calls.size()));

        // With the network flag false, codes 1 to 6 answer 0 and add no calls.
        setFlag("Glu-Openfeint", "false");
        mark = calls.size();
        for (int code = 1; code <= 6; code++)
        {
            assertEquals(0, GluJNICallback.gameCenterEvent(code, 1, 1));
        }
        assertEquals(mark, calls.size());
    }

    @Test
    public void facebookSignsInOnlyWithALoginTokenAndAnswersNoRequest() throws Exception
    {
        game = Game.start();
        long mark = Game.mark();
        // Without a token, the answer to code 7 comes first although it was sent last, and the
        // cancelled login result answers as code 1 with 0.
        GluJNICallback.facebookEvent(1, 0, null, null);
        GluJNICallback.facebookEvent(3, 0, null, "http://localhost/me".toCharArray());
        GluJNICallback.facebookEvent(7, 0, null, "I won".toCharArray());
        Game.idle();
        game.get().onActivityResult(-87368187, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("7 0 null", "1 0 null", "3 0 null", "1 0 null"), facebook(mark));

        mark = Game.mark();
        // A login result carrying access_token answers "1 1 null", as does the following code 1.
        // After code 6, which adds no entry, code 1 answers with 0, while code 2 answers with 1.
        game.get().onActivityResult(-87368187, Activity.RESULT_OK, new Intent().putExtra("access_token", "t1"));
        GluJNICallback.facebookEvent(1, 0, null, null);
        for (int code = 3; code <= 5; code++)
        {
            GluJNICallback.facebookEvent(code, 0, null, ("http://localhost/" + code).toCharArray());
            Game.idle();
        }
        GluJNICallback.facebookEvent(7, 0, null, "I won".toCharArray());
        GluJNICallback.facebookEvent(6, 0, null, null);
        GluJNICallback.facebookEvent(1, 0, null, null);
        GluJNICallback.facebookEvent(2, 0, null, null);
        Game.idle();
        assertEquals(Arrays.asList("1 1 null", "1 1 null", "3 0 null", "4 0 null", "5 0 null", "7 0 null", "1 0 null",
            "2 1 null"), facebook(mark));
    }

    private static List<String> facebook(long mark) throws Exception
    {
        List<String> results = new ArrayList<String>();
        for (String call : Game.calls(mark))
        {
            if (call.startsWith("javaToNativeFacebook "))
            {
                // 21 is the length of "javaToNativeFacebook " including its space, so only the
                // answer's arguments remain.
                results.add(call.substring(21));
            }
        }
        return results;
    }
}
