/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar;

import java.util.ArrayList;
import java.util.List;

/** Collects the stages and messages of the engine's start, for its debug panel. */
public class InitProfiler {

    private final List<Integer> stages = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    public void markStage(int stage) {
        stages.add(stage);
    }

    public void addMessage(String message) {
        messages.add(message);
    }
}
