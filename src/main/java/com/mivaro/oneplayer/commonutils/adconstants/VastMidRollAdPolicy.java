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
