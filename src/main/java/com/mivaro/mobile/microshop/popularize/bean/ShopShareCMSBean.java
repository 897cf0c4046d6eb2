/*
 * Turns a CMS JSON response into the list of share pictures. The constructor scans the "data"
 * array for the first object whose "modelFullCode" equals "store_shar1". As a side effect, hasKey
 * stores that object in the transient mData field. The constructor then reads the object's "tag"
 * array through getModelArray, hands it to FloorBean, and copies the resulting items into
 * mSharePicList. A JSONException is swallowed, which leaves the list as it stood.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopShareCMSBean extends BaseBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String STORE_SHAR1 = "store_shar1";
    /**
     * data 中匹配到的模块
     */
    private transient JSONObject mData = null;

    private ArrayList<FloorItemBean> mSharePicList = new ArrayList<>();

    public ShopShareCMSBean(JSONObject jsonObject) {
        // A null object, or one without "data", leaves mSharePicList empty, and callers still get
        // a non-null list.
        if(jsonObject == null || !jsonObject.has("data")){
            return;
        }
        try {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if(dataArray == null){
                return;
            }
            // hasKey must run before getModelArray(mData), because mData is assigned only when a
            // match is found.
            if (hasKey(dataArray, STORE_SHAR1)) {
                mSharePicList.addAll(new FloorBean(getModelArray(mData), true).getFloorBeen());
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the field itself, so changes a caller makes to the list show up in this bean.
     */
    public ArrayList<FloorItemBean> getSharePicList(){
        return mSharePicList;
    }

    /**
     * 取模块的 tag 数组
     */
    private JSONArray getModelArray(JSONObject jsonObject) throws JSONException {
        if(PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14935, new Class[]{JSONObject.class}, JSONArray.class)){
            return (JSONArray)PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14935, new Class[]{JSONObject.class}, JSONArray.class);
        }
        // A missing or JSON-null "tag" gives null rather than an empty array.
        if(!jsonObject.isNull("tag")){
            return jsonObject.getJSONArray("tag");
        }
        return null;
    }

    /**
     * Walks the array from index 0 and stops at the first match, so with two "store_shar1" entries
     * only the first is used. A JSONException from a non-object element is caught here, which ends
     * the scan and returns false.
     */
    private boolean hasKey(JSONArray dataArray, String tagName) {
        if(PatchProxy.isSupport(new Object[]{dataArray,tagName}, this, changeQuickRedirect, false, 14936, new Class[]{JSONArray.class,String.class}, Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{dataArray,tagName}, this, changeQuickRedirect, false, 14936, new Class[]{JSONArray.class,String.class}, Boolean.TYPE);
        }
        try {
            for (int i = 0; i < dataArray.length(); ++i) {
                JSONObject object = dataArray.getJSONObject(i);
                if (object != null && tagName.equals(getModelName(object))) {
                    mData = object;
                    return true;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }
    private String getModelName(JSONObject jsonObject) {
        if(PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14937, new Class[]{JSONObject.class}, String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14937, new Class[]{JSONObject.class}, String.class);
        }
        // A missing or JSON-null "modelFullCode" yields "", which never equals a real tag name.
        // optString also turns a non-string value into text, so the number 5 would compare as "5".
        if (!jsonObject.isNull("modelFullCode")) {
            return jsonObject.optString("modelFullCode");
        }
        return "";
    }
}
