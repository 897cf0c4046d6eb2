package com.mivaro.mobile.ebuy.snsdk.meteor.options;

import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * How one image is loaded: the view it goes into, the placeholder, the output size (0 keeps the size the view
 * or the image gives), whether the memory cache is skipped, the callback, and a replacement URL tried once when
 * the first one fails.
 */
public class LoadOptions {
    private View mView;
    private int mPlaceholderResId = -1;
    private int mOutputWidth;
    private int mOutputHeight;
    private boolean mSkipMemoryCache;
    private LoadListener mCallback;
    private String mReplaceUrl;

    public static LoadOptions with(View view, int placeholderResId) {
        LoadOptions options = new LoadOptions();
        options.mView = view;
        options.mPlaceholderResId = placeholderResId;
        return options;
    }

    public static LoadOptions with(View view, int outputWidth, int outputHeight, int placeholderResId) {
        LoadOptions options = with(view, placeholderResId);
        options.mOutputWidth = outputWidth;
        options.mOutputHeight = outputHeight;
        return options;
    }

    public LoadOptions callback(LoadListener callback) {
        mCallback = callback;
        return this;
    }

    public LoadOptions replaceWith(String replaceUrl) {
        mReplaceUrl = replaceUrl;
        return this;
    }

    public View getView() {
        return mView;
    }

    public int getPlaceholderResId() {
        return mPlaceholderResId;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public boolean isSkipMemoryCache() {
        return mSkipMemoryCache;
    }

    public LoadListener getCallback() {
        return mCallback;
    }

    public String getReplaceUrl() {
        return mReplaceUrl;
    }
}
