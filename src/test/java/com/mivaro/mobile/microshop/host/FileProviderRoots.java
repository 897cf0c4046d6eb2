package com.mivaro.mobile.microshop.host;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * For the tests: FileProvider keeps each authority's folders for the process, while each Robolectric test has
 * folders of its own; a test that shares files through a provider forgets the folders of an earlier test first.
 */
public final class FileProviderRoots {

    private FileProviderRoots() {
    }

    public static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
