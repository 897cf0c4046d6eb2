/*
 * Turns one JSON object that describes a video material into a flat, serializable bean. The static
 * parse copies the top-level video fields as strings and collects the string entries of
 * "productList". It then lifts the fields of the nested "user" object into the same bean, so video
 * data and author data sit side by side. Apart from the four setters for face URL, nick, title and
 * image URL, parse is the only code here that fills the fields, so the bean is effectively
 * read-only once built.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every value is kept as the text form of the JSON value, even where the source holds numbers or
 * flags such as score, top or videoDuration, so callers must convert these themselves.
 */
public class MaterialVideoBean extends BaseBean implements Serializable {
    private String hgUserId;// 员工Id
    private String videoId;// 视频id
    private String score;// 分享返积分
    private String screenShot;// 视频的截屏id
    private String id;// 编号
    private String parentCustnum;// 上级编号
    private String checkTime;// 检查时间
    private String lastUpdate;//最后更新时间
    private List<String> productList;// 视频关联商品信息
    private String status;// 状态
    private String custno;// 客户编号
    private String middleContentId;// 小视频id
    private String title;// 视频标题
    private String videoUrl;// 访问url
    private String fromType;// 视频来源
    private String top;// 视频是否置顶
    private String imageUrl;// 封面地址
    private String autoProduct;// 是否自动带商品标记
    /**
     * Typed as Object rather than String, and parse does not assign it, so it keeps whatever a
     * subclass, setter elsewhere or deserialization puts in it, or null.
     */
    private Object completeVideoIdV2;// 视频id
    private String videoDuration;// 视频时长
    private String createTime;// 创建时间

    /**
     * The fields from here down come from the nested "user" object in parse, not from the top
     * level of the video JSON.
     */
    private String fid;// 用户fid
    private String description;// 用户描述
    private String supplierCode;// 用户所属供应商
    private String nick;// 用户昵称
    private String disabled;// 是否已被禁用
    /**
     * Holds the user's "id" under a separate name so it does not overwrite the video's own id
     * field, which comes from the top-level "id".
     */
    private String UserId;// 用户id
    private String categoryCode;// 品类描述
    private String shopUrl;// 商户URL
    private String followed;// 是否被关注
    private String faceUrl;// 头像URL
    private String userTag;// 标签描述
    /**
     * Holds the user's "createTime", kept apart from the video's createTime field, which is read
     * from the top level.
     */
    private String UserCreateTime;// 用户创建时间
    private String roleName;// 角色描述
    private String userType;// 用户类型

    public String getHgUserId() {
        return hgUserId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getScore() {
        return score;
    }

    public String getScreenShot() {
        return screenShot;
    }

    public String getId() {
        return id;
    }

    public String getParentCustnum() {
        return parentCustnum;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public List<String> getProductList() {
        return productList;
    }

    public String getStatus() {
        return status;
    }

    public String getCustno() {
        return custno;
    }

    public String getMiddleContentId() {
        return middleContentId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFromType() {
        return fromType;
    }

    public String getTop() {
        return top;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAutoProduct() {
        return autoProduct;
    }

    public Object getCompleteVideoIdV2() {
        return completeVideoIdV2;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFid() {
        return fid;
    }

    public String getDescription() {
        return description;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getNick() {
        return nick;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getUserId() {
        return UserId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getShopUrl() {
        return shopUrl;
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

    /**
     * Only these four fields have setters, so a caller can override the displayed face, nick,
     * title and cover after parsing while every other field stays as parsed.
     */
    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Builds a new bean for each call and never returns null; a JSON object without any known key
     * gives a bean whose fields are all null. Passing a null json throws NullPointerException on
     * the first isNull call.
     */
    public static MaterialVideoBean parse(JSONObject json) {
        MaterialVideoBean bean = new MaterialVideoBean();
        // isNull is true both when the key is missing and when it holds JSON null, so in either
        // case the field stays null instead of becoming the text "null". optString turns a number
        // such as 120 into "120".
        if (!json.isNull("hgUserId")) {
            bean.hgUserId = json.optString("hgUserId");
        }

        if (!json.isNull("videoId")) {
            bean.videoId = json.optString("videoId");
        }

        if (!json.isNull("score")) {
            bean.score = json.optString("score");
        }

        if (!json.isNull("screenShot")) {
            bean.screenShot = json.optString("screenShot");
        }

        if (!json.isNull("id")) {
            bean.id = json.optString("id");
        }

        if (!json.isNull("parentCustnum")) {
            bean.parentCustnum = json.optString("parentCustnum");
        }

        if (!json.isNull("checkTime")) {
            bean.checkTime = json.optString("checkTime");
        }

        if (!json.isNull("lastUpdate")) {
            bean.lastUpdate = json.optString("lastUpdate");
        }

        // productList stays null when the key is missing, null or not an array. An empty array
        // gives an empty list, not null, so callers must handle both cases.
        if (!json.isNull("productList")) {
            JSONArray jsonArray = json.optJSONArray("productList");
            if (jsonArray != null) {
                bean.productList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // Only elements that are actual strings are kept; numbers, objects or
                        // nulls are dropped rather than converted. For example ["A01", 7, "B02"]
                        // yields the list ["A01", "B02"].
                        if (jsonArray.get(i) instanceof String) {
                            bean.productList.add(jsonArray.get(i).toString());
                        }
                    } catch (JSONException e) {
                        // A failing element is logged and skipped, and the loop carries on with
                        // the next index, so one bad entry does not abort the whole parse.
                        e.printStackTrace();
                    }
                }
            }
        }

        if (!json.isNull("status")) {
            bean.status = json.optString("status");
        }

        if (!json.isNull("custno")) {
            bean.custno = json.optString("custno");
        }

        if (!json.isNull("middleContentId")) {
            bean.middleContentId = json.optString("middleContentId");
        }

        if (!json.isNull("title")) {
            bean.title = json.optString("title");
        }

        if (!json.isNull("videoUrl")) {
            bean.videoUrl = json.optString("videoUrl");
        }

        if (!json.isNull("fromType")) {
            bean.fromType = json.optString("fromType");
        }

        if (!json.isNull("top")) {
            bean.top = json.optString("top");
        }

        if (!json.isNull("imageUrl")) {
            bean.imageUrl = json.optString("imageUrl");
        }

        if (!json.isNull("autoProduct")) {
            bean.autoProduct = json.optString("autoProduct");
        }

        if (!json.isNull("videoDuration")) {
            bean.videoDuration = json.optString("videoDuration");
        }

        if (!json.isNull("createTime")) {
            bean.createTime = json.optString("createTime");
        }

        // If "user" is missing, null or not an object, optJSONObject gives null and all user
        // fields stay null while the video fields are still filled.
        if (!json.isNull("user")) {
            JSONObject object = json.optJSONObject("user");
            if (object != null) {
                if (!object.isNull("fid")) {
                    bean.fid = object.optString("fid");
                }

                if (!object.isNull("description")) {
                    bean.description = object.optString("description");
                }

                if (!object.isNull("supplierCode")) {
                    bean.supplierCode = object.optString("supplierCode");
                }

                if (!object.isNull("nick")) {
                    bean.nick = object.optString("nick");
                }

                if (!object.isNull("disabled")) {
                    bean.disabled = object.optString("disabled");
                }

                // Reads the nested "id" into UserId, keeping the top-level video id intact.
                if (!object.isNull("id")) {
                    bean.UserId = object.optString("id");
                }

                if (!object.isNull("categoryCode")) {
                    bean.categoryCode = object.optString("categoryCode");
                }

                if (!object.isNull("shopUrl")) {
                    bean.shopUrl = object.optString("shopUrl");
                }

                if (!object.isNull("followed")) {
                    bean.followed = object.optString("followed");
                }

                if (!object.isNull("faceUrl")) {
                    bean.faceUrl = object.optString("faceUrl");
                }

                if (!object.isNull("userTag")) {
                    bean.userTag = object.optString("userTag");
                }
                // The nested "createTime" goes into UserCreateTime, so the two creation times stay
                // distinct.
                if (!object.isNull("createTime")) {
                    bean.UserCreateTime = object.optString("createTime");
                }
                if (!object.isNull("roleName")) {
                    bean.roleName = object.optString("roleName");
                }

                if (!object.isNull("userType")) {
                    bean.userType = object.optString("userType");
                }
            }
        }

        return bean;
    }

}
