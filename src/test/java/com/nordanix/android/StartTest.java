/*
 * Launches the game and checks the result. The surface is the content view's first child and the
 * game is marked running. The first four engine calls come in a fixed order, a tickAndDraw call
 * follows later, and the surface holds three children.
 */
package com.nordanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    private ActivityController<GameLet> game;

    @After
    public void tearDown()
    {
        Game.stop(game);
    }

    @Test
    public void launchBringsUpTheGameSurfaceWithTheEngineLinkedAndTicking() throws Exception
    {
        long mark = Game.mark();
        game = Game.start();

        GameLet gameLet = game.get();
        ViewGroup content = gameLet.findViewById(android.R.id.content);
        assertSame(gameLet.gameSurface, content.getChildAt(0));
        assertTrue(gameLet.gameRunning);
        List<String> calls = Game.calls(mark);
        // Passing calls.toString() as the message prints the whole call list when any check on the
        // order fails.
        assertTrue(calls.toString(), calls.get(0).startsWith("initJNILink"));
        // Density index 0 for the 320x470 screen.
        assertTrue(calls.toString(), calls.get(1).startsWith("setJavaGeneratedConstants 0 0 0 0 "));
        assertTrue(calls.toString(), calls.get(2).startsWith("initResPaths"));
        assertTrue(calls.toString(), calls.get(3).startsWith("initNativeLibrary"));
        // tickAndDraw is found by waiting, not by its index, because ticks come only after the
        // launch calls.
        assertTrue(Game.awaitCall(mark, "tickAndDraw"));
        assertEquals(3, gameLet.gameSurface.getChildCount());
    }
}
