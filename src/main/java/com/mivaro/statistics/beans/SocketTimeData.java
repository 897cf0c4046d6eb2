package com.mivaro.statistics.beans;

/**
 * Socket records of how long a connection stayed open; they are sent in their own list.
 */
public abstract class SocketTimeData extends DataBean {
}
