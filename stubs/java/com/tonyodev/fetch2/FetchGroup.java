package com.tonyodev.fetch2;

import java.util.List;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.FetchGroup (the library is not served here): the
 * downloads of one group id in a Fetch namespace, as group listeners receive them.
 */
public interface FetchGroup {
    int getId();

    String getNamespace();

    List<Download> getDownloads();

    List<Download> getCompletedDownloads();

    /** The group's overall percent done, -1 while some total is unknown. */
    int getGroupDownloadProgress();
}
