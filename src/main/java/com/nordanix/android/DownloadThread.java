/*
 * Runs the owner's fetch on a separate thread and publishes the result through the shared
 * GameSettings fields downloadError, downloadFailed and downloadComplete. It snapshots whether the
 * owner was connected and not cancelled before fetching. That snapshot decides whether a system
 * notification is shown and which download state is set afterwards. When it finishes, it clears
 * the owner's downloadThread reference so another download can be recognised as not running.
 */
package com.nordanix.android;

import com.nordanix.android.wsop3.R;

/**
 * Runs the owner's fetch in the background and records the outcome in GameSettings.
 */
class DownloadThread extends Thread
{
    final MusicPlayer owner;

    DownloadThread(MusicPlayer musicplayer)
    {
        super();
        owner = musicplayer;
    }

    public void run()
    {
        // Captured before the fetch, so the notification and end state depend on the connection at
        // the start, not at the end.
        boolean connected = owner.isConnected() && !owner.isCancelled();
        GameSettings settings = GameSettings.instance;
        // Returning here skips the fetch and leaves owner.downloadThread set.
        if(settings == null)
            return;
        try
        {
            // A null return means success, and a non-null string is the error message; any
            // exception is turned into the generic failure string.
            settings.downloadError = owner.fetch((byte)0, null, null);
        }
        catch(Exception exception)
        {
            settings.downloadError = Utils.getString(R.string.IDS_DOWNLOAD_FAILED_GENERIC);
        }
        settings.downloadFailed = settings.downloadError != null;
        settings.downloadComplete = true;
        // A notification appears only when notifications are enabled and either the download
        // failed or it started without a connection. For example, a run that started connected and
        // succeeded shows nothing.
        if(Utils.notificationsEnabled() && (!connected || settings.downloadFailed))
        {
            if(settings.downloadFailed)
            {
                Logger.log("===============================================================\n= !!!!!!!!!!!!!!!!!!!!! DOWNLOAD FAILED !!!!!!!!!!!!!!!!!!!!! =\n===============================================================");
                Utils.showNotification
                (
                    Utils.getString(R.string.IDS_NOTIFICATION_DOWNLOAD_FAILURE_SHORT),
                    Utils.getString(R.string.IDS_NOTIFICATION_DOWNLOAD_FAILURE_TICKER),
                    1
                );
            }
            else
            {
                Logger.log("***************************************************************\n********************** DOWNLOAD IS DONE ***********************\n***************************************************************");
                Utils.showNotification
                (
                        Utils.getString(R.string.IDS_NOTIFICATION_DOWNLOAD_SUCCESS_SHORT),
                        Utils.getString(R.string.IDS_NOTIFICATION_DOWNLOAD_SUCCESS_TICKER),
                        1
                );
            }
        }
        // This is cleared after the result flags are written, so a reader that sees no thread also
        // sees downloadComplete set.
        owner.downloadThread = null;
        // After a failure no download state is set.
        if(settings.downloadFailed)
            return;
        // A run that started connected ends in state 3. A run that started offline ends in state 0
        // only if the player is connected now; otherwise the state is left unchanged.
        if(connected)
            settings.setDownloadState(3);
        else
        if(MusicPlayer.instance.isConnected())
            settings.setDownloadState(0);
    }
}
