package com.dk.view.drop;

/**
 * Told when a WaterDrop was dragged far enough away and burst.
 */
public interface DropListener {
    void onDrop();
}
