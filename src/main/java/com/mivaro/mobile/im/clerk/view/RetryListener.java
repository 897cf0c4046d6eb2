package com.mivaro.mobile.im.clerk.view;

import android.view.View;

/**
 * Told when the retry button of a LoadingView is pressed.
 */
public interface RetryListener {

    void onRetry(View v);
}
