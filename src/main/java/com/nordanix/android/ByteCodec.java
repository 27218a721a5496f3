package com.nordanix.android;

import android.util.Base64;

/**
 * Base64, the encoding of bytes stored in the preferences.
 */
public class ByteCodec
{
    public static byte[] decode(String encoded)
    {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
