package com.nordanix.android;

/**
 * Holds only data; an id is found by its position.
 */
public class OpenFeintIds
{
    /** The game network's ids of the game's achievements, in the engine's order (placeholders). */
    public static String[] achievementIds = {
        "1000001", "1000002", "1000003", "1000004", "1000005",
        "1000006", "1000007", "1000008", "1000009", "1000010"
    };
}
