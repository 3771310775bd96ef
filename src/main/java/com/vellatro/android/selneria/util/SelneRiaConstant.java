/*
 * Shared string keys for intent extras, plus a log tag.
 */
package com.vellatro.android.selneria.util;

public class SelneRiaConstant {
	
    public final static String TAG = "Henry";
    public final static String INTENT_ARG_IN_WHICH_WIFI = "intent_in_wifi_net";
    public final static String INTENT_ARG_WIFI = "in_wifi_net";
    /**
     * Has the same value as INTENT_ARG_ENTITY_STATUS. An extra stored under either key is read
     * back by the other, and the two overwrite each other within one intent.
     */
    public final static String INTENT_ARG_BUNDLE_SCAN_RESULT = "intent_entity_status";
    public final static String INTENT_ARG_ENTITY_STATUS = "intent_entity_status";
    public final static String INTENT_ARG_IP_ADDRESS = "intent_entity_ipaddress";
    
    public final static String INTENT_ARG_SSID = "intent_ssid";
    public final static String INTENT_ARG_MAC = "intent_mac_address";
    public final static String INTENT_ARG_DNS = "intent_dns_address";
    public final static String INTENT_ARG_GATEWAY = "intent_gate_way";
}
