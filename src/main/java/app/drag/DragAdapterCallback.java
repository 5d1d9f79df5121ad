package app.drag;

/**
 * Marks an adapter whose items ItemDragCallback may reorder by dragging.
 */
public interface DragAdapterCallback {
}
