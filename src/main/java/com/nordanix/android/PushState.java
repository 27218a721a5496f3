/*
 * Stores push settings as one binary record through Data streams: two booleans, then for each
 * string a presence boolean followed, when true, by its modified UTF-8 text. load must read the
 * fields in the same order that save writes them. Neither method closes the stream; the caller
 * owns it.
 */
package com.nordanix.android;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The push settings kept in one small file: two flags, then each string as a present-flag and
 * its text.
 */
public class PushState
{
    public boolean declined = false;
    public boolean dismissed = false;
    public String pendingData = null;
    public String pendingSecret = null;

    public void load(FileInputStream stream) throws IOException
    {
        DataInputStream in = new DataInputStream(stream);
        declined = in.readBoolean();
        dismissed = in.readBoolean();
        // A false flag gives null, while an empty string is written with a true flag and so comes
        // back as "".
        pendingData = in.readBoolean() ? in.readUTF() : null;
        pendingSecret = in.readBoolean() ? in.readUTF() : null;
    }

    public void save(FileOutputStream stream) throws IOException
    {
        DataOutputStream out = new DataOutputStream(stream);
        out.writeBoolean(declined);
        out.writeBoolean(dismissed);
        writeString(out, pendingData);
        writeString(out, pendingSecret);
        out.flush();
    }

    private static void writeString(DataOutputStream out, String s) throws IOException
    {
        out.writeBoolean(s != null);
        if (s != null)
        {
            // writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
            out.writeUTF(s);
        }
    }
}
