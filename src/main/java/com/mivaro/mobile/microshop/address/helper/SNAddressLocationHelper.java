/*
 * Holds one EBuyLocation in a static field shared across the process; setLocation replaces it and
 * getLocation returns the last one set, or null.
 */
package com.mivaro.mobile.microshop.address.helper;

import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;

/**
 * @des:地址定位帮助类
 */
public class SNAddressLocationHelper {


    public interface OnQueryLocationCallBack {


    }


    public static void setLocation(EBuyLocation clocation) {
        SNAddressLocationHelper.location = clocation;
    }

    public static EBuyLocation getLocation() {
        return location;
    }

    private static EBuyLocation location;


}
