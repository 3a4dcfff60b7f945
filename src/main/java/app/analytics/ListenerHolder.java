/*
 * Holds the listener that LogEventForwarder sends its event bundles to.
 */
package app.analytics;

import ab.a_2;

public final class ListenerHolder {
    public a_2.a_3 listener;
}
