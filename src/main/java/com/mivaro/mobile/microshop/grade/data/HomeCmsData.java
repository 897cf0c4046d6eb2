/*
 * Builds the home CMS page model from a response whose "data" array lists modules. The constructor
 * reads each module's code through ImageUrlUtil.getModelFullCode. Three single-picture modules
 * take the picture and link of their first tag entry. Two floor modules add their FloorBean items
 * to lists, and "goods_sjbtnew" turns each tag entry into a GoodsItem. Modules with other codes
 * are ignored. A JSONException stops parsing and leaves the fields read so far in place.
 */
package com.mivaro.mobile.microshop.grade.data;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页cms实体类
 */

public class HomeCmsData extends BaseBean implements Serializable {
    /**
     * banner图
     */
    private String bannerPicUrl;
    /**
     * banner跳转链接
     */
    private String bannerLinkUrl;
    /**
     * 中部滚动新闻图
     */
    private String newsPicUrl;
    /**
     * 中部滚动新闻连接
     */
    private String newsLinkUrl;
    /**
     * 间隔背景图
     */
    private String gradeBjPicUrl;
    /**
     * 间隔连接
     */
    private String gradeBjLinkUrl;

    /**
     * 固粉楼层数据
     */
    private ArrayList<FloorItemBean> lockPowderFloors = new ArrayList<>();
    /**
     * 开单楼层数据
     */
    private ArrayList<FloorItemBean> saveFloors = new ArrayList<>();

    /**
     * 上架商品
     */
    private ArrayList<GoodsItem> goodsItems = new ArrayList<>();

    /**
     * All parsing happens here; when "data" is absent the strings stay null and the three lists
     * stay empty.
     */
    public HomeCmsData(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has("data")) {
            return;
        }

        try {
            // Throws JSONException, which is caught below, when "data" is present but is not an
            // array.
            JSONArray data = jsonObject.getJSONArray("data");
            if (data == null) {
                return;
            }
            JSONArray tagArray;
            for (int i = 0; i < data.length(); i++) {
                // An element that is not a JSON object throws, and the catch below then ends the
                // whole loop, so later modules are not read.
                JSONObject modulState = data.getJSONObject(i);
                if (modulState == null) {
                    continue;
                }
                // Only the first tag entry counts; a later banner module overwrites only the
                // fields whose keys are present and non-null.
                if ("banner".equals(ImageUrlUtil.getModelFullCode(modulState))) {
                    tagArray = ImageUrlUtil.getTagArray(modulState);
                    if (tagArray != null && tagArray.length() > 0
                            && tagArray.getJSONObject(0) != null) {
                        // isNull is true for a missing key as well as a JSON null, so the field
                        // keeps its earlier value in both cases. Pictures pass through
                        // ImageUrlUtil.toImageUrl, while links are stored as given.
                        if (!tagArray.getJSONObject(0).isNull("picUrl")) {
                            bannerPicUrl = ImageUrlUtil.toImageUrl(tagArray.getJSONObject(0)
                                    .optString("picUrl"));
                        }
                        if (!tagArray.getJSONObject(0).isNull("linkUrl")) {
                            bannerLinkUrl = tagArray.getJSONObject(0).optString("linkUrl");
                        }
                    }
                } else if ("newsjbt".equals(ImageUrlUtil.getModelFullCode(modulState))) {
                    tagArray = ImageUrlUtil.getTagArray(modulState);
                    if (tagArray != null && tagArray.length() > 0
                            && tagArray.getJSONObject(0) != null) {
                        if (!tagArray.getJSONObject(0).isNull("picUrl")) {
                            newsPicUrl = ImageUrlUtil.toImageUrl(tagArray.getJSONObject(0)
                                    .optString("picUrl"));
                        }
                        if (!tagArray.getJSONObject(0).isNull("linkUrl")) {
                            newsLinkUrl = tagArray.getJSONObject(0).optString("linkUrl");
                        }
                    }
                } else if ("grade_bj".equals(ImageUrlUtil.getModelFullCode(modulState))) {
                    tagArray = ImageUrlUtil.getTagArray(modulState);
                    if (tagArray != null && tagArray.length() > 0
                            && tagArray.getJSONObject(0) != null) {
                        if (!tagArray.getJSONObject(0).isNull("picUrl")) {
                            gradeBjPicUrl = ImageUrlUtil.toImageUrl(tagArray.getJSONObject(0)
                                    .optString("picUrl"));
                        }
                        if (!tagArray.getJSONObject(0).isNull("linkUrl")) {
                            gradeBjLinkUrl = tagArray.getJSONObject(0).optString("linkUrl");
                        }
                    }
                } else if ("grade_lockpowder".equals(ImageUrlUtil.getModelFullCode(modulState))) {
                    // Repeated floor modules add to the same list through addAll rather than
                    // replacing it.
                    tagArray = ImageUrlUtil.getTagArray(modulState);
                    FloorBean floorBean = new FloorBean(tagArray, true);
                    lockPowderFloors.addAll(floorBean.getFloorBeen());
                } else if ("grade_save".equals(ImageUrlUtil.getModelFullCode(modulState))) {
                    tagArray = ImageUrlUtil.getTagArray(modulState);
                    FloorBean floorBean = new FloorBean(tagArray, true);
                    saveFloors.addAll(floorBean.getFloorBeen());
                } else if ("goods_sjbtnew".equals(ImageUrlUtil.getModelFullCode(modulState))) {
                    tagArray = ImageUrlUtil.getTagArray(modulState);
                    // A module without tags is skipped via continue, so later modules are still
                    // read.
                    if (tagArray == null) {
                        continue;
                    }
                    for (int j = 0; j < tagArray.length(); j++) {
                        JSONObject object = tagArray.getJSONObject(j);
                        // Each item is added only when its tag entry is an object; productPic is
                        // stored as given, without toImageUrl.
                        GoodsItem item = new GoodsItem();
                        if (object != null) {
                            if (!object.isNull("vendorCode")) {
                                item.setVendorCode(object.optString("vendorCode"));
                            }
                            if (!object.isNull("partnumber")) {
                                item.setPartNumber(object.optString("partnumber"));
                            }
                            if (!object.isNull("elementName")) {
                                item.setElementName(object.optString("elementName"));
                            }
                            if (!object.isNull("productPic")) {
                                item.setProductPic(object.optString("productPic"));
                            }
                            goodsItems.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is logged and swallowed, so callers receive a partly filled object
            // with no sign of the failure.
            SuningLog.e("HomeCMSTask", e.toString());
        }
    }

    /**
     * A non-static inner class, so each GoodsItem holds a reference to the HomeCmsData that
     * created it.
     */
    public class GoodsItem extends BaseBean {
        String vendorCode;// 供应商编码
        String partNumber;// 商品编码
        String elementName;// 品牌名称
        String productPic;// 商品图片

        public String getVendorCode() {
            return vendorCode;
        }

        public void setVendorCode(String vendorCode) {
            this.vendorCode = vendorCode;
        }

        public void setProductPic(String productPic) {
            this.productPic = productPic;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public void setPartNumber(String partNumber) {
            this.partNumber = partNumber;
        }

        public void setElementName(String elementName) {
            this.elementName = elementName;
        }
    }

    public String getBannerPicUrl() {
        return bannerPicUrl;
    }

    /**
     * This and the other list getters return the internal lists, not copies.
     */
    public ArrayList<FloorItemBean> getSaveFloors() {
        return saveFloors;
    }

    public ArrayList<FloorItemBean> getLockPowderFloors() {
        return lockPowderFloors;
    }

    public ArrayList<GoodsItem> getGoodsItems() {
        return goodsItems;
    }

    public String getNewsPicUrl() {
        return newsPicUrl;
    }

    public String getBannerLinkUrl() {
        return bannerLinkUrl;
    }

    public String getGradeBjPicUrl() {
        return gradeBjPicUrl;
    }
}
