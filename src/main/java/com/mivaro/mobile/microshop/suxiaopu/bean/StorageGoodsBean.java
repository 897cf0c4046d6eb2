/*
 * Builds one storage goods entry from a JSON object. The whole object goes to FloorItemGoodBean,
 * and the optional saleInfo and couponInfo children go to their own beans.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.io.Serializable;

import org.json.JSONObject;

public class StorageGoodsBean extends BaseBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public FloorItemGoodBean itemGoodBean;
    public StorageGoodsSaleInfoBean saleInfoBean;
    public StorageGoodsCouponInfoBean couponInfoBean;

    public StorageGoodsBean(JSONObject jsonGoods) {
        if (jsonGoods == null) {
            return;
        }
        try {
            itemGoodBean = new FloorItemGoodBean(jsonGoods);
            // Each child is parsed only when its key is present and not JSON null. If the value is
            // not an object, optJSONObject yields null, and that null is still passed to the
            // constructor.
            if (!jsonGoods.isNull("saleInfo")) {
                JSONObject json = jsonGoods.optJSONObject("saleInfo");
                saleInfoBean = new StorageGoodsSaleInfoBean(json);
            }
            if (!jsonGoods.isNull("couponInfo")) {
                JSONObject json = jsonGoods.optJSONObject("couponInfo");
                couponInfoBean = new StorageGoodsCouponInfoBean(json);
            }

        } catch (Exception e) {
            // Any exception ends parsing early. For example, if FloorItemGoodBean throws, neither
            // saleInfo nor couponInfo is read and both stay null.
            e.printStackTrace();
        }
    }

    public FloorItemGoodBean getItemGoodBean() {
        return itemGoodBean;
    }

    public void setItemGoodBean(FloorItemGoodBean itemGoodBean) {
        this.itemGoodBean = itemGoodBean;
    }

    public StorageGoodsSaleInfoBean getSaleInfoBean() {
        return saleInfoBean;
    }

    public void setSaleInfoBean(StorageGoodsSaleInfoBean saleInfoBean) {
        this.saleInfoBean = saleInfoBean;
    }

    public StorageGoodsCouponInfoBean getCouponInfoBean() {
        return couponInfoBean;
    }

    public void setCouponInfoBean(StorageGoodsCouponInfoBean couponInfoBean) {
        this.couponInfoBean = couponInfoBean;
    }

}
