/*
 * Parses feed records, each wrapping a video part and a content part, into VideoBean objects by
 * flattening nested JSON into URLs, title, author, counts and picture lists. parseVideoList reads
 * videoDto first and contentDto second, so a field set by both, such as the title, image URL,
 * creation time or author, ends up with the contentDto value. The content type is read before the
 * embedded displayJson string because it decides which keys of that string are used. viewCnt and
 * contentType can also be changed later through their setters; every other field is filled only
 * during parsing.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoBean extends BaseBean {

    private String mImageUrl;    //图片url
    private String mVideoUrl;    //视频url
    private String mDuration;    //秒数
    private String mCommodityDes;    //商品描述
    private String mAuthorHeadUrl;    //作者头像
    private String mAuthorNickname;    //作者昵称

    private int contentType;
    private long id;    //视频id
    private int type;
    private String createTime;
    private String description;
    private int imageCnt;
    /**
     * Not read from JSON here; stays "0" unless setViewCnt is called.
     */
    private String viewCnt = "0";

    public String getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(String viewCnt) {
        this.viewCnt = viewCnt;
    }

    /**
     * Full-size and small image URLs of each display entry are filled independently, so the two
     * lists can differ in length when an entry carries only one of the two keys.
     */
    private ArrayList<FoundPicItemBean> mPicData = new ArrayList<>();
    private ArrayList<FoundPicItemBean> mSmallPicData = new ArrayList<>();

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<FoundPicItemBean> getPicData() {
        return mPicData;
    }

    public ArrayList<FoundPicItemBean> getSmallPicData() {
        return mSmallPicData;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns a new list that is never null: a null or empty array gives an empty list, and
     * elements that are not objects are skipped. Numeric fields whose keys are absent keep their
     * defaults; for example, id stays 0.
     */
    public static List<VideoBean> parseVideoList(JSONArray array) {
        List<VideoBean> list = new ArrayList<>();
        if (null == array || array.length() == 0) {
            return list;
        }
        int len = array.length();
        JSONObject obj;
        VideoBean bean;
        JSONObject jsonObject;
        for (int i = 0; i < len; i++) {
            obj = array.optJSONObject(i);
            if (null == obj) {
                continue;
            }
            bean = new VideoBean();
            if (!obj.isNull("id")) {
                bean.id = obj.optLong("id");
            }
            if (!obj.isNull("type")) {
                bean.type = obj.optInt("type");
            }
            if (!obj.isNull("videoDto")) {
                jsonObject = obj.optJSONObject("videoDto");
                if (!jsonObject.isNull("videoUrl")) {
                    bean.mVideoUrl = jsonObject.optString("videoUrl");
                }
                if (!jsonObject.isNull("imageUrl")) {
                    bean.mImageUrl = jsonObject.optString("imageUrl");
                }
                if (!jsonObject.isNull("videoDuration")) {
                    bean.mDuration = jsonObject.optString("videoDuration");
                }
                if (!jsonObject.isNull("title")) {
                    bean.mCommodityDes = jsonObject.optString("title");
                }
                if (!jsonObject.isNull("createTime")) {
                    bean.createTime = jsonObject.optString("createTime");
                }
                if (!jsonObject.isNull("user")) {
                    // jsonObject is reused for the nested user object, so this block must stay the
                    // last read from videoDto.
                    jsonObject = jsonObject.optJSONObject("user");
                    if (!jsonObject.isNull("faceUrl")) {
                        bean.mAuthorHeadUrl = jsonObject.optString("faceUrl");
                    }
                    if (!jsonObject.isNull("nick")) {
                        bean.mAuthorNickname = jsonObject.optString("nick");
                    }
                }
            }
            if (!obj.isNull("contentDto")) {
                jsonObject = obj.optJSONObject("contentDto");
                if (!jsonObject.isNull("contentType")) {
                    bean.contentType = jsonObject.optInt("contentType");
                }
                if (!jsonObject.isNull("description")) {
                    bean.description = jsonObject.optString("description");
                }
                if (!jsonObject.isNull("createTime")) {
                    bean.createTime = jsonObject.optString("createTime");
                }
                if (!jsonObject.isNull("displayJson")) {
                    // displayJson arrives as a string holding JSON and is parsed separately. A
                    // parse failure is logged, the bean keeps whatever was set before the failure,
                    // and it is still added to the list.
                    String displayJson = jsonObject.optString("displayJson");
                    try {
                        JSONObject jsonObject1 = new JSONObject(displayJson);
                        // With contentType 16 the count, array and cover keys are imageCnt, image
                        // and imageUrl; for any other type they are productCnt, product and
                        // smallImageUrl.
                        if (!jsonObject1.isNull(bean.contentType == 16 ? "imageCnt" : "productCnt")) {
                            bean.imageCnt = jsonObject1.optInt(bean.contentType == 16 ? "imageCnt" : "productCnt");
                        }
                        if (!jsonObject1.isNull(bean.contentType == 16 ? "image" : "product")) {
                            JSONArray imageArray = jsonObject1.optJSONArray(bean.contentType == 16 ? "image" : "product");
                            // The first entry of the array supplies the cover image, replacing any
                            // imageUrl taken from videoDto.
                            JSONObject object = imageArray.optJSONObject(0);
                            if (!object.isNull(bean.contentType == 16 ? "imageUrl" : "smallImageUrl")) {
                                bean.mImageUrl = object.optString(bean.contentType == 16 ? "imageUrl" : "smallImageUrl");
                            }
                            // Every entry, the first included, is added to the picture lists
                            // whatever the contentType.
                            for (int j = 0; j < imageArray.length(); j++) {
                                object = imageArray.optJSONObject(j);
                                if (!object.isNull("imageUrl")) {
                                    bean.mPicData.add(new FoundPicItemBean(object.optString("imageUrl")));
                                }
                                if (!object.isNull("smallImageUrl")) {
                                    bean.mSmallPicData.add(new FoundPicItemBean(object.optString("smallImageUrl")));
                                }
                            }
                        }
                    } catch (Exception e) {
                        SuningLog.e("VideoBean_displayJson", e);
                    }

                }
                if (!jsonObject.isNull("title")) {
                    bean.mCommodityDes = jsonObject.optString("title");
                }
                // For contentType 1 the count is recomputed as the number of components whose
                // componType is 3, overriding any count taken from displayJson; components of
                // types 3, 1, 3 give 2.
                if (!jsonObject.isNull("compons") && bean.contentType == 1) {
                    JSONArray compons = jsonObject.optJSONArray("compons");
                    int count = 0;
                    for (int j = 0; j < compons.length(); j++) {
                        JSONObject object = compons.optJSONObject(j);
                        if (!object.isNull("componType")) {
                            if (object.optInt("componType") == 3) {
                                count++;
                            }
                        }
                    }
                    bean.imageCnt = count;
                }
                if (!jsonObject.isNull("createTime")) {
                    bean.createTime = jsonObject.optString("createTime");
                }
                if (!jsonObject.isNull("user")) {
                    // As in the videoDto branch, jsonObject now points at user, so no contentDto
                    // key can be read after this block.
                    jsonObject = jsonObject.optJSONObject("user");
                    if (!jsonObject.isNull("faceUrl")) {
                        bean.mAuthorHeadUrl = jsonObject.optString("faceUrl");
                    }
                    if (!jsonObject.isNull("nick")) {
                        bean.mAuthorNickname = jsonObject.optString("nick");
                    }
                }
            }
            list.add(bean);
        }
        return list;
    }


    public String getImageUrl() {
        return mImageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getCommodityDes() {
        return mCommodityDes;
    }

    public String getAuthorHeadUrl() {
        return mAuthorHeadUrl;
    }

    public String getAuthorNickname() {
        return mAuthorNickname;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getImageCnt() {
        return imageCnt;
    }
}
