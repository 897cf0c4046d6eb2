package com.mivaro.mobile.epa.facecheck;

/**
 * How a face check ended, handed to IFaceCheck.onResult.
 */
public enum FaceCheckResult {
    /** Passed; the second argument is the token of the check. */
    SUCCESS,
    /** Failed; the second argument is the server's response code. */
    FAILURE,
    /** Given up by the user. */
    CANCEL,
    /** The session is gone; the user must log in again. */
    NEEDLOGON
}
