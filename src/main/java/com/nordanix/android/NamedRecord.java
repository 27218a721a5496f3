package com.nordanix.android;

public class NamedRecord {
    public String name;
    public int value;
    public byte[] key;

    /**
     * Each record gets its own 32 random bytes as key.
     */
    public NamedRecord(String _name, int _value) {
        name = null;
        value = 0;
        key = new byte[32];
        name = _name;
        value = _value;
        Utils.randomizeBytes(key);
    }
}
