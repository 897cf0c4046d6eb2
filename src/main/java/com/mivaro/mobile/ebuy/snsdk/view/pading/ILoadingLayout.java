package com.mivaro.mobile.ebuy.snsdk.view.pading;

/**
 * A header or footer of a {@link PullBaseView}: it follows the pull state and shows how far it is pulled.
 */
public interface ILoadingLayout {

    enum State {
        /** Initial state. */
        NONE,
        /** Back at rest, hidden. */
        RESET,
        /** Pulled, but not yet past the trigger distance. */
        PULL_TO_REFRESH,
        /** Pulled past the trigger distance: releasing starts the refresh or load. */
        RELEASE_TO_REFRESH,
        /** Refreshing or loading. */
        REFRESHING,
        /** Nothing more to load. */
        NO_MORE_DATA
    }

    void setState(State state);

    State getState();

    /** Height of the part that shows the loading content; the pull distances are measured against it. */
    int getContentHeight();

    /** @param scale pulled distance divided by {@link #getContentHeight()} */
    void onPull(float scale);
}
