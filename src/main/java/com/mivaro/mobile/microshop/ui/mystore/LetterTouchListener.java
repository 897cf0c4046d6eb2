package com.mivaro.mobile.microshop.ui.mystore;

import com.mivaro.mobile.microshop.view.LetterSelectListener;

/**
 * A letter touched on the letter bar: the list jumps to its first city and the letter shows.
 */
class LetterTouchListener implements LetterSelectListener {

    private final CityListActivity activity;

    LetterTouchListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {
        Integer position = activity.letterPositions.get(letter);
        if (position != null) {
            activity.cityListView.setSelection(position);
            activity.showLetterOverlay(letter);
        }
    }
}
