/*
 * Builds a serializable record of three string fields from one JSON object. A key that is missing
 * or holds JSON null, a null object, or an exception while parsing leaves the matching fields
 * null; the getters and setters only read and replace them.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 库存商品属性
 *
 */
public class StorageGoodsSaleInfoBean implements Serializable {
    /**
     * Static hook of the Robust patch library; nothing in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String itemCode;
    private String saledStore;
    private String addStore;

    /**
     * Each field is copied with optString only when isNull is false, that is, when the key exists
     * and is not JSON null. Exceptions are printed and swallowed.
     */
    public StorageGoodsSaleInfoBean(JSONObject result) {
        if (null == result) {
            return;
        }
        try {
            if (!result.isNull("itemCode")) {
                itemCode = result.optString("itemCode");
            }

            if (!result.isNull("saledStore")) {
                saledStore = result.optString("saledStore");
            }

            if (!result.isNull("addStore")) {
                addStore = result.optString("addStore");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getSaledStore() {
        return saledStore;
    }

    public void setSaledStore(String saledStore) {
        this.saledStore = saledStore;
    }

    public String getAddStore() {
        return addStore;
    }

    public void setAddStore(String addStore) {
        this.addStore = addStore;
    }
}
