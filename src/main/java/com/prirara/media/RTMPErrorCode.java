package com.prirara.media;

/**
 * The RTMP channel's error codes as the publisher reports them. The native library's own error
 * table is not in the tree: its codes are passed on as they are, made negative like the
 * publisher's other failure codes.
 */
class RTMPErrorCode {

    static int getErrorCode(int nativeCode) {
        return nativeCode > 0 ? -nativeCode : nativeCode;
    }
}
