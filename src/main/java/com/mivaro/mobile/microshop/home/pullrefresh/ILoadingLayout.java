package com.mivaro.mobile.microshop.home.pullrefresh;

/**
 * Contract for pull loading views. getLoadingHeight is the height hidden behind negative padding
 * until the view is pulled into sight.
 */
public interface ILoadingLayout {

    int getLoadingHeight();

    enum LoadingState {
        /**
         * Initial state
         */
        NONE,

        /**
         * Reset state
         */
        RESET,

        /**
         * Pulled, but not yet past the threshold.
         */
        PULL_TO_REFRESH,

        /**
         * Pulled past the threshold; releasing starts the refresh.
         */
        RELEASE_TO_REFRESH,

        /**
         * Refreshing data
         */
        REFRESHING,

        /**
         * No more data
         */
        NO_MORE_DATA
    }

}
