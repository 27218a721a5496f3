package com.nordanix.android;

import android.content.Intent;

/**
 * A store hook that takes the activity results routed to it by GameLet.onActivityResult.
 */
public interface ActivityResultListener
{
    /**
     * Gets the activity's request code, result code and result intent; the intent may be null.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
