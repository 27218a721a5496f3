package com.urbanairship.push;

/**
 * Stand-in for the push service's (Urban Airship's) message listener.
 */
public interface d
{
    /** A push message was received. */
    void a(String title, String message);

    /** A push notification was clicked. */
    void b(String title, String message);
}
