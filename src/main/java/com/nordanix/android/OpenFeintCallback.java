package com.nordanix.android;

import com.openfeint.api.OpenFeintDelegate;

/**
 * The game's listener on the game network: logs who signs in.
 */
public class OpenFeintCallback extends OpenFeintDelegate
{
    /**
     * Only logs the name; nothing else here reacts to sign-in.
     */
    @Override
    public void userLoggedIn(String userName)
    {
        Logger.log("OF user logged in: " + userName);
    }
}
