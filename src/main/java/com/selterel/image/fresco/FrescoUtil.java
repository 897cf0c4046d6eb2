package com.selterel.image.fresco;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The module's Fresco helpers.
 */
public class FrescoUtil {

    /** Frees the decoded pictures held in memory (on low memory); nothing before Fresco is set up. */
    public static void clearMemoryCaches() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
