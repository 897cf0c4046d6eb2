package com.mivaro.statistics.beans;

/**
 * Socket failure records; they are sent in their own list.
 */
public abstract class SocketExceptionData extends DataBean {
}
