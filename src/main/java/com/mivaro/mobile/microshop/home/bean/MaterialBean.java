/*
 * Turns a JSON array of material records into MaterialBean objects. Each bean holds an id, a type
 * and optional video, text-content and commodity parts, built by the parse methods of
 * MaterialVideoBean, MaterialContentBean and MaterialcommdtyInfoBean. The view count and coupon
 * fields are never filled by parsing and depend on setters called afterwards.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialBean extends BaseBean implements Serializable {
    private long id;
    private int type;
    private MaterialVideoBean materialVideoBean;
    private MaterialContentBean materialContentBean;
    private MaterialcommdtyInfoBean materialCommodityBean;

    /**
     * Starts as the string "0", so a bean whose count was never set returns "0" rather than null.
     */
    private String viewCnt = "0";// 浏览数
    /**
     * Not read from JSON by parse. It stays false until setHasCoupon is called, and it is kept
     * apart from whether coupon is null.
     */
    private boolean hasCoupon;
    // 优惠券的信息
    private CommodityCoupon coupon;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(String viewCnt) {
        this.viewCnt = viewCnt;
    }

    public MaterialVideoBean getMaterialVideoBean() {
        return materialVideoBean;
    }

    public void setMaterialVideoBean(MaterialVideoBean materialVideoBean) {
        this.materialVideoBean = materialVideoBean;
    }

    public MaterialContentBean getMaterialContentBean() {
        return materialContentBean;
    }

    public void setMaterialContentBean(MaterialContentBean materialContentBean) {
        this.materialContentBean = materialContentBean;
    }

    public MaterialcommdtyInfoBean getMaterialCommodityBean() {
        return materialCommodityBean;
    }

    public void setMaterialCommodityBean(MaterialcommdtyInfoBean materialCommodityBean) {
        this.materialCommodityBean = materialCommodityBean;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public CommodityCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(CommodityCoupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Held beside coupon as a second coupon of another type; parse leaves it null.
     */
    private HomeCouponItemInfoBean oldCoupon;

    public HomeCouponItemInfoBean getOldCoupon() {
        return oldCoupon;
    }

    public void setOldCoupon(HomeCouponItemInfoBean oldCoupon) {
        this.oldCoupon = oldCoupon;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Always returns a list, never null, and a null or empty array gives an empty list. Elements
     * that are not JSON objects are skipped rather than added as null, so the result can be
     * shorter than the input; for example [{"id":5}, 3, null] yields one bean with id 5.
     */
    public static List<MaterialBean> parse(JSONArray jsonArray) {
        List<MaterialBean> list = new ArrayList<MaterialBean>();
        if (null != jsonArray && jsonArray.length() != 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (null != optJSONObject) {
                    MaterialBean bean = new MaterialBean();
                    // isNull is true both for a missing key and for JSON null, so in either case
                    // id and type keep their default of 0.
                    if (!optJSONObject.isNull("id")) {
                        bean.id = optJSONObject.optLong("id");
                    }
                    if (!optJSONObject.isNull("type")) {
                        bean.type = optJSONObject.optInt("type");
                    }
                    // 视频
                    if (!optJSONObject.isNull("videoDto")) {
                        // The isNull check does not rule out a value of another type.
                        // optJSONObject returns null for a string or number, and the part is then
                        // left null.
                        JSONObject videoDto = optJSONObject.optJSONObject("videoDto");
                        if (null != videoDto) {
                            bean.setMaterialVideoBean(MaterialVideoBean.parse(videoDto));
                        }
                    }
                    // 文案
                    if (!optJSONObject.isNull("contentDto")) {
                        JSONObject contentDto = optJSONObject.optJSONObject("contentDto");
                        if (null != contentDto) {
                            bean.setMaterialContentBean(MaterialContentBean.parse(contentDto));
                        }
                    }
                    // 商品
                    if (!optJSONObject.isNull("commdtyInfoDto")) {
                        JSONObject commdtyInfoDto = optJSONObject.optJSONObject("commdtyInfoDto");
                        if (null != commdtyInfoDto) {
                            bean.setMaterialCommodityBean(MaterialcommdtyInfoBean.parse(commdtyInfoDto));
                        }
                    }
                    // The bean is added even when every key was absent, giving an entry with id 0,
                    // type 0 and no parts.
                    list.add(bean);
                }
            }
        }
        return list;
    }

}
