/*
 * Splits a combined market response into separate section models, one per top-level key: pin, ju,
 * live, day and dou. The pin section is parsed into one of three different models depending on
 * type ("testA", "testB" or "testC"). At most one of the three pin fields is therefore set, and
 * any other or empty type skips pin entirely. Each missing section or data child leaves its field
 * null, so callers need to null-check every getter. It implements Serializable.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.CommodityList;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.CommodityList2;
import com.mivaro.mobile.microshop.bean.PromotionCommodityList;
import com.mivaro.mobile.microshop.found.bean.LiveVideoBean;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillProductList;
import com.mivaro.mobile.microshop.instantkill.bean.CommodityPage;
import com.mivaro.mobile.microshop.pingou.bean.PgCommodityPage;

import java.io.Serializable;

import org.json.JSONObject;

public class HomeMarketBean implements Serializable{

    CommodityList2 homePgCommodityList; //拼购拼团接口,abtesta

    PgCommodityPage queryPgCommodityList; //拼购拼团接口,abtestb

    CommodityList pgRecommendCommodityList; //拼购推荐接口,abtestc

    PromotionCommodityList limitSaleCommodityList; //秒杀接口

    LiveVideoBean liveVideoBean; //直播视频接口

    CommodityPage instantKillRecommendProductBean; //极速接口

    InstantKillProductList instantDouProductBean; //极速中的抖特卖接口

    public HomeMarketBean(JSONObject jsonObject, String type) {
        JSONObject pgJson = jsonObject.optJSONObject("pin");
        // TextUtils.equals is case-sensitive, so "testa" matches none of the branches.
        if (pgJson != null && !TextUtils.isEmpty(type)) {
            // testA builds a CommodityList2, testB a PgCommodityPage, and testC a CommodityList,
            // each from the pin section's data object.
            if (TextUtils.equals(type, "testA")) {
                parsePin(pgJson);
            } else if (TextUtils.equals(type, "testB")) {
                parsePin1(pgJson);
            } else if (TextUtils.equals(type, "testC")) {
                parsePin2(pgJson);
            }
        }

        // ju, live, day and dou are parsed whatever the type is. Each parser returns early on a
        // null section, so the order of these calls does not matter.
        JSONObject juJson = jsonObject.optJSONObject("ju");
        parseJu(juJson);

        JSONObject liveJson = jsonObject.optJSONObject("live");
        parseLive(liveJson);

        JSONObject jsonObjectLimit = jsonObject.optJSONObject("day");
        parseDay(jsonObjectLimit);

        JSONObject jsonObjectDou = jsonObject.optJSONObject("dou");
        parseDou(jsonObjectDou);
    }

    /**
     * Like parsePin1 and parsePin2, this needs both the section and its data child; either being
     * null leaves the field untouched.
     */
    private void parsePin(JSONObject pinJson) {
        if (pinJson == null) {
            return;
        }
        JSONObject data = pinJson.optJSONObject("data");
        if (data == null) {
            return;
        }
        // A new factory instance is made on each call, and no factory state carries between
        // sections.
        homePgCommodityList = new CommodityListFactory().createCommodityList2(data);
    }

    private void parsePin1(JSONObject pinJson) {
        if (pinJson == null) {
            return;
        }
        JSONObject data = pinJson.optJSONObject("data");
        if (data == null) {
            return;
        }

        queryPgCommodityList = new PgCommodityPage(data);
    }

    private void parsePin2(JSONObject pinJson) {
        if (pinJson == null) {
            return;
        }
        JSONObject data = pinJson.optJSONObject("data");
        if (data == null) {
            return;
        }
        pgRecommendCommodityList = new CommodityListFactory().createCommodityList(data);
    }

    private void parseJu(JSONObject juJson) {
        if (juJson == null) {
            return;
        }
        JSONObject data = juJson.optJSONObject("data");
        if (data == null) {
            return;
        }
        // The ju section's data feeds CommodityPage.
        instantKillRecommendProductBean = new CommodityPage(data);
    }

    /**
     * Unlike the other sections, dou passes the whole section object, not its data child, to
     * InstantKillProductList. Only a null section is skipped.
     */
    private void parseDou(JSONObject douJson) {
        if (douJson == null) {
            return;
        }
        instantDouProductBean = new InstantKillProductList(douJson);
    }

    private void parseLive(JSONObject liveJson) {
        if (liveJson == null) {
            return;
        }
        JSONObject data = liveJson.optJSONObject("data");
        if (data == null) {
            return;
        }
        liveVideoBean = new LiveVideoBean(data);
    }

    private void parseDay(JSONObject dayJson) {
        if (dayJson == null) {
            return;
        }
        JSONObject data = dayJson.optJSONObject("data");
        if (data == null) {
            return;
        }
        // The day section's data goes through the factory's promotion-list builder rather than a
        // constructor.
        limitSaleCommodityList = new CommodityListFactory().createPromotionCommodityList(data);
    }

    public CommodityList2 getHomePgCommodityList() {
        return homePgCommodityList;
    }

    public PgCommodityPage getQueryPgCommodityList() {
        return queryPgCommodityList;
    }

    public CommodityList getPgRecommendCommodityList() {
        return pgRecommendCommodityList;
    }

    public PromotionCommodityList getLimitSaleCommodityList() {
        return limitSaleCommodityList;
    }

    public LiveVideoBean getLiveVideoBean() {
        return liveVideoBean;
    }

    public CommodityPage getInstantKillRecommendProductBean() {
        return instantKillRecommendProductBean;
    }

    public InstantKillProductList getInstantDouProductBean() {
        return instantDouProductBean;
    }
}
