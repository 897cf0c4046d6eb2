package com.mivaro.oneplayer.commonutils.adconstants;

import java.util.ArrayList;

/**
 * Mid-roll ad policy of one video: the play times at which a mid-roll ad is due, and the query
 * string the ad request carries for it.
 */
public class VastMidRollAdPolicy {

    public String queryString;

    private ArrayList<PlayTime> playTimes = new ArrayList<>();

    public int getCount() {
        return playTimes == null ? 0 : playTimes.size();
    }

    public ArrayList<PlayTime> getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(ArrayList<PlayTime> playTimes) {
        this.playTimes = playTimes;
    }

    /**
     * One due time in the video (ms), whether its ad has been played, and whether it may play again.
     */
    public static class PlayTime {
        private long time;
        private boolean played;
        private boolean repeatable;
        private int index;
        private boolean showCountDown;

        /** The place of this time among the video's mid-roll times (sent as mrindex). */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /** Whether the ad at this time shows its count-down. */
        public boolean isShowCountDown() {
            return showCountDown;
        }

        public void setShowCountDown(boolean showCountDown) {
            this.showCountDown = showCountDown;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public boolean isPlayed() {
            return played;
        }

        public void setPlayed(boolean played) {
            this.played = played;
        }

        public boolean isRepeatable() {
            return repeatable;
        }

        public void setRepeatable(boolean repeatable) {
            this.repeatable = repeatable;
        }
    }
}
