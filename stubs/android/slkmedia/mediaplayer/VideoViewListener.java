/*
 * Stand-in for the vendor media player SDK (android.slkmedia): events of the video view.
 */
package android.slkmedia.mediaplayer;

public interface VideoViewListener {

    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void OnSeekComplete();

    void onMediaPlayerEvent(MediaPlayer.MPMediaPlayerEvent event);
}
