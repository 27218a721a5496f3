package com.nordanix.android;

/**
 * Keeps the lobby URL; message 9 opens it outside the game before the game finishes.
 */
public class LobbyPlugin
{
    public static LobbyPlugin instance = null;

    /**
     * While null, message 9 opens nothing and only finishes the game.
     */
    public String pendingUrl = null;

    public LobbyPlugin()
    {
        instance = this;
    }
}
