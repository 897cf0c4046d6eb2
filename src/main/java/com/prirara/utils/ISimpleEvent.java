package com.prirara.utils;

/**
 * Hears one coded event (e.g. a track that has finished: 0 audio, 1 video).
 */
public interface ISimpleEvent {

    void onEvent(int event);
}
