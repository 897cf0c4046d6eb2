/*
 * Builds a MaterialContentBean from one JSON object. It reads the top-level text fields, a list of
 * component entries and two display blocks held as embedded JSON text, and it flattens the
 * author's details out of a nested "user" object. Each display block goes to
 * MaterialContentDisplayBean.parse together with the content type, which decides the keys that
 * parser reads. A parse error in a display block is printed and leaves only that block null; the
 * remaining fields are still read.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialContentBean extends BaseBean implements Serializable {

    private String id;
    private String contentType;
    private String description;
    private String title;
    private MaterialContentDisplayBean displayJSONV2;
    private MaterialContentDisplayBean displayJSON;
    private List<MaterialContentComponsBean> componsBeanList;
    private String publishTime;
    private String userId;// 用户id
    private String createTime;// 创造时间
    private String fid;
    /**
     * Fields filled from the nested "user" object use capitalised names (UserDescription, UserId,
     * UserCreateTime). This keeps them apart from the top-level description, userId and
     * createTime, which share the same JSON key names.
     */
    private String UserDescription;
    private String nick;
    private String disabled;
    private String UserId;
    private String lastActiveTime;
    private String followed;
    private String faceUrl;// 头像
    private String userTag;
    private String UserCreateTime;
    private String roleName;
    private String userType;
    private List<String> floorActivityDtoList;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Null when "displayJsonV2" was absent, empty or not valid JSON text.
     */
    public MaterialContentDisplayBean getDisplayJsonV2() {
        return displayJSONV2;
    }

    public MaterialContentDisplayBean getDisplayJson() {
        return displayJSON;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<MaterialContentComponsBean> getCompons() {
        return componsBeanList;
    }

    public List<String> getFloorActivityDtoList() {
        return floorActivityDtoList;
    }

    /**
     * Returns the top-level "userId" value, not the "id" of the nested user object.
     */
    public String getUserId() {
        return userId;
    }

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public String getFollowed() {
        return followed;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getUserCreateTime() {
        return UserCreateTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserType() {
        return userType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFid() {
        return fid;
    }

    public String getUserDescription() {
        return UserDescription;
    }

    public String getNick() {
        return nick;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Expects a non-null object, because there is no null guard here. MaterialBean.parse checks
     * for null before calling, and a null argument would throw NullPointerException at the first
     * isNull call.
     */
    public static MaterialContentBean parse(JSONObject jsonObject) {
        MaterialContentBean bean = new MaterialContentBean();
        // Each field is set only when its key is present and not JSON null. An absent key leaves
        // the field null rather than the empty string that optString would give.
        if (!jsonObject.isNull("description")) {
            bean.description = jsonObject.optString("description");
        }
        if (!jsonObject.isNull("title")) {
            bean.title = jsonObject.optString("title");
        }
        if (!jsonObject.isNull("id")) {
            bean.id = jsonObject.optString("id");
        }
        if (!jsonObject.isNull("contentType")) {
            bean.contentType = jsonObject.optString("contentType");
        }
        // 收录的内容
        if (!jsonObject.isNull("compons")) {
            // If "compons" is present but is not an array, optJSONArray returns null and
            // componsBeanList stays null. If it is an array, any element that is not an object
            // becomes a null entry, because MaterialContentComponsBean.parse returns null for it.
            JSONArray componsArray = jsonObject.optJSONArray("compons");
            if (null != componsArray) {
                bean.componsBeanList = new ArrayList<MaterialContentComponsBean>();
                int componsArrayLength = componsArray.length();
                for (int i = 0; i < componsArrayLength; i++) {
                    bean.componsBeanList.add(MaterialContentComponsBean.parse(componsArray.optJSONObject(i)));
                }
            }

        }
        // This must run after contentType is read. That value is passed on and decides whether the
        // display parser reads the "image"/"imageCnt" keys or the "product"/"productCnt" keys.
        if (!jsonObject.isNull("displayJsonV2")) {
            String displayJSONV2String = jsonObject.optString("displayJsonV2");
            // Skips an empty string, which the JSONObject constructor would reject with a
            // JSONException.
            if (!TextUtils.isEmpty(displayJSONV2String)) {
                JSONObject displayJSONV2Object;
                try {
                    displayJSONV2Object = new JSONObject(displayJSONV2String);
                    bean.displayJSONV2 = MaterialContentDisplayBean.parse(displayJSONV2Object, bean.contentType);
                } catch (JSONException e) {
                    // Malformed text leaves only displayJSONV2 null, and parsing continues with
                    // the remaining keys.
                    e.printStackTrace();
                }
            }
        }


        // Parsed the same way as displayJsonV2 but independently, so either block can be present
        // without the other.
        if (!jsonObject.isNull("displayJson")) {
            String displayJSONString = jsonObject.optString("displayJson");
            if (!TextUtils.isEmpty(displayJSONString)) {
                JSONObject displayJSONObject;
                try {
                    displayJSONObject = new JSONObject(displayJSONString);
                    bean.displayJSON = MaterialContentDisplayBean.parse(displayJSONObject, bean.contentType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!jsonObject.isNull("publishTime")) {
            bean.publishTime = jsonObject.optString("publishTime");
        }
        if (!jsonObject.isNull("userId")) {
            bean.userId = jsonObject.optString("userId");
        }
        if (!jsonObject.isNull("createTime")) {
            bean.createTime = jsonObject.optString("createTime");
        }
        if (!jsonObject.isNull("user")) {
            // optJSONObject yields null when "user" is not an object, and then none of the user
            // fields are set.
            JSONObject optJSONObject = jsonObject.optJSONObject("user");
            if (null != optJSONObject) {
                if (!optJSONObject.isNull("fid")) {
                    bean.fid = optJSONObject.optString("fid");
                }
                if (!optJSONObject.isNull("description")) {
                    // Stored in UserDescription so that the content description read above is not
                    // overwritten.
                    bean.UserDescription = optJSONObject.optString("description");
                }
                if (!optJSONObject.isNull("nick")) {
                    bean.nick = optJSONObject.optString("nick");
                }
                if (!optJSONObject.isNull("disabled")) {
                    bean.disabled = optJSONObject.optString("disabled");
                }
                if (!optJSONObject.isNull("id")) {
                    bean.UserId = optJSONObject.optString("id");
                }
                if (!optJSONObject.isNull("lastActiveTime")) {
                    bean.lastActiveTime = optJSONObject.optString("lastActiveTime");
                }
                if (!optJSONObject.isNull("followed")) {
                    bean.followed = optJSONObject.optString("followed");
                }
                if (!optJSONObject.isNull("faceUrl")) {
                    bean.faceUrl = optJSONObject.optString("faceUrl");
                }
                if (!optJSONObject.isNull("userTag")) {
                    bean.userTag = optJSONObject.optString("userTag");
                }
                if (!optJSONObject.isNull("createTime")) {
                    // Goes to UserCreateTime so that the content's own createTime is kept.
                    bean.UserCreateTime = optJSONObject.optString("createTime");
                }
                if (!optJSONObject.isNull("roleName")) {
                    bean.roleName = optJSONObject.optString("roleName");
                }
                if (!optJSONObject.isNull("userType")) {
                    bean.userType = optJSONObject.optString("userType");
                }
            }
        }
        return bean;
    }
}
