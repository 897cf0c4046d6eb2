package com.sensetime.liveness.motion;

/**
 * The picture of the face that passed the motion check, kept for the face check upload.
 */
public final class MotionLivenessResult {

    private static volatile byte[] sImage;

    private MotionLivenessResult() {
    }

    public static void store(byte[] image) {
        sImage = image;
    }

    /** The stored picture, null before a check passed. */
    public static byte[] getImages() {
        return sImage;
    }
}
