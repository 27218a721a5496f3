package com.nordanix.android;

import android.content.Context;
import android.view.View;

/**
 * The view shown while the engine starts: init() hands the engine its paths and start values;
 * message 14 then replaces it with the game surface and starts the engine thread.
 */
public class GameView extends View
{
    public static GameView instance = null;

    public GameView(Context context)
    {
        super(context);
        instance = this;
    }

    public void init()
    {
        GameLet game = GameLet.instance;
        GluJNI.initResources();
        byte[] none = Utils.stringToBytes("");
        // The version goes as one dotted string, e.g. "3.1.4" from major 3, minor 1, build 4.
        int res = GluJNI.initNativeLibrary(Utils.getScreenWidth(), Utils.getScreenHeight(), 0,
                Utils.stringToBytes(game.languageCode), Utils.stringToBytes(game.deviceId), none, none, none,
                Utils.stringToBytes(game.versionMajor + "." + game.versionMinor + "." + game.versionBuild),
                Utils.stringToBytes(game.appPackage), none, none, none, Utils.stringToBytes(game.deviceModel));
        Logger.log("initNativeLibrary: " + res);
        // Posted after the native start whatever it returned; res is only logged.
        game.postConditionalMessage();
    }
}
