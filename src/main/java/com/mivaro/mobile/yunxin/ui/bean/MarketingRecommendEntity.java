package com.mivaro.mobile.yunxin.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 云信营销相关实体
 */
public class MarketingRecommendEntity {
    private String resultCode;
    private List<RecommendGoods> goods;
    private String ci;
    private String keyword;
    private String firstLoadMsg;

    public String getFirstLoadMsg() {
        return firstLoadMsg;
    }

    public void setFirstLoadMsg(String msg) {
        this.firstLoadMsg = msg;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Gson leaves this null when the key is absent, so callers can get null instead of an empty
     * list. The field itself is returned, so changes made through it reach this entity.
     */
    public List<RecommendGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<RecommendGoods> goods) {
        this.goods = goods;
    }

    @Override
    public String toString() {
        // The goods are printed through List.toString, which calls RecommendGoods.toString and, in
        // turn, RecommendCoupon.toString, so one call can build a long string.
        return "MarketingRecommendEntity{" +
                "resultCode=" + resultCode +
                ", goods='" + goods + '\'' +
                ", ci='" + ci + '\'' +
                ", keyword='" + keyword + '\'' +
                ", firstLoadMsg='" + firstLoadMsg + '\'' +
                '}';
    }

    /**
     * One recommended product. Annotated fields are read from the key in the annotation, not from
     * the field name: goodsName comes from "catentdesc" and partnumber from "productId". goodsUrl
     * and threeGroupId have no annotation and are read under their own names.
     */
    public static class RecommendGoods {
        @SerializedName("catentdesc")
        private String goodsName;//商品名称

        @SerializedName("price")
        private String goodsPrice;//商品价格

        @SerializedName("dynamicImg")
        private String goodsImg;//商品图片

        private String goodsUrl;//商品链接

        /**
         * salesCode and partnumber are both codes but come from different keys: storeId here,
         * productId below.
         */
        @SerializedName("storeId")
        private String salesCode;//编码

        @SerializedName("productId")
        private String partnumber;//编码

        @SerializedName("auxdescription")
        private String goodsDesc;//商品描述

        private String threeGroupId;

        @SerializedName("recomCoupon")
        private List<RecommendCoupon> couponList;

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        /**
         * The price stays the raw string from the response; nothing in this class parses or
         * formats it.
         */
        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }

        public String getSalesCode() {
            return salesCode;
        }

        public void setSalesCode(String salesCode) {
            this.salesCode = salesCode;
        }

        public String getPartnumber() {
            return partnumber;
        }

        public void setPartnumber(String partnumber) {
            this.partnumber = partnumber;
        }

        public String getThreeGroupId() {
            return threeGroupId;
        }

        public void setThreeGroupId(String threeGroupId) {
            this.threeGroupId = threeGroupId;
        }

        public List<RecommendCoupon> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<RecommendCoupon> couponList) {
            this.couponList = couponList;
        }

        @Override
        public String toString() {
            return "RecommendGoods{" +
                    "goodsName=" + goodsName +
                    ", goodsPrice='" + goodsPrice + '\'' +
                    ", goodsImg='" + goodsImg + '\'' +
                    ", goodsUrl='" + goodsUrl + '\'' +
                    ", salesCode='" + salesCode + '\'' +
                    ", partnumber='" + partnumber + '\'' +
                    ", threeGroupId='" + threeGroupId + '\'' +
                    ", couponList='" + couponList + '\'' +
                    '}';
        }

        /**
         * One coupon attached to a goods item, read from the recomCoupon array. couponState,
         * couponImg, couponRuleStartTime and couponRuleEndTime have no annotation, so they are
         * read under their field names, and the two times stay raw strings.
         */
        public static class RecommendCoupon {

            @SerializedName("valueType")
            private String couponValueType;//优惠券面值类型

            private String couponState;

            @SerializedName("couponAmount")
            private String couponValue;//优惠金额

            private String couponImg;//优惠券图片

            /**
             * The annotation repeats the field name, so the field can be renamed while the JSON
             * key stays couponType.
             */
            @SerializedName("couponType")
            private String couponType;//优惠券类型

            @SerializedName("rewardsDesc")
            private String couponName;//优惠券名称

            @SerializedName("actDesc")
            private String couponUsageRule;//使用规则

            @SerializedName("actId")
            private String activityId;//活动ID

            private String couponRuleStartTime;//优惠券开始时间
            private String couponRuleEndTime;//优惠券结束时间

            @SerializedName("actKey")
            private String activityKey;//活动key

            public String getCouponState() {
                return couponState;
            }

            public void setCouponState(String couponState) {
                this.couponState = couponState;
            }

            public String getCouponValueType() {
                return couponValueType;
            }

            public void setCouponValueType(String couponValueType) {
                this.couponValueType = couponValueType;
            }

            public String getCouponValue() {
                return couponValue;
            }

            public void setCouponValue(String couponValue) {
                this.couponValue = couponValue;
            }

            public String getCouponImg() {
                return couponImg;
            }

            public void setCouponImg(String couponImg) {
                this.couponImg = couponImg;
            }

            public String getCouponRuleStartTime() {
                return couponRuleStartTime;
            }

            public void setCouponRuleStartTime(String couponRuleStartTime) {
                this.couponRuleStartTime = couponRuleStartTime;
            }

            public String getCouponRuleEndTime() {
                return couponRuleEndTime;
            }

            public void setCouponRuleEndTime(String couponRuleEndTime) {
                this.couponRuleEndTime = couponRuleEndTime;
            }

            public String getCouponType() {
                return couponType;
            }

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public String getCouponUsageRule() {
                return couponUsageRule;
            }

            public void setCouponUsageRule(String couponUsageRule) {
                this.couponUsageRule = couponUsageRule;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getActivityKey() {
                return activityKey;
            }

            public void setActivityKey(String activityKey) {
                this.activityKey = activityKey;
            }

            @Override
            public String toString() {
                // couponState is not part of this string.
                return "RecommendCoupon{" +
                        "couponValueType=" + couponValueType +
                        ", couponValue='" + couponValue + '\'' +
                        ", couponImg='" + couponImg + '\'' +
                        ", couponRuleStartTime='" + couponRuleStartTime + '\'' +
                        ", couponRuleEndTime='" + couponRuleEndTime + '\'' +
                        ", couponType='" + couponType + '\'' +
                        ", couponName='" + couponName + '\'' +
                        ", couponUsageRule='" + couponUsageRule + '\'' +
                        ", activityId='" + activityId + '\'' +
                        ", activityKey='" + activityKey + '\'' +
                        '}';
            }
        }
    }
}
