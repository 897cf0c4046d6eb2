/*
 * Callback with a single argument-free method, onShare, that implementers handle.
 */
package com.mivaro.mobile.microshop.campus.presenter;

public interface PKtoShareCampus {
    void onShare();
}
