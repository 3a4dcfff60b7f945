/*
 * Forwards only allow-listed events to the config's listener as a bundle tagged 2, naming each
 * event by a_2.f0's mapping when there is one.
 */
package app.analytics;

import android.os.Bundle;

import f9.a_2;
import ib.b_2;
import q9.v2_2;

public final class EventNameForwarder implements p9.a_2.a_3 {

    public final AnalyticsConfig config;

    public EventNameForwarder(AnalyticsConfig config) {
        this.config = config;
    }

    @Override
    public final void a(long timestampInMillis, Bundle params, String type, String event) {
        AnalyticsConfig analyticsConfig = this.config;
        // Events outside the allow-set are dropped without notice.
        if (!analyticsConfig.allowedEvents.contains(event)) {
            return;
        }

        Bundle bundle = new Bundle();
        String oldName =
                a_2.f0(event, v2_2.c, v2_2.a);
        // A null from a_2.f0 means there is no mapping, so the event name is sent as is.
        if (oldName == null) {
            oldName = event;
        }
        bundle.putString("events", oldName);

        ((b_2) analyticsConfig.listener).a(2, bundle);
    }
}
