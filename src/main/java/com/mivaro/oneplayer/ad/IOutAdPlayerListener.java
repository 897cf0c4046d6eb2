package com.mivaro.oneplayer.ad;

/**
 * What the app's ad player tells the ad view about the ad it plays.
 */
public interface IOutAdPlayerListener {

    void onPrepared();

    void onComplete();

    /** true: the error is handled. */
    boolean onError(int event, int errorCode);

    /** A touch on the player: event 0 the picture, 1 the close button. true: handled. */
    boolean onEvent(int event, int extra);

    class SimpleAdPLayerListener implements IOutAdPlayerListener {

        @Override
        public void onPrepared() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public boolean onError(int event, int errorCode) {
            return false;
        }

        @Override
        public boolean onEvent(int event, int extra) {
            return false;
        }
    }
}
