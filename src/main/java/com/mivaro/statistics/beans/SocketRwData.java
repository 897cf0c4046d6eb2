package com.mivaro.statistics.beans;

/**
 * Socket read and write records; they are sent in their own list.
 */
public abstract class SocketRwData extends DataBean {
}
