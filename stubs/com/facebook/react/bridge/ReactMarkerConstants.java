/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    BUILD_REACT_INSTANCE_MANAGER_START,
    BUILD_REACT_INSTANCE_MANAGER_END
}
