/*
 * Keeps just one static instance reference, null at start.
 */
package com.nordanix.android;

public class PromoPlugin
{
    public static PromoPlugin instance = null;
}
