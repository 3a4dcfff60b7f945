package norrilor;

import com.tonyodev.fetch2.Request;

import java.util.ArrayList;
import java.util.List;

public final class QueueItem {
    /**
     * Requests queued together under one proceeded flag.
     */
    public List<Request> requests = new ArrayList<>();
    public boolean isProceeded;
    /**
     * -1 means no group is set yet.
     */
    public int groupId = -1;
}
