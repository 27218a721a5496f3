package com.nordanix.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/**
 * The game view of the game surface: keys and touches go first to the overlay group and, where it
 * does not take them, to the engine. It also plays the engine's movie files.
 */
public class MovieController extends View
{
    public static MovieController current = null;
    /**
     * Both fields point at the newest view; making another replaces them.
     */
    public static MovieController instance = null;

    public boolean fullScreen = false;

    /** The key whose press an overlay took (say BACK that closed it): its release is not the engine's. */
    private int overlayKey = -1;

    /** The movie being played; set only once it is prepared, null after stop. */
    private MediaPlayer player = null;

    public MovieController(Context context)
    {
        super(context);
        current = this;
        instance = this;
        setFocusable(true);
        // Focusable in touch mode too, so keys still reach this view after touches.
        setFocusableInTouchMode(true);
    }

    private boolean overlayTakesKey(int keyCode, KeyEvent event)
    {
        // BACK goes through its own overlay path; all other keys through the general one.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return GluCanvasOverlayGroup.instance.dispatchBackKey(keyCode, event);
        }
        return GluCanvasOverlayGroup.instance.dispatchKey(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The engine never sees the press of a key an overlay took.
        if (overlayTakesKey(keyCode, event))
        {
            overlayKey = keyCode;
        }
        else
        {
            GluJNI.keyPressed(keyCode);
        }
        // Every key is consumed, BACK included, so none reaches the activity.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The release goes to the engine only if no overlay takes it now and its press was not an
        // overlay's.
        if (!overlayTakesKey(keyCode, event) && keyCode != overlayKey)
        {
            GluJNI.keyReleased(keyCode);
        }
        // Cleared after the release, so a later press of the same key can reach the engine again.
        if (keyCode == overlayKey)
        {
            overlayKey = -1;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The overlay group fills the screen from its origin, this view may be offset: the
        // overlay gets the touch in its own coordinates.
        event.offsetLocation(getLeft(), getTop());
        boolean consumed = GluCanvasOverlayGroup.instance.onTouchEvent(event);
        // Shifted back before the engine reads the coordinates, which are in this view's own
        // space.
        event.offsetLocation(-getLeft(), -getTop());
        if (consumed)
        {
            return true;
        }

        // For pointer down and up this is the pointer that changed; for MOVE it is 0, so only the
        // first pointer's drag is sent.
        int index = event.getActionIndex();
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        int id = event.getPointerId(index);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                GluJNI.pointerPressed(x, y, id);
                break;
            case MotionEvent.ACTION_MOVE:
                GluJNI.pointerDragged(x, y, id);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                GluJNI.pointerReleased(x, y, id);
                break;
        }
        // Every touch is consumed, so the rest of the gesture keeps coming here.
        return true;
    }

    /**
     * Plays the movie file of that name from the data folder; false when it is missing or cannot
     * be played.
     */
    public boolean play(String name)
    {
        // Any earlier movie is released first, even when the new one then fails.
        stop();
        player = Utils.prepareMedia("Movie", new File(Utils.getDataPath(), name), false);
        if (player != null)
        {
            player.start();
        }
        return player != null;
    }

    public void pause()
    {
        if (isPlaying())
        {
            player.pause();
        }
    }

    /**
     * Does nothing when no movie is prepared or it is already playing.
     */
    public void resume()
    {
        if (player != null && !player.isPlaying())
        {
            player.start();
        }
    }

    public void stop()
    {
        if (player != null)
        {
            // After release the player cannot be used, so it is nulled and later calls skip it.
            player.stop();
            player.release();
            player = null;
        }
    }

    public boolean isPlaying()
    {
        return player != null && player.isPlaying();
    }

    /** Whether a movie is prepared and not yet stopped. */
    public boolean isReady()
    {
        return player != null;
    }
}
