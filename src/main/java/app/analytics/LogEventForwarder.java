/*
 * Packs each event's name, timestamp and parameters into one bundle and hands it to the holder's
 * listener with tag 3, unless the event is filtered out.
 */
package app.analytics;

import android.os.Bundle;

import ib.b_2;

public final class LogEventForwarder implements p9.a_2.a_3 {
    public final ListenerHolder owner;

    public LogEventForwarder(ListenerHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void a(
            long timestampInMillis,
            Bundle params,
            String type,
            String name) {
        // Events with a null type, or with a name in AnalyticsEventNames.excludedEvents, are
        // skipped.
        if (type == null || AnalyticsEventNames.excludedEvents.contains(name)) {
            return;
        }
        Bundle eventBundle = new Bundle();
        eventBundle.putString("name", name);
        eventBundle.putLong("timestampInMillis", timestampInMillis);
        eventBundle.putBundle("params", params);
        ((b_2) owner.listener).a(3, eventBundle);
    }
}
