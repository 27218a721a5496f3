/*
 * Tracks the player's push-notification choices and any pending message data in a PushState,
 * persisted to android_push_data.dat. start reads BuildFlags.pushEnabled and the saved state, and
 * disables push if the player declined it. It then moves any message stashed by a notification
 * click into the state and passes this object to the Urban Airship library. Writes are skipped
 * until the file has been loaded once, so start must run before later state changes will persist.
 * The library callbacks at the end update the declined flag and stash click data.
 */
package com.nordanix.android;

import android.content.Intent;

import com.nordanix.android.wsop3.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PushInstaller implements com.urbanairship.push.b, com.urbanairship.push.d {
    public PushState state;
    public boolean enabled;

    /**
     * Registers itself as the static instance, so the most recently constructed installer wins.
     * enabled stays true only until start overwrites it.
     */
    public PushInstaller() {
        enabled = true;
        loaded = false;
        state = new PushState();
        instance = this;
    }

    public void start() {
        enabled = BuildFlags.pushEnabled;
        // Loading first sets loaded, so the save inside storePendingData is not skipped. It also
        // means that save is not overwritten by a later load.
        loadState();
        if(enabled) {
            storePendingData();
            com.urbanairship.push.a_2.a().a(GluApplication.instance, (com.urbanairship.push.d) this);
            com.urbanairship.push.a_2.a().a(GluApplication.instance, (com.urbanairship.push.b) this);
        }
    }

    public void register(boolean bFromAppDelegate) {
        // Passing true forces registration even while push is disabled, and attaches this object
        // first because start skipped that step.
        if(enabled || bFromAppDelegate) {
            if(!enabled)
                com.urbanairship.push.a_2.a().a(GluApplication.instance, (com.urbanairship.push.d) this);

            com.urbanairship.push.a_2.a().a(GameLet.instance);
        }
    }

    public void unregister() {
        com.urbanairship.push.a_2.a().b(GameLet.instance);
    }

    /**
     * loaded is set before reading, so the fallback save in the catch can write. Any read failure,
     * such as a missing file, rewrites the file from the current in-memory state.
     */
    private void loadState() {
        loaded = true;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(Utils.getFile("android_push_data.dat"));
            state.load(stream);
        } catch(Exception e) {
            saveState();
        } finally {
            if(stream != null)
                try { stream.close(); } catch(Exception e2) {}
        }
        // A saved decline overrides the build flag.
        if(state.declined)
            enabled = false;
    }

    private void saveState() {
        // Until the file has been read once, saves are skipped, so defaults cannot overwrite the
        // stored choices.
        if(!loaded)
            return;
        FileOutputStream stream = null;
        try {
            // Opened with append set to false, so each save replaces the whole file.
            stream = new FileOutputStream(Utils.getFile("android_push_data.dat"), false);
            state.save(stream);
        }
        catch(Exception e) {
            Logger.log("Failed to write PUSH save file.", e);
        }
        finally {
            if(stream != null)
                try { stream.close(); } catch(Exception e2){}
        }
    }

    public void declineInstall() {
        Utils.showToast(String.format(Utils.getString(R.string.IDS_PUSH_REFUSED), Utils.getString(R.string.app_name)));
        state.dismissed = true;
        saveState();
    }

    /**
     * True when the player declined and has not yet dismissed the prompt through declineInstall.
     */
    public final boolean hasPendingInstall() {
        return state.declined && !state.dismissed;
    }

    private void storePendingData() {
        // Data moves only when a title is stashed, and the message moves along even if it is null.
        // Clearing the statics ensures it is moved and saved once.
        if(pendingTitle != null) {
            state.pendingData = pendingTitle;
            state.pendingSecret = pendingMessage;
            pendingTitle = null;
            pendingMessage = null;
            saveState();
        }
    }

    public void clearPendingData() {
        state.pendingData = null;
        state.pendingSecret = null;
        saveState();
    }

    public int getInstallStatus() {
        // Returns 1 when the player has declined, and 0 otherwise.
        return (!state.declined) ? 0 : 1;
    }

    public void acceptInstall() {
        state.declined = false;
        saveState();
        // register runs while enabled may still be false, so it must be forced with true; enabled
        // is turned on only afterwards.
        register(true);
        enabled = true;
    }

    public int hasPendingData() {
        return (state.pendingData != null) ? 1 : 0;
    }

    public byte[] getPendingDataBytes() {
        // Both byte getters return null when nothing is pending, and otherwise encode the string
        // through Utils.encodeBytes with its flag set to true.
        return (state.pendingData == null) ? null : Utils.encodeBytes(state.pendingData, true);
    }

    public byte[] getPendingSecretBytes() {
        return (state.pendingSecret == null) ? null : Utils.encodeBytes(state.pendingSecret, true);
    }

    public static PushInstaller instance = null;
    private boolean loaded;
    public static Class mainActivityClass = null;
    public static String pendingTitle = null;
    public static String pendingMessage = null;

    // Registration result callback
    @Override
    public void a(String s, boolean result) {
        Logger.log("PUSH INSTALLER: onReceive("+ s + ", " + result + ")");
    }

    // Called when the user refuses to install AirMail
    @Override
    public void a() {
        Logger.log("PUSH INSTALLER: User refused to install AirMail");
        state.declined = true;
        enabled = false;
        saveState();
    }

    // Push message received
    @Override
    public void a(String title, String message) {
        Logger.log("PUSH: onReceive(" + title + ", " + message + ")");
        // A received message is only logged; the enabled check gates nothing further.
        if(!enabled)
            return;
    }

    // Push notification clicked
    @Override
    public void b(String title, String message) {
        Logger.log("PUSH: onClick(" + title + ", " + message + ")");
        if(!enabled)
            return;
        // When the game is not running, the click launches mainActivityClass in a new task and
        // stashes the title and message statically for start to pick up. mainActivityClass must be
        // set before this point. If the game is running, the click is only logged.
        if(GameLet.instance == null) {
            Intent intent= new Intent(Intent.ACTION_MAIN);
            intent.setClass(GluApplication.instance, mainActivityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GluApplication.instance.startActivity(intent);
            PushInstaller.pendingTitle = title;
            PushInstaller.pendingMessage = message;
        } else
            Logger.log("received while game is already launched");
    }
}
