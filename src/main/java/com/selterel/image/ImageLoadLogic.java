package com.selterel.image;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selterel.tga.core.BaseApplicationLogic;

/**
 * Start-up of the module's pictures: SimpleImageView is drawn by Fresco, which is set up once
 * with the host Application.
 */
public class ImageLoadLogic extends BaseApplicationLogic {

    @Override
    public void onCreate() {
        if (mApplication != null && !Fresco.hasBeenInitialized()) {
            Fresco.initialize(mApplication);
        }
    }
}
