/*
 * Runs a game whose engine lives in a native library, and connects Android lifecycle, input,
 * sensors, dialogs and URL launches to that engine. onCreate clears static singletons, records the
 * screen size, moves old save files, gathers device info, loads properties and build flags, and
 * picks the resource variant with updateSmallScreenFlag and then selectDensityIndex, before
 * showing a loading view. initGameView later picks the native library, links JNI, passes
 * configuration constants and swaps in the GameView. The state flags decide which engine events
 * onPause, onResume and onDestroy send, and the post methods hand work to messageHandler as
 * numbered messages.
 */
package com.nordanix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The activity is itself the listener for its dialogs' cancel and click events, for sensor updates
 * and for key events on views it is attached to.
 */
public class GameLet extends Activity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
        SensorEventListener, View.OnKeyListener
{
    /**
     * Assigned in onCreate; removePreference and readPreferenceBytes dereference it, so they need
     * onCreate to have run first.
     */
    private static SharedPreferences preferences;
    /**
     * selectLibrary may replace this with a fallback name, and it always rewrites it into a full
     * path under a lib directory derived from the cache directory.
     */
    public static String libraryPath = "libwsop3.so";
    public static String dataFileName = "wsop3.big";
    /**
     * selectDensityIndex indexes this array with the value it reads back from
     * ResourceManifest.fileFlags; only the first three of the twelve slots hold a name.
     */
    public static final String dataFileNames[] = { "wsop3.big", "wsop3.big", "wsop3.big", null, null, null, null, null, null, null, null, null };
    /**
     * selectDensityIndex may replace this key from primaryFileUrlKeys, and selectLibrary later
     * appends "-0" or "-1" to whatever value is current when it picks a fallback library.
     */
    public static String resFileUrlKey = "Glu-Res-File-URL";
    /**
     * Overwritten by selectDensityIndex during onCreate and again by selectLibrary during
     * initGameView; when selectLibrary picks a fallback, its size and checksum are the ones left
     * in place.
     */
    public static long dataFileSize = 66650873770L;
    public static long dataFileChecksum = 16316593L;
    
    /**
     * Set in onCreate and nulled by clearStaticReferences; static methods such as selectLibrary
     * read instance fields through it, so they only work between those two points.
     */
    public static GameLet instance = null;
    
    /**
     * Stays null until initGameView creates and initialises the view.
     */
    public GameView gameView = null;

    // #----------------------
    // # Android engine state vars
    // #----------------------

    /**
     * Engine is running, OpenGL is loaded, onCreate() has been called, etc.
     */
    public boolean gameRunning = false;
    /**
     * Set to true for deferred app destruction
     */
    public boolean destroyQueued = false;
    /**
     * Activity destruction is in progress
     */
    public boolean destroying = false;
    /**
     * Native engine has reported that it is destroyed
     */
    public boolean nativeDestroyed = false;
    /**
     * true if the C/C++ engine is temporarily removed from execution
     */
    public boolean nativePaused = false;
    /**
     * Game Activity is in the background
     */
    public boolean paused = false;
    /**
     * Reference to the loading screen instance
     */
    public LoadingView loadingView = null;
    /**
     * Is ATI Texture Compression supported?
     */
    public boolean atitcSupported = false;
    /**
     * Is 2nd tier near device supported?
     */
    public boolean secondTierSupported = false;
    /**
     * Is 3rd tier near device supported?
     */
    public boolean thirdTierSupported = false;
    /**
     * Is the smaller screen dimension at most 320 pixels?
     */
    public boolean smallScreen = false;
    /**
     * Properties file
     */
    public Hashtable properties = null;
    /**
     * Wake lock object (keep screen on)
     */
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Display width
     */
    public int screenWidth = 1;
    /**
     * Display height
     */
    public int screenHeight = 1;

    public Hashtable extras = new Hashtable();
    /**
     * Modal dialog we're currently showing
     */
    public AlertDialog dialog = null;
    public String dialogMessage = null;
    public String pendingUrl = null;
    public String pendingTitle = null;
    public String pendingText = null;

    /**
     * Callback invoked when the modal dialog is clicked
     */
    public Method modalCallback = null;
    /**
     * onCreate, onCancel and the fallback path of onClick overwrite this with the current time
     * through resetTouchTimer or directly.
     */
    public long lastTouchTime = Long.MIN_VALUE + 1;

    public boolean musicEnabled = true;
    public boolean soundEnabled = true;
    public boolean touchEnabled = false;
    public boolean hasHardKeyboard = false;
    /**
     * Starts true, so acquireWakeLock, including the call made from onResume, does nothing until
     * enableWakeLock clears this flag.
     */
    public boolean wakeLockSuppressed = true;
    public boolean closing = false;
    public boolean pendingRestart = false;
    public boolean pendingRequest = false;

    /**
     * Stays -1 until selectDensityIndex replaces it with the value read from fileFlags;
     * initGameView passes that value to native code.
     */
    public int densityIndex = -1;

    /**
     * These three fields are filled by selectDensityIndex only when ResourceManifest.fileNameLists
     * is non-null; otherwise they stay null.
     */
    public static String[] specialFileNames = null;
    public static int[] specialFileSizes = null;
    public static String specialFileUrl = null;

    public String languageCode = null;
    public String languageName = null;
    public String countryCode = null;
    public String deviceId = null;
    public String versionMajor = null;
    public String versionMinor = null;
    public String versionBuild = null;
    public String sdkVersionString = null;
    public String osRelease = null;
    public String timeZoneId = null;
    public String deviceModel = null;
    public String appPackage = null;
    public int sdkVersion = 0;

    public GameLayout gameSurface = null;
    public String pendingSpecialUrl = null;

    /**
     * Every post method sends an empty message with a fixed code to this handler; what each code
     * does is decided by GameMessageHandler.
     */
    public Handler messageHandler = new GameMessageHandler(this);

    /**
     * -1 is not a value that Configuration.hardKeyboardHidden takes, so the first
     * checkKeyboardState call always counts as a change and reports the current state.
     */
    public int lastHardKeyboardHidden = -1;

    static
    {
        // Runs once, when the class is loaded, before any instance exists; the game library itself
        // is loaded later from libraryPath through initJNILink.
        System.loadLibrary("glujni");
    }
    
    public static final void selectLibrary()
    {
        // -1 means the default library, size and checksum are kept.
        int index = -1;

        if (ResourceManifest.fallbackNames != null)
        {
            // Texture compression support is checked before screen size, so a small-screen device
            // that supports it still gets index 0.
            if (instance.atitcSupported && ResourceManifest.fallbackNames.length >= 1)
            {
                Logger.log("Loading library: ATITC supported.");
                index = 0;
            }
            else if (instance.smallScreen && ResourceManifest.fallbackNames.length >= 2)
            {
                Logger.log("Loading library: HVGA");
                index = 1;
            }
            else
            {
                Logger.log("Loading default library.");
            }

            if (index != -1)
            {
                // The fallback name, size and checksum arrays are parallel and are read at the
                // same index.
                libraryPath = ResourceManifest.fallbackNames[index];
                // For example, with index 1 a key value "K" becomes "K-1"; the suffix is added to
                // whatever the key holds at that moment.
                resFileUrlKey += "-" + index;
                dataFileSize = ResourceManifest.fallbackSizes[index];
                dataFileChecksum = ResourceManifest.fallbackChecksums[index];
            }
        }

        // The path is built by adding a trailing slash to the cache directory, turning "/cache"
        // into "/lib" and appending only the file name of the chosen library; for example
        // "/data/data/pkg/cache" plus "libx.so" gives "/data/data/pkg/lib/libx.so".
        String cachePath = instance.getCacheDir().getAbsolutePath();
        cachePath = Utils.replace(Utils.withTrailingSlash(cachePath), "/cache", "/lib");
        libraryPath = cachePath + Utils.getFileName(libraryPath);
    }

    public static void removePreference(final String key)
    {
        // commit writes synchronously and returns a success flag, which is ignored here.
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.commit();
    }

    public static byte[] readPreferenceBytes(final String key)
    {
        // Values are stored as Base64 strings; a missing key returns null and is not decoded.
        String encoded = preferences.getString(key, null);
        return encoded == null ? null : Base64.decode(encoded, Base64.DEFAULT);
    }

    public void stopWakeLock()
    {
        releaseWakeLock();
    }

    public void startWakeLock()
    {
        acquireWakeLock();
    }

    /**
     * Called at the start of onCreate and at the end of onDestroy, so singletons left by an
     * earlier instance in the same process do not carry over into a new one.
     */
    public void clearStaticReferences()
    {
        NetworkState.reset();

        ScreenManager.release();

        GettingPlugin.instance = null;

        GameView.instance = null;
        EngineState.instance = null;
        MovieController.instance = null;
        WebViewHolder.instance = null;
        GluWebView.current = null;
        GluCanvasOverlayGroup.instance = null;
        AdController.reset();
        DMAVideoView.instance = null;
        DeviceMovieActivity.instance = null;
        DeviceSound.instance = null;
        InAppPlugin.instance = null;
        LobbyPlugin.instance = null;
        ActivityResultHandler.instance = null;
        PushNotifyPlugin.instance = null;
        PromoPlugin.instance = null;
        MusicPlayer.instance = null;
        ActivityHooks.reset();

        // The instance field is cleared last; after this, code that reads GameLet.instance gets
        // null.
        instance = null;
    }

    /**
     * Called when the engine reports that it has been torn down. Setting nativeDestroyed first
     * makes isGameStopped true and makes onDestroy skip sending its own shutdown events; the
     * engine loop is then asked to stop and the activity is finished.
     */
    public void onNativeDestroyed()
    {
        Logger.log("~~ onNativeDestroyed");
        nativeDestroyed = true;
        DeviceSound.instance.pause();
        if (EngineState.instance != null)
        {
            EngineState.instance.shutdownRequested = true;
        }
        finishApp();
    }

    public void queueDestroy()
    {
        Logger.log("~~ queueDestroy");

        // Only sets the flag; isGameStopped then returns true, so onPause, onResume and the sensor
        // callbacks stop talking to the engine.
        destroyQueued = true;
    }

    public void finishApp()
    {
        Logger.log("finishApp() called");
        finish();
    }

    public boolean isGameStopped()
    {
        // True until gameRunning is set, so before the engine starts, onPause and onResume skip
        // all engine pause and resume work.
        return destroyQueued || nativeDestroyed || destroying || !gameRunning;
    }

    public void showUpsell()
    {
        String url = (String)GameLet.instance.properties.get("Glu-Upsell-URL");
        // forceExternalLaunch is true here, so the URL opens in an external activity unless it
        // matches the host check in launchUrl.
        launchUrl(url, false, true);
    }

    public void showDemo()
    {
        String url = (String)GameLet.instance.properties.get("Glu-Demo-URL");
        // suppressContinueButton reaches launchUrl as hasToQuitAfter, so with true the URL opens
        // externally and the activity then finishes; showForcedUpgrade does the same.
        openUrl(url, true);
    }

    public void showForcedUpgrade()
    {
        String url = (String)GameLet.instance.properties.get("Glu-Forced-Upgrade-URL");
        openUrl(url, true);
    }

    public int getDeviceTier()
    {
        // Third tier is checked before second, so a device that reports both gets 2; the 0, 1 or 2
        // result is passed to native code in initGameView.
        int ret = 0; // first tier
        if (DeviceInfo.isThirdTier())
        { // is third tier?
            ret = 2;
        }
        else if (DeviceInfo.isSecondTier())
        { // is second tier?
            ret = 1;
        }
        else
        {
            ret = 0;
        }
        return ret;
    }

    public void checkKeyboardState()
    {
        Configuration config = getResources().getConfiguration();
        // Compares against the last seen value so that only changes are reported.
        boolean keyboardChanged = lastHardKeyboardHidden != config.hardKeyboardHidden;
        lastHardKeyboardHidden = config.hardKeyboardHidden;
        if (keyboardChanged)
        {
            // Sends system event 10 with 1 when a hardware keyboard is exposed
            // (HARDKEYBOARDHIDDEN_NO) and 0 for any other state.
            GluJNI.systemEvent(10, lastHardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO ? 1 : 0, null);
        }
    }

    public void restorePreviousData()
    {
        if (RmsStore.exists(0))
        {
            // A RMS record exists: pass the previous data back to the engine.
            Logger.log("RMS Records found");
            // The record is read and its first byte is overwritten with whether record 1 exists;
            // for example, if record 1 is present the engine receives the data with byte 0 set to
            // 1.
            byte[] previousData = RmsStore.read(0, 1);
            previousData[0] = (byte)(RmsStore.exists(1) ? 1 : 0);
            GluJNI.sendPreviousData(previousData, previousData.length);
        }
        else
        {
            Logger.log("RMS not found");
        }
    }

    public void onRmsDeleteResult(int status)
    {
        // Record 0 is deleted only for status 1; any other status leaves it in place.
        if (status == 1)
        {
            Logger.log("Deleting RMS:" + status);
            RmsStore.delete(0);
        }
        else
        {
            Logger.log("Something failed not deleting RMS:" + status);
        }
    }

    public void openUrl(final String url, final boolean suppressContinueButton)
    {
        // The flag is passed on as hasToQuitAfter and forceExternalLaunch is false, so with false
        // the URL can go to the internal web view.
        launchUrl(url, suppressContinueButton, false);
    }

    public void launchUrl(final String url, final boolean hasToQuitAfter, final boolean forceExternalLaunch)
    {
        // A null URL is ignored.
        if (url != null)
        {
            // A URL that contains this host string opens neither a browser nor the web view: it is
            // stored on LobbyPlugin and message 9 is posted through postDestroyMessage.
            if (url.contains("micro.nordanix.com"))
            {
                Logger.log("IAP url found: " + url);
                LobbyPlugin.instance.pendingUrl = url;
                GameLet.instance.postDestroyMessage();
            }
            else
            {
                Logger.log("calling platorm request");
                // An external ACTION_VIEW activity is used when the app will quit afterwards, when
                // no web view holder exists, or when the caller forces it; otherwise the URL loads
                // in the current web view.
                if (hasToQuitAfter || null == WebViewHolder.instance || forceExternalLaunch)
                {
                    try
                    {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK launches the viewer in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // finishApp runs only after startActivity returns; if parsing or launching
                        // throws, the exception is logged and the activity stays open.
                        if (hasToQuitAfter)
                        {
                            finishApp();
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.log("" + e);
                    }
                }
                else
                {
                    if (null == GluWebView.current)
                    {
                        Logger.log("Internal web view is null...");
                    }
                    else
                    {
                        GluWebView.current.loadUrl(url);
                        // After the URL loads, overlay view 4 is made visible to show the web
                        // view.
                        showOverlay();
                    }
                }
            }
        }
    }

    public void updateSmallScreenFlag()
    {
        // The flag can only be true when the fallback list has at least one entry.
        if (ResourceManifest.fallbackNames == null)
        {
            smallScreen = false;
        }
        else if (ResourceManifest.fallbackNames.length >= 1)
        {
            // For example, a 320x480 screen has a smaller side of 320, which gives true, and a
            // 480x800 screen gives false. selectLibrary reads this flag later, so this method must
            // run first, as onCreate arranges.
            smallScreen = Math.min(Utils.getScreenWidth(), Utils.getScreenHeight()) <= 320;
        }
        else
        {
            smallScreen = false;
        }
    }

    public void selectDensityIndex()
    {
        boolean didSelectTier = false;
        int minDimension = Math.min(Utils.getScreenWidth(), Utils.getScreenHeight());

        // Base index from the smaller screen side: above 480 gives 2, 321 to 480 gives 1, and 320
        // or less gives 0.
        if (minDimension > 480)
        {
            densityIndex = 2;
        }
        else if (minDimension > 320)
        {
            densityIndex = 1;
        }
        else
        {
            densityIndex = 0;
        }
        // Tier offsets 3, 6 and 9 are tried in that order, and the first supported tier whose flag
        // at base plus offset is at least the offset wins. For example, base 1 with texture
        // compression and fileFlags[4] of 3 or more becomes 4.
        int tier = 0;
        if (atitcSupported)
        {
            tier = 3;
            if (ResourceManifest.fileFlags[densityIndex + tier] >= tier)
            {
                densityIndex += tier;
                didSelectTier = true;
            }
        }
        // didSelectTier stops the later tiers from adding a second offset.
        if (didSelectTier == false && secondTierSupported)
        {
            tier = 6;
            if (ResourceManifest.fileFlags[densityIndex + tier] >= tier)
            {
                densityIndex += tier;
                didSelectTier = true;
            }
        }
        if (didSelectTier == false && thirdTierSupported)
        {
            tier = 9;
            if (ResourceManifest.fileFlags[densityIndex + tier] >= tier)
            {
                densityIndex += tier;
                didSelectTier = true;
            }
        }
        // The flag table maps the chosen slot to the index used by all the parallel arrays below,
        // so the final value is fileFlags[slot] and not the slot itself.
        densityIndex = ResourceManifest.fileFlags[densityIndex];

        if (ResourceManifest.fileSizes != null)
        {
            // When fileSizes is present, the names, sizes, checksums and URL keys are all read at
            // the same mapped index.
            dataFileName = dataFileNames[densityIndex];
            dataFileSize = ResourceManifest.fileSizes[densityIndex];
            dataFileChecksum = ResourceManifest.fileChecksums[densityIndex];

            resFileUrlKey = ResourceManifest.primaryFileUrlKeys[densityIndex];

        }
        if (ResourceManifest.fileNameLists != null)
        {
            // A smaller side of 480 or more forces special-file set 2. A 480-pixel side therefore
            // gets base density 1 above but set 2 here; smaller screens use the mapped
            // densityIndex.
            int scalePref = densityIndex;
            if (minDimension >= 480)
            {
                scalePref = 2;
            }
            specialFileUrl = ResourceManifest.specialFileUrlKeys[scalePref];
            Logger.log("Special file URL for this device: " + specialFileUrl);
            specialFileNames = ResourceManifest.fileNameLists[scalePref];
            specialFileSizes = ResourceManifest.fileLengthLists[scalePref];
        }
    }

    public void migrateSaveFiles()
    {
        File oldSaveDir = new File(Utils.getOldSaveDir());
        File newSaveDir = new File(Utils.getSaveDir());

        Logger.log("Save dir: " + Utils.getSaveDir());

        // The new directory is only checked and not created; if it is missing, nothing is moved.
        if (!newSaveDir.exists())
        {
            Logger.log("Serious error: Cannot create a local save directory!");
        }
        else
        {
            // Move every file from the old save location
            File[] oldSaveFiles = oldSaveDir.listFiles();
            // listFiles returns null when the old directory is missing or unreadable: nothing to move.
            if (oldSaveFiles == null)
            {
                oldSaveFiles = new File[0];
            }
            if (oldSaveFiles.length > 0)
            {
                Logger.log("Old location for save files found. Moving...");
            }
            for (int x = 0; x < oldSaveFiles.length; x++)
            {
                if (!oldSaveFiles[x].isDirectory())
                {
                    // Downloaded .big files are deleted instead of moved
                    if (oldSaveFiles[x].getAbsolutePath().endsWith(".big"))
                    {
                        // Files ending in ".big" are deleted from the old location and are not
                        // copied.
                        oldSaveFiles[x].delete();
                    }
                    else
                    {
                        String shortFileName = Utils.getFileName(oldSaveFiles[x].getAbsolutePath());
                        File newFile = new File(Utils.withTrailingSlash(Utils.getSaveDir()) + shortFileName);
                        // The original is deleted only after a successful copy, so a failed copy
                        // leaves it in the old location.
                        if (Utils.copyFile(oldSaveFiles[x], newFile))
                        {
                            oldSaveFiles[x].delete();
                        }
                        else
                        {
                            Logger.log(shortFileName + " copy failed somehow...");
                        }
                    }
                }
            }
        }
    }

    public void logDeviceInfo()
    {
        String langCode = Locale.getDefault().getLanguage().toLowerCase();
        // Only Portuguese with country BR gets the combined code "ptbr"; every other locale keeps
        // its lower-case language, for example "de".
        if (langCode.equals("pt") && Locale.getDefault().getCountry().toLowerCase().equals("br"))
        {
            langCode = "ptbr";
        }
        Logger.log("Locale found: " + langCode + "   country=" + Locale.getDefault().getCountry());
        languageCode = langCode;

        languageName = Locale.getDefault().getDisplayLanguage();
        countryCode = Locale.getDefault().getCountry();

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to "unknown" when ANDROID_ID is not available.
        if (deviceId == null)
        {
            deviceId = "unknown";
        }
        Logger.log("UDID: " + deviceId);

        // The defaults stay in place for any piece that is missing. For example, "2.5" sets major
        // 2 and minor 5, then elementAt(2) throws; the exception is caught and build stays "0".
        versionMajor = "1";
        versionMinor = "0";
        versionBuild = "0";
        try
        {
            String versionStr = Utils.getVersionString();
            Logger.log("Filtered version string: " + versionStr);
            Vector<String> versionPieces = Utils.split(versionStr, ".");
            versionMajor = versionPieces.elementAt(0);
            versionMinor = versionPieces.elementAt(1);
            versionBuild = versionPieces.elementAt(2);
            Logger.log("Version is: " + versionMajor + "." + versionMinor + "." + versionBuild);
        }
        catch (Exception e)
        {
            Logger.log("Warning: Version string unexpected format. Version is: " + versionMajor + "." + versionMinor + "." + versionBuild);
        }

        // Log some information about the build version and target platform
        Logger.log("Platform version codename: " + Build.VERSION.CODENAME);
        Logger.log("Platform version incremental: " + Build.VERSION.INCREMENTAL);
        Logger.log("Platform version release: " + Build.VERSION.RELEASE);
        Logger.log("Platform version SDK: " + Build.VERSION.SDK);
        Logger.log("Platform version SDK (int): " + Build.VERSION.SDK_INT);
        Logger.log("Device model: " + Build.MODEL);
        Logger.log("Device manufacturer: " + Build.MANUFACTURER);
        Logger.log("Device \"name of industrial design\": " + Build.DEVICE);
        Logger.log("Device product name: " + Build.PRODUCT);
        Logger.log("Device fingerprint: " + Build.FINGERPRINT);
        Logger.log("Device CPU: " + Build.CPU_ABI);
        Logger.log("Device Brand/Carrier: " + Build.BRAND);
        Logger.log("Device Board: " + Build.BOARD);
        Logger.log("Build Host: " + Build.HOST);
        Logger.log("Build Identifier: " + Build.ID);
        Logger.log("Build Tags: " + Build.TAGS);
        Logger.log("Build Time: " + Build.TIME);
        Logger.log("Build Type: " + Build.TYPE);
        Logger.log("Build User: " + Build.USER);

        sdkVersionString = Build.VERSION.SDK_INT + "";
        sdkVersion = Build.VERSION.SDK_INT;

        osRelease = Build.VERSION.RELEASE;

        // The time zone ID is cut to 99 characters and the model name below to 49.
        timeZoneId = Utils.truncate(TimeZone.getDefault().getID(), 99);
        Logger.log("Time zone is: " + timeZoneId);

        deviceModel = Utils.truncate(Build.MODEL, 49);
        Logger.log("Passing as device model: " + deviceModel);

        DeviceInfo.setDevice(deviceModel, Build.MANUFACTURER, Build.DEVICE);

        appPackage = getPackageName();

        Utils.applyDeviceSettings(sdkVersion, deviceModel);

        Logger.log("Printing out system properties, k=v pairs...");
        Properties props = System.getProperties();
        Enumeration propNames = props.propertyNames();
        // Property names are copied into a list first and then read one by one; a name with no
        // value logs as "null".
        Vector<String> propNameStrings = new Vector<String>();
        while (propNames.hasMoreElements())
        {
            propNameStrings.addElement((String)propNames.nextElement());
        }
        for (int y = 0; y < propNameStrings.size(); y++)
        {
            String key = propNameStrings.elementAt(y);
            String value = props.getProperty(key, "null");
            Logger.log(key + "=" + value);
        }
    }

    public void createGameSurface()
    {
        new DeviceSound();
        Logger.init();
        // Passing the same bits as value and mask sets fullscreen and no-limits and leaves every
        // other window flag unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        gameSurface = new GameLayout(this);
        gameSurface.createViews();
        setContentView(gameSurface);
        ScreenManager.initialize();
        // The layout takes focus first and then the inner game view, so the game view ends up
        // holding focus.
        gameSurface.requestFocus();
        gameSurface.gameView.requestFocus();
    }

    // HOME SCREEN
    public void showLoadingView()
    {
        // Replaces the content view; onCreate ends by calling this method.
        loadingView = new LoadingView(this);
        setContentView(loadingView);
    }

    // LOAD GAME
    public void initGameView()
    {
        // Uses a 480-pixel threshold on the smaller side, while smallScreen uses 320 or less, so a
        // 400-pixel side counts as neither small nor large.
        Utils.largeScreen = Math.min(Utils.getScreenWidth(), Utils.getScreenHeight()) >= 480;

        Logger.log("~~ loadResourceMenu()");

        // Must run before initJNILink because selectLibrary, called inside it, sets libraryPath.
        initSecondRound();

        getWindow().getWindowManager().getDefaultDisplay();

        // Initialize JNI link
        int res = GluJNI.initJNILink(Utils.prepareLibrary(libraryPath), 0);
        // A nonzero link result aborts startup with an exception, so nothing after this line runs.
        if (res != 0)
        {
            throw new RuntimeException("JNI link failed: " + res);
        }

        // Runs only after the JNI link succeeds, because it calls into native code.
        restorePreviousData();

        hasHardKeyboard = getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
        Logger.log("Keyboard: " + hasHardKeyboard);
        // Booleans are passed as 1 or 0. The tenth value is 1 when no ActivityHooks.current
        // exists, and densityIndex and the device tier are passed as they are.
        GluJNI.setJavaGeneratedConstants((BuildFlags.debugBuild ? 1 : 0), 0, (smallScreen ? 1 : 0), densityIndex,
                (hasHardKeyboard ? 1 : 0), (musicEnabled ? 1 : 0), (soundEnabled ? 1 : 0),
                (touchEnabled ? 1 : 0), (DeviceInfo.isLegacyDevice() ? 1 : 0), (ActivityHooks.current == null ? 1 : 0), (DeviceInfo.isLowMemory() ? 1 : 0),
                BuildFlags.extendedFeatures ? 1 : 0, getDeviceTier(), 0, ( DeviceInfo.isHighEnd() ? 1 : 0));

        gameView = new GameView(instance);
        gameView.init();

        setContentView(gameView);
        gameView.requestFocus();

        // Make the loading screen eligible for GC
        loadingView = null;
    }

    // Co-dependent JAVA init code
    public void initSecondRound()
    {
        // Order matters: selectLibrary must finish before the native link, and then either the
        // alternate or the default setup runs, as Utils.useAlternateSetup decides.
        Logger.log("~~ secondRoundCreate()");

        // Select the real binaries to load.
        selectLibrary();

        new MusicPlayer();

        if (Utils.useAlternateSetup())
        {
            Utils.runAlternateSetup();
        }
        else
        {
            Utils.runDefaultSetup();
        }

    }

    public void startPlayback()
    {
        // runOnUiThread runs the task at once when called on the UI thread and posts it there
        // otherwise.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Initializer.instance.showOffers();
            }
        });
    }

    public void showOverlay()
    {
        // Overlay child 4 is the one launchUrl shows after loading a URL into the web view;
        // hideOverlay hides it again.
        GluCanvasOverlayGroup.instance.setViewVisible(4, true);
    }

    public void hideOverlay()
    {
        GluCanvasOverlayGroup.instance.setViewVisible(4, false);
    }

    public void postShowMenuMessage()
    {
        // Sending a message hands the work to the handler's looper instead of doing it inside the
        // caller; the codes used here are 1, 2, 3 and 9, and later 12, 13, 14, 16, 17 and 18.
        messageHandler.sendEmptyMessage(1);
    }

    public void postPauseMessage()
    {
        messageHandler.sendEmptyMessage(2);
    }

    public void postResumeMessage()
    {
        messageHandler.sendEmptyMessage(3);
    }

    public void postDestroyMessage()
    {
        messageHandler.sendEmptyMessage(9);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // Whether or not the game is stopped, this method takes no action.
        if(instance.isGameStopped())
        {
            return;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.log("onActivityResult(" + requestCode + ", " + resultCode + ", data)");

        // The request code decides who gets the result: 0 is only logged, one code goes to the
        // current activity hook if it implements ActivityResultListener, one sends system event 5,
        // two are ignored, and one goes to ActivityResultHandler's delegate.
        if (requestCode == 0)
        {
            Logger.log("Request code 0 -- assuming onActivityResult not configured.");
        }
        else if (requestCode == -87368190)
        {
            if (ActivityHooks.current != null && ActivityHooks.current instanceof ActivityResultListener)
            {
                ((ActivityResultListener)ActivityHooks.current).handleActivityResult(requestCode, resultCode, data);
            }
        }
        else if (requestCode == -87368191)
        {
            GluJNI.sendSystemEvent(5);
        }
        else if (requestCode == -87368189 || requestCode == -87368188)
        {
            // Nothing to do for these request codes
        }
        else if (requestCode == -87368187)
        {
            ActivityResultHandler.instance.delegate.onResult(requestCode, resultCode, data);
        }
        else
        {
            Logger.log("Unhandled onActivityResult()");
        }
    }

    public void onCancel(DialogInterface dialog)
    {
        // Cancelling a dialog only resets the touch timer.
        resetTouchTimer();
    }

    public void onClick(DialogInterface dialog, int which)
    {
        boolean fail = false;

        if (modalCallback != null)
        {
            try
            {
                // The callback is invoked as a static method, so the receiver is null and the
                // clicked button index is its only argument.
                modalCallback.invoke(null, which);
            }
            catch (Exception e)
            {
                Logger.logError("Error: Exception with the modal dialog callback.", e);
                fail = true;
            }
        }
        else
        {
            fail = true;
        }

        // With no callback, or with one that threw, the click falls back to resetting the timer
        // and dismissing the dialog field, not the dialog that was passed in.
        if (fail)
        {
            // Generic behavior when dialog has no callback or the
            // callback did not work.
            Logger.log("No callback provided (or usable) for this dialog. This onClick action will close the dialog.");
            resetTouchTimer();
            this.dialog.dismiss();
        }
    }

    /**
     * Called when the activity is first created.
     */
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // Static singletons are cleared before instance is set, so nothing created during this
        // call is wiped by the clearing.
        clearStaticReferences();

        instance = this;

        Logger.log("~~ onCreate");

        lastTouchTime = System.currentTimeMillis();

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Must run before removePreference or readPreferenceBytes is used.
        preferences = getSharedPreferences("com.nordanix.android.wsop3", Context.MODE_PRIVATE);

        // clearStaticReferences does not reset PushInstaller.instance, so one left from an earlier
        // activity in the same process is reused and not created again.
        if (PushInstaller.instance == null)
        {
            new PushInstaller();
        }

        migrateSaveFiles();
        logDeviceInfo();

        Utils.initEnvironment();

        // A window feature has to be requested before any content view is set; the first
        // setContentView happens at the end of this method, in showLoadingView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Utils.prepareStorage();

        properties = Utils.loadProperties();

        BuildFlags.loadFlags();
        PushInstaller.instance.start();
        ActivityHooks.init();
        new ActivityResultHandler();
        new LobbyPlugin();
        new NetworkState();

        // smallScreen must be set before selectDensityIndex and the later selectLibrary, which
        // both depend on screen classification.
        updateSmallScreenFlag();
        selectDensityIndex();

        AdController.init();

        GlobalNavActivity.resetPendingEvents();

        touchEnabled = Utils.isTouchEnabled();

        // The properties check comes after flags, plugins and resource selection have already run,
        // but before any view is shown.
        if (properties == null)
        {
            throw new RuntimeException("No properties file!");
        }

        showLoadingView();
    }

    /**
     * Called when the activity is going down
     */
    public void onDestroy()
    {
        Logger.log("~~ onDestroy");

        Logger.log("Deleting cache files. (i.e. web history)");
        // Everything under the cache directory is deleted recursively on every destroy.
        Utils.deleteRecursive(getCacheDir());

        // Make sure the game doesn't prevent the screen from shutting off
        stopWakeLock();

        if (MusicPlayer.instance != null)
        {
            MusicPlayer.instance.release();
        }

        // The engine is told to shut down only when it was running, has not reported its own
        // destruction, and no shutdown is already in progress; destroying is set first so a second
        // call skips this block.
        if (instance.gameRunning)
        {
            if (nativeDestroyed == false)
            {
                if (destroying == false)
                {
                    destroying = true;

                    // Busy-loop exit.
                    while (EngineState.instance.pauseRequested)
                    {
                        Utils.sleep(10);
                    }

                    GluJNI.sendSystemEvent(9);

                    GluJNI.sendSystemEvent(3);
                }
            }
        }

        Utils.shutdown();

        Utils.releaseResources();

        // Singletons are cleared only after the native shutdown and resource release above,
        // because those steps still use them.
        clearStaticReferences();

        super.onDestroy();
    }

    /**
     * Consumes all key events sent to an attached view
     */
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Logger.log("~~ onKeyDown(" + keyCode + ")");

        // A key goes to the web view holder only when forwarding is enabled and a holder exists.
        // Because neither this method nor onKeyUp calls super, the activity's default key
        // handling, including the back key, does not run.
        if (Utils.isKeyForwardingEnabled() && WebViewHolder.instance != null)
        {
            return WebViewHolder.instance.onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        Logger.log("~~ onKeyUp(" + keyCode + ")");

        if (Utils.isKeyForwardingEnabled() && WebViewHolder.instance != null)
        {
            return WebViewHolder.instance.onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * Call when the activity is taken completely out of focus.
     */
    public void onPause()
    {
        Logger.log("~~ onPause");

        super.onPause();

        // The wake lock is released even when the game is stopped.
        stopWakeLock();
        paused = true;

        if (isGameStopped() == false)
        {

            // nativePaused prevents a second pause from resending events or releasing resources
            // twice.
            if (false == nativePaused)
            {
                // Under the engine lock: if the engine thread has already exited, event 9 is sent
                // directly; otherwise pauseRequested is set for the engine thread to act on.
                synchronized (EngineState.instance.lock)
                {
                    if (EngineState.instance.threadExited)
                    {
                        GluJNI.sendSystemEvent(9);
                    }
                    else
                    {
                        EngineState.instance.pauseRequested = true;
                    }
                }
                DeviceSound.instance.pause();

                Utils.releaseResources();

                if (WebViewHolder.instance != null)
                {
                    WebViewHolder.instance.pause();
                }

                // The flag is set before event 1 is sent, and onResume checks it to decide whether
                // to resume.
                nativePaused = true;
                GluJNI.sendSystemEvent(1);
            }

            // The movie is paused on every onPause while the game runs, even when the engine was
            // already paused.
            if (MovieController.instance != null)
            {
                MovieController.instance.pause();
            }
        }
    }

    /**
     * Call when the app is being brought out of the Activity backstack.
     * 
     */
    public void onRestart()
    {
        Logger.log("~~ onRestart");
        super.onRestart();
    }

    /**
     * Call when the Activity is brought to focus
     */
    public void onResume()
    {
        Logger.log("~~ onResume");

        super.onResume();

        // This does nothing while wakeLockSuppressed is true.
        startWakeLock();
        paused = false;

        if (isGameStopped() == false)
        {

            // Resumes only what onPause paused: sound, the web view and the engine, through event
            // 2.
            if (true == nativePaused)
            {
                DeviceSound.instance.resume();

                if (WebViewHolder.instance != null)
                {
                    WebViewHolder.instance.resume();
                }

                nativePaused = false;
                GluJNI.sendSystemEvent(2);
            }
        }
    }

    /**
     * Forwards normalized accelerometer values.
     */
    public void onSensorChanged(SensorEvent event)
    {
        if(instance.isGameStopped())
        {
            return;
        }

        int eventType = event.sensor.getType();
        float[] data = event.values;

        if (eventType == Sensor.TYPE_ACCELEROMETER)
        {
            // The x and z axes are divided by the sensor's maximum range, with standard gravity
            // used when the range is reported as zero or less; y is always divided by standard
            // gravity.
            float range = event.sensor.getMaximumRange();
            if (range <= 0.0)
            {
                range = SensorManager.GRAVITY_EARTH;
            }
            // The three values are pushed in x, y, z order, with x and z negated. For example,
            // with a range of 19.6 an x reading of 9.8 gives -0.5, and a y reading equal to
            // standard gravity gives 1.0.
            Utils.pushSensorValue(-data[0] / range);
            Utils.pushSensorValue(data[1] / SensorManager.GRAVITY_EARTH);
            Utils.pushSensorValue(-data[2] / range);
        }
    }

    /**
     * Call on activity startup
     * 
     */
    public void onStart()
    {
        Logger.log("~~ onStart");
        super.onStart();
        // Activity hooks and the ad controller get the start and stop callbacks after the
        // superclass has handled them.
        ActivityHooks.onStart();
        AdController.onStart();
    }

    /**
     * Called when the activity is no longer visible
     * 
     */
    public void onStop()
    {
        Logger.log("~~ onStop");
        super.onStop();
        ActivityHooks.onStop();
        AdController.onStop();
    }

    public void postFocusMessage()
    {
        messageHandler.sendEmptyMessage(12);
    }

    public void postConfigMessage()
    {
        // On API levels below 8 (FROYO), the loading view is paused before message 13 is posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        {
            loadingView.onPause();
        }
        messageHandler.sendEmptyMessage(13);
    }

    public void postConditionalMessage()
    {
        // Message 14 is posted only while the engine is neither destroyed nor being destroyed.
        if (nativeDestroyed == false && destroying == false)
        {
            messageHandler.sendEmptyMessage(14);
        }
    }

    public void postPushInstallMessage()
    {
        messageHandler.sendEmptyMessage(16);
    }

    public void postMessage17()
    {
        messageHandler.sendEmptyMessage(17);
    }

    public void postMessage18()
    {
        messageHandler.sendEmptyMessage(18);
    }

    public void resetTouchTimer()
    {
        lastTouchTime = System.currentTimeMillis();
    }

    public void disableWakeLock()
    {
        // The flag is changed before the lock call so that acquireWakeLock sees the new value;
        // enableWakeLock relies on this, since acquire would do nothing while the flag was still
        // true.
        wakeLockSuppressed = true;
        releaseWakeLock();
    }

    public void enableWakeLock()
    {
        wakeLockSuppressed = false;
        acquireWakeLock();
    }

    public void releaseWakeLock()
    {
        if (wakeLock != null)
        {
            wakeLock.release();
            // Nulling the field makes a repeated release do nothing and lets acquireWakeLock
            // create a new lock later.
            wakeLock = null;
        }
    }

    public void acquireWakeLock()
    {
        // A new lock is created only when none is held and locks are not suppressed, so repeated
        // calls never stack up acquisitions.
        if (wakeLock == null && wakeLockSuppressed == false)
        {
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GluGame");
            wakeLock.acquire();
        }
    }
}
