package com.mivaro.mobile.microshop.home.interfaces;

/**
 * Receives the real-name status together with its explanatory text, both as plain strings.
 */
public interface IExplanationOfNameListener {

    /**
     * @param name        实名状态
     * @param explanation 实名说明文字
     */
    void onExplanationResult(final String name, final String explanation);
}
