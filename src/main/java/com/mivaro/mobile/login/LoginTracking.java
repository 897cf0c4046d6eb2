package com.mivaro.mobile.login;

/**
 * 人加监控的一次元素点击或曝光：页面、模块、元素及商品、门店等关联信息，由EventBuilder生成，交ElementTracker上报
 */
public class LoginTracking {

    private String pageId;
    private String modId;
    private String eleId;
    private String text;
    private String recValue;
    private String prdId;
    private String shopId;
    private String supId;
    private String abMainId;
    private String planId;
    private String eleType;
    private String saleStatus;
    private String searchValue;
    private String liveId;

    public String getPageId() {
        return pageId;
    }

    public String getModId() {
        return modId;
    }

    public String getEleId() {
        return eleId;
    }

    public String getText() {
        return text;
    }

    public String getRecValue() {
        return recValue;
    }

    public String getPrdId() {
        return prdId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSupId() {
        return supId;
    }

    public String getAbMainId() {
        return abMainId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getEleType() {
        return eleType;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public String getLiveId() {
        return liveId;
    }

    /**
     * 页面ID、模块（区域）ID与元素ID，各有调用方使用的几种写法
     */
    public static class EventBuilder {

        private final LoginTracking tracking = new LoginTracking();

        public EventBuilder setPageId(String pageId) {
            tracking.pageId = pageId;
            return this;
        }

        public EventBuilder pageId(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder setModuleId(String modId) {
            tracking.modId = modId;
            return this;
        }

        public EventBuilder setModule(String modId) {
            return setModuleId(modId);
        }

        public EventBuilder module(String modId) {
            return setModuleId(modId);
        }

        public EventBuilder setAreaCode(String modId) {
            return setModuleId(modId);
        }

        public EventBuilder setElementId(String eleId) {
            tracking.eleId = eleId;
            return this;
        }

        public EventBuilder setElement(String eleId) {
            return setElementId(eleId);
        }

        public EventBuilder element(String eleId) {
            return setElementId(eleId);
        }

        public EventBuilder setElementCode(String eleId) {
            return setElementId(eleId);
        }

        public LoginTracking build() {
            return tracking;
        }

        public LoginTracking create() {
            return build();
        }
    }
}
