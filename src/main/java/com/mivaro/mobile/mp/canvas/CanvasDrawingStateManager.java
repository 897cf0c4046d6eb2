package com.mivaro.mobile.mp.canvas;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The canvas state stack: save() pushes a copy of the current state, restore() drops it again.
 * The bottom state is never popped.
 */
public class CanvasDrawingStateManager {

    private final Deque<CanvasDrawingState> states = new ArrayDeque<>();

    public CanvasDrawingStateManager() {
        reset();
    }

    /** Back to one state with the defaults. */
    public void reset() {
        states.clear();
        states.push(new CanvasDrawingState());
    }

    public CanvasDrawingState getCurrentState() {
        return states.peek();
    }

    public void save() {
        states.push(states.peek().copy());
    }

    public void restore() {
        if (states.size() > 1) {
            states.pop();
        }
    }
}
