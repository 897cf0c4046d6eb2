package com.mivaro.mobile.im.clerk.ui.emotion;

import android.content.Context;

/**
 * One page (numbered from 1) of the Douya panel: three rows of eight cells, the last the delete key.
 */
public class DouyaEmojiAdapter extends GeneralEmojiAdapter {

    public static final int PER_PAGE = 23;

    public DouyaEmojiAdapter(Context context, int page) {
        super(context, EmojiSet.page(EmojiSet.DOUYA, page, PER_PAGE));
    }
}
