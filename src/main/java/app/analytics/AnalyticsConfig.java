/*
 * Holds the allowed event names and the listener that EventNameForwarder uses.
 */
package app.analytics;

import ab.a_2;

import java.util.HashSet;

public final class AnalyticsConfig {
    public HashSet allowedEvents;
    public a_2.a_3 listener;
}
