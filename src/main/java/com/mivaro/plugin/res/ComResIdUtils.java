package com.mivaro.plugin.res;

/**
 * The common empty-state images: code 100000 + n is the n-th of 404, all, favorites, happy,
 * history, information, network, order, position, search, sensitive words, shopping cart.
 */
public class ComResIdUtils implements IObtainResId {

    static final int BASE_CODE = 100000;

    private static final int[] EMPTY_IMAGES = {
            R.drawable.com_res_empty_404,
            R.drawable.com_res_empty_all,
            R.drawable.com_res_empty_favorites,
            R.drawable.com_res_empty_happy,
            R.drawable.com_res_empty_history,
            R.drawable.com_res_empty_information,
            R.drawable.com_res_empty_network,
            R.drawable.com_res_empty_order,
            R.drawable.com_res_empty_position,
            R.drawable.com_res_empty_search,
            R.drawable.com_res_empty_sensitivewords,
            R.drawable.com_res_empty_shoppingcart,
    };

    @Override
    public int getResId(int resCode) {
        return pick(EMPTY_IMAGES, resCode);
    }

    static int pick(int[] ids, int resCode) {
        int index = resCode - BASE_CODE;
        return index >= 0 && index < ids.length ? ids[index] : -1;
    }
}
