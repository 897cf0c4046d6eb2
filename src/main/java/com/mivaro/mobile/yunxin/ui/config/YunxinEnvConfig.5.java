package com.mivaro.mobile.yunxin.ui.config;

/**
 * Holds the server URLs for the group chat features. Every field starts with its production value,
 * so until setChatUrlEnv runs the getters return production endpoints whatever the env field
 * holds.
 */
public class YunxinEnvConfig {

    private Env env;
    /**
     * These two fields have no getter here but are still switched per environment in
     * setChatUrlEnv.
     */
    private String groupSwitchUrl = "https://group.example/yxgroup-web/group/getGroupSwitch.do";
    private String uploadOpenGroupUrl = "https://group.example/yxgroup-web/group/openGroup.do";
    /**
     * These URL fields are public as well as exposed through getters, so any code holding the
     * instance can overwrite them directly and bypass setChatUrlEnv.
     */
    public String groupQRCodeUrl = "https://group.example/yxgroup-web/group/queryGroupQR.do";
    public String verifyGroupQRCodeUrl = "https://group.example/yxgroup-web/group/validGroupQR.do";
    public String joinGroupUrl = "https://group.example/yxgroup-web/group/joinGroup.do";
    public String groupImageChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupImage.do";
    public String groupNickNameChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupName.do";
    public String groupCouponListUrl = "https://group.example/yxgroup-web/group/queryCouponListByGroup.do";
    public String groupCouponDetailUrl = "https://group.example/yxgroup-web/group/queryCouponDetail.do";
    public String groupCouponGetUrl = "https://group.example/yxgroup-web/group/receiveCouponChallenge.do";
    public String enterGroupWithGiftUrl = "https://group.example/yxgroup-web/group/receiveAddGroupGift.do";
    public String smsCodeGetUrl = "https://coupon.example/sms/getSmsCode.do";
    public String groupSendCouponRecordUrl = "https://group.example/yxgroup-web/group/successReceiveShopCoupon.do";
    /**
     * This is a base address with a trailing slash, not a full endpoint. Every environment branch
     * keeps the trailing slash.
     */
    public String groupNoticeJumpIP = "https://shop.example/";
    public String groupGameRaffleList = "https://game.example/game/groupchatdraw/mydrawlist.html";
    public String groupGameRaffleDetail = "https://game.example/game/groupchatdraw/taskList.html";
    public String receiveGroupCoupon = "https://group.example/yxgroup-web/group/receiveGroupCoupon.do";
    public String enterGroupWithGiftDetailUrl = "https://vip.example/m/toMyCloudDiamond.do";
    public String newRichTextUrl = "https://res.example/project/yunxin/x/richText.html";
    public String getGroupQRCodeUrl() {
        return this.groupQRCodeUrl;
    }

    public String getVerifyGroupQRCodeUrl() {
        return this.verifyGroupQRCodeUrl;
    }

    public String getJoinGroupUrl() {
        return this.joinGroupUrl;
    }

    public String getGroupImageChangeUrl() {
        return this.groupImageChangeUrl;
    }

    public String getGroupNickNameChangeUrl() {
        return this.groupNickNameChangeUrl;
    }

    public String getCouponListUrl() {
        return this.groupCouponListUrl;
    }

    public String getCouponDetailUrl() {
        return this.groupCouponDetailUrl;
    }

    public String getCouponGetUrl() {
        return this.groupCouponGetUrl;
    }

    public String getEnterGroupWithGiftUrl() {
        return this.enterGroupWithGiftUrl;
    }

    public String getSmsCodeUrl() {
        return this.smsCodeGetUrl;
    }

    public String getGroupSendCouponRecordUrl() {
        return this.groupSendCouponRecordUrl;
    }

    public String getGroupNoticeJumpIP() {
        return this.groupNoticeJumpIP;
    }

    public String getGroupGameRaffleList() {
        return this.groupGameRaffleList;
    }

    public String getGroupGameRaffleDetail() {
        return this.groupGameRaffleDetail;
    }

    public String getReceiveGroupCouponUrl() {
        return this.receiveGroupCoupon;
    }

    public String getEnterGroupWithGiftDetailUrl() {
        return this.enterGroupWithGiftDetailUrl;
    }

    public String getNewRichTextUrl() {
        return this.newRichTextUrl;
    }


    /**
     * Points the group chat endpoints at the servers of the given environment.
     */
    private void setChatUrlEnv(Env env) {
        // A null env throws a NullPointerException here, because equals is called on it. Enum
        // constants are singletons, so equals compares identity, just as == would.
        if (env.equals(Env.SIT)) {
            this.groupQRCodeUrl = "https://group-sit.example/yxgroup-web/group/queryGroupQR.do";
            this.verifyGroupQRCodeUrl = "https://group-sit.example/yxgroup-web/group/validGroupQR.do";
            this.joinGroupUrl = "https://group-sit.example/yxgroup-web/group/joinGroup.do";
            this.groupCouponListUrl = "https://group-sit.example/yxgroup-web/group/queryCouponListByGroup.do";
            this.groupCouponDetailUrl = "https://group-sit.example/yxgroup-web/group/queryCouponDetail.do";
            this.groupCouponGetUrl = "https://group-sit.example/yxgroup-web/group/receiveCouponChallenge.do";
            this.enterGroupWithGiftUrl = "https://group-sit.example/yxgroup-web/group/receiveAddGroupGift.do";
            this.smsCodeGetUrl = "https://coupon-sit.example/sms/getSmsCode.do";
            this.groupSendCouponRecordUrl = "https://group-sit.example/yxgroup-web/group/successReceiveShopCoupon.do";
            this.groupImageChangeUrl = "https://group-sit.example/yxgroup-web/group/modifyGroupImage.do";
            this.groupNickNameChangeUrl = "https://group-sit.example/yxgroup-web/group/modifyGroupName.do";
            this.uploadOpenGroupUrl = "https://group-sit.example/yxgroup-web/group/openGroup.do";
            this.groupSwitchUrl = "https://group-sit.example/yxgroup-web/group/getGroupSwitch.do";
            this.groupNoticeJumpIP = "https://shop-sit.example/";
            // The SIT and PRE branches leave the two raffle pages on the production game host.
            // Only PREXG sends them elsewhere, and with different page names, not only a different
            // host.
            this.groupGameRaffleList = "https://game.example/game/groupchatdraw/mydrawlist.html";
            this.groupGameRaffleDetail = "https://game.example/game/groupchatdraw/taskList.html";
            this.receiveGroupCoupon = "https://group-sit.example/yxgroup-web/group/receiveGroupCoupon.do";
            // In SIT these two getters return an empty string, not null and not a URL. PREXG does
            // the same for the gift detail page only.
            this.enterGroupWithGiftDetailUrl = "";
            this.newRichTextUrl = "";
        } else if (env.equals(Env.PRE)) {
            this.groupQRCodeUrl = "https://group-pre.example/yxgroup-web/group/queryGroupQR.do";
            this.verifyGroupQRCodeUrl = "https://group-pre.example/yxgroup-web/group/validGroupQR.do";
            this.joinGroupUrl = "https://group-pre.example/yxgroup-web/group/joinGroup.do";
            this.groupCouponListUrl = "https://group-pre.example/yxgroup-web/group/queryCouponListByGroup.do";
            this.groupCouponDetailUrl = "https://group-pre.example/yxgroup-web/group/queryCouponDetail.do";
            this.groupCouponGetUrl = "https://group-pre.example/yxgroup-web/group/receiveCouponChallenge.do";
            this.enterGroupWithGiftUrl = "https://group-pre.example/yxgroup-web/group/receiveAddGroupGift.do";
            this.smsCodeGetUrl = "https://coupon-pre.example/sms/getSmsCode.do";
            this.groupSendCouponRecordUrl = "https://group-pre.example/yxgroup-web/group/successReceiveShopCoupon.do";
            this.groupImageChangeUrl = "https://group-pre.example/yxgroup-web/group/modifyGroupImage.do";
            this.groupNickNameChangeUrl = "https://group-pre.example/yxgroup-web/group/modifyGroupName.do";
            this.uploadOpenGroupUrl = "https://group-pre.example/yxgroup-web/group/openGroup.do";
            this.groupSwitchUrl = "https://group-pre.example/yxgroup-web/group/getGroupSwitch.do";
            this.groupNoticeJumpIP = "https://shop-pre.example/";
            this.groupGameRaffleList = "https://game.example/game/groupchatdraw/mydrawlist.html";
            this.groupGameRaffleDetail = "https://game.example/game/groupchatdraw/taskList.html";
            this.receiveGroupCoupon = "https://group-pre.example/yxgroup-web/group/receiveGroupCoupon.do";
            this.enterGroupWithGiftDetailUrl = "https://vip-pre.example/m/toMyCloudDiamond.do";
            this.newRichTextUrl = "https://res-pre.example/project/yunxin/x/richText.html";
        } else if(env.equals(Env.PREXG)){
            this.groupQRCodeUrl = "https://group-prexg.example/yxgroup-web/group/queryGroupQR.do";
            this.verifyGroupQRCodeUrl = "https://group-prexg.example/yxgroup-web/group/validGroupQR.do";
            this.joinGroupUrl = "https://group-prexg.example/yxgroup-web/group/joinGroup.do";
            this.groupCouponListUrl = "https://group-prexg.example/yxgroup-web/group/queryCouponListByGroup.do";
            this.groupCouponDetailUrl = "https://group-prexg.example/yxgroup-web/group/queryCouponDetail.do";
            this.groupCouponGetUrl = "https://group-prexg.example/yxgroup-web/group/receiveCouponChallenge.do";
            this.enterGroupWithGiftUrl = "https://group-prexg.example/yxgroup-web/group/receiveAddGroupGift.do";
            this.smsCodeGetUrl = "https://coupon-prexg.example/sms/getSmsCode.do";
            this.groupSendCouponRecordUrl = "https://group-prexg.example/yxgroup-web/group/successReceiveShopCoupon.do";
            this.groupImageChangeUrl = "https://group-prexg.example/yxgroup-web/group/modifyGroupImage.do";
            this.groupNickNameChangeUrl = "https://group-prexg.example/yxgroup-web/group/modifyGroupName.do";
            this.uploadOpenGroupUrl = "https://group-prexg.example/yxgroup-web/group/openGroup.do";
            this.groupSwitchUrl = "https://group-prexg.example/yxgroup-web/group/getGroupSwitch.do";
            this.groupNoticeJumpIP = "https://shop-prexg.example/";
            // The PREXG raffle pages have a flat path with different file names, so the path
            // cannot be derived from the production URL by swapping the host.
            this.groupGameRaffleList = "https://game-prexg.example/ql_myDraw.html";
            this.groupGameRaffleDetail = "https://game-prexg.example/qlcj_tasklist.html";
            this.receiveGroupCoupon = "https://group-prexg.example/yxgroup-web/group/receiveGroupCoupon.do";
            this.enterGroupWithGiftDetailUrl = "";
            this.newRichTextUrl = "https://res-prexg.example/project/yunxin/x/richText.html";
        }  else {
            // Every value other than SIT, PRE and PREXG lands here, PRD included. This branch
            // writes back the same production URLs the field initializers hold, so calling it with
            // PRD returns the fields to their defaults.
            this.groupQRCodeUrl = "https://group.example/yxgroup-web/group/queryGroupQR.do";
            this.verifyGroupQRCodeUrl = "https://group.example/yxgroup-web/group/validGroupQR.do";
            this.joinGroupUrl = "https://group.example/yxgroup-web/group/joinGroup.do";
            this.groupCouponListUrl = "https://group.example/yxgroup-web/group/queryCouponListByGroup.do";
            this.groupCouponDetailUrl = "https://group.example/yxgroup-web/group/queryCouponDetail.do";
            this.groupCouponGetUrl = "https://group.example/yxgroup-web/group/receiveCouponChallenge.do";
            this.enterGroupWithGiftUrl = "https://group.example/yxgroup-web/group/receiveAddGroupGift.do";
            this.smsCodeGetUrl = "https://coupon.example/sms/getSmsCode.do";
            this.groupSendCouponRecordUrl = "https://group.example/yxgroup-web/group/successReceiveShopCoupon.do";
            this.groupImageChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupImage.do";
            this.groupNickNameChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupName.do";
            this.uploadOpenGroupUrl = "https://group.example/yxgroup-web/group/openGroup.do";
            this.groupSwitchUrl = "https://group.example/yxgroup-web/group/getGroupSwitch.do";
            this.groupNoticeJumpIP = "https://shop.example/";
            this.groupGameRaffleList = "https://game.example/game/groupchatdraw/mydrawlist.html";
            this.groupGameRaffleDetail = "https://game.example/game/groupchatdraw/taskList.html";
            this.receiveGroupCoupon = "https://group.example/yxgroup-web/group/receiveGroupCoupon.do";
            this.enterGroupWithGiftDetailUrl = "https://vip.example/m/toMyCloudDiamond.do";
            this.newRichTextUrl = "https://res.example/project/yunxin/x/richText.html";
        }
    }

    public String getQueryLiveTabUrl() {
        return this.queryLiveTabUrl;
    }

    public String getGroupCardMessageUrl() {
        return groupCardMessageUrl;
    }

    public String getShareCardMsgUrl() {
        return shareCardMsgUrl;
    }

    public String getQueryShareGroupUrl() {
        return queryShareGroupUrl;
    }
    /**
     * setChatUrlEnv never touches these six fields, so they keep the production host in every
     * environment. A new endpoint that should follow the environment needs an assignment in each
     * of its four branches.
     */
    private String queryLiveTabUrl = "https://group.example/yxgroup-web/group/v1/queryLiveInfo.do";
    private String groupCardMessageUrl = "https://group.example/yxgroup-web/group/v1/queryGroupActivity.do";
    private String shareCardMsgUrl = "https://group.example/yxgroup-web/group/v1/shareProduct.do";
    // 查询用户分享的群
    private String queryShareGroupUrl = "https://group.example/yxgroup-web/group/v1/queryUserShareGroup.do";
    private String queryLotteryInfoUrl = "https://group.example/yxgroup-web/group/v1/queryGroupTab.do";
    private String raffleUserFirstSpeakUrl = "https://group.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
    public String getQueryLotteryInfoUrl() { return this.queryLotteryInfoUrl;};
    public String getRaffleUserFirstSpeakUrl(){ return this.raffleUserFirstSpeakUrl; };


    /**
     * 环境类型
     */
    public enum Env {
        /**
         * setChatUrlEnv checks only SIT, PRE and PREXG by name. A new constant added here falls
         * into its final branch and gets the production URLs unless a branch is written for it.
         */
        SIT("sit"),
        PRE("pre"),
        PREXG("prexg"),
        PRD("prd");

        private String env;

        private Env(String env) {
            this.env = env;
        }

        @Override
        public String toString() {
            // toString adds a label prefix with a full-width colon, for example PREXG gives
            // "environment：prexg". Use getString when only the bare code is wanted.
            return "environment：" + env;
        }

        /**
         * Returns the bare lowercase code, such as "sit" or "prd".
         */
        public String getString() {
            return env;
        }
    }
}
