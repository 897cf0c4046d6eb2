package com.mivaro.mobile.microshop.host;

import rx.internal.util.PlatformDependent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (a Robolectric shadow, named in robolectric.properties; RxJava 1 is loaded in the sandbox through
 * instrumentedPackages there) for the loader in which RxJava 1 looks for android.os.Build to tell whether it runs on
 * Android: it asks the JVM's system class loader, which on this host holds the real android.os.Build, whose start
 * needs native code. It is asked in the loader that loaded RxJava, where android.os.Build is the sandbox's.
 */
@Implements(PlatformDependent.class)
public class ShadowPlatformDependent {

    @Implementation
    protected static ClassLoader getSystemClassLoader() {
        return PlatformDependent.class.getClassLoader();
    }
}
