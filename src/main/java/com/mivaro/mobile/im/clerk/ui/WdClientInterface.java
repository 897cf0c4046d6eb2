package com.mivaro.mobile.im.clerk.ui;

/**
 * The object the clerk web page hands to pages opened from the EPP activities, under the name
 * "wdClient". The pages' calls on it are not in the tree, so it offers none.
 */
public class WdClientInterface {

    private final UnifyWebViewActivity activity;

    public WdClientInterface(UnifyWebViewActivity activity) {
        this.activity = activity;
    }
}
