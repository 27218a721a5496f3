package com.nordanix.android;

/**
 * The online session that GluJNICallback.iapRequest fills before the game hands over to the lobby.
 */
public class NetworkState
{
    /**
     * Not null once a NetworkState has been made or reset has run; new fields start null and
     * false.
     */
    public static Settings settings = null;

    public static class Settings
    {
        public String userId;
        public String sessionToken;
        public String deviceId;
        public boolean region;
    }

    public NetworkState()
    {
        reset();
    }

    /** Clears the session to a fresh, empty one. */
    public static void reset()
    {
        settings = new Settings();
    }
}
