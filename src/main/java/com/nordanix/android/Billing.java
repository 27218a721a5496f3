package com.nordanix.android;

import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app store's billing service. It reaches no store and answers unpaid: a
 * requested product stays pending until the store's answer, which is always "not purchased".
 *
 * Product status codes for the engine: 0 unknown, 1 requested (pending), 2 purchased, 3 failed.
 */
public class Billing implements ActivityResultListener
{
    private static final int PENDING = 1;
    private static final int PURCHASED = 2;
    private static final int FAILED = 3;

    /**
     * Insertion order is kept, so getSummary lists products in the order they were first
     * requested.
     */
    private final Map<String, Integer> products = new LinkedHashMap<String, Integer>();
    private boolean connected = false;
    private int mode = 0;
    private int quantity = 1;
    private int option = 0;

    void connect()
    {
        connected = true;
    }

    void disconnect()
    {
        connected = false;
    }

    boolean isReady()
    {
        return connected;
    }

    /** 0 not connected, 1 connected, 2 a purchase is pending. */
    int getStatus()
    {
        if (!connected)
        {
            return 0;
        }
        // A pending request reads 2 even though the store is also connected.
        return hasPendingPurchase() ? 2 : 1;
    }

    /** The store's answer to a pending request: the stand-in store answers not purchased. */
    void settle(String productId)
    {
        // Only pending requests are answered. Owned, failed and unknown products are left
        // unchanged.
        if (getProductStatus(productId) == PENDING)
        {
            products.put(productId, FAILED);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The store's purchase screen returned: every pending request is answered.
        for (String productId : products.keySet())
        {
            settle(productId);
        }
    }

    public void requestProduct(String productId)
    {
        Logger.log("Billing: request " + productId + " x" + quantity);
        // An owned product is not requested again; a failed one goes back to pending.
        if (!isProductOwned(productId))
        {
            products.put(productId, PENDING);
        }
    }

    public void restorePurchases()
    {
        Logger.log("Billing: the store has no purchases to restore");
    }

    /** The engine has taken the results: failed requests are forgotten. */
    public void finishTransaction()
    {
        // Removes every entry whose status is FAILED; owned and pending entries stay.
        products.values().removeAll(Collections.singleton(FAILED));
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getProductStatus(String productId)
    {
        Integer status = products.get(productId);
        return status == null ? 0 : status;
    }

    public boolean isProductOwned(String productId)
    {
        return getProductStatus(productId) == PURCHASED;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setOption(int option)
    {
        this.option = option;
    }

    public boolean hasPendingPurchase()
    {
        return products.containsValue(PENDING);
    }

    /** A bought product is used up. */
    public void consume(String productId)
    {
        if (isProductOwned(productId))
        {
            // Only an owned product is removed, so its status reads 0 afterwards.
            products.remove(productId);
        }
    }

    public String getSummary()
    {
        return "owned=" + listWith(PURCHASED) + ";pending=" + listWith(PENDING)
            + ";mode=" + mode + ";quantity=" + quantity + ";option=" + option;
    }

    private String listWith(int status)
    {
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, Integer> entry : products.entrySet())
        {
            // getValue() is unboxed against the int status, so this compares numbers, not Integer
            // references.
            if (entry.getValue() == status)
            {
                list.append(list.length() == 0 ? "" : ",").append(entry.getKey());
            }
        }
        return list.toString();
    }

    /** The engine's argument bytes as a product id, without padding or the trailing NUL. */
    public String encodeArgs(String args)
    {
        // trim drops leading and trailing chars up to ' ', NUL included; for example "gems\0\0"
        // becomes "gems".
        return args.trim();
    }

    /** A product detail by key: the stand-in store holds none, so it answers "@" (no value). */
    public String getValue(int key, String productId)
    {
        Logger.log("Billing: no value " + key + " for " + productId);
        return "@";
    }
}
