/*
 * Pairs one product with one coupon as a single row for TemplateGoodsWithCouponAdapter. Both
 * fields start null, and the adapter reads the product's fields directly, so each row needs
 * setProductObj before binding.
 */
package com.mivaro.mobile.yunxin.ui.view.message.marketing;

import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;

public class TemplateGoodsWithCouponEntity {

    private Template2MsgEntity.ProductObj productObj;
    private Template2MsgEntity.CouponObj couponObj;

    public Template2MsgEntity.ProductObj getProductObj() {
        return productObj;
    }

    public void setProductObj(Template2MsgEntity.ProductObj productObj) {
        this.productObj = productObj;
    }

    public Template2MsgEntity.CouponObj getCouponObj() {
        return couponObj;
    }

    public void setCouponObj(Template2MsgEntity.CouponObj couponObj) {
        this.couponObj = couponObj;
    }

}
