/*
 * Empty DragCallback passed to onDragStarted as the drag start notice.
 */
package app.brivatec;

import app.billing2.DragCallback;

public final class DragStartEvent implements DragCallback {
}
