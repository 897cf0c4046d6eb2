/*
 * Reads the first entry of a JSON array into a picture URL, a link URL and an element name,
 * passing the picture URL through ImageUrlUtil.toImageUrl first.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :年度账单
 */

public class AnnualBillBean extends BaseBean {

    private String mPicUrl;
    private String mLinkUrl;
    private String mElementName;

    public AnnualBillBean(JSONArray mArray) {
        // A null array leaves all three fields null.
        if (mArray == null) {
            return;
        }
        try {
            // Only index 0 is read. An empty array or a non-object first element throws
            // JSONException, which is caught and leaves the fields null.
            JSONObject mBillObj = mArray.getJSONObject(0);
            if (mBillObj != null) {
                mPicUrl = ImageUrlUtil.toImageUrl(mBillObj.optString("picUrl"));
                mLinkUrl = mBillObj.optString("linkUrl");
                mElementName = mBillObj.optString("elementName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }
}
