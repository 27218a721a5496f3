package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

/**
 * Stand-in for the game network's (OpenFeint's) score: submitting one is recorded.
 */
public class Score
{
    public final long value;

    public Score(long value)
    {
        this.value = value;
    }

    public void submitTo(Leaderboard leaderboard, Object callback)
    {
        OpenFeint.calls.add("Score.submitTo " + leaderboard.id + " " + value);
    }
}
