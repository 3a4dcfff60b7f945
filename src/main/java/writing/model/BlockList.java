package writing.model;

/**
 * Holds one widget field only; no method here reads or sets it.
 */
public final class BlockList {
    public androidx.appcompat.widget.k_2 widget;
}
