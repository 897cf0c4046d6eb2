package com.mivaro.mobile.im.clerk.util;

import android.widget.ImageView;

import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.imageloader.ImageLoaderManager;
import com.mivaro.mobile.imageloader.DisplayOptions;

/**
 * Shows the pictures that belong to a chat message.
 */
public class MessageImageLoader {

    /** The message's small picture (a video's first frame), fetched when not on the device yet. */
    public static void loadThumbnail(Messages message, ImageView view) {
        DisplayOptions options = new DisplayOptions();
        options.imageView = view;
        options.cacheInMemory = true;
        ImageLoaderManager.imageLoader.display(message, options);
    }
}
