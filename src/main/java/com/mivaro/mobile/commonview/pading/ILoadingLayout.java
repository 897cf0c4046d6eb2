/*
 * Declares the states a pull-to-load layout passes through and a query for its content height.
 */
package com.mivaro.mobile.commonview.pading;

public interface ILoadingLayout {

    enum LoadingState {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        NO_MORE_DATA
    }

    int getContentHeight();
}
