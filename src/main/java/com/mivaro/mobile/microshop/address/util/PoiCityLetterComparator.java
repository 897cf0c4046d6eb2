/*
 * Orders city models by their nameFirst strings, so city lists can be sorted alphabetically.
 */
package com.mivaro.mobile.microshop.address.util;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;

import java.util.Comparator;

public class PoiCityLetterComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            // Arguments that are not city models throw ClassCastException here, outside the try
            // block.
            PoiCityModel model1 = (PoiCityModel) lhs;
            PoiCityModel model2 = (PoiCityModel) rhs;
            return compareByLetter(model1, model2);
        }

        /**
         * Compares nameFirst lexicographically. If either value is null or empty, or a null model
         * makes the access throw (logged), the pair counts as equal and 0 is returned.
         */
        public int compareByLetter(PoiCityModel model1, PoiCityModel model2) {
            int result = 0;
            try {
                if (!TextUtils.isEmpty(model1.nameFirst) && !TextUtils.isEmpty(model2.nameFirst)) {
                    result = model1.nameFirst.compareTo(model2.nameFirst);
                }
            } catch (Exception e) {
                SuningLog.e("PoiCityLetterComparator", e.getMessage());
            }
            return result;
        }
}
