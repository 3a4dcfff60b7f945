package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served
 * here and would send events to Google. The one instance of the process keeps the events the app
 * logs, in order, so they can be read back; nothing leaves the process.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Bundle> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Records the event: its parameters, with the event name under "event_name".
     */
    public void logEvent(String name, Bundle params) {
        Bundle event = params != null ? new Bundle(params) : new Bundle();
        event.putString("event_name", name);
        events.add(event);
    }

    /** The events logged so far, oldest first. */
    public List<Bundle> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
