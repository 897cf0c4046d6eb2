package com.selterel.tga.core;

import com.selterel.tga.core.action.MdAction;

import java.util.HashMap;
import java.util.Map;

/**
 * A provider: a named set of actions, registered with the router. registerActions() adds them
 * when the provider is registered.
 */
public abstract class MdProvide {

    private final Map<String, MdAction> actions = new HashMap<>();

    public abstract void registerActions();

    protected void addAction(String name, MdAction action) {
        actions.put(name, action);
    }

    public MdAction findAction(String name) {
        return actions.get(name);
    }
}
