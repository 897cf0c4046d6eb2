package com.mivaro.statistics;

/**
 * Told the result of an upload of log files the app asked for.
 */
public interface CloudytraceLogFileUploadListener {

    void getUploadLogFileResult(int code);

    enum UploadLogFileResult {
        SUCCESS(0),
        FILE_NO_EXIST(1),
        EMPTY_DIRECTORY(2),
        LOG_FILE_TOO_LARGE(3),
        ZIP_FAILED(4),
        ZIP_TOO_LARGE(5),
        PACKAGE_WRITE_FAILED(6),
        UPLOAD_FAILED(7),
        /** The log folder is zipped and waits to be sent. */
        ZIP_SUCCESS(8);

        private final int code;

        UploadLogFileResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
