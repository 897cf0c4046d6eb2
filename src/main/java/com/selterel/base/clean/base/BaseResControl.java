package com.selterel.base.clean.base;

import com.selterel.tga.res.ResControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks after the use cases that an owner runs: ends their runs still going on release.
 */
public class BaseResControl implements ResControl {

    private final List<UseCase<?, ?>> useCases = new ArrayList<>();

    @Override
    public synchronized boolean add(Object o) {
        if (!(o instanceof UseCase)) {
            return false;
        }
        useCases.add((UseCase<?, ?>) o);
        return true;
    }

    @Override
    public synchronized void release() {
        for (UseCase<?, ?> useCase : useCases) {
            useCase.release();
        }
        useCases.clear();
    }
}
