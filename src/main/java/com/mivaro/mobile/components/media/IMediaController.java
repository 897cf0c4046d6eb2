package com.mivaro.mobile.components.media;

import android.view.View;
import android.widget.MediaController;

/**
 * The controls over an IjkVideoView: shown and hidden over the video, driving the player that the
 * view hands in.
 */
public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    /**
     * Redraws the play/pause button after the player started or paused from outside the controls.
     */
    void updatePlayState();

    void setOnVisibleChangedListener(OnVisibleChangedListener listener);

    interface OnVisibleChangedListener {
        void onVisibleChanged(boolean isVisible);
    }
}
