/*
 * Immutable holder for capture settings: an enabled flag, plus a directory and a tag that may be
 * null.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import androidx.annotation.Nullable;

public class CaptureConfig {
    public final boolean enabled;
    public final String directory;
    public final String tag;

    public CaptureConfig(boolean enabled, @Nullable String directory, @Nullable String tag) {
        this.enabled = enabled;
        this.directory = directory;
        this.tag = tag;
    }
}
