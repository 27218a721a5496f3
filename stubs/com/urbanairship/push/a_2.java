package com.urbanairship.push;

import android.content.Context;

/**
 * Stand-in for the push service (Urban Airship's manager). It keeps the listeners it is given;
 * registration can reach no server and reports that to the registration listener. A test's own
 * call delivers a notification click to the message listener.
 */
public class a_2
{
    private static final a_2 instance = new a_2();
    private d messageListener;
    private b registrationListener;

    public static a_2 a()
    {
        return instance;
    }

    public void a(Context context, d listener)
    {
        messageListener = listener;
    }

    public void a(Context context, b listener)
    {
        registrationListener = listener;
    }

    /** Registers this device: no server answers, so it fails. */
    public void a(Context context)
    {
        if (registrationListener != null)
        {
            registrationListener.a(null, false);
        }
    }

    /** Unregisters this device: no more notifications reach the message listener. */
    public void b(Context context)
    {
        messageListener = null;
    }

    /** A test's own call: the user clicks a push notification. */
    public void click(String title, String message)
    {
        if (messageListener != null)
        {
            messageListener.b(title, message);
        }
    }
}
