package com.zalnera.streamingsdk;

/**
 * Stand-in for the streaming SDK's native part that turns an encoded play address
 * ("pptv://code...") into its play parameters. The SDK is not in this build and no decoder is
 * written here: decode leaves info.dst null, so the caller takes nothing from the address.
 */
public class PPStreamingSDK {

    /** What decode gives: the play parameters ("a=...&vt=...&f=..."), or null. */
    public static class DecodeInfo {
        public String dst;
    }

    public static void decode(String encoded, DecodeInfo info) {
        if (info != null) {
            info.dst = null;
        }
    }
}
