/*
 * Integer security codes in the numbering that WifiConnectMethod's wifiCipher and wifiConnect use,
 * plus a helper that wraps a string in double quotes.
 */
package com.vellatro.android.selneria.util;

public class Utills {

    public final static int WL_SECURITY_UNKNOWN = 4;

    public final static int WL_SECURITY_OPEN = 0;

    public final static int WL_SECURITY_WEP = 1;

    public final static int WL_SECURITY_WPA = 2;

    public final static int WL_SECURITY_WEP_SHAREKEY = 3;
    
    public static String convertoQuotedString(String string) {
        return "\"" + string + "\"";
    }
}
