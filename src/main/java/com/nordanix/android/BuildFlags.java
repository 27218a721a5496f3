/*
 * Reads build and feature switches into static booleans that any code can query. Each flag starts
 * with the default written here, and loadFlags overwrites a flag only when
 * GameLet.instance.properties holds a value for its key. A present value turns the flag on only if
 * it equals "true" exactly, so "TRUE", "1" or "yes" turn it off. After every key is read, a set
 * online-play-disabled flag forces onlinePlayAllowed to false. Call loadFlags after the game's
 * properties are loaded, and before code that reads these flags relies on the loaded values.
 */
package com.nordanix.android;

public class BuildFlags
{
    /**
     * These are defaults in effect until loadFlags runs; of the flags loadFlags reads, only Tapjoy
     * and OpenFeint start out enabled.
     */
    public static boolean tapjoyEnabled     = true;
    public static boolean marketEnabled     = false;
    public static boolean adsEnabled        = false;
    public static boolean demoEnabled       = false;
    public static boolean verizonBuild      = false;
    public static boolean onlinePlayDisabled = false;
    public static boolean attBuild          = false;
    public static boolean sprintBuild       = false;
    public static boolean tmobileBuild      = false;
    public static boolean telusBuild        = false;
    public static boolean bokuEnabled       = false;
    public static boolean bangoEnabled      = false;
    public static boolean verizonIapEnabled = false;
    public static boolean vodafoneIapEnabled = false;
    /**
     * loadFlags reads no key for featureO or featureP, so they keep this value unless code assigns
     * them directly.
     */
    public static boolean featureO          = false;
    public static boolean featureP          = false;
    public static boolean paypalEnabled     = false;
    public static boolean openfeintEnabled  = true;
    public static boolean pushEnabled       = false;
    public static boolean adsenseEnabled    = false;
    public static boolean admarvelEnabled   = false;

    /**
     * loadFlags never sets this to true; it only forces it to false, as its last step, when
     * onlinePlayDisabled is set.
     */
    public static boolean onlinePlayAllowed = false;

    /**
     * loadFlags reads no key for these two flags.
     */
    public static boolean debugBuild        = false;
    public static boolean extendedFeatures  = false;

    /**
     * GameLet.instance and its properties map must be non-null here, or the first lookup throws.
     * Each value is cast to String, so a non-string value for any key throws ClassCastException.
     */
    public static void loadFlags() {
        String val = null;
        // Every block follows the same pattern. A missing key leaves the current value as it is,
        // and a present key compares case-sensitively with "true". For example, with Glu-Openfeint
        // absent, openfeintEnabled stays true, and with Glu-Openfeint=false it becomes false.
        val = (String)GameLet.instance.properties.get("Glu-Tapjoy-Enabled");
        if (val != null)
           tapjoyEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Market-Enabled");
        if (val != null)
           marketEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Ads-Enabled");
        if (val != null)
           adsEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Demo-Enabled");
        if (val != null)
           demoEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Verizon-Build");
        if (val != null)
           verizonBuild = val.equals("true");  // For verizon carrier specific builds.

        val = (String)GameLet.instance.properties.get("Glu-Online-Play-Disabled");
        if (val != null)
           onlinePlayDisabled = val.equals("true"); // To disable online play on any device.

        val = (String)GameLet.instance.properties.get("Glu-Att-Build");
        if (val != null)
           attBuild = val.equals("true");  // For ATT carrier specific builds.

        val = (String)GameLet.instance.properties.get("Glu-Sprint-Build");
        if (val != null)
           sprintBuild = val.equals("true");  // For Sprint carrier specific builds.

        val = (String)GameLet.instance.properties.get("Glu-Tmobile-Build");
        if (val != null)
           tmobileBuild = val.equals("true");  // For T-Mobile carrier specific builds.

        val = (String)GameLet.instance.properties.get("Glu-Telus-Build");
        if (val != null)
           telusBuild = val.equals("true");  // For Telus carrier specific builds.

        val = (String)GameLet.instance.properties.get("Glu-Boku-Enabled");
        if (val != null)
           bokuEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Bango-Enabled");
        if (val != null)
           bangoEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Verizon-Iap-Enabled");
        if (val != null)
            verizonIapEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Vodafone-Iap-Enabled");
        if (val != null)
            vodafoneIapEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Paypal-Enabled");
        if (val != null)
            paypalEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Openfeint");
        if (val != null)
            openfeintEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Push-Enabled");
        if (val != null)
            pushEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Adsense");
        if (val != null)
            adsenseEnabled = val.equals("true");

        val = (String)GameLet.instance.properties.get("Glu-Admarvel");
        if (val != null)
            admarvelEnabled = val.equals("true");

        // This runs after all keys are read, so the disable switch wins whatever onlinePlayAllowed
        // held before.
        if (onlinePlayDisabled)
           onlinePlayAllowed = false;
    }
}
