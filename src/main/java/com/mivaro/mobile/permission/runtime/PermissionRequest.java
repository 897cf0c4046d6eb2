package com.mivaro.mobile.permission.runtime;

import com.mivaro.mobile.permission.Action;

import java.util.List;

/**
 * A request for runtime permissions. start() asks for those not yet held; onGranted gets all the
 * requested permissions when every one is held, onDenied the ones still refused.
 */
public interface PermissionRequest {

    PermissionRequest onGranted(Action<List<String>> granted);

    PermissionRequest onDenied(Action<List<String>> denied);

    void start();
}
