/*
 * Holds static plugin update state: a global update flag, a per-plugin boolean map, and an empty
 * listener interface.
 */
package com.mivaro.mobile.microshop.base.version.plugin;

import java.util.HashMap;

public class PluginVersionUpdateControl {

    public static boolean updateEnabled;

    private static HashMap<String, Boolean> pluginStates = new HashMap<String, Boolean>();
    public interface ITransfPluginTempListener{

    }
}
