package com.mivaro.mobile.microshop.base.share.common;

/**
 * Listener of a share page (TabShareActivity.shareListener). The tree calls no member of it.
 */
public interface ShareListener {
}
