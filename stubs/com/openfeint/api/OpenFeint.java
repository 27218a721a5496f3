package com.openfeint.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game network (OpenFeint), a sign-in service that reaches no server. Nobody is
 * signed in unless a test calls signIn. Initialize, dashboard, achievement and score calls are
 * recorded in calls so a run can see what reached it.
 */
public class OpenFeint
{
    public static final List<String> calls = new ArrayList<String>();
    private static OpenFeintDelegate delegate;
    private static String userName;

    public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate ofDelegate)
    {
        delegate = ofDelegate;
        calls.add("initialize " + settings.name);
    }

    public static boolean isUserLoggedIn()
    {
        return userName != null;
    }

    /** A test's own call: the service signs this user in and tells the delegate. */
    public static void signIn(String name)
    {
        userName = name;
        if (delegate != null)
        {
            delegate.userLoggedIn(name);
        }
    }
}
