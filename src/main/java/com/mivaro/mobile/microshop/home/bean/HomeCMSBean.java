/*
 * Turns a CMS home-page response into display data: an ordered list of floor beans for the home
 * screen, plus single values such as grade, category and default-word entries, coupon background
 * and institution image URLs, and a list of recommended goods. The constructor does all the work.
 * When the response's "data" is an object holding "cpm", it only builds a default word; otherwise
 * it walks the "data" array. Each floor is found by hasKey, which also stores the matching element
 * in mData, and the getModelArray(mData) call that follows reads that element's "tag" array, so
 * the two calls must stay paired and in that order. A second pass reads the non-floor codes, and
 * the "mypage" entry is written to SuningSP preferences rather than kept on the object.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCMSBean implements Serializable {

    /**
     * Scratch slot set by hasKey to the first array element whose modelFullCode matched; it is
     * only meaningful right after a successful hasKey call, and a failed call leaves the previous
     * match in place.
     */
    private JSONObject mData;

    /**
     * Built from the first tag element of the "quanyi" entry; stays null when that entry, its tag
     * array or its first element is missing.
     */
    private CmsGrade mCmsGrade;

    private CmsCategory mCmsCategory;

    /**
     * Set either from the whole "cpm" object form of the response or from the first element of the
     * "morenci" entry.
     */
    private CmsDefaultWord mCmsDefaultWord;

    /**
     * Image URL from the first "tuike_new" element, passed through ImageUrlUtil.toImageUrl; null
     * when the entry is absent.
     */
    private String newCouponBgUrl;

    /**
     * Same as above but read from the "grade" entry.
     */
    private String gradeCouponBgUrl;

    /**
     * Created whenever a "tuike_jingxuan" entry exists, even one without a tag array, in which
     * case its list is empty.
     */
    private HomeRecommendCmsBean recommendCmsBean;

    /**
     * Image URL from the first "tuike_zhutu" element; the button image beside it comes from
     * "tuike_anniu".
     */
    private String institutionsUrl;

    private String institutionsBtnUrl;

    /**
     * Each code below is compared with an element's modelFullCode, except MARKETING, which is only
     * used as the floor type of the merged marketing floor.
     */
    public static final String BANNER = "banner";//banner

    public static final String FUNCTION = "icon_01";//金刚区

    public static final String MARKETING = "marketing";//营销

    public static final String PRIVATE = "tuike_hot4";//私人订制商品？

    public static final String HOT = "tuike_hot2";//热销商品？

    public static final String DACU_TITLE = "dacu_adv1";//图文404

    public static final String DACU = "dacu_entr1";//大促banner

    public static final String ZHUTUI = "tuike_zhutui";//主推商品

    public static final String COUPON = "tuike_quan";//优惠券

    public static final String TEMAI = "tuike_temai";//特卖专场

    public static final String BAOYOU = "tuike_baoyou";//包邮商品

    public static final String GAOYONG = "tuike_gaoyong";//高佣商品

    public static final String HOT_TITLE = "tuike_hot1";//热销title

    public static final String PRIVATE_TITLE = "tuike_hot3";//私人订制商品title

    public static final String COMMODITY_BG = "tuike_rec";//热销商品中利润率＞2%的背景色

    public static final String COMMODITY_BANNER = "tuike_JXbanner";//热销商品（商品图）

    public static final String SCROLL = "tuike_lunbo";//轮播广告

    public static final String AD1 = "tuike_adv2";// 图文404

    public static final String AD2 = "tuike_adv3";// 图文404

    public static final String ACTIVE = "tuike_active";// 活动 3：4：5

    public static final String ACTIVE_BG = "tuike_active_bg";//活动背景


    /**
     * Null unless the response contained a "tuike_jingxuan" entry.
     */
    public HomeRecommendCmsBean getRecommendCmsBean() {
        return recommendCmsBean;
    }

    /**
     * 老cms 楼层
     */
    private ArrayList<BaseBean> floorList = new ArrayList<>();

    private HashMap<String, BaseBean> maps = new HashMap<>();

    /**
     * Returns the live list, so callers that modify it change this bean's floors; its order is the
     * fixed order of the constructor's checks, not the order of elements in the response.
     */
    public ArrayList<BaseBean> getFloorList() {
        return floorList;
    }

    public void setFloorList(ArrayList<BaseBean> floorList) {
        this.floorList = floorList;
    }

    /**
     * Parses the response once; in the array branch, a JSONException is logged and stops parsing
     * at that point, leaving the floors and values gathered so far. Nothing is parsed when data is
     * null or lacks a "data" key.
     */
    public HomeCMSBean(JSONObject data) {
        maps.clear();
        if (data != null && data.has("data")) {
            JSONObject json = data.optJSONObject("data");
            // optJSONObject returns null when "data" is an array, which sends array responses to
            // the else branch.
            if (null != json && json.has("cpm")) {
                mCmsDefaultWord = new CmsDefaultWord(json);
            } else {
                try {
                    // Throws when "data" is an object without "cpm", landing in the catch below
                    // with no floors built.
                    JSONArray jsonArray = data.getJSONArray("data");
                    if (jsonArray == null) {
                        return;
                    }
                    // Each floor block uses only the first element carrying that code, so a code
                    // repeated in the response still yields a single floor; the flag passed to
                    // FloorBean is false only for the banner.
                    if (hasKey(jsonArray, BANNER)) {
                        // Banner
                        FloorBean floorBanner = new FloorBean(getModelArray(mData), false);
                        floorBanner.setFloorType(BANNER);
                        floorList.add(floorBanner);
                    }
                    if (hasKey(jsonArray, FUNCTION)) {
                        // 金刚区
                        FloorBean floorBean = new FloorBean(getModelArray(mData), true);
                        floorBean.setFloorType(FUNCTION);
                        floorList.add(floorBean);
                    }
                    if (hasKey(jsonArray, SCROLL)) {
                        //轮播广告
                        FloorScrollBean floorBean = new FloorScrollBean(getModelArray(mData), true);
                        floorBean.setFloorType(SCROLL);
                        floorList.add(floorBean);
                    }
                    if (hasKey(jsonArray, AD1)) {
                        //图文404
                        FloorBean scrollBean = new FloorBean(getModelArray(mData), true);
                        scrollBean.setFloorType(AD1);
                        floorList.add(scrollBean);
                    }

                    //营销
                    FloorMarketingBean floorMarketingBean = new FloorMarketingBean();
                    //营销 可能是没有的
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Non-object elements are skipped here, whereas the later pass over the
                        // same array throws on them.
                        if (jsonArray.optJSONObject(j) == null) {
                            continue;
                        }
                        String modelFullCode = jsonArray.optJSONObject(j).optString("modelFullCode");
                        // Every element with one of the five marketing codes is handed to the same
                        // FloorMarketingBean, so they merge into one floor.
                        if (TextUtils.equals(ZHUTUI, modelFullCode) || TextUtils.equals(COUPON, modelFullCode) || TextUtils.equals(TEMAI, modelFullCode) || TextUtils.equals(BAOYOU, modelFullCode) || TextUtils.equals(GAOYONG, modelFullCode)) {
                            floorMarketingBean.parseData(jsonArray.optJSONObject(j));
                        }
                    }
                    // With more than four entries and a GAOYONG entry present, the ZHUTUI entry is
                    // dropped. For example, all five codes give 5 entries, which become 4 after
                    // the removal, so the pairing below sees two full pairs.
                    if (floorMarketingBean.getMap().size() > 4 && floorMarketingBean.getMap().containsKey(GAOYONG)) {
                        floorMarketingBean.getMap().remove(ZHUTUI);
                    }
                    // A marketing floor is added only with at least two entries, counted after the
                    // removal above; a single entry is parsed but discarded.
                    if (floorMarketingBean.getMap().size() > 1) {
                        FloorMarketingBean marketingBean = floorMarketingBean;
                        // Keys are collected in the map's iteration order, which also decides
                        // which entries are paired below.
                        ArrayList<String> list = new ArrayList<>();
                        if (marketingBean.getMap().size() > 1) {
                            Iterator<Map.Entry<String, FloorMarketingBean.FloorMarketingItemBean>> iterator = marketingBean.getMap().entrySet().iterator();
                            int num = 0;
                            String keyTemp = "";
                            String star = "0";
                            // entries are compared in pairs (1-2, 3-4); a pair with differing flags hides both earnings
                            while (iterator.hasNext()) {
                                Map.Entry<String, FloorMarketingBean.FloorMarketingItemBean> entry = iterator.next();
                                num++;
                                String key = entry.getKey();
                                list.add(key);
                                FloorMarketingBean.FloorMarketingItemBean value = entry.getValue();
                                // Example: flags "1" then "0" on the first two entries set both to
                                // "0", while "1" and "1" leave both unchanged. A fifth or later
                                // entry is listed but never compared.
                                if (num == 1) {
                                    star = value.isShowEarn;
                                    keyTemp = key;
                                } else if (num == 2) {
                                    if (!TextUtils.equals(value.isShowEarn, star)) {
                                        value.isShowEarn = "0";
                                        marketingBean.getMap().get(keyTemp).isShowEarn = "0";
                                    }
                                } else if (num == 3) {
                                    star = value.isShowEarn;
                                    keyTemp = key;
                                } else if (num == 4) {
                                    if (!TextUtils.equals(value.isShowEarn, star)) {
                                        value.isShowEarn = "0";
                                        marketingBean.getMap().get(keyTemp).isShowEarn = "0";
                                    }
                                }
                            }
                        }
                        // With three entries, the third in iteration order is removed, so the
                        // floor keeps only the compared pair.
                        if (list.size() == 3) {
                            floorMarketingBean.getMap().remove(list.get(2));
                        }
                        floorMarketingBean.setFloorType(MARKETING);
                        floorList.add(floorMarketingBean);
                    }
                    //营销


                    if (hasKey(jsonArray, DACU_TITLE)) {
                        //大促楼层 开始   图文
                        FloorBean floorBean = new FloorBean(getModelArray(mData), true);
                        floorBean.setFloorType(DACU_TITLE);
                        floorList.add(floorBean);
                    }
                    if (hasKey(jsonArray, DACU)) {
                        //大促楼层 开始   图片
                        FloorDaCuBean floorDaCuBean = new FloorDaCuBean(getModelArray(mData));
                        floorDaCuBean.setFloorType(DACU);
                        floorList.add(floorDaCuBean);
                    }

                    if (hasKey(jsonArray, AD2)) {
                        //图文404
                        FloorBean scrollBean = new FloorBean(getModelArray(mData), true);
                        scrollBean.setFloorType(AD2);
                        floorList.add(scrollBean);
                    }

                    // Title floors come before their goods floors, HOT_TITLE then HOT and
                    // PRIVATE_TITLE then PRIVATE, each built from its own element's tag array.
                    if (hasKey(jsonArray, HOT_TITLE)) {
                        //主题楼层 热销   图文
                        HomeActivitiesBean activitiesBean = new HomeActivitiesBean(getModelArray(mData));
                        activitiesBean.setFloorType(HOT_TITLE);
                        floorList.add(activitiesBean);

                    }
                    if (hasKey(jsonArray, HOT)) {
                        //热销楼层 开始 商品
                        HotOrPrivateBasicBean funBean = new HotOrPrivateBasicBean(getModelArray(mData));
                        funBean.setFloorType(HOT);
                        floorList.add(funBean);

                    }

                    if (hasKey(jsonArray, PRIVATE_TITLE)) {
                        //主题楼层 私人订制   图文
                        HomeActivitiesBean activitiesBean = new HomeActivitiesBean(getModelArray(mData));
                        activitiesBean.setFloorType(PRIVATE_TITLE);
                        floorList.add(activitiesBean);
                    }
                    if (hasKey(jsonArray, PRIVATE)) {
                        //私人订制楼层 开始 商品
                        HotOrPrivateBasicBean funBean = new HotOrPrivateBasicBean(getModelArray(mData));
                        funBean.setFloorType(PRIVATE);
                        floorList.add(funBean);
                    }
                    if (hasKey(jsonArray, COMMODITY_BG)) {
                        //热销商品底色楼层
                        HomeActivitiesBean activitiesBean = new HomeActivitiesBean(getModelArray(mData));
                        activitiesBean.setFloorType(COMMODITY_BG);
                        floorList.add(activitiesBean);
                    }

                    //拿出所有非楼层数据
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws on a non-object element, which ends this pass
                        // through the catch and also skips the mypage default write below.
                        JSONObject item = jsonArray.getJSONObject(i);
                        if (item != null) {
                            // Each branch reads only the first element of the entry's tag array;
                            // if a code occurs more than once, the last occurrence wins because
                            // later matches overwrite the field.
                            if (("quanyi").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                if (jsonArrays != null && jsonArrays.length() > 0){
                                    if (jsonArrays.getJSONObject(0) != null){
                                        String name = jsonArrays.getJSONObject(0).optString("elementName");
                                        // optString yields an empty string for a missing picUrl,
                                        // and that is what reaches toImageUrl.
                                        String icon = ImageUrlUtil.toImageUrl(jsonArrays.getJSONObject(0).optString("picUrl"));
                                        String url = jsonArrays.getJSONObject(0).optString("linkUrl");
                                        mCmsGrade = new CmsGrade(name, icon, url);
                                    }
                                }
                            } else if (("morenci").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                if (jsonArrays != null && jsonArrays.length() > 0){
                                    if (jsonArrays.getJSONObject(0) != null){
                                        String name = jsonArrays.getJSONObject(0).optString("elementName");
                                        String url = jsonArrays.getJSONObject(0).optString("linkUrl");
                                        String desc = jsonArrays.getJSONObject(0).optString("elementDesc");
                                        // Only the name is trimmed; url and desc are kept as
                                        // received.
                                        mCmsDefaultWord = new CmsDefaultWord(name.trim(), url, desc);
                                    }
                                }
                            } else if (("leimu").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                if (jsonArrays != null && jsonArrays.length() > 0){
                                    if (jsonArrays.getJSONObject(0) != null){
                                        String name = jsonArrays.getJSONObject(0).optString("elementName");
                                        String icon = ImageUrlUtil.toImageUrl(jsonArrays.getJSONObject(0).optString("picUrl"));
                                        String url = jsonArrays.getJSONObject(0).optString("linkUrl");
                                        mCmsCategory = new CmsCategory(name, icon, url);
                                    }
                                }
                            } else if (("tuike_new").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                if (jsonArrays != null && jsonArrays.length() > 0){
                                    if (jsonArrays.getJSONObject(0) != null){
                                        newCouponBgUrl = ImageUrlUtil.toImageUrl(jsonArrays.getJSONObject(0).optString("picUrl"));
                                    }
                                }
                            } else if (("grade").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                if (jsonArrays != null && jsonArrays.length() > 0){
                                    if (jsonArrays.getJSONObject(0) != null){
                                        gradeCouponBgUrl = ImageUrlUtil.toImageUrl(jsonArrays.getJSONObject(0).optString("picUrl"));
                                    }
                                }
                            } else if (("mypage").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                if (jsonArrays != null && jsonArrays.length() > 0){
                                    if (jsonArrays.getJSONObject(0) != null){
                                        // Only the image and link are set on the item stored for
                                        // the my-page banner.
                                        FloorItemBean itemBean = new FloorItemBean();
                                        itemBean.setImg(ImageUrlUtil.toImageUrl(jsonArrays.getJSONObject(0).optString("picUrl")));
                                        itemBean.setUrl(jsonArrays.getJSONObject(0).optString("linkUrl"));
                                        //我的页图片
                                        SuningSP.getInstance().putPreferencesObj("mineBannerBean", itemBean);
                                    }
                                }
                            } else if (("tuike_jingxuan").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                // No length check here: a missing tag array still creates the
                                // bean, with an empty list.
                                recommendCmsBean = new HomeRecommendCmsBean(jsonArrays);
                            } else if (("tuike_zhutu").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                if (jsonArrays != null && jsonArrays.length() > 0){
                                    if (jsonArrays.getJSONObject(0) != null){
                                        institutionsUrl = ImageUrlUtil.toImageUrl(jsonArrays.getJSONObject(0).optString("picUrl"));
                                    }
                                }
                            } else if (("tuike_anniu").equals(getModelName(item))) {
                                JSONArray jsonArrays = getModelArray(item);
                                if (jsonArrays != null && jsonArrays.length() > 0){
                                    if (jsonArrays.getJSONObject(0) != null){
                                        institutionsBtnUrl = ImageUrlUtil.toImageUrl(jsonArrays.getJSONObject(0).optString("picUrl"));
                                    }
                                }
                            }
                        }
                    }
                    // Without a "mypage" entry, an item with an empty image is stored under the
                    // same key as above, so the stored banner follows this response even when it
                    // has none.
                    if (!hasKey(jsonArray, "mypage")) {
                        FloorItemBean itemBean = new FloorItemBean();
                        itemBean.setImg("");
                        //我的页图片
                        SuningSP.getInstance().putPreferencesObj("mineBannerBean", itemBean);
                    }

                } catch (JSONException e) {
                    // Logged under the tag "HomeCMSTask"; the object keeps whatever was parsed
                    // before the failure and callers get no error.
                    SuningLog.e("HomeCMSTask", e.toString());
                }
            }
        }
    }

    /**
     * Returns "" when modelFullCode is missing or JSON null; a non-string value is converted by
     * optString, so a number 5 becomes "5".
     */
    private String getModelName(JSONObject item) {
        String modelName = "";
        if (!item.isNull("modelFullCode")) {
            modelName = item.optString("modelFullCode");
        }
        return modelName;
    }

    /**
     * Returns null when "tag" is missing or JSON null, and throws JSONException when it is present
     * but not an array; that null is passed on to the floor bean constructors.
     */
    private JSONArray getModelArray(JSONObject item) throws JSONException {
        JSONArray elements = null;
        if (!item.isNull("tag")) {
            elements = item.getJSONArray("tag");
        }
        return elements;
    }

    /**
     * Linear scan that stops at the first element whose modelFullCode equals key and records it in
     * mData for the next getModelArray call. A non-object element before the match throws inside
     * the loop; the exception is printed and false is returned, so later elements are not
     * examined.
     */
    private boolean hasKey(JSONArray array, String key) {
        boolean hasKey = false;
        JSONObject jsonObject;
        try {
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    if (key.equals((getModelName(jsonObject)))) {
                        hasKey = true;
                        mData = jsonObject;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasKey;
    }

    public CmsGrade getmCmsGrade() {
        return mCmsGrade;
    }

    public CmsCategory getmCmsCategory() {
        return mCmsCategory;
    }

    public CmsDefaultWord getmCmsDefaultWord() {
        return mCmsDefaultWord;
    }

    public String getNewCouponBgUrl() {
        return newCouponBgUrl;
    }

    public String getGradeCouponBgUrl() {
        return gradeCouponBgUrl;
    }

    public String getInstitutionsUrl() {
        return institutionsUrl;
    }

    public String getInstitutionsBtnUrl() {
        return institutionsBtnUrl;
    }

    /**
     * Inner non-static class, so each instance holds a reference to its enclosing HomeCMSBean;
     * built only from the "quanyi" entry, with the icon already converted by ImageUrlUtil.
     */
    public class CmsGrade {
        private String name;
        private String icon;
        private String linkUrl;

        public CmsGrade(String name, String icon, String linkUrl) {
            this.name = name;
            this.icon = icon;
            this.linkUrl = linkUrl;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        @Override
        public String toString() {
            return "CmsGrade{" +
                    "name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    '}';
        }
    }

    /**
     * Holds the goods of a "tuike_jingxuan" entry in array order, each built with the flag true.
     */
    public class HomeRecommendCmsBean{
        private List<FloorItemGoodBean> recommendCMSData = new ArrayList<>();

        public HomeRecommendCmsBean(JSONArray jsonArray){
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Stops at the first non-object element instead of skipping it, so elements
                    // [object, 7, object] yield one good.
                    if (jsonArray.optJSONObject(i) == null) {
                        break;
                    }
                    recommendCMSData.add(new FloorItemGoodBean(jsonArray.optJSONObject(i), true));
                }
            }
        }

        public List<FloorItemGoodBean> getRecommendCMSData() {
            return recommendCMSData;
        }
    }

    /**
     * Built from the first "leimu" element; the icon goes through ImageUrlUtil while name and url
     * are kept as received.
     */
    public class CmsCategory {
        private String name;
        private String icon;
        private String url;

        public CmsCategory(String name, String icon, String url) {
            this.name = name;
            this.icon = icon;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
