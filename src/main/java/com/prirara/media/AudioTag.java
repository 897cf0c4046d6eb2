/*
 * Holds a fixed two-byte array, which getData returns by reference, and a bit counter that only
 * grows through addCurrentBit.
 */
package com.prirara.media;

public class AudioTag {
    private int currentBit = 0;
    private byte[] data;

    public AudioTag(){
        data = new byte[2];
    }

    public int getCurrentBit() {
        return currentBit;
    }

    public byte[] getData() {
        return data;
    }

    public void addCurrentBit(int bit) {
        this.currentBit += bit;
    }
}
