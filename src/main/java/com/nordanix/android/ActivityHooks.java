package com.nordanix.android;

/**
 * The in-app store that BuildFlags enables, and the engine's iapEvent questions about it.
 */
public class ActivityHooks
{
    /** The current store hook; GameLet routes store activity results to it. */
    public static Object current = null;
    public static Billing billing = null;

    /**
     * The index is the iapEvent code minus one, so the order must follow the engine's codes: code
     * 1 is "isAvailable" and code 14 is "processResult".
     */
    private static final String[] EVENT_NAMES = {
        "isAvailable", "requestProduct", "restorePurchases", "finishTransaction", "getStatus",
        "setMode", "getProductStatus", "isProductOwned", "isReady", "setQuantity", "setOption",
        "hasPendingPurchase", "consume", "processResult"
    };

    public static void init()
    {
        // Any one enabled store flag creates the billing hook. Otherwise both fields are cleared,
        // so isAvailable answers false.
        if (BuildFlags.marketEnabled || BuildFlags.bokuEnabled || BuildFlags.bangoEnabled
            || BuildFlags.verizonIapEnabled || BuildFlags.vodafoneIapEnabled || BuildFlags.paypalEnabled)
        {
            billing = new Billing();
            current = billing;
        }
        else
        {
            reset();
        }
    }

    public static void reset()
    {
        billing = null;
        current = null;
    }

    public static void onStart()
    {
        if (billing != null)
        {
            billing.connect();
        }
    }

    public static void onStop()
    {
        if (billing != null)
        {
            billing.disconnect();
        }
    }

    /** The name of an iapEvent code (1 to 14), for the log. */
    public static String eventName(int method)
    {
        if (method < 1 || method > EVENT_NAMES.length)
        {
            return "unknown(" + method + ")";
        }
        return EVENT_NAMES[method - 1];
    }

    public static boolean isAvailable()
    {
        return billing != null;
    }

    public static int getStatus()
    {
        // getStatus, isReady and processResult read billing directly, so callers use them only
        // while isAvailable is true.
        return billing.getStatus();
    }

    public static boolean isReady()
    {
        return billing.isReady();
    }

    /** The store's result for a product's purchase: the stand-in store answers not purchased. */
    public static void processResult(String productId)
    {
        billing.settle(productId);
    }
}
