package com.mivaro.mobile.imageloader;

import android.content.Context;

/** The name under which the clerk's me pages load the clerk's avatar: an AvatarLoader. */
public class ImageLoader extends AvatarLoader {

    public ImageLoader(Context context) {
        super(context);
    }
}
