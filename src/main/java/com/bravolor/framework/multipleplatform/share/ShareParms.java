package com.bravolor.framework.multipleplatform.share;

import android.graphics.Bitmap;

/**
 * A share as a platform carries it out: the channel (101 QQ friends, 102 Qzone ...), the content
 * type (1 text, 2 image, 3 web page) and the content.
 */
public class ShareParms {
    public int channel;
    public int type;
    public String text;
    public String webpageUrl;
    public String title;
    public String description;
    public Budiler.ImageData imageData;

    public static class Budiler {

        /** An image given as a bitmap or as a URL. */
        public static class ImageData {
            public Bitmap bitmap;
            public String url;
        }
    }
}
