/*
 * Maps numeric action codes from the game onto OpenFeint calls: opening the dashboard, unlocking
 * achievements or updating their progress, and submitting scores. When BuildFlags.openfeintEnabled
 * is false, every entry point does nothing, and handleEvent returns 0. initialize must run before
 * handleEvent, because the handlers call OpenFeint directly.
 */
package com.nordanix.android;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

public class OpenFeintBridge
{
    private static boolean enabled()
    {
        return BuildFlags.openfeintEnabled;
    }

    public static void initialize()
    {
        if (!enabled())
        {
            return;
        }

        // initialize sets handled to true, and each handleEvent call resets it to false.
        handled = true;
        OpenFeintSettings settings = new OpenFeintSettings(
            "World Series of Poker Hold'em Legend",
            "YOUR_OPENFEINT_PRODUCT_KEY",
            "YOUR_OPENFEINT_PRODUCT_SECRET",
            "YOUR_OPENFEINT_APP_ID");

        OpenFeint.initialize(GameLet.instance, settings, new OpenFeintCallback());
    }

    public static void release() {
    }

    static boolean handled = false;

    /**
     * action selects what to do; value is an achievement index or a score, and progress the
     * achievement progress.
     */
    public static int handleEvent(int action, int value, int progress)
    {
        if (!enabled())
        {
            return 0;
        }

        handled = false;
        Logger.log("OF handleEvent (" + action + ", " + value + ")");
        // Action 1 opens the dashboard and 2 opens achievements. Action 6 returns 1 without any
        // call, and 3 unlocks, 5 updates progress and 4 submits a score. Any other code, and every
        // handled case except 6, returns 0.
        switch(action)
        {
        case 1:
            Dashboard.open();
            break;

        case 2:
            Dashboard.openAchievements();
            break;

        case 6:
            return 1;

        case 3:
            // The achievement index must lie within achievementIds and the user must be logged in;
            // otherwise the request is dropped silently. For example, a value of -1 is ignored.
            if (OpenFeint.isUserLoggedIn() && (value > -1) && (value < OpenFeintIds.achievementIds.length))
                new Achievement( OpenFeintIds.achievementIds[value] ).unlock(null);
            break;

        case 5:
            if (OpenFeint.isUserLoggedIn() && (value > -1) && (value < OpenFeintIds.achievementIds.length))
                new Achievement( OpenFeintIds.achievementIds[value] ).updateProgression(progress, null);
            break;

        case 4:
            if (OpenFeint.isUserLoggedIn()) {
                // value is submitted as the score to one fixed leaderboard id.
                new Score(value).submitTo( new Leaderboard( "559824" ), null );
            }
            break;
        }
        return 0;
    }
}
