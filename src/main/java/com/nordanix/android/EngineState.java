package com.nordanix.android;

/**
 * The engine thread: hands the native engine the time and a tick about 30 times a second until
 * shutdown is requested. GameLet.onPause sets pauseRequested and waits for the thread to clear it.
 */
public class EngineState implements Runnable
{
    public static EngineState instance = null;

    public Object lock = new Object();
    public volatile boolean pauseRequested = false;
    public volatile boolean shutdownRequested = false;
    public volatile boolean threadExited = false;
    /** The state the engine last reported (system event 5). */
    public volatile int engineState = 0;

    private GameLet game;

    public EngineState(GameLet game)
    {
        this.game = game;
        instance = this;
        Thread thread = new Thread(this, "engine");
        // A daemon thread, so it does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void setEngineState(int state)
    {
        Logger.log("Engine state: " + state);
        engineState = state;
    }

    public void run()
    {
        long start = System.currentTimeMillis();
        long last = start;
        try
        {
            while (!shutdownRequested)
            {
                synchronized (lock)
                {
                    // Acknowledge a pause request; ticking stops while the game is natively paused.
                    if (pauseRequested)
                    {
                        // Clearing the flag under lock is the acknowledgement GameLet.onPause
                        // waits for.
                        pauseRequested = false;
                    }
                }
                long now = System.currentTimeMillis();
                if (!game.nativePaused)
                {
                    // Milliseconds since the thread started; the int cast wraps after about 24.8
                    // days (2^31 ms).
                    GluJNI.updateTime((int) (now - start));
                    GluJNI.tickAndDraw((int) (now - last), 0);
                }
                // last moves on even while paused, so the first tick after a pause gets one loop's
                // delta, about 33 ms, not the whole pause.
                last = now;
                Utils.sleep(33);
            }
        }
        finally
        {
            synchronized (lock)
            {
                // A pause request that came in after the last loop is acknowledged too, so
                // GameLet.onDestroy does not wait for it forever.
                pauseRequested = false;
                // Set under the same lock as the pause acknowledgement.
                threadExited = true;
            }
            Logger.log("Engine thread exited");
        }
    }
}
