package com.mivaro.statistics.beans;

/**
 * Socket connection set-up records (connect); they are sent in their own list.
 */
public abstract class SocketBasicData extends DataBean {
}
