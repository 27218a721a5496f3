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
        if (player == null)
        {
            File file = new File(Utils.getDataPath(), "music.mp3");
            if (!file.exists())
            {
                Logger.log("Music not found: " + file);
                return;
            }
            MediaPlayer mp = new MediaPlayer();
            try
            {
                mp.setDataSource(file.getAbsolutePath());
                mp.setLooping(true);
                mp.prepare();
            }
            catch (Exception e)
            {
                Logger.log("Cannot play music " + file, e);
                mp.release();
                return;
            }
            player = mp;
        }
        player.start();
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

    public void release()
    {
        if (player != null)
        {
            player.release();
            player = null;
        }
    }
}
