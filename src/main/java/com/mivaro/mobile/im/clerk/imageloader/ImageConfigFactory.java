package com.mivaro.mobile.im.clerk.imageloader;

import com.mivaro.mobile.im.clerk.imageloader.ImageConfiguration.ImgSizeType;

/**
 * The configurations of the clerk chat's images. Each call gives a new instance, since the
 * loaders change a configuration's flags (memory cache) for the one image it belongs to.
 */
public class ImageConfigFactory {

    /** An image in a chat bubble. */
    public static ImageConfiguration getChatConfiguration() {
        return new ImageConfiguration(true, ImgSizeType.NORMAL_IAMGE, true, true);
    }

    /** An avatar. */
    public static ImageConfiguration getHeadConfiguration() {
        return new ImageConfiguration(true, ImgSizeType.SMALL_IAMGE, false, true);
    }

    /** The thumbnail shown while the full picture loads. */
    public static ImageConfiguration getThumbnailConfig() {
        return new ImageConfiguration(true, ImgSizeType.SMALL_IAMGE, true, true);
    }

    /** The full picture. */
    public static ImageConfiguration getSourceConfig() {
        return new ImageConfiguration(true, ImgSizeType.BIG_IMAGE, false, true);
    }
}
