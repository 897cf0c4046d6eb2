package com.mivaro.statistics.beans;

/**
 * How long one socket connection stayed open: from its opening to its close.
 */
public class CloseBean extends SocketTimeData {

    public void markOpen() {
        recordStartTime();
    }

    public void setOpenTime(long openTime) {
        setStartTime(openTime);
    }

    public void markClose() {
        recordEndTime();
    }

    public void recordCloseTime() {
        recordEndTime();
    }
}
