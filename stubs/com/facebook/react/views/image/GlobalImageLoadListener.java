/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.image;

import android.net.Uri;

/** Told of every image load the image views start. */
public interface GlobalImageLoadListener {
    void onLoadAttempt(Uri uri);
}
