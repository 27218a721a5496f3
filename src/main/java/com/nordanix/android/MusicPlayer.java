package com.nordanix.android;

import android.media.MediaPlayer;

import java.io.File;

/**
 * The background music: music.mp3 from the data folder, looped.
 */
public class MusicPlayer
{
    public static MusicPlayer instance = null;

    /** Set only once prepared. */
    private MediaPlayer player = null;

    public MusicPlayer()
    {
        instance = this;
    }

    public void play()
    {
        // Prepared once and reused; while the file is missing, each play tries again.
        if (player == null)
        {
            // Looping is set at preparation, so play never needs to restart the music.
            player = Utils.prepareMedia("Music", new File(Utils.getDataPath(), "music.mp3"), true);
        }
        if (player != null)
        {
            player.start();
        }
    }

    /** Stops the music and rewinds it; play() starts it from the beginning. */
    public void stop()
    {
        if (player != null)
        {
            if (player.isPlaying())
            {
                player.pause();
            }
            player.seekTo(0);
        }
    }

    public boolean isPlaying()
    {
        return player != null && player.isPlaying();
    }

    /**
     * After release, the next play prepares the file anew.
     */
    public void release()
    {
        if (player != null)
        {
            player.release();
            player = null;
        }
    }
}
