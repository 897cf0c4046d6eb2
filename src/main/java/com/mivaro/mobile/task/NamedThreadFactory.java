package com.mivaro.mobile.task;

/**
 * Threads named after their pool (see com.mivaro.mobile.util.NamedThreadFactory).
 */
public class NamedThreadFactory extends com.mivaro.mobile.util.NamedThreadFactory {

    public NamedThreadFactory(String name) {
        super(name);
    }
}
