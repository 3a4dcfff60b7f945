package norrilor;

import com.tonyodev.fetch2.Request;

import java.util.ArrayList;
import java.util.List;

public final class QueueItem {
    /**
     * Requests queued together under one pause flag.
     */
    public List<Request> requests = new ArrayList<>();
    public boolean paused;
    /**
     * -1 means no entry is selected yet.
     */
    public int selectedIndex = -1;
}
