package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

/**
 * Stand-in for the game network's (OpenFeint's) achievement: unlocks and progress are recorded.
 */
public class Achievement
{
    public final String id;

    public Achievement(String id)
    {
        this.id = id;
    }

    public void unlock(Object callback)
    {
        OpenFeint.calls.add("Achievement.unlock " + id);
    }

    public void updateProgression(float percent, Object callback)
    {
        OpenFeint.calls.add("Achievement.updateProgression " + id + " " + percent);
    }
}
