package com.mivaro.mobile.epa.kits.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * A share to one platform: what is shared (title, link, description, picture) from which
 * activity. sendShareReq builds the platform's message and hands it to the platform's app.
 */
public abstract class IShare {

    protected Activity act;
    protected String shareTitle;
    protected String shareUrl;
    protected String shareDescription;
    protected Bitmap bitmap;

    protected IShare(Activity act, String shareTitle, String shareUrl, String shareDescription, Bitmap bitmap) {
        this.act = act;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareDescription = shareDescription;
        this.bitmap = bitmap;
    }

    /** Builds the platform's message from the fields. */
    protected abstract void generateShareContent();

    /** Sends the share to the platform's app. */
    public abstract void sendShareReq();
}
