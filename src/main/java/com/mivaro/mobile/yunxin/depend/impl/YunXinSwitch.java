/*
 * Fixed feature switches for the chat module. Every method is static and returns a literal
 * constant. Methods that take a Context ignore it, so the answer never depends on the caller, the
 * device or any stored configuration. There is no shared state and no required call order.
 * Changing a feature's switch means editing the literal it returns.
 */
package com.mivaro.mobile.yunxin.depend.impl;

import android.content.Context;

public class YunXinSwitch {

    /**
     * Always false whatever context is passed, so callers gating on it take their off branch.
     */
    public static boolean getConfigCollectYunXinErrorSwitch(Context context) {
        return false;
    }


    /**
     * One of the few switches with no Context parameter, it always returns false.
     */
    public static boolean isSNYG() {
        return false;
    }

    /**
     * The Context parameter is unused here and in every method below that takes one.
     */
    public static boolean getWebViewSwitch(final Context mContext) {
            return true;
    }

    public static boolean getConfigNeedProductUrl(final Context mContext) {
            return true;
    }

    public static boolean getConfigNeedIsOpenMsgHasRead(final Context mContext) {
            return true;
    }

    public static boolean getConfigNeedMsgHasReadSwitch(final Context mContext) {
            return true;
    }

    public static boolean getConfigNeedNewCollect(final Context mContext) {
            return true;
    }

    /**
     * Returns the opposite of getConfigNeedNewRobotSwitch just below, which returns true.
     */
    public static boolean getConfigNeedNewRobotSwitchClosed(final Context mContext) {
            return false;
    }

    public static boolean getConfigNeedNewRobotSwitch(final Context mContext) {
            return true;
    }

    public static boolean getConfigNeedShowUnRead(final Context mContext) {
            return true;
    }

    public static boolean getConfigNeedShowNewChannelFragment(final Context context) {
            return true;
    }

    public static boolean getConfigNeedUseRecognizeVoice(final Context context) {
            return false;
    }

    public static boolean getConfigVideoVoiceSwitch(final Context context) {
            return true;
    }

    public static boolean getConfigNeedUseNewUploader(Context context) {
        return true;
    }

    /**
     * Push-related switches here return fixed values: this one and getConfigNeedOppoPushSwitch are
     * false, while the vibrate, ring and notify-on-message switches are true.
     */
    public static boolean getConfigAccuratePush(final Context mContext) {
        return false;
    }

    public static boolean getConfigNotifyVibrateSwitch(final Context mContext){
        return true;
    }

    public static boolean getConfigNotifyRingSwitch(final Context mContext){
        return true;
    }

    public static boolean getConfigNotifyWhenMessageSwitch(final Context mContext){
        return true;
    }

    public static boolean getConfigNeedShowRobotLabel(final Context context) {
        return false;
    }

    public static boolean getConfigNeedRouteOrder(final Context context) {
        return true;
    }

    public static boolean getConfigNeedOppoPushSwitch(final Context context) {
        return false;
    }

    public static boolean getConfigNeedShowPopMsgSwitch(Context mContext){
        return true;
    }

    /**
     * Two similarly named switches exist, one without a Context and one with it. Both return
     * false, so a caller gets the same answer from either one.
     */
    public static boolean getConfigNeedO2OTempleteSwitch(){
        return false;
    }

    public static boolean getConfigNeedO2OTemplateSwitch(final Context mContext){
        return false;
    }

    public static boolean getConfigNeedShowNotice(final Context mContext){
        return true;
    }
    public static boolean getConfigNeedShowRules(final Context mContext){
        return true;
    }
    public static boolean getConfigNeedShowMyAddressBook(final Context mContext){
        return false;
    }

    public static boolean getConfigNeedShowOrderList(final Context mContext){
        return true;
    }

    public static boolean getConfigNeedCheckYXNickSwitch(final Context mContext){
        return false;
    }

    public static boolean getEnterShopSwitch(final Context mContext){
        return false;
    }

    public static boolean getConfigCheckNickSwitch(final Context mContext){
        return false;
    }

    public static boolean getConfigNeedProductRatingBar(final Context mContext){
        return true;
    }

    /**
     * Constant false, like the subscription, cancel-queue, session-id and robot switches below.
     */
    public static boolean getConfigOrderSelectSwitch(final Context context) {
        return false;
    }

    /**
     * 是否支持富文本链接
     */
    public static boolean getConfigNeedYXRichText(final Context context) {
        return true;
    }

    /**
     * 动态表情开关和预置表情
     */
    public static boolean getConfigSupportDynamicExpressionSwitch(final Context context) {
        return true;
    }

    /**
     * Constant true regardless of context.
     */
    public static boolean getConfigNeedYXAssociate(final Context context) {
        return true;
    }

    public static boolean getConfigSubscriptionSwitch(final Context context) {
        return false;
    }


    public static boolean getConfigCancelQueueSwitch(final Context mContext) {
        return false;
    }

    public static boolean getConfigNeedActivityAnim(final Context mContext){
        return true;
    }

    public static boolean getConfigNeedSessionId(Context mContext){
        return false;
    }

    /**
     * Separate from getConfigNeedNewRobotSwitch: this one is false while that one is true, so
     * callers reading different robot switches get different answers.
     */
    public static boolean getConfigRobotSwitch(final Context mContext) {
        return false;
    }

    public static boolean getConfigProductShadowSwitch(final Context mContext) {
        return true;
    }

    public static boolean getConfigNeedConnectPort(Context mContext){
        return true;
    }

    public static boolean getConfigNeedShowRobotSelfHelpChannels(Context mContext){
        return false;
    }

    /**
     * Constant false, so any socket downgrade path gated on it is never taken.
     */
    public static boolean getConfigNeedSocketDowngradeSwitch(Context mContext){
        return false;
    }
}
