package com.nordanix.android;

import android.app.Activity;
import android.content.Intent;

/**
 * The game's Facebook session. The Facebook service here is a stand-in that reaches no server
 * and signs nobody in by itself: a session starts only when the login activity's result
 * (GameLet.onActivityResult, code -87368187) brings an "access_token". Results go to the engine
 * through GluJNI.sendFacebookData(event, status, data): event = message - 3 (7 for the feed),
 * status 1 done, 0 not done. Sign-in answers 1 only while a session is open, sign-out always 1;
 * with no server, every request (messages 6 to 8) and feed post answers 0 with no data, signed
 * in or not.
 */
public class ActivityResultHandler
{
    public static ActivityResultHandler instance = null;

    /** Takes the login activity's result. */
    public class Delegate
    {
        public void onResult(int requestCode, int resultCode, Intent data)
        {
            // Only RESULT_OK with an "access_token" extra opens a session. A cancelled or empty
            // result answers event 1 with status 0 and leaves any earlier session as it was.
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null)
            {
                session = data.getStringExtra("access_token");
                Logger.log("Facebook: signed in");
                GluJNI.sendFacebookData(1, 1, null);
            }
            else
            {
                Logger.log("Facebook: login failed (" + resultCode + ")");
                GluJNI.sendFacebookData(1, 0, null);
            }
        }
    }

    public Delegate delegate = new Delegate();
    private String session = null;

    public ActivityResultHandler()
    {
        // The most recently constructed handler is the one reachable through instance.
        instance = this;
    }

    /** Messages 4 sign in, 5 sign out, 6 to 8 the requests for url. */
    public void onMessage(int msg, String url)
    {
        Logger.log("Facebook: message " + msg + " " + url);
        if (msg == 4)
        {
            GluJNI.sendFacebookData(1, session != null ? 1 : 0, null);
        }
        else if (msg == 5)
        {
            clearSession();
            GluJNI.sendFacebookData(2, 1, null);
        }
        else
        {
            // Messages 6 to 8 become events 3 to 5. Any other message also lands here, as event
            // msg - 3 with status 0.
            GluJNI.sendFacebookData(msg - 3, 0, null);
        }
    }

    public void postToFeed(String text)
    {
        Logger.log("Facebook: post to feed: " + text);
        // A feed post is event 7 and always answers not done.
        GluJNI.sendFacebookData(7, 0, null);
    }

    public void clearSession()
    {
        session = null;
    }
}
