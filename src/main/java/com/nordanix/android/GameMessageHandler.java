/*
 * Turns message codes into actions on the UI thread, using the GameLet it was given for both state
 * and context. Cases 2 and 3 flip GameLet's nativePaused flag together with the device sound.
 * Cases 4 to 8 pass the code and GameLet's pendingSpecialUrl to ActivityResultHandler. Case 13
 * builds the game view, and 14 makes the surface, creates EngineState and marks the game as
 * running. Case 9 reads LobbyPlugin's pending URL, and 16 reports the player's answer to
 * PushInstaller. Codes with no case are ignored.
 */
package com.nordanix.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordanix.android.wsop3.R;

/**
 * GameLet's messages: 13 loads the game, 14 builds the game surface and starts the engine, 2 and
 * 3 pause and resume the engine around movies, 4 to 8 go to Facebook, 9 tears the game down, 16
 * asks about push notifications.
 */
public class GameMessageHandler extends Handler
{
    private GameLet game;

    public GameMessageHandler(GameLet game)
    {
        // Binding to the main looper makes every case run on the UI thread, whichever thread sent
        // the message, as the view, intent and dialog work needs.
        super(Looper.getMainLooper());
        this.game = game;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Codes 2 and 3 keep nativePaused and the device sound in step: 3 undoes exactly what
            // 2 does.
            case 2:
                game.nativePaused = true;
                DeviceSound.instance.pause();
                break;
            case 3:
                game.nativePaused = false;
                DeviceSound.instance.resume();
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // All five codes share one path, and ActivityResultHandler tells them apart by
                // msg.what. The URL passed is whatever GameLet holds when the message is handled,
                // not when it was sent.
                ActivityResultHandler.instance.onMessage(msg.what, game.pendingSpecialUrl);
                break;
            case 9:
                // The URL is opened first, while the activity still exists to start the intent
                // from.
                openLobbyUrl();
                game.finishApp();
                break;
            case 13:
                game.initGameView();
                game.checkKeyboardState();
                break;
            case 14:
                // The game runs, and the engine ticks, only once the surface and its sound exist.
                game.createGameSurface();
                // The object is created only for its constructor's effect; no reference is kept
                // here. gameRunning is set only afterwards.
                new EngineState(game);
                game.gameRunning = true;
                break;
            case 16:
                askPushInstall();
                break;
        }
    }

    private void openLobbyUrl()
    {
        String url = LobbyPlugin.instance.pendingUrl;
        // A null URL skips the launch, so code 9 then only finishes the app.
        if (url != null)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starts the viewer in a task of its own rather than on top of the game's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                game.startActivity(intent);
            }
            catch (Exception e)
            {
                // Any failure, such as no activity that can view the URL, is logged and not
                // rethrown, so finishApp still runs.
                Logger.log("Cannot open " + url, e);
            }
        }
    }

    private void askPushInstall()
    {
        // AlertDialog is cancelable by default, so dismissing it with BACK calls neither
        // PushInstaller method.
        new AlertDialog.Builder(game)
                .setMessage(R.string.IDS_PUSH_QUESTION)
                .setPositiveButton(R.string.IDS_YES, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        PushInstaller.instance.acceptInstall();
                    }
                })
                .setNegativeButton(R.string.IDS_NO, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        PushInstaller.instance.declineInstall();
                    }
                })
                .show();
    }
}
