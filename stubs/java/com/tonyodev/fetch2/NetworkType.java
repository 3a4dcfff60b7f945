package com.tonyodev.fetch2;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.NetworkType (the library is not served here): on
 * which networks downloads may run. The stand-in does not watch the network; it runs downloads
 * whatever the type.
 */
public enum NetworkType {
    GLOBAL_OFF(-1),
    ALL(0),
    WIFI_ONLY(1),
    UNMETERED(2);

    public final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
