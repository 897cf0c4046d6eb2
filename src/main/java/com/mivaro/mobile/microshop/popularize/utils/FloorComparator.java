/*
 * Orders BaseFloorCell objects by ascending view type through a raw Comparator. compare casts both
 * arguments, so any other element type throws ClassCastException.
 */
package com.mivaro.mobile.microshop.popularize.utils;

import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

import java.util.Comparator;

public class FloorComparator implements Comparator {

    @Override
    public int compare(Object left, Object right) {
        return compareFloors((BaseFloorCell) left, (BaseFloorCell) right);
    }

    /**
     * Returns -1, 1 or 0, so view types 2 and 5 give -1 and equal types give 0.
     */
    public int compareFloors(BaseFloorCell leftFloor, BaseFloorCell rightFloor) {
        if (leftFloor.getViewType() < rightFloor.getViewType()) {
            return -1;
        } else if (leftFloor.getViewType() > rightFloor.getViewType()) {
            return 1;
        } else {
            return 0;
        }
    }
}
