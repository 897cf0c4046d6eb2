/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.modules.fresco;

import com.facebook.imagepipeline.listener.BaseRequestListener;

/** Image request listener for tracing; there is no tracer here, so it records nothing. */
public class SystraceRequestListener extends BaseRequestListener {
}
