package com.mivaro.plugin.res;

/**
 * The small versions of the common empty-state images, by the same codes as ComResIdUtils.
 */
public class ComSmallResIdUtils implements IObtainResId {

    private static final int[] EMPTY_IMAGES = {
            R.drawable.com_res_empty_404_m,
            R.drawable.com_res_empty_all_m,
            R.drawable.com_res_empty_favorites_m,
            R.drawable.com_res_empty_happy_m,
            R.drawable.com_res_empty_history_m,
            R.drawable.com_res_empty_information_m,
            R.drawable.com_res_empty_network_m,
            R.drawable.com_res_empty_order_m,
            R.drawable.com_res_empty_position_m,
            R.drawable.com_res_empty_search_m,
            R.drawable.com_res_empty_sensitivewords_m,
            R.drawable.com_res_empty_shoppingcart_m,
    };

    @Override
    public int getResId(int resCode) {
        return ComResIdUtils.pick(EMPTY_IMAGES, resCode);
    }
}
