/*
 * Wraps an Android MediaCodec AAC-LC encoder and turns PCM chunks into AAC frames. initialize
 * stores the sample rate, channel count and ADTS choice, then configures and starts the codec at
 * 64 kbit/s. Each fireAudio call queues one PCM chunk and copies at most one ready encoded frame
 * into the caller's array, optionally behind a 7-byte ADTS header built from the values stored by
 * initialize. release stops and frees the codec. getConfig builds AudioSpecificConfig bytes
 * without touching the codec, and all codec work is skipped below API level 16.
 */
package com.prirara.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioEncoder {
    private final String TAG = "AudioEncoder";
    private static final String MINE_TYPE = "audio/mp4a-latm";
    private String codecName;
    private MediaCodec mediaCodec;
    private boolean adts = false;
    private int sampleRate = 44100;
    private int channels = 2;
    /**
     * An entry's position in this array is its ADTS sampling frequency index, so 44100 sits at
     * index 4.
     */
    private static final int[] ADTS_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    /**
     * The ADTS sampling frequency index of rate; a rate not in the table gets 4 (44100 Hz).
     */
    private static int getFreqIdx(int rate) {
        for (int i = 0; i < ADTS_SAMPLE_RATES.length; i++) {
            if (ADTS_SAMPLE_RATES[i] == rate) {
                return i;
            }
        }
        return 4;
    }

    /**
     * The three fields are stored before the codec is built because addADTStoPacket reads them
     * later. An IOException is only logged, which leaves mediaCodec unset.
     */
    protected void initialize(int sampleRate, int channels, int codecId,boolean adts) {
        Log.e(TAG,"initialize");
        this.adts = adts;
        this.sampleRate = sampleRate;
        this.channels = channels;

        try {
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                mediaCodec = MediaCodec.createEncoderByType(MINE_TYPE);

                MediaFormat mediaFormat = MediaFormat.createAudioFormat(MINE_TYPE, sampleRate, channels);

                //设置比特率
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64 * 1000);

                //设置AAC配置
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

                mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();
            }

        } catch (IOException e) {
            Log.e(TAG,"initialize:"+e.getMessage());
            e.printStackTrace();
        }
        Log.e(TAG,"initialize:success");
    }

    /**
     * Uses its own arguments rather than the values given to initialize, with the profile fixed to
     * AAC LC.
     */
    public byte[] getConfig(int sampleRate, int channelConfig){
        AudioTag tag = AudioSpecificConfig.getTag(MediaCodecInfo.CodecProfileLevel.AACObjectLC, sampleRate, channelConfig);
        return tag.getData();
    }

    public void release(){
        if (mediaCodec != null && android.os.Build.VERSION.SDK_INT >= 16) {
            mediaCodec.stop();
            mediaCodec.release();
        }
    }

    /**
     * Returns the number of bytes written into bytes, or 0 when no encoded frame was ready on this
     * call. The input wait blocks (timeout -1), but the output poll does not (timeout 0), so
     * output can lag input by several calls. Negative output indices, such as format or buffer
     * changes, also give 0.
     */
    public int fireAudio(byte[] data, int channel, byte[] bytes) {
        int ret = 0;
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            final ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            final ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
            final int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);

            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // data must fit the input buffer's capacity, or ByteBuffer.put throws
                // BufferOverflowException.
                inputBuffer.put(data);
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, System.nanoTime(), 0);
            }

            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);

            if (outputBufferIndex >= 0) {
                if(adts){
                    // The ADTS frame length counts the 7 header bytes, so a 371-byte AAC frame
                    // yields ret = 378. With ADTS on, bytes must hold size + 7.
                    ret = bufferInfo.size + 7;

                    ByteBuffer outBuffer = outputBuffers[outputBufferIndex];

                    addADTStoPacket(bytes, bufferInfo.size + 7);

                    // The payload goes after the header, starting at offset 7.
                    outBuffer.get(bytes, 7, bufferInfo.size);

                }else {
                    ret = bufferInfo.size;
                    ByteBuffer outBuffer = outputBuffers[outputBufferIndex];
                    outBuffer.get(bytes, 0, bufferInfo.size);
                }

                // The buffer must go back to the codec, or its output pool runs out and later
                // dequeues return nothing.
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
        }
        return ret;
    }

    /**
     * 添加adts头部信息
     * @param packet
     * @param packetLen
     */
    private void addADTStoPacket(byte[] packet, int packetLen){
        int profile=2; //AAC LC
        int freqIdx=getFreqIdx(sampleRate); //sampling frequency index
        int chanCfg=channels; //MPEG-4 Audio Channel Configuration

        packet[0]=(byte)0xFF;
        packet[1]=(byte)0xF1;
        packet[2]=(byte)(((profile-1)<<6)+(freqIdx<<2)+(chanCfg>>2));
        packet[3]=(byte)(((chanCfg&3)<<6)+(packetLen>>11));
        packet[4]=(byte)((packetLen&0x7FF)>>3);
        packet[5]=(byte)(((packetLen&7)<<5)+0x1F);
        packet[6]=(byte)0xFC;

    }

    /**
     * 方案二，添加ADTS头部，前两个字节为0xAF、0x01
     *
     * @param packet
     * @param packetLen
     */
    private void addADTStoPacket0(byte[] packet, int packetLen){
        int profile=2; //AAC LC
        int freqIdx=4; //44.1KHz
        int chanCfg=2; //MPEG-4 Audio Channel Configuration. 2 Channels front-left, front-right

        packet[0]=(byte)0xAF;
        packet[1]=(byte)0x01;
        packet[2]=(byte)0xFF;
        packet[3]=(byte)0xF1;
        packet[4]=(byte)(((profile-1)<<6)+(freqIdx<<2)+(chanCfg>>2));
        packet[5]=(byte)(((chanCfg&3)<<6)+(packetLen>>11));
        packet[6]=(byte)((packetLen&0x7FF)>>3);
        packet[7]=(byte)(((packetLen&7)<<5)+0x1F);
        packet[8]=(byte)0xFC;

    }

}
