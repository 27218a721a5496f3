/*
 * Robolectric tests check several start-up paths: save files and preferences, the reading of
 * settings into BuildFlags, the device profile built from locale, package version and memory
 * class, and the choice of native library and resource files from screen size. Calls the game
 * makes toward the engine are read back through Game.mark and Game.calls, which return the calls
 * recorded after a mark. Tests change JVM defaults and static fields of BuildFlags, DeviceInfo and
 * GameLet. saveStatics therefore copies every non-final static of those three classes by
 * reflection, and tearDown writes them back along with the locale, time zone and settings table.
 */
package com.nordanix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SaveDataAndDeviceTest
{
    private ActivityController<GameLet> game;
    /**
     * Each static field of the three classes, mapped to the value it held before the test; filled
     * by saveStatics.
     */
    private final Map<Field, Object> statics = new HashMap<Field, Object>();
    /**
     * Captured when the test instance is made, before any test body changes the default.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();
    /**
     * Original settings table of a test that gives the game a copy; it stays null in every test
     * but flagsFollowOnlyTheExactValueTrue.
     */
    private Hashtable properties;

    /** Keeps the app statics that these tests change, directly or through the code under test. */
    @Before
    public void saveStatics() throws Exception
    {
        for (Class<?> type : new Class<?>[] { BuildFlags.class, DeviceInfo.class, GameLet.class })
        {
            for (Field field : type.getDeclaredFields())
            {
                // Final fields are skipped because Field.set cannot write a static final back;
                // instance fields are never touched.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
                {
                    // Needed so private statics can be read here and written back in tearDown.
                    field.setAccessible(true);
                    statics.put(field, field.get(null));
                }
            }
        }
    }

    @After
    public void tearDown() throws Exception
    {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
        if (properties != null)
        {
            GameLet.instance.properties = properties;
        }
        Game.stop(game);
        // Statics are written back after the stop, so any values the stop itself changes are also
        // replaced by the saved ones.
        for (Map.Entry<Field, Object> field : statics.entrySet())
        {
            field.getKey().set(null, field.getValue());
        }
    }

    private static String version(GameLet gameLet)
    {
        // Joins the three version parts with dots; for example 3, 1 and 2 give "3.1.2".
        return gameLet.versionMajor + "." + gameLet.versionMinor + "." + gameLet.versionBuild;
    }

    @Test
    public void savedRecordReachesTheEngineAtStartAndIsDeletedOnTheEnginesWord() throws Exception
    {
        File saveDir = new File(Utils.getSaveDir());
        Files.write(new File(saveDir, "rms0.dat").toPath(), new byte[] { 9, 97, 98 });
        new File(saveDir, "rms1.dat").createNewFile();
        long mark = Game.mark();
        game = Game.start();
        // No old save folder was made, and none exists after the start.
        assertFalse(new File(Utils.getOldSaveDir()).exists());
        assertTrue(game.get().gameRunning);
        // The expected call carries 3, then 1 while rms1.dat exists, then 97 and 98; the first
        // stored byte, 9, does not appear in it.
        assertTrue(Game.calls(mark).contains("sendPreviousData 3 1 97 98"));

        new File(saveDir, "rms1.dat").delete();
        mark = Game.mark();
        // With rms1.dat gone, the second number drops to 0 and the rest of the call stays the
        // same.
        game.get().restorePreviousData();
        assertEquals(Arrays.asList("sendPreviousData 3 0 97 98"), Game.calls(mark));

        // Event 1 with 0 leaves record 0 in place, and with 1 deletes it; after that,
        // restorePreviousData sends the engine nothing.
        GluJNICallback.gameSpecificEvent(1, 0, null);
        assertTrue(RmsStore.exists(0));
        GluJNICallback.gameSpecificEvent(1, 1, null);
        assertFalse(RmsStore.exists(0));
        mark = Game.mark();
        game.get().restorePreviousData();
        assertEquals(Collections.emptyList(), Game.calls(mark));
    }

    @Test
    public void startMovesOldSaveFilesAndDropsDownloads() throws Exception
    {
        File old = new File(Utils.getOldSaveDir());
        File saveDir = new File(Utils.getSaveDir());
        old.mkdirs();
        Files.write(new File(old, "save.dat").toPath(), "hi".getBytes());
        // save.dat should move, wsop3.big should be dropped in both folders, and stuck.dat cannot
        // move because a folder of that name already sits in the new save folder.
        new File(old, "wsop3.big").createNewFile();
        new File(old, "stuck.dat").createNewFile();
        new File(saveDir, "stuck.dat").mkdirs();
        game = Game.start();
        assertEquals("hi", new String(Files.readAllBytes(new File(saveDir, "save.dat").toPath())));
        assertFalse(new File(old, "save.dat").exists() || new File(old, "wsop3.big").exists());
        assertFalse(new File(saveDir, "wsop3.big").exists());
        // The blocked file stays behind, so unlike in the test above, the old folder still exists
        // after the start.
        assertTrue(new File(old, "stuck.dat").isFile());
    }

    @Test
    public void preferenceBytesAreReadAndRemovedByKey()
    {
        game = Game.start();
        // Values are stored as Base64 text in the preferences named com.nordanix.android.wsop3,
        // and readPreferenceBytes hands back the decoded bytes.
        game.get().getSharedPreferences("com.nordanix.android.wsop3", Context.MODE_PRIVATE).edit()
                .putString("token", Base64.encodeToString(new byte[] { 1, 2, 3 }, Base64.DEFAULT)).commit();
        assertArrayEquals(new byte[] { 1, 2, 3 }, GameLet.readPreferenceBytes("token"));
        // A key that was never stored and a key after removePreference both read as null.
        assertNull(GameLet.readPreferenceBytes("missing"));
        GameLet.removePreference("token");
        assertNull(GameLet.readPreferenceBytes("token"));
    }

    @Test
    public void flagsFollowOnlyTheExactValueTrue()
    {
        game = Game.start();
        // The real table is kept for tearDown and the game gets a copy, so the edits below never
        // reach the original.
        properties = game.get().properties;
        Hashtable settings = new Hashtable(properties);
        game.get().properties = settings;
        // Only the exact lower-case "true" turns a flag on: "TRUE" leaves the tapjoy flag off,
        // while a missing Glu-Openfeint key leaves that flag on.
        settings.put("Glu-Ads-Enabled", "true");
        settings.put("Glu-Tapjoy-Enabled", "TRUE");
        settings.remove("Glu-Openfeint");
        settings.put("Glu-Online-Play-Disabled", "yes");
        // Set true first, so the check shows that "yes" on the Disabled key leaves online play
        // allowed; only "true" turns it off.
        BuildFlags.onlinePlayAllowed = true;
        BuildFlags.loadFlags();
        assertTrue(BuildFlags.adsEnabled);
        assertFalse(BuildFlags.tapjoyEnabled);
        assertTrue(BuildFlags.openfeintEnabled);
        assertTrue(BuildFlags.onlinePlayAllowed);

        settings.put("Glu-Online-Play-Disabled", "true");
        BuildFlags.loadFlags();
        assertFalse(BuildFlags.onlinePlayAllowed);
    }

    @Test
    public void deviceProfileFollowsLocaleVersionAndMemory()
    {
        game = Game.start();
        GameLet gameLet = game.get();
        assertEquals("3.1.2", version(gameLet));
        PackageInfo packageInfo = shadowOf(gameLet.getPackageManager()).getInternalMutablePackageInfo(gameLet.getPackageName());
        ActivityManager activityManager = (ActivityManager)gameLet.getSystemService(Context.ACTIVITY_SERVICE);

        // For pt-BR, language and country are joined in lower case as "ptbr", while pt-PT gives
        // just "pt".
        Locale.setDefault(new Locale("pt", "BR"));
        // Long values are cut: a 120-character zone id keeps 99 characters and a 60-character
        // model keeps 49.
        TimeZone.setDefault(new SimpleTimeZone(0, "Z".repeat(120)));
        ShadowBuild.setModel("M".repeat(60));
        // Missing version parts become 0, so "4.5" reads as 4.5.0 and "7" as 7.0.0.
        packageInfo.versionName = "4.5";
        // The memory class picks the tier: 28 gives 2, 40 gives 1 and 64 gives 0.
        shadowOf(activityManager).setMemoryClass(28);
        gameLet.logDeviceInfo();
        assertEquals("ptbr", gameLet.languageCode);
        assertEquals("4.5.0", version(gameLet));
        assertEquals("Z".repeat(99), gameLet.timeZoneId);
        assertEquals("M".repeat(49), gameLet.deviceModel);
        assertEquals(2, gameLet.getDeviceTier());

        Locale.setDefault(new Locale("pt", "PT"));
        packageInfo.versionName = "7";
        shadowOf(activityManager).setMemoryClass(40);
        gameLet.logDeviceInfo();
        assertEquals("pt", gameLet.languageCode);
        assertEquals("7.0.0", version(gameLet));
        assertEquals(1, gameLet.getDeviceTier());
        shadowOf(activityManager).setMemoryClass(64);
        gameLet.logDeviceInfo();
        assertEquals(0, gameLet.getDeviceTier());
    }

    @Test
    public void libraryAndResourcesFollowTheScreenAndTheManifestTables() throws Exception
    {
        game = Game.start();
        GameLet gameLet = game.get();
        // The expected library sits under lib in the folder above the cache folder, and a second
        // selectLibrary leaves the path unchanged.
        String library = new File(gameLet.getCacheDir().getParentFile(), "lib/libwsop3.so").getPath();
        assertEquals(library, GameLet.libraryPath);
        GameLet.selectLibrary();
        assertEquals(library, GameLet.libraryPath);

        // ResourceManifest has no fallback libraries, so no screen is small.
        gameLet.smallScreen = true;
        // The flag is set true by hand so the check proves the update clears it.
        gameLet.updateSmallScreenFlag();
        assertFalse(gameLet.smallScreen);

        // No tier's fileFlags entry reaches its offset, so the base slot is mapped through fileFlags.
        gameLet.atitcSupported = gameLet.secondTierSupported = gameLet.thirdTierSupported = true;
        // Each row holds width, height, the fileFlags slot and the specialFileUrlKeys index. For
        // example, 800 by 480 maps through slot 1 and special key 2, while 800 by 400 keeps
        // special key 0.
        int[][] screens = { { 480, 320, 0, 0 }, { 800, 400, 1, 0 }, { 800, 480, 1, 2 }, { 1280, 720, 2, 2 } };
        for (int[] screen : screens)
        {
            gameLet.screenWidth = screen[0];
            gameLet.screenHeight = screen[1];
            gameLet.selectDensityIndex();
            // The expected density index is the fileFlags value at the slot, not the slot itself,
            // and the file key and size are looked up by that index.
            int index = ResourceManifest.fileFlags[screen[2]];
            assertEquals(index, gameLet.densityIndex);
            assertEquals(ResourceManifest.primaryFileUrlKeys[index], GameLet.resFileUrlKey);
            assertEquals(ResourceManifest.fileSizes[index], GameLet.dataFileSize);
            assertEquals(ResourceManifest.specialFileUrlKeys[screen[3]], GameLet.specialFileUrl);
        }

        // The start hands the engine the index it selects.
        Game.stop(game);
        // A 1024 by 600 dp screen is set before the new start, whose second recorded engine call
        // must begin with these constants.
        RuntimeEnvironment.setQualifiers("w1024dp-h600dp");
        long mark = Game.mark();
        game = Game.start();
        assertTrue(Game.calls(mark).get(1).startsWith("setJavaGeneratedConstants 0 0 0 2 "));
    }
}
