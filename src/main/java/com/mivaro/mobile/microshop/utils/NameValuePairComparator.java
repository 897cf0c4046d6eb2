/*
 * Orders NameValuePair objects by name using String.compareTo, so "appId" sorts before "sign".
 */
package com.mivaro.mobile.microshop.utils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.Comparator;

public class NameValuePairComparator implements Comparator {
    /**
     * 按名称比较o1, o2大小
     */
    public int compareByName(NameValuePair o1, NameValuePair o2)
    {
        // If either pair is null, the two count as equal (0). The casts in compare() throw for
        // other types.
        if (null != o1 && null != o2) {
            String key1 = o1.getName();
            String key2 = o2.getName();
            return key1.compareTo(key2);
        }
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((NameValuePair) o1, (NameValuePair) o2);
    }

}
