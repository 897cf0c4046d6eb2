/*
 * Turns a JSON array of goods into a list of item beans, one for each element that is a JSON
 * object. Each item copies vendorCode, partnumber and elementName when they are present and not
 * JSON null, and copies productPic with UrlConfig.libUrl prefixed. Both constructors create the
 * list and nothing replaces it, so getBasicGoodsList never returns null. It hands out the list
 * field itself.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HotOrPrivateBasicBean extends BaseBean {
    private ArrayList<HotOrPrivateBasicItemBean> basicGoodsList;//每列Item数据

    public HotOrPrivateBasicBean() {
        basicGoodsList = new ArrayList<>();
    }

    public HotOrPrivateBasicBean(JSONArray jsonArray) {
        basicGoodsList = new ArrayList<>();
        if (null == jsonArray) {
            return;
        }
        int len = jsonArray.length();
        // The try sits inside the loop, so an element that is not an object throws from
        // getJSONObject, gets its stack trace printed, and only that element is skipped.
        for (int i = 0; i < len; i++) {
            try {
                HotOrPrivateBasicItemBean itemBean = new HotOrPrivateBasicItemBean();
                if (null != jsonArray.getJSONObject(i)) {
                    if (!jsonArray.getJSONObject(i).isNull("vendorCode")) {
                        itemBean.setVendorCode(jsonArray.getJSONObject(i).optString("vendorCode"));
                    }
                    if (!jsonArray.getJSONObject(i).isNull("partnumber")) {
                        itemBean.setPartnumber(jsonArray.getJSONObject(i).optString("partnumber"));
                    }
                    if (!jsonArray.getJSONObject(i).isNull("elementName")) {
                        itemBean.setElementName(jsonArray.getJSONObject(i).optString("elementName"));
                    }
                    if (!jsonArray.getJSONObject(i).isNull("productPic")) {
                        // Stored as a full address: UrlConfig.libUrl concatenated directly with
                        // productPic, with nothing inserted between them.
                        itemBean.setProductPic(UrlConfig.libUrl + jsonArray.getJSONObject(i).optString("productPic"));
                    }
                    // Added even when none of the four keys is present, which gives an item whose
                    // fields are all null.
                    basicGoodsList.add(itemBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Non-static inner class, so items can only be created with an enclosing
     * HotOrPrivateBasicBean.
     */
    public class HotOrPrivateBasicItemBean extends BaseBean{
        private String vendorCode;
        private String partnumber;
        private String elementName;
        private String productPic;

        public String getVendorCode() {
            return vendorCode;
        }

        public void setVendorCode(String vendorCode) {
            this.vendorCode = vendorCode;
        }

        public String getPartnumber() {
            return partnumber;
        }

        public void setPartnumber(String partnumber) {
            this.partnumber = partnumber;
        }

        public String getElementName() {
            return elementName;
        }

        public void setElementName(String elementName) {
            this.elementName = elementName;
        }

        public String getProductPic() {
            return productPic;
        }

        public void setProductPic(String productPic) {
            this.productPic = productPic;
        }
    }
    public ArrayList<HotOrPrivateBasicItemBean> getBasicGoodsList() {
        return basicGoodsList;
    }
}
