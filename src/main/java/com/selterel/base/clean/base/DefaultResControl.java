package com.selterel.base.clean.base;

import com.selterel.tga.res.ResControl;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The last control of an owner: takes every resource that no other control took, and on
 * release closes those that can be closed and forgets the rest.
 */
public class DefaultResControl implements ResControl {

    private final List<Object> resources = new ArrayList<>();

    @Override
    public synchronized boolean add(Object o) {
        resources.add(o);
        return true;
    }

    @Override
    public synchronized void release() {
        for (Object resource : resources) {
            if (resource instanceof Closeable) {
                try {
                    ((Closeable) resource).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        resources.clear();
    }
}
