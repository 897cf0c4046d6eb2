/*
 * Abstract base for commodity cells that hold ShareInfo data, passing null to the BaseFloor
 * constructor; both callback interfaces declare no methods.
 */
package com.mivaro.mobile.microshop.base.item.snrecyclerview;

import com.mivaro.mobile.microshop.bean.ShareInfo;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloor;

public abstract class CommodityBaseCell extends BaseFloor<ShareInfo> {

    protected CommodityBaseCell() {
        super(null);
    }

    /**
     * 点击回调
     */
    public interface ItemCallBack {

    }

    /**
     * 分享接口回调
     */
    public interface ShareCallBack {

    }
}
