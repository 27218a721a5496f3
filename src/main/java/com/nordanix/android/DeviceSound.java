package com.nordanix.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Vibrator;

import java.io.File;

/**
 * The game's sound: one music or effect file at a time (MediaPlayer), the engine's PCM stream
 * (AudioTrack, 22050 Hz mono) and vibration.
 */
public class DeviceSound
{
    public static DeviceSound instance = null;

    public boolean ready = false;
    /** Set when the engine asks the stream to resume (or pause() paused it): the next write plays it. */
    public boolean resumeRequested = false;

    /** The file player; set only once prepared. */
    private MediaPlayer player = null;
    private boolean playerPaused = false;
    private boolean loop = false;
    private int pan = 0;
    private int musicVolume = 100;
    /** Pitch in milli-semitones (0 = as recorded) and rate in milli-percent (100000 = normal speed). */
    private int pitch = 0;
    private int rate = 100000;

    private AudioTrack track = null;
    private byte[] buffer = null;
    private int volume = 100;

    public DeviceSound()
    {
        instance = this;
        ready = true;
    }

    // ---- music and effect files ----

    public void playFile(String path, boolean loop)
    {
        // Only one file plays at a time: any earlier player is released first.
        release();
        this.loop = loop;
        player = Utils.prepareMedia("Sound file", new File(path), loop);
        if (player != null)
        {
            player.start();
            // Volume, pan, pitch and rate set before the file was loaded apply to the new player.
            // Params come after start() because applyParams acts only on a playing player.
            applyVolume();
            applyParams();
        }
    }

    /** Pauses the file and the stream (the stream plays again at the engine's next write). */
    public void pause()
    {
        if (isPlaying())
        {
            player.pause();
            playerPaused = true;
        }
        if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
        {
            track.pause();
            // The stream does not restart here; the engine's next writeAudio calls play().
            resumeRequested = true;
        }
    }

    public void resume()
    {
        if (player != null && playerPaused)
        {
            playerPaused = false;
            player.start();
            // Reapplied because applyParams skips a paused player.
            applyParams();
        }
    }

    public void seekTo(int ms)
    {
        if (player != null)
        {
            player.seekTo(ms);
        }
    }

    /** Stops the file where it is and clears the paused flag, so resume() does not start it again. */
    public void stop()
    {
        if (isPlaying())
        {
            // pause() rather than MediaPlayer.stop(), which would need a new prepare before the
            // file could seek or start again.
            player.pause();
        }
        playerPaused = false;
    }

    public void rewind()
    {
        seekTo(0);
    }

    public void release()
    {
        if (player != null)
        {
            player.release();
            player = null;
        }
        playerPaused = false;
    }

    /** -100 is fully left, 100 fully right. */
    public void setPan(int pan)
    {
        this.pan = Math.max(-100, Math.min(100, pan));
        applyVolume();
    }

    /** The file loops when count is not 0. */
    public void setLoop(int count)
    {
        loop = count != 0;
        if (player != null)
        {
            player.setLooping(loop);
        }
    }

    public void setPitch(int pitch)
    {
        this.pitch = pitch;
        applyParams();
    }

    public void setRate(int rate)
    {
        this.rate = rate;
        applyParams();
    }

    /** 0 to 100. */
    public void setMusicVolume(int volume)
    {
        musicVolume = Math.max(0, Math.min(100, volume));
        applyVolume();
    }

    public boolean isPlaying()
    {
        return player != null && player.isPlaying();
    }

    private void applyVolume()
    {
        if (player != null)
        {
            float v = musicVolume / 100f;
            // Pan lowers only the opposite side; for example, volume 80 and pan 50 give left 0.4
            // and right 0.8.
            float left = pan > 0 ? v * (100 - pan) / 100f : v;
            float right = pan < 0 ? v * (100 + pan) / 100f : v;
            player.setVolume(left, right);
        }
    }

    /** Pitch and rate reach a playing file from Android 6 on; before that they are only kept. */
    private void applyParams()
    {
        // Setting playback parameters on a paused player would start it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPlaying() && rate > 0)
        {
            try
            {
                PlaybackParams params = new PlaybackParams();
                // For example, rate 150000 is speed 1.5, and pitch 12000 is one octave up, a
                // factor of 2. A rate of 0 or below is kept but not applied.
                params.setSpeed(rate / 100000f);
                params.setPitch((float) Math.pow(2, pitch / 12000.0));
                player.setPlaybackParams(params);
            }
            catch (Exception e)
            {
                Logger.log("Cannot set pitch " + pitch + " and rate " + rate, e);
            }
        }
    }

    // ---- the engine's PCM stream ----

    public static boolean isAudioAvailable()
    {
        return instance != null && instance.track != null && instance.track.getState() == AudioTrack.STATE_INITIALIZED;
    }

    public void initPlayback(int last, int bufferDataSize, int bytesPerSample)
    {
        Logger.log("initPlayback(" + last + ", " + bufferDataSize + ", " + bytesPerSample + ")");
        if (track != null)
        {
            // Any earlier track is released before a new one is made.
            track.release();
            track = null;
        }
        buffer = new byte[bufferDataSize];
        // Any bytesPerSample other than 2 is taken as 8-bit.
        int encoding = bytesPerSample == 2 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        try
        {
            int minSize = AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_MONO, encoding);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_MONO, encoding,
                    Math.max(minSize, bufferDataSize), AudioTrack.MODE_STREAM);
            track.setVolume(volume / 100f);
        }
        catch (Exception e)
        {
            Logger.log("Cannot create the audio track", e);
            // On failure track stays null, so isAudioAvailable answers false and writes are
            // dropped.
            track = null;
        }
    }

    /** The buffer the engine fills with n bytes of PCM data. */
    public byte[] readAudio(int n)
    {
        // The same array is reused while n is unchanged; a new size gets a new, empty array.
        if (buffer == null || buffer.length != n)
        {
            buffer = new byte[n];
        }
        return buffer;
    }

    public void writeAudio(byte[] data, int len)
    {
        if (isAudioAvailable())
        {
            if (resumeRequested)
            {
                resumeRequested = false;
                track.play();
            }
            // In stream mode write blocks until the data is queued, which paces the caller.
            track.write(data, 0, len);
        }
    }

    public void play()
    {
        if (isAudioAvailable())
        {
            track.play();
        }
    }

    public void stopPlayback()
    {
        if (isAudioAvailable())
        {
            track.stop();
        }
        // Cleared so the next write does not restart a stopped stream; only play() starts it
        // again.
        resumeRequested = false;
    }

    public void flush()
    {
        if (isAudioAvailable())
        {
            track.flush();
        }
    }

    /** 0 to 100. */
    public void setVolume(int volume)
    {
        this.volume = Math.max(0, Math.min(100, volume));
        if (track != null)
        {
            // Kept even with no track, so the next initPlayback applies it.
            track.setVolume(this.volume / 100f);
        }
    }

    // ---- vibration ----

    public void vibrate(boolean on, int ms)
    {
        // GameLet.instance must be set before vibrating.
        Vibrator vibrator = (Vibrator) GameLet.instance.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null)
        {
            return;
        }
        if (on)
        {
            // ms is the duration in milliseconds.
            vibrator.vibrate(ms);
        }
        else
        {
            vibrator.cancel();
        }
    }
}
