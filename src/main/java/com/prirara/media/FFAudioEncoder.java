/*
 * Java side of a native encoder from the "audioEncoder" library. The constructor loads the library
 * and keeps the handle that createAudioEncoder returns. Every other method forwards to native code
 * only while that handle is nonzero. Once the handle is zero, calls do nothing, and getData and
 * getConfig return null. init and putData always return 0, whatever the native result.
 */
package com.prirara.media;

public class FFAudioEncoder {
    FFAudioEncoder() {
        System.loadLibrary("audioEncoder");
        mEncoderHandler = 0;
        mEncoderHandler = createAudioEncoder();
    }

    String getName() {
        return "ffmpeg-aac";
    }

    int init(int sampleRate,int pixelFormat,int channels){
        if(mEncoderHandler != 0) {
            initAudioEncoder(mEncoderHandler,sampleRate,pixelFormat,channels);
        }
        return 0;
    }

    /**
     * Releases and then deletes the native encoder, in that order. Zeroing the handle turns a
     * repeated release, or any later call, into a no-op.
     */
    void release(){
        if (mEncoderHandler != 0) {
            releaseAudioEncoder(mEncoderHandler);
            deleteAudioEncoder(mEncoderHandler);
            mEncoderHandler = 0;
        }
    }

    void flush(){
        if(mEncoderHandler != 0){
            flushAudioEncoder(mEncoderHandler);
        }
    }

    /**
     * The whole array is handed over, with its full length as the PCM size.
     */
    int putData(byte[] data) {
        if (mEncoderHandler != 0) {
            putPCM(mEncoderHandler, data, data.length);
        }
        return 0;
    }

    byte[] getData() {
        if (mEncoderHandler != 0) {
            return getAAC(mEncoderHandler);
        }
        return null;
    }

    byte[] getConfig(){
        if (mEncoderHandler != 0) {
            return getConfig(mEncoderHandler);
        }
        return null;
    }

    private native long createAudioEncoder();

    private native void deleteAudioEncoder(long handler);

    private native int initAudioEncoder(long handler, int sampleRate, int pixelFormat,int channels);

    private native void releaseAudioEncoder(long handler);

    private native void flushAudioEncoder(long handler);

    private native void putPCM(long handler, byte[] data, int len);

    private native byte[] getAAC(long handler);

    private native byte[] getConfig(long handler);

    private long mEncoderHandler;

}
