package com.mivaro.mobile.microshop.home.bean;

/**
 * Answer of isNeedNewMemberPopup, read by JsonBeanParser: whether the new-member pop-up shows
 * (isPopup "1") and whether the new-member floor opens expanded (isCross "1").
 */
public class IsNewCustomBean {

    private NewCustomBean data;

    public NewCustomBean getData() {
        return data;
    }

    public static class NewCustomBean {

        private String isPopup;

        private String isCross;

        public String getIsPopup() {
            return isPopup;
        }

        public String getIsCross() {
            return isCross;
        }
    }
}
