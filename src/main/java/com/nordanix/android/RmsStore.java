package com.nordanix.android;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Numbered record stores, each saved as one file "rms<store>.dat" in the save dir. A store file
 * holds one record: its whole contents.
 */
public class RmsStore
{
    private static File file(int store)
    {
        // e.g. store 3 is rms3.dat in the save dir.
        return Utils.getFile("rms" + store + ".dat");
    }

    public static boolean exists(int store)
    {
        return file(store).exists();
    }

    /** The record's bytes, or null when the store is missing or unreadable. */
    public static byte[] read(int store, int record)
    {
        // record is only logged: the whole file comes back for any record number.
        try
        {
            return Files.readAllBytes(file(store).toPath());
        }
        catch (IOException e)
        {
            Logger.log("RMS store " + store + " record " + record + " not read", e);
            return null;
        }
    }

    public static void delete(int store)
    {
        // A missing file is no error; the result of delete is ignored.
        file(store).delete();
    }
}
