/*
 * Static helpers shared by the game and its screens. context() uses GameLet.instance once that is
 * set and falls back to GluApplication.instance, so resource, file and property helpers work
 * before the game starts. The screen-size, toast, sensor, device-setting and shutdown helpers read
 * GameLet.instance directly and need the game activity to exist. The folder helpers build on
 * getSaveDir, the app's files folder, with data/ and data/screens/ below it. The byte helpers
 * produce the NUL-terminated UTF-8 arrays the engine takes.
 */
package com.nordanix.android;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.Toast;

import com.nordanix.android.wsop3.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.Vector;

/**
 * Static helpers: screen size, folders, settings, string and byte converters for the engine.
 */
public class Utils
{
    /** Smaller screen side of at least 480 pixels (set by GameLet.initGameView). */
    public static boolean largeScreen = false;
    /**
     * Decoded by runDefaultSetup; it stays null when runAlternateSetup is called on its own.
     */
    public static Bitmap placeholderImage = null;
    /** The one setting for device movies: they play in DeviceMovieActivity. */
    public static boolean deviceMovies = false;
    /** The last accelerometer values, in order X, Y, Z. */
    public static float[] sensorValues = new float[3];
    /**
     * The sensorValues slot that pushSensorValue writes next, cycling 0, 1, 2, 0.
     */
    private static int sensorIndex = 0;

    /** The game activity, or the application before the game runs. */
    private static Context context()
    {
        // Before GameLet sets its instance, resources, assets and files come from the application
        // instead.
        return GameLet.instance != null ? GameLet.instance : GluApplication.instance;
    }

    // ---- screen ----

    public static int getScreenWidth()
    {
        // Has no fallback: it needs GameLet.instance and returns the size that activity recorded.
        return GameLet.instance.screenWidth;
    }

    public static int getScreenHeight()
    {
        return GameLet.instance.screenHeight;
    }

    /** Density-independent pixels to pixels. */
    public static int dp(int value)
    {
        // Example: density 1.5 and value 14 give 21, and density 2.0 gives 28.
        return Math.round(value * context().getResources().getDisplayMetrics().density);
    }

    public static int scale(int value)
    {
        // The same as dp.
        return dp(value);
    }

    public static boolean useScaledLayout()
    {
        return largeScreen;
    }

    public static boolean centered()
    {
        return true;
    }

    public static boolean allowStretch()
    {
        return false;
    }

    /** Rounds down to a multiple of 16. */
    public static int quantize(int value)
    {
        // Clearing the low four bits rounds down: 100 gives 96 and 47 gives 32; for negatives it
        // rounds toward minus infinity, so -1 gives -16.
        return value & ~15;
    }

    public static boolean pointInRect(Rect rect, int x, int y)
    {
        // Rect.contains includes the left and top edges but not the right and bottom, so x ==
        // rect.right is outside.
        return rect.contains(x, y);
    }

    public static boolean isTouchEnabled()
    {
        // Every touchscreen value except NOTOUCH counts as touch, including UNDEFINED.
        return context().getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
    }

    /** Keys go to the in-app web page while it shows (overlay 4). */
    public static boolean isKeyForwardingEnabled()
    {
        // Returns false before the overlay group exists.
        return GluCanvasOverlayGroup.instance != null && GluCanvasOverlayGroup.instance.isViewVisible(4);
    }

    public static boolean isDmaActive()
    {
        return deviceMovies;
    }

    /** Splits text into lines no wider than width, breaking at spaces. */
    public static Vector<String> wrapLines(String text, int width, Paint paint, int height)
    {
        Vector<String> lines = new Vector<String>();
        String line = "";
        // Splitting on single spaces keeps empty words from runs of spaces: "a  b" gives "a", "",
        // "b".
        String[] words = text.split(" ");
        for (int i = 0; i < words.length; i++)
        {
            String candidate = line.length() == 0 ? words[i] : line + " " + words[i];
            // A word starts a new line only when the current line already has text, so a single
            // word wider than width gets a line of its own, unbroken. Example: if "aa bb" fits but
            // "aa bb cc" does not, the words aa, bb, cc give "aa bb" and "cc".
            if (line.length() > 0 && paint.measureText(candidate) > width)
            {
                lines.addElement(line);
                line = words[i];
            }
            else
            {
                line = candidate;
            }
        }
        // The last line is added after the loop, so empty text still gives one line, "".
        lines.addElement(line);
        return lines;
    }

    /** Draws the bitmap scaled into rect and the text centred in it. */
    public static void drawPlaceholder(Canvas canvas, Rect rect, Bitmap bitmap, String text, Paint paint)
    {
        if (bitmap != null)
        {
            // A null source rect draws the whole bitmap stretched to rect, without keeping its
            // aspect ratio.
            canvas.drawBitmap(bitmap, null, rect, null);
        }
        float x = rect.exactCenterX() - paint.measureText(text) / 2;
        // Ascent is negative and descent positive, so this puts the baseline where the glyph box
        // is centred. With ascent -13 and descent 3, the baseline lands 5 below the centre.
        float y = rect.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(text, x, y, paint);
    }

    public static void showToast(final String text)
    {
        // Posting to the UI thread lets any thread show a toast, because a Toast must be made on a
        // thread with a looper.
        GameLet.instance.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast.makeText(GameLet.instance, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    // ---- folders and files ----

    /** The app's files folder, created. */
    public static String getSaveDir()
    {
        File dir = context().getFilesDir();
        // mkdirs returns false when the folder exists already; the result is ignored, so repeated
        // calls are harmless.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The external folder that earlier versions saved to. */
    public static String getOldSaveDir()
    {
        // Built from the external storage root; this folder is neither created nor checked.
        return Environment.getExternalStorageDirectory() + "/glu/wsop3";
    }

    /** The engine's data and movie folder, created. */
    public static String getDataPath()
    {
        File dir = new File(getSaveDir(), "data");
        dir.mkdirs();
        // The trailing slash lets callers append file names directly.
        return withTrailingSlash(dir.getAbsolutePath());
    }

    public static String getScreenPath(String dataPath)
    {
        // "/x/data" and "/x/data/" both give "/x/data/screens/".
        return withTrailingSlash(dataPath) + "screens/";
    }

    public static File getFile(String name)
    {
        return new File(getSaveDir(), name);
    }

    public static String getFileName(String path)
    {
        // With no '/', lastIndexOf gives -1 and the whole path is returned; "a/b/" gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A player prepared for the file, or null (logged) when it is missing or cannot be played. */
    public static MediaPlayer prepareMedia(String what, File file, boolean loop)
    {
        // Checking first turns a missing file into a short log line rather than an exception
        // trace.
        if (!file.exists())
        {
            Logger.log(what + " not found: " + file);
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try
        {
            player.setDataSource(file.getAbsolutePath());
            player.setLooping(loop);
            // prepare() blocks the caller until the player is ready.
            player.prepare();
            return player;
        }
        catch (Exception e)
        {
            Logger.log("Cannot play " + file, e);
            // The half-set-up player is released; callers get null and must check for it.
            player.release();
            return null;
        }
    }

    public static void prepareStorage()
    {
        // Calling getDataPath creates the files and data folders as a side effect.
        Logger.log("Data path: " + getDataPath());
    }

    public static boolean copyFile(File from, File to)
    {
        try
        {
            InputStream in = new FileInputStream(from);
            try
            {
                OutputStream out = new FileOutputStream(to);
                try
                {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of file, which ends the loop.
                    while ((n = in.read(buffer)) > 0)
                    {
                        out.write(buffer, 0, n);
                    }
                }
                finally
                {
                    out.close();
                }
            }
            finally
            {
                in.close();
            }
            // True only when the copy and both closes succeed; an IOException from a close also
            // lands in the catch and gives false.
            return true;
        }
        catch (IOException e)
        {
            Logger.log("Copy of " + from + " failed", e);
            return false;
        }
    }

    /** Deletes the folder's contents and the folder itself. */
    public static void deleteRecursive(File file)
    {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, so those go straight to
        // delete. Failed deletes are ignored, which can leave a partly deleted tree.
        if (children != null)
        {
            for (int i = 0; i < children.length; i++)
            {
                deleteRecursive(children[i]);
            }
        }
        file.delete();
    }

    /** Reads the asset app.properties; null when it is missing. */
    public static Properties loadProperties()
    {
        try
        {
            InputStream in = context().getAssets().open("app.properties");
            try
            {
                Properties properties = new Properties();
                // Properties.load(InputStream) reads the file as ISO-8859-1.
                properties.load(in);
                return properties;
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            Logger.log("No app.properties", e);
            // Callers must handle null.
            return null;
        }
    }

    public static String getString(int id)
    {
        return context().getString(id);
    }

    /** The manifest's versionName. */
    public static String getVersionString()
    {
        try
        {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            // Any failure, such as NameNotFoundException, gives an empty string.
            Logger.log("No version name", e);
            return "";
        }
    }

    // ---- strings and bytes ----

    /** Splits s at each occurrence of the literal separator. */
    public static Vector<String> split(String s, String separator)
    {
        Vector<String> pieces = new Vector<String>();
        int start = 0;
        int end;
        // Unlike String.split, the separator is literal and trailing empty pieces are kept: "a,,b"
        // gives "a", "", "b", and "a," gives "a", "".
        while ((end = s.indexOf(separator, start)) != -1)
        {
            pieces.addElement(s.substring(start, end));
            start = end + separator.length();
        }
        pieces.addElement(s.substring(start));
        return pieces;
    }

    public static String truncate(String s, int maxLength)
    {
        // maxLength counts UTF-16 chars, not bytes.
        return s.length() <= maxLength ? s : s.substring(0, maxLength);
    }

    public static String withTrailingSlash(String path)
    {
        return path.endsWith("/") ? path : path + "/";
    }

    public static String replace(String s, String target, String replacement)
    {
        // String.replace swaps every literal occurrence, with no regex.
        return s.replace(target, replacement);
    }

    /** UTF-8 bytes, with a NUL at the end when asked. */
    public static byte[] encodeBytes(String s, boolean nulTerminate)
    {
        byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
        if (!nulTerminate)
        {
            return utf8;
        }
        // A new array is zero-filled, so its extra last byte is already the NUL terminator: "ab"
        // gives 97, 98, 0.
        byte[] bytes = new byte[utf8.length + 1];
        System.arraycopy(utf8, 0, bytes, 0, utf8.length);
        return bytes;
    }

    /** NUL-terminated UTF-8 bytes for the engine. */
    public static byte[] stringToBytes(String s)
    {
        return encodeBytes(s, true);
    }

    /** One byte per char (the low 8 bits), no NUL. */
    public static byte[] charsToBytes(char[] chars)
    {
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++)
        {
            // The cast keeps only the low 8 bits: 'A' stays 65, 'é' (233) becomes -23, and chars
            // above 255 lose their high byte.
            bytes[i] = (byte)chars[i];
        }
        return bytes;
    }

    /** The library path as NUL-terminated bytes for the JNI link. */
    public static byte[] prepareLibrary(String path)
    {
        return stringToBytes(path);
    }

    public static void randomizeBytes(byte[] bytes)
    {
        new SecureRandom().nextBytes(bytes);
    }

    // ---- start and shutdown ----

    public static void applyDeviceSettings(int sdkVersion, String model)
    {
        // The tier flags come from DeviceInfo; sdkVersion and model are only logged.
        GameLet.instance.secondTierSupported = DeviceInfo.isSecondTier();
        GameLet.instance.thirdTierSupported = DeviceInfo.isThirdTier();
        Logger.log("Device settings for SDK " + sdkVersion + ", " + model + ": second tier="
                + GameLet.instance.secondTierSupported + " third tier=" + GameLet.instance.thirdTierSupported);
    }

    /** Registers the game as the accelerometer's listener. */
    public static void initEnvironment()
    {
        SensorManager manager = (SensorManager)GameLet.instance.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null)
        {
            // GameLet itself is the listener, which shutdown unregisters. Without an
            // accelerometer, nothing is registered.
            manager.registerListener(GameLet.instance, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public static void pushSensorValue(float value)
    {
        sensorValues[sensorIndex] = value;
        // Values are stored round-robin, so the X, Y, Z order holds only while values come in
        // groups of three that start in step.
        sensorIndex = (sensorIndex + 1) % 3;
    }

    public static boolean useAlternateSetup()
    {
        // When true, callers can run runAlternateSetup directly, which skips the placeholder
        // image.
        return DeviceInfo.isLegacyDevice();
    }

    public static void runDefaultSetup()
    {
        placeholderImage = BitmapFactory.decodeResource(context().getResources(), R.drawable.placeholder);
        // The default setup is the alternate setup with the placeholder image decoded first.
        runAlternateSetup();
    }

    public static void runAlternateSetup()
    {
        new GameSettings();
        // Without the flag, Initializer.instance stays null for its users to check.
        if (BuildFlags.tapjoyEnabled)
        {
            new Initializer();
        }
        OpenFeintBridge.initialize();
    }

    /** Sleeps, ignoring interruption. */
    public static void sleep(int ms)
    {
        try
        {
            // The exception clears the thread's interrupt status and it is not restored, so the
            // sleep can end early with no sign to the caller.
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
        }
    }

    public static void releaseResources()
    {
        // System.gc is only a request to the runtime.
        System.gc();
    }

    public static void shutdown()
    {
        if (EngineState.instance != null)
        {
            // Only sets the flag; nothing here waits for the engine to act on it.
            EngineState.instance.shutdownRequested = true;
        }
        SensorManager manager = (SensorManager)GameLet.instance.getSystemService(Context.SENSOR_SERVICE);
        // Removes GameLet from every sensor it listens to, undoing initEnvironment's registration.
        manager.unregisterListener(GameLet.instance);
    }
}
