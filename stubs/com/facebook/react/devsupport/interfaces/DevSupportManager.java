/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.devsupport.interfaces;

/** Developer menu and reload; nothing to reload without a JS engine. */
public interface DevSupportManager {
    void handleReloadJS();

    void showDevOptionsDialog();
}
