package com.nordanix.android;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.io.File;

/**
 * Plays one of the engine's "dma_" movies full screen; when it ends the game resumes.
 */
public class DeviceMovieActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener
{
    public static DeviceMovieActivity instance = null;

    private static final String EXTRA_PATH = "path";

    /**
     * Starts this activity for the movie file of that name in the data folder; false when the
     * file is missing.
     */
    public static boolean playMovie(String name)
    {
        // name is taken relative to Utils.getDataPath().
        File file = new File(Utils.getDataPath(), name);
        if (!file.exists())
        {
            Logger.log("Movie not found: " + file);
            return false;
        }
        Intent intent = new Intent(GameLet.instance, DeviceMovieActivity.class);
        // onCreate reads this path back from the intent to play the file.
        intent.putExtra(EXTRA_PATH, file.getAbsolutePath());
        GameLet.instance.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        instance = this;
        DMAVideoView video = new DMAVideoView(this);
        video.setOnCompletionListener(this);
        video.setOnErrorListener(this);
        setContentView(video);
        video.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        video.start();
    }

    public void onCompletion(MediaPlayer mp)
    {
        movieEnded();
    }

    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Logger.log("Movie error " + what + ", " + extra);
        movieEnded();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion,
        // and movieEnded runs once.
        return true;
    }

    /** BACK skips the movie. */
    @Override
    public void onBackPressed()
    {
        // super is not called; finish() in movieEnded closes the activity.
        movieEnded();
    }

    private void movieEnded()
    {
        // The game may have gone while the movie played.
        if (GameLet.instance != null)
        {
            GameLet.instance.pendingRestart = false;
            GameLet.instance.postResumeMessage();
        }
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Cleared so instance does not keep a destroyed activity.
        instance = null;
        super.onDestroy();
    }
}
