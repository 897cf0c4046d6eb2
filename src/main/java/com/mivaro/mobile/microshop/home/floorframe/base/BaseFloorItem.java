package com.mivaro.mobile.microshop.home.floorframe.base;

/**
 * A floor cell under the name some lists use for it.
 */
public abstract class BaseFloorItem<T> extends BaseFloorCell<T> {

    public BaseFloorItem(T data) {
        super(data);
    }
}
