package com.bravolor.framework.multipleplatform.core;

/**
 * One open platform the app joins: its key, its parameters (parms[0] is the platform's app id)
 * and the class that carries it.
 */
public class PlatformInfo {
    public int key;
    public String[] parms;
    public Class<? extends PlatformInterface> platformInterfaceClass;
}
