package com.mivaro.mobile.microshop.base.share.common;

/**
 * Callback of a share page (TabShareActivity.shareCallback). The tree calls no member of it.
 */
public interface ShareCallback {
}
