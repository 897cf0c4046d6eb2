/*
 * Launches the city selection screen from a fragment for a result, and joins strings into a
 * comma-terminated list of at most ten distinct items.
 */
package com.mivaro.mobile.microshop.address.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.mivaro.mobile.microshop.address.ui.PoiCitySelectActivity;

import java.util.ArrayList;
import java.util.List;

public class PoiCityIntentUtil {

    /**
     * Does nothing unless both fragment and hostActivity are non-null, and intent must be
     * non-null. From API 16 the arguments go to the three-argument startActivityForResult; below
     * that they travel as the KEY_BUNDLE extra instead.
     */
    public static void startCitySelectForResult(Activity hostActivity, Fragment fragment, Intent intent, int reqCode, Bundle arguments) {
        if (fragment != null && hostActivity != null) {
            intent.setClass(hostActivity, PoiCitySelectActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.startActivityForResult(intent, reqCode, arguments);
            } else {
                intent.putExtra("KEY_BUNDLE", arguments);
                fragment.startActivityForResult(intent, reqCode);

            }
        }

    }

    /**
     * Keeps first occurrences in input order and stops at the first new item after ten. Every item
     * is followed by a comma, so [a, b, a, c] gives "a,b,c,", and an empty array gives an empty
     * string.
     */
    public static String joinUniqueItems(String[] arrays) {
        int size = arrays.length;
        int MAX_SIZE = 10;
        List<String> itemList = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (!itemList.contains(arrays[i])) {
                if (itemList.size() >= MAX_SIZE) {
                    break;
                }
                itemList.add(arrays[i]);
                buffer.append(arrays[i] + ",");
            }
        }
        return buffer.toString();
    }
}
