/*
 * Holds only a static instance slot, null until assigned.
 */
package com.nordanix.android;

public class GettingPlugin
{
    public static GettingPlugin instance = null;
}
