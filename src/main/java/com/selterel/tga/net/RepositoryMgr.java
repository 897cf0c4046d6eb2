package com.selterel.tga.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The data repositories of the module, one per interface: the app registers each implementation
 * at start, use cases look theirs up by interface.
 */
public class RepositoryMgr {

    private static final RepositoryMgr INSTANCE = new RepositoryMgr();

    private final Map<Class<?>, Object> repositories = new HashMap<>();

    public static RepositoryMgr instance() {
        return INSTANCE;
    }

    public synchronized <T> RepositoryMgr addRepository(Class<T> type, T repository) {
        repositories.put(type, repository);
        return this;
    }

    /** The registered implementation of type, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getRepository(Class<T> type) {
        return (T) repositories.get(type);
    }
}
