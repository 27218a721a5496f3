package com.nordanix.android;

/**
 * The offer service (Tapjoy) that the engine asks about points and items. The service here is a
 * stand-in that reaches no server: it connects only when a test calls onConnected, sends no
 * balance, shows no offers and sells no items. The points bookkeeping is the game's own.
 */
public class Initializer
{
    public static Initializer instance = null;

    private boolean connected = false;
    private int balance = 0;
    private int pendingRequests = 0;
    private int level = 0;

    public Initializer()
    {
        instance = this;
    }

    /** The service's callback: it has connected and reports the player's points. */
    public void onConnected(int points)
    {
        // Until this runs, isReady is false and getStatus reports 0.
        connected = true;
        balance = points;
        Logger.log("Tapjoy: connected, balance " + points);
    }

    public boolean isReady()
    {
        return connected;
    }

    public boolean isConnected()
    {
        return isReady();
    }

    /** Spends points; a spend larger than the balance is refused. */
    public void consume(int points)
    {
        // Spending exactly the balance is allowed and leaves 0; a refused spend changes nothing.
        if (points > balance)
        {
            Logger.log("Tapjoy: cannot spend " + points + " of " + balance + " points");
            return;
        }
        balance -= points;
    }

    public int getBalance()
    {
        return balance;
    }

    /** Asks the service for the balance; the stand-in service never answers. */
    public void start()
    {
        // Nothing here lowers the count, so once start has run, isBusy stays true and a connected
        // status is 2.
        pendingRequests++;
        Logger.log("Tapjoy: balance requested (level " + level + ")");
    }

    /** 0 not connected, 1 connected, 2 waiting for the service's answer. */
    public int getStatus()
    {
        // Not connected wins over busy: pending requests show only once connected.
        if (!connected)
        {
            return 0;
        }
        return isBusy() ? 2 : 1;
    }

    public boolean isBusy()
    {
        return pendingRequests > 0;
    }

    /** Items bought with points: the stand-in service sells none. */
    public boolean hasItem(int item)
    {
        return false;
    }

    public void setLevel(int level)
    {
        // Used only in the log line of start.
        this.level = level;
    }

    public void setDebug(boolean debug)
    {
        Logger.log("Tapjoy: debug " + debug);
    }

    /** The number of balance requests still waiting for the service's answer. */
    public int getCount()
    {
        return pendingRequests;
    }

    /** Opens the service's offers; the stand-in service has none to show. */
    public void showOffers()
    {
        Logger.log("Tapjoy: no offers to show");
    }
}
