package com.mivaro.mobile.microshop.custom.dragtag;

/**
 * An item of a DragFlowLayout that says whether it may be dragged to another place. Items that
 * do not implement it are draggable.
 */
public interface IDraggable {
    boolean isDraggable();
}
