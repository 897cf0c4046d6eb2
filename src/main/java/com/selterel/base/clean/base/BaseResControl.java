package com.selterel.base.clean.base;

import com.selterel.tga.res.ResControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks after the use cases that an owner runs: ends their runs still going on release.
 */
public class BaseResControl implements ResControl {

    private final List<c<?, ?>> useCases = new ArrayList<>();

    @Override
    public synchronized boolean add(Object o) {
        if (!(o instanceof c)) {
            return false;
        }
        useCases.add((c<?, ?>) o);
        return true;
    }

    @Override
    public synchronized void release() {
        for (c<?, ?> useCase : useCases) {
            useCase.release();
        }
        useCases.clear();
    }
}
