/*
 * Launches the game once and reports rather than checks. The mark is taken before Game.start, so
 * the printed calls include the launch. The only assertion is that the game surface exists.
 */
package com.nordanix.android;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the game in Robolectric as Android does, runs its main
 * looper for a few seconds, prints what reached the engine and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
    @Test
    public void start() throws Exception
    {
        long mark = Game.mark();
        ActivityController<GameLet> game = Game.start();
        // Each of the 30 rounds sleeps 100 ms of real time and then runs main-looper messages due
        // within 100 ms, so the game gets about three seconds.
        for (int i = 0; i < 30; i++)
        {
            Thread.sleep(100);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        GameLet gameLet = game.get();
        View screen = gameLet.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, which a decor view that was never laid
        // out would have, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws before anything is
        // printed.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Engine received:");
        for (String call : Game.calls(mark))
        {
            System.out.println("  " + call);
        }
        System.out.println("Game surface up: " + (gameLet.gameSurface != null) + "; screenshot: target/screen.png");
        assertNotNull(gameLet.gameSurface);
        Game.stop(game);
    }
}
