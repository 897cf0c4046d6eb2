package com.prirara.media;

/**
 * The two-byte AAC AudioSpecificConfig of a stream: 5 bits audio object type, 4 bits sampling
 * frequency index, 4 bits channel configuration, 3 bits zero.
 */
class AudioSpecificConfig {

    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    static AudioTag getTag(int audioObjectType, int sampleRate, int channelConfig) {
        int rateIndex = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                rateIndex = i;
                break;
            }
        }
        AudioTag tag = new AudioTag();
        put(tag, audioObjectType, 5);
        put(tag, rateIndex, 4);
        put(tag, channelConfig, 4);
        put(tag, 0, 3);
        return tag;
    }

    /** Writes the low bits of value at the tag's current bit, most significant first. */
    private static void put(AudioTag tag, int value, int bits) {
        byte[] data = tag.getData();
        for (int i = bits - 1; i >= 0; i--) {
            int pos = tag.getCurrentBit();
            if (((value >> i) & 1) != 0) {
                data[pos / 8] |= (byte) (0x80 >> (pos % 8));
            }
            tag.addCurrentBit(1);
        }
    }
}
