/*
 * Holds only a static instance slot, starting as null.
 */
package com.nordanix.android;

public class InAppPlugin
{
    public static InAppPlugin instance = null;
}
