package com.mivaro.oneplayer.commonutils;

/**
 * Player states and screen fit types shared by the control and its callers.
 */
public class Constant {

    /**
     * The player's state codes, as the player view sets them, plus the buffering start and end
     * that the control reports from the player's infos.
     */
    public static class PlayState {
        public static final int ERROR = -1;
        public static final int IDLE = 0;
        public static final int INITIALIZED = 1;
        public static final int PREPARING = 2;
        public static final int PREPARED = 3;
        public static final int PLAYING = 4;
        public static final int PAUSED = 5;
        public static final int STOPPED = 6;
        public static final int COMPLETED = 7;
        public static final int BUFFERING_START = 8;
        public static final int BUFFERING_END = 9;
    }

    public static class ScreenFitType {
        public static final int DEFAULT = 0;
        public static final int FIT = 1;
        public static final int FILL = 2;
        public static final int CROP = 3;
    }
}
