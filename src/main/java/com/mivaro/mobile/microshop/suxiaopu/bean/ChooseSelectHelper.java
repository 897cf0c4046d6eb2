/*
 * Holds the chosen goods in a LinkedHashMap keyed by string, so iteration follows the order in
 * which keys were first put.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 存储选择的商品
 */

public class ChooseSelectHelper implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinkedHashMap<String, FloorItemGoodBean> mSelectGroupMap;

    public ChooseSelectHelper() {
        mSelectGroupMap = new LinkedHashMap<>();
    }

    /**
     * Returns the live map, not a copy, so changes made through it are seen by every holder of
     * this helper.
     */
    public LinkedHashMap<String, FloorItemGoodBean> getGroupMap() {
        return mSelectGroupMap;
    }
}
