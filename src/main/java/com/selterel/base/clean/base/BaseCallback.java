package com.selterel.base.clean.base;

/**
 * Marks the callback through which a use case reports its result; each use case declares the
 * methods of its own.
 */
public interface BaseCallback {
}
