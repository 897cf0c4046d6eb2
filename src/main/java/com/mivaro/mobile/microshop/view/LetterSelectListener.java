package com.mivaro.mobile.microshop.view;

/**
 * Told by MyLetterListView which index letter the finger moved onto.
 */
public interface LetterSelectListener {
    void onLetterSelected(String letter);
}
