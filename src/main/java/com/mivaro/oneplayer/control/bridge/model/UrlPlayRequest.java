/*
 * Request that plays a given url on top of the base settings.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * url 请求
 */

public class UrlPlayRequest extends BaseRequest {
    public String url;

    @Override
    public String toString() {
        return super.toString() + " url: " + url;
    }
}
