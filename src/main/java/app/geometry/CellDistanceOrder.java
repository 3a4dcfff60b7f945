/*
 * A comparator for sorting cells nearest-first around a fixed pivot, using Float.compare on each
 * cell's distance to it.
 */
package app.geometry;

import java.util.Comparator;

/**
 * Orders cells by their distance to a pivot cell, nearest first.
 */
public final class CellDistanceOrder implements Comparator<Cell> {
    public final Cell pivot;

    public CellDistanceOrder(Cell pivot) {
        this.pivot = pivot;
    }

    @Override
    public int compare(Cell first, Cell second) {
        // Equal distances compare as 0, so a stable sort keeps such cells in their input order.
        return Float.compare(first.distanceTo(this.pivot), second.distanceTo(this.pivot));
    }
}
