package com.mivaro.mobile.im.clerk.imageloader;

import com.mivaro.mobile.util.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads that download the clerk chat's images.
 */
class ImageThreadPool {

    static final ExecutorService executor = Executors.newFixedThreadPool(3,
            new NamedThreadFactory("clerk-image"));
}
