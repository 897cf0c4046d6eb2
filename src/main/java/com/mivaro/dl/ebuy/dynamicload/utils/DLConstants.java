package com.mivaro.dl.ebuy.dynamicload.utils;

import java.util.HashMap;

/**
 * Constants of the plugin loader.
 */
public class DLConstants {

    /** Plugins whose versions are reported: plugin key to its app id. */
    public static final HashMap<String, String> mPluginAPPIDMap = new HashMap<String, String>();
}
