package com.mivaro.mobile.microshop.home.bean;

/**
 * 等级
 * 灰态下提示
 * grey tips
 */

public class GradeGreyTipsBean extends BaseBean {

    @Override
    public String getFloorType() {
        // A fixed type string; this floor carries no data.
        return "greyTips";
    }
}
