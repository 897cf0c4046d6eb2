/*
 * Receives the URL that a PosterDetail request resolves to.
 */
package com.mivaro.mobile.microshop.popularize.helper;

public interface PosterCallback {
    void onPosterUrl(String url);
}
