/*
 * Synchronized FIFO of ByteBuffer copies, where get returns the oldest copy or null when empty.
 */
package com.prirara.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ByteBufferList {

    private static final int MIN_LIST_SIZE = 10;
    private ArrayList<ByteBuffer> mDataList = new ArrayList<>(MIN_LIST_SIZE);

    public synchronized ByteBuffer get() {
        if (isEmpty())
            return null;

        return mDataList.remove(0);
    }

    public synchronized void put(ByteBuffer src) {

        // Copies only src's remaining bytes and advances src to its limit: position 2 and limit 10
        // yield an 8-byte buffer that is ready to read.
        ByteBuffer buffer = ByteBuffer.allocate(src.remaining());
        ((Buffer) buffer).position(0);
        ((Buffer) buffer).limit(src.remaining());
        src.get(buffer.array(), 0, src.remaining());
        mDataList.add(buffer);
    }

    public synchronized boolean isEmpty() {
        return mDataList.size() == 0;
    }

    public int getSize(){
        return mDataList.size();
    }

}
