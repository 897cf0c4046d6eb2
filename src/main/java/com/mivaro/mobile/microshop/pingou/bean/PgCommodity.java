/*
 * Maps commodity JSON from a goods list into PgCommodity objects that implement IPgCommodity for
 * group-buy use. fromJsonArray walks the array and passes each JSON object to fromJson. fromJson
 * strips leading zeros from the product and vendor codes, falls back to a padded zero vendor code,
 * and reads the activity id and origin from the nested extenalFileds object. The IPgCommodity
 * getters return the same fields as the bean getters, so a setter called after parsing changes
 * what both report.
 */
package com.mivaro.mobile.microshop.pingou.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PgCommodity extends BaseBean implements IPgCommodity {

    private String description;
    private String partNumber;
    private String vendorCode;
    private String pgActivityId;
    private String pgOrigin;

    /**
     * Returns null for a null array; otherwise returns a list that skips entries that are not
     * objects, so an array holding no objects yields an empty list.
     */
    public static List<PgCommodity> fromJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<PgCommodity> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                list.add(fromJson(json));
            }
        }
        return list;
    }

    private static PgCommodity fromJson(JSONObject json) {
        PgCommodity commodity = new PgCommodity();

        // 保存商品详情描述
        commodity.setDescription(json.optString("catentDesc"));

        // 保存商品编码
        String productCode = json.optString("partnumber");
        // The regex strips leading zeros, so "000123" becomes "123" and an all-zero code becomes
        // the empty string.
        commodity.setPartNumber(productCode.replaceFirst("^0*", ""));

        // 保存商家编码
        String venderCode = json.optString("vendor").replaceFirst("^0*", "");
        // An empty code after stripping, from a missing key or from all zeros, is replaced by
        // Utils.padTo10Digits("0").
        if (TextUtils.isEmpty(venderCode)) {
            venderCode = Utils.padTo10Digits("0");
        }
        commodity.setVendorCode(venderCode);

        // 保存拼购相关信息(拼购pg)
        String pgActivityId = "";
        String pgOrigin;
        // Without extenalFileds, or when it is not an object, pgOrigin stays null while the
        // activity id stays the empty string.
        if (json.has("extenalFileds")) {
            JSONObject pgJson = json.optJSONObject("extenalFileds");
            if (pgJson != null) {
                // lpg_activeId wins over lpgId when both keys are present.
                if (pgJson.has("lpg_activeId")) {
                    // 拼购活动编号lpg_activeId
                    pgActivityId = pgJson.optString("lpg_activeId");
                } else if (pgJson.has("lpgId")) {
                    // 拼购活动编号lpgId
                    pgActivityId = pgJson.optString("lpgId");
                }
                // 拼购发起来源lpg_orign
                pgOrigin = pgJson.optString("lpg_orign");
                commodity.setPgOrigin(pgOrigin);
            }
        }
        // Always set, so getActId returns the empty string rather than null when no activity id
        // was found.
        commodity.setPgActivityId(pgActivityId);
        return commodity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getPgActivityId() {
        return pgActivityId;
    }

    public void setPgActivityId(String pgActivityId) {
        this.pgActivityId = pgActivityId;
    }

    public String getPgOrigin() {
        return pgOrigin;
    }

    public void setPgOrigin(String pgOrigin) {
        this.pgOrigin = pgOrigin;
    }


    @Override
    public String getActId() {
        return pgActivityId;
    }

    @Override
    public String getProductCode() {
        return partNumber;
    }

    @Override
    public String getVenderCode() {
        return vendorCode;
    }

    @Override
    public String getOrigin() {
        return pgOrigin;
    }

    @Override
    public long getMinAmount() {
        // No minimum amount is parsed from JSON; the value is fixed at zero.
        return 0;
    }
}
