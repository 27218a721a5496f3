package com.urbanairship.push;

/**
 * Stand-in for the push service's (Urban Airship's) registration listener.
 */
public interface b
{
    /** Registration result: the id given (null when none) and whether it succeeded. */
    void a(String id, boolean success);

    /** The user refused to install the service's helper app. */
    void a();
}
