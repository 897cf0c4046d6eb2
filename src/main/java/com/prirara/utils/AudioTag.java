/*
 * Holds a fixed two-byte tag buffer and a bit position, starting at zero, that callers advance by
 * any step.
 */
package com.prirara.utils;

public class AudioTag {

    /*获取当前位 */

    public int getCurrentBit() {
        return currentBit;
    }

    /* 添加位 */

    public void addCurrentBit(int step) {
        this.currentBit += step;
    }

    public byte[] getData() {
        return data;
    }

    private int currentBit = 0;
    /* 标签缓冲区 */
    private byte[] data = new byte[2];
}
