/*
 * Event carrying a status code, a score and a label in an EventData object; outside this package
 * the values can only be read, since its fields are package-private and it offers only getters.
 */
package com.mivaro.mobile.microshop.popularize.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

public class ResultEvent extends SuningEvent {

    private EventData data;

    public ResultEvent(EventData data) {
        this.data = data;
    }

    public EventData getData() {
        return data;
    }

    public static class EventData {
        int status;
        int score;
        String label;

        public EventData(int status, int score, String label) {
            this.status = status;
            this.score = score;
            this.label = label;
        }

        public int getStatus() {
            return status;
        }

        public int getScore() {
            return score;
        }

        public String getLabel() {
            return label;
        }
    }
}
