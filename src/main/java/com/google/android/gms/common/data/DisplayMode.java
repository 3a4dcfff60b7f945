package com.google.android.gms.common.data;

/**
 * Thrown where a switch over an enum meets a constant it has no branch for (the shrinker placed
 * this app class in this package).
 */
public class DisplayMode extends RuntimeException {
    public DisplayMode() {
        super();
    }
}
