/*
 * Parses an array of per-content view counts into beans and formats each count for display. Counts
 * above 10000 are divided by 10000, passed to Utils.formatOneDecimal and given 万; smaller counts
 * are shown as plain digits.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ShareCntBean:浏览数bean
 */

public class ShareCntBean extends BaseBean {
    /**
     * 内容contentId
     */
    private String contentId;
    /**
     * 浏览次数
     */
    private String viewCnt = "0";

    /**
     * Always returns a list, which is empty for a null or empty array; entries that are not
     * objects are skipped, and viewCnt keeps "0" when its key is absent, null or not numeric.
     */
    public static List<ShareCntBean> parseShareCntList(JSONArray result) {
        List<ShareCntBean> dataList = new ArrayList<>();
        if (result == null || result.length() == 0) {
            return dataList;
        }
        ShareCntBean bean;
        for (int i = 0, count = result.length(); i < count; i++) {
            JSONObject obj = result.optJSONObject(i);
            if (obj != null) {
                bean = new ShareCntBean();
                if (!obj.isNull("contentId")) {
                    bean.contentId = obj.optString("contentId");
                }
                if (!obj.isNull("viewCnt")) {
                    bean.viewCnt = getMockCount(obj.optInt("viewCnt", 0));
                }
                dataList.add(bean);
            }
        }
        return dataList;
    }


    public String getContentId() {
        return contentId;
    }

    public String getViewCnt() {
        return viewCnt;
    }

    /**
     * The test is strictly greater than 10000: 12345 passes 1.2345 to Utils.formatOneDecimal and
     * gets 万 appended, while 10000 itself stays "10000".
     */
    private static String getMockCount(int mockCount) {
        if (mockCount > 10000) {
            double formatMockCount = (double) mockCount / 10000D;
            return Utils.formatOneDecimal(formatMockCount) + "万";
        }
        return mockCount + "";
    }
}
