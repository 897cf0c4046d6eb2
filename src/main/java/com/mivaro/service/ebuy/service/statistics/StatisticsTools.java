package com.mivaro.service.ebuy.service.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.sastatistics.StatisticsProcessor;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's statistics calls, handed to the statistics SDK (StatisticsProcessor). Multi-field
 * events carry their field names and values as two "$@$"-joined strings.
 */
public class StatisticsTools {

    private static final String SEPARATOR = "$@$";

    private StatisticsTools() {
    }

    /**
     * A click on an element numbered by the click code.
     */
    public static void setClickEvent(String clickCode) {
        if (TextUtils.isEmpty(clickCode)) {
            return;
        }
        StatisticsProcessor.setCustomEvent("click", "clickno", clickCode);
    }

    public static void customEvent(String eventName, String key, String value) {
        StatisticsProcessor.setCustomEvent(eventName, key, value);
    }

    /**
     * Sends the map as one JSON text under the key.
     */
    public static void customData(String eventName, String key, Map<String, Object> data) {
        String value = data == null ? "" : new JSONObject(data).toString();
        StatisticsProcessor.setCustomEvent(eventName, key, value);
    }

    /**
     * A click on element eleId of module modId of page pageId; the product and shop codes are
     * added when given.
     */
    public static void setSPMClick(String pageId, String modId, String eleId, String prdId, String shopId) {
        StringBuilder keys = new StringBuilder("pageid").append(SEPARATOR).append("modid")
                .append(SEPARATOR).append("eleid");
        StringBuilder values = new StringBuilder(String.valueOf(pageId)).append(SEPARATOR)
                .append(modId).append(SEPARATOR).append(eleId);
        if (!TextUtils.isEmpty(prdId)) {
            keys.append(SEPARATOR).append("prdid");
            values.append(SEPARATOR).append(prdId);
        }
        if (!TextUtils.isEmpty(shopId)) {
            keys.append(SEPARATOR).append("shopid");
            values.append(SEPARATOR).append(shopId);
        }
        StatisticsProcessor.setCustomEvent("comclick", keys.toString(), values.toString());
    }

    /**
     * Reports the logged-in member: "loginName" and "membershipNumber" of the bundle, when set.
     */
    public static void login(Bundle data) {
        if (data == null) {
            return;
        }
        String loginName = data.getString("loginName");
        if (!TextUtils.isEmpty(loginName)) {
            StatisticsProcessor.setLoginName(loginName);
        }
        String membershipNumber = data.getString("membershipNumber");
        if (!TextUtils.isEmpty(membershipNumber)) {
            StatisticsProcessor.setMembershipNumber(membershipNumber);
        }
    }

    public static void loginOut() {
        StatisticsProcessor.setLogout();
    }

    public static void register(String account) {
        StatisticsProcessor.setRegistr(account, null);
    }

    /**
     * Reports the located position; the address parts go as a "location" event.
     */
    public static void location(String province, String city, String district, String street,
                                String latitude, String longitude) {
        StatisticsProcessor.setLocation("", "", longitude, latitude, "", "");
        StatisticsProcessor.setCustomEvent("location",
                "province" + SEPARATOR + "city" + SEPARATOR + "district" + SEPARATOR + "street",
                province + SEPARATOR + city + SEPARATOR + district + SEPARATOR + street);
    }
}
