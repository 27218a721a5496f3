/*
 * Holds a name and integer value with a 32-byte key that Utils.randomizeBytes fills at
 * construction.
 */
package com.nordanix.android;

public class NamedRecord {
    public String name;
    public int value;
    public byte[] key;

    public NamedRecord(String name, int value) {
        key = new byte[32];
        this.name = name;
        this.value = value;
        Utils.randomizeBytes(key);
    }
}
