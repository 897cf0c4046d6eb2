package com.mivaro.mobile.ebuy.snsdk.view.gif;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.GifImageUtil;

/**
 * An ImageView that plays a GIF given as bytes: {@link #setBytes(byte[])}, then {@link #startAnimation()}.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Decodes the GIF and shows its first frame. */
    public void setBytes(byte[] bytes) {
        stopAnimation();
        setImageDrawable(GifImageUtil.decodeGif(getResources(), bytes, ""));
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
