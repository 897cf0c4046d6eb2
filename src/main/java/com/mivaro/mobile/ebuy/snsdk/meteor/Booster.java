package com.mivaro.mobile.ebuy.snsdk.meteor;

import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * An image loading engine as {@link Meteor} hands it out for one page: it loads URLs (http or local file paths)
 * into views or for a listener, and follows the page's start, stop and destroy.
 */
public interface Booster {

    void onStart();

    void onStop();

    void onDestroy();

    void loadImage(String url, View view);

    void loadImage(String url, View view, int placeHolderResId);

    void loadImage(String url, View view, LoadListener loadListener);

    void loadImage(String url, View view, int placeholderResId, LoadListener loadListener);

    void loadImage(String url, LoadListener loadListener);

    void loadImage(String url, LoadOptions loadOptions);

    /** Plays the GIF of a drawable resource in the view. */
    void loadGifImage(int resId, ImageView imageView);
}
