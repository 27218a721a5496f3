/*
 * Robolectric tests drive DeviceSound through GluJNICallback, covering three areas: mp3Event codes
 * for file and music playback, soundEvent and the audio-data calls for a PCM stream, and
 * vibrationEvent. start registers Robolectric listeners before starting the game, so each
 * MediaPlayer created lands in players and each block written to an AudioTrack lands in written.
 * tearDown puts back the DeviceSound instance saved at start, which the last test sets to null.
 */
package com.nordanix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
    private ActivityController<GameLet> game;
    private DeviceSound sound;
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private final List<byte[]> written = new ArrayList<byte[]>();
    /**
     * The AudioTrack that last received data, set by the listener in start.
     */
    private AudioTrack track;

    @After
    public void tearDown()
    {
        DeviceSound.instance = sound;
        Game.stop(game);
    }

    private void start()
    {
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        ShadowAudioTrack.addAudioDataListener((t, data, format) ->
        {
            track = t;
            written.add(data);
        });
        game = Game.start();
        sound = DeviceSound.instance;
    }

    /** Makes a playable file in the data folder; gives its path as the engine does (NUL-ended). */
    private static byte[] soundFile(String name) throws Exception
    {
        // The text after the NUL checks that only the part before it is taken as the path.
        return (Game.playable(name) + "\0junk").getBytes(StandardCharsets.UTF_8);
    }

    private static int mp3(int msg, int param)
    {
        return GluJNICallback.mp3Event(msg, param, null);
    }

    @Test
    public void mp3EventCodesControlTheFile() throws Exception
    {
        start();
        // The new player plays the file without looping, and code 16 answers 1 while it plays.
        GluJNICallback.mp3Event(1, 0, soundFile("fx.mp3"));
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(Utils.getDataPath() + "fx.mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertFalse(player.isLooping());
        assertEquals(1, mp3(16, 0));

        // Code 2 pauses and code 3 resumes, as code 16's answers show.
        mp3(2, 0);
        assertEquals(0, mp3(16, 0));
        mp3(3, 0);
        assertEquals(1, mp3(16, 0));
        // Code 4 seeks to the given milliseconds and code 6 returns to 0, with Game.idle run
        // before each position check.
        mp3(4, 1500);
        Game.idle();
        assertEquals(1500, player.getCurrentPosition());
        mp3(6, 0);
        Game.idle();
        assertEquals(0, player.getCurrentPosition());
        // Value 3 turns looping on and 0 turns it off.
        mp3(9, 3);
        assertTrue(player.isLooping());
        mp3(9, 0);
        assertFalse(player.isLooping());
        // Code 8 with 50 gives left 0.5 and right 1.0. Code 15 with 40 then gives 0.2 and 0.4, the
        // same pair scaled by 0.4.
        mp3(8, 50);
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.001f);
        assertEquals(1f, shadowOf(player).getRightVolume(), 0.001f);
        mp3(15, 40);
        assertEquals(0.2f, shadowOf(player).getLeftVolume(), 0.001f);
        assertEquals(0.4f, shadowOf(player).getRightVolume(), 0.001f);
        // Codes 10 and 11 leave the file playing.
        mp3(10, 2000);
        mp3(11, 150000);
        assertEquals(1, mp3(16, 0));
        mp3(4, 700);
        Game.idle();
        // Code 5 stops play but keeps the 700 ms position, unlike code 6. Code 7 ends the player,
        // after which code 16 answers 0.
        mp3(5, 0);
        assertEquals(0, mp3(16, 0));
        assertEquals(700, player.getCurrentPosition());
        mp3(7, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(0, mp3(16, 0));
    }

    @Test
    public void backgroundMusicStartsStopsAndReports() throws Exception
    {
        start();
        // Without music.mp3 in the data folder, codes 12 and 14 answer 0 and the missing path is
        // logged.
        assertEquals(0, mp3(12, 0));
        assertEquals(0, mp3(14, 0));
        assertTrue(Game.logged("Music not found: " + new File(Utils.getDataPath(), "music.mp3")));

        soundFile("music.mp3");
        mp3(12, 0);
        // The music loops and code 14 reports it playing; code 13 stops it and returns the
        // position from 3000 to 0.
        MediaPlayer music = players.get(players.size() - 1);
        assertTrue(music.isLooping());
        assertEquals(1, mp3(14, 0));
        music.seekTo(3000);
        Game.idle();
        mp3(13, 0);
        Game.idle();
        assertEquals(0, mp3(14, 0));
        assertEquals(0, music.getCurrentPosition());
    }

    @Test
    public void aMissingSoundFileIsLoggedAndNothingPlays() throws Exception
    {
        start();
        GluJNICallback.mp3Event(1, 0, soundFile("fx.mp3"));
        // Loading a missing file after fx.mp3 leaves nothing reported as playing, and codes 3 and
        // 4 do not bring play back.
        GluJNICallback.mp3Event(1, 0, (Utils.getDataPath() + "none.mp3\0").getBytes(StandardCharsets.UTF_8));

        assertTrue(Game.logged("Sound file not found: " + Utils.getDataPath() + "none.mp3"));
        assertEquals(0, mp3(16, 0));
        mp3(3, 0);
        mp3(4, 100);
        assertEquals(0, mp3(16, 0));
    }

    @Test
    public void streamPlaysTheBytesTheEngineWrites()
    {
        start();
        // Once playback is set up, code 7 answers 1; in the next test it answers 0 before set-up.
        GluJNICallback.initAudioPlayback(0, 8, 2);
        assertEquals(1, GluJNICallback.soundEvent(7, 0, null));
        // The buffer the engine fills is requested by size and has exactly that length.
        byte[] buffer = GluJNICallback.getAudioDataArray(8);
        assertEquals(8, buffer.length);
        for (int i = 0; i < 8; i++)
        {
            buffer[i] = (byte) (i + 1);
        }

        GluJNICallback.soundEvent(1, 0, null);
        // Code 6 writes only the given count, 6 of the 8 bytes, and the track is playing because
        // code 1 came first.
        GluJNICallback.soundEvent(6, 6, buffer);

        assertArrayEquals(new byte[]{ 1, 2, 3, 4, 5, 6 }, written.get(0));
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
    }

    @Test
    public void streamCodesAndTheResumeFlag()
    {
        start();
        byte[] data = new byte[4];
        // Codes 4 and 5 sent before set-up do not make the first write play, so the track stays
        // stopped.
        assertEquals(0, GluJNICallback.soundEvent(7, 0, null));
        GluJNICallback.soundEvent(4, 0, null);
        GluJNICallback.soundEvent(5, 30, null);
        GluJNICallback.initAudioPlayback(0, 4, 2);
        GluJNICallback.soundEvent(6, 4, data);
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());

        // Code 4 after set-up makes the next write play. Code 3 followed by 2 stops the track, and
        // code 1 plays it again.
        GluJNICallback.soundEvent(4, 0, null);
        GluJNICallback.soundEvent(6, 4, data);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        GluJNICallback.soundEvent(3, 0, null);
        GluJNICallback.soundEvent(2, 0, null);
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
        GluJNICallback.soundEvent(1, 0, null);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
    }

    @Test
    public void pausingTheGamePausesTheSoundAndResumingResumesIt() throws Exception
    {
        start();
        GluJNICallback.mp3Event(1, 0, soundFile("fx.mp3"));
        GluJNICallback.initAudioPlayback(0, 4, 2);
        GluJNICallback.soundEvent(1, 0, null);
        GluJNICallback.soundEvent(6, 4, new byte[4]);

        // Pausing the activity pauses both the file player and the stream; after resume the file
        // plays again, and the next write plays the stream.
        game.pause();
        assertEquals(0, mp3(16, 0));
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());

        game.resume();
        assertEquals(1, mp3(16, 0));
        GluJNICallback.soundEvent(6, 4, new byte[4]);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
    }

    @Test
    public void vibrationEventVibratesForTheGivenTime()
    {
        start();
        Vibrator vibrator = (Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE);

        // Code 1 vibrates for the given 300 ms, and code 0 cancels.
        GluJNICallback.vibrationEvent(1, 300);

        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        GluJNICallback.vibrationEvent(0, 0);
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void withoutTheSoundObjectEachCallAnswersNothingAndLogs()
    {
        start();
        Vibrator vibrator = (Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE);
        // Set null after the start; tearDown restores the saved instance.
        DeviceSound.instance = null;

        // Without the instance, each bridge call logs the null, answers 0 or null, starts no
        // vibration and writes no bytes.
        GluJNICallback.initAudioPlayback(0, 4, 2);
        assertNull(GluJNICallback.getAudioDataArray(4));
        for (int msg = 1; msg <= 7; msg++)
        {
            assertEquals(0, GluJNICallback.soundEvent(msg, 4, new byte[4]));
        }
        GluJNICallback.vibrationEvent(1, 300);

        assertTrue(Game.logged("initAudioPlayback() called with DeviceSound instance null."));
        assertTrue(Game.logged("getAudioDataArray(4) called with DeviceSound instance null."));
        assertTrue(Game.logged("javaSoundEvent() called with DeviceSound instance null."));
        assertTrue(Game.logged("vibrationEvent() called with DeviceSound instance null."));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(written.isEmpty());
    }
}
