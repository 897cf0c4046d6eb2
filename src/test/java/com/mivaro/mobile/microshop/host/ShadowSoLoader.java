package com.mivaro.mobile.microshop.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (a Robolectric shadow, named in robolectric.properties) for the start of SoLoader, the native
 * library loader of the mini-program runtime: the JVM host has no native library folder (its ApplicationInfo has
 * no nativeLibraryDir), so there are no .so files to index and init leaves the loader empty.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }
}
