package writing.model;

import java.util.ArrayList;

/**
 * The blocks of a page region in reading order.
 */
public final class BlockList {
    public final ArrayList<BlockAlignment> blocks = new ArrayList<>();
}
