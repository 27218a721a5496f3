/*
 * Only a static instance field, initially null, lives here.
 */
package com.nordanix.android;

public class PushNotifyPlugin
{
    public static PushNotifyPlugin instance = null;
}
