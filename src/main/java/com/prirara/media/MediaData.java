/*
 * Carries one frame's bytes, type, size, flag and timestamp as a single object.
 */
package com.prirara.media;

import java.io.Serializable;

public class MediaData implements Serializable
{
    public byte[] _data;
    public int _type;
    public int _size;
    public int _flag;
    public long _timestamp;

    public MediaData(byte[] data, int type, int size, int flag, long timestamp)
    {
        _data = data;
        _type = type;
        _size = size;
        _flag = flag;
        _timestamp = timestamp;
    }

    boolean isKeyFrame()
    {
        int NalType = 0;
        // Reads the unsigned value of byte 4, whose low five bits are the H.264 NAL type; 5 is an
        // IDR slice.
        String getType = Integer.toHexString(_data[4] & 0xFF);
        NalType = Integer.parseInt(getType, 16) & 0x1F;

        if (NalType == 0x05) {
            return true;
        } else {
            return false;
        }
    }
}
