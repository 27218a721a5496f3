package com.openfeint.api.resource;

/**
 * Stand-in for the game network's (OpenFeint's) leaderboard, known by its id.
 */
public class Leaderboard
{
    public final String id;

    public Leaderboard(String id)
    {
        this.id = id;
    }
}
