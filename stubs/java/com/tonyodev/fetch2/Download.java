package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

import java.util.Map;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.Download (the library is not served here): a read-only
 * view of one download as Fetch reports it to listeners.
 */
public interface Download {
    /**
     * Fetch2's Download also has priority and speed getters, absent here.
     */
    int getId();

    String getNamespace();

    String getUrl();

    String getFile();

    int getGroup();

    Map<String, String> getHeaders();

    /** Bytes written so far. */
    long getDownloaded();

    /** Bytes expected, -1 while the server has not said. */
    long getTotal();

    Status getStatus();

    Error getError();

    /** Percent done, -1 while the total is unknown. */
    int getProgress();

    Extras getExtras();

    String getTag();

    long getCreated();

    Request getRequest();

    Download copy();
}
