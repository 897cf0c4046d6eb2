package com.mivaro.mobile.microshop.utils;

import android.os.Bundle;

/**
 * The url query reader under the name the page router calls it by.
 */
public class UrlParamParser extends UrlParamUtil {

    /** The query of url (between the first and second "?") as a Bundle. */
    public static Bundle parseUrlParams(String url) {
        return parseBundle(url);
    }
}
