/*
 * Read-only holder pairing a TabHost tab spec with the class to show for that tab and the Bundle
 * of arguments for it.
 */
package com.mivaro.mobile.microshop.base.widget;

import android.os.Bundle;
import android.widget.TabHost;

public class TabInfo {
    private TabHost.TabSpec tabSpec;
    private Class<?> tabClass;
    private Bundle args;

    public TabHost.TabSpec getTabSpec() {
        return tabSpec;
    }

    public Class<?> getTabClass() {
        return tabClass;
    }

    public Bundle getArgs() {
        return args;
    }
}
