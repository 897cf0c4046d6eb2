/*
 * Checked exception for HTTP request failures; its four constructors pass an optional message and
 * cause straight to Exception.
 */
package com.mivaro.mobile.ehttp;

public class HttpRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpRequestException() {
        super();
    }

    public HttpRequestException(String detailMessage) {
        super(detailMessage);
    }

    public HttpRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpRequestException(Throwable throwable) {
        super(throwable);
    }
}
