package com.mivaro.mobile.microshop.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (a Robolectric shadow, named in robolectric.properties): replaces Robolectric's own TabHost shadow,
 * which keeps tab specs in a list and never puts their indicators into the TabWidget, so that the framework's own
 * TabHost code runs, as on a device (the main screen's tab bar looks up its tab views in the TabWidget).
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    /**
     * The same for the tab specs that TabHost makes: the framework's own TabSpec code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
