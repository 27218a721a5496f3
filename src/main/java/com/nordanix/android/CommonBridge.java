package com.nordanix.android;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The engine's key-value store while the nav activity runs: ints and flags by key, and a list of
 * strings by index. Answers are 1/0 or the stored value.
 */
public class CommonBridge
{
    public static CommonBridge instance = null;

    /**
     * Ints and flags share one table, so a flag and an int under the same key overwrite each
     * other.
     */
    private Hashtable<String, Integer> values = new Hashtable<String, Integer>();
    private Vector<String> strings = new Vector<String>();

    public CommonBridge()
    {
        instance = this;
    }

    /** 1 when the string list holds key, else 0. */
    public int queryString(String key)
    {
        // Matches by string equality, not by index.
        return strings.contains(key) ? 1 : 0;
    }

    /**
     * key must not be null; Hashtable throws NullPointerException for a null key.
     */
    public int setIntValue(String key, int value)
    {
        values.put(key, value);
        return 1;
    }

    /** The stored int (a flag reads as 1 or 0); 0 when nothing is stored under key. */
    public int queryInt(String key)
    {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }

    public int setFlag(String key, boolean value)
    {
        values.put(key, value ? 1 : 0);
        return 1;
    }

    /** Sets the string at index, growing the list as needed. */
    public void setStringAt(int index, String value)
    {
        if (index >= strings.size())
        {
            // setSize pads with null; for example, index 3 on an empty list leaves indexes 0 to 2
            // null.
            strings.setSize(index + 1);
        }
        strings.setElementAt(value, index);
    }

    public void removeAt(int index)
    {
        // Later strings shift down one index. A negative index throws.
        if (index < strings.size())
        {
            strings.removeElementAt(index);
        }
    }

    /** Replaces a string already in the list. */
    public void setAt(int index, String value)
    {
        // Unlike setStringAt, an index past the end is ignored and the list does not grow.
        if (index < strings.size())
        {
            strings.setElementAt(value, index);
        }
    }
}
