/*
 * Recycles a fixed pool of preallocated byte arrays through a first-in-first-out queue: putData
 * fills a free array and queues it, and getData returns a copy of the oldest entry and puts its
 * array back in the pool. Between calls, free arrays plus queued arrays total num. For example,
 * with num 4, three puts give getBufferSize 1 and getDataSize 3.
 */
package com.prirara.utils;

import java.util.ArrayList;

public class BufferList {

    /**
     * Pairs a pooled array with its count of valid bytes, since the array may be longer than the
     * payload.
     */
    private class Info {
        byte[] buffer;
        int len;
    }

    ArrayList<Info> mDataList = new ArrayList<>();
    ArrayList<byte[]> mBuffersList = new ArrayList<>();

    public BufferList(int num, int size) {
        for (int i = 0; i < num; i++) {
            byte[] buf = new byte[size];
            mBuffersList.add(buf);
        }
    }

    public int getBufferSize() {
        synchronized (mBuffersList) {
            return mBuffersList.size();
        }
    }

    public int getDataSize() {
        synchronized (mDataList) {
            return mDataList.size();
        }
    }

    /**
     * len must not exceed the size given to the constructor, or the copy throws.
     */
    public void putData(byte[] data, int len) {
        byte[] buf = null;
        // wait until a free buffer is returned to the pool
        while (buf == null) {
            synchronized (mBuffersList) {
                if (mBuffersList.size() == 0) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    buf = mBuffersList.remove(0);
                }
            }
        }

        System.arraycopy(data, 0, buf, 0, len);

        Info info = new Info();
        info.buffer = buf;
        info.len = len;

        synchronized (mDataList) {
            mDataList.add(info);
        }
    }

    public byte[] getData() {
        if (mDataList.size() == 0) {
            return null;
        }
        Info info;
        synchronized (mDataList) {
            info = mDataList.remove(0);
        }
        if (info == null) {
            return null;
        }
        // Copying out lets the pooled array be reused at once.
        byte[] data = new byte[info.len];
        System.arraycopy(info.buffer, 0, data, 0, info.len);

        synchronized (mBuffersList) {
            mBuffersList.add(info.buffer);
        }
        return data;
    }

    /**
     * Lock order is the data list, then the buffer list.
     */
    public void clear() {
        synchronized (mDataList) {
            if (mDataList.size() != 0) {
                synchronized (mBuffersList) {
                    for (Info info : mDataList) {
                        mBuffersList.add(info.buffer);
                    }
                }
                mDataList.clear();
            }
        }
    }

    public boolean isEmpty() {
        return mDataList.size() == 0;
    }
}
