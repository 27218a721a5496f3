package com.openfeint.api.ui;

import com.openfeint.api.OpenFeint;

/**
 * Stand-in for the game network's (OpenFeint's) dashboard screens: opening one is recorded.
 */
public class Dashboard
{
    public static void open()
    {
        OpenFeint.calls.add("Dashboard.open");
    }

    public static void openAchievements()
    {
        OpenFeint.calls.add("Dashboard.openAchievements");
    }
}
