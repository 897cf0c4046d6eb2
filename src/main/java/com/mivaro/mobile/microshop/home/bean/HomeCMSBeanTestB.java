/*
 * Turns one CMS home-page response into an ordered list of floor beans plus a few page-wide
 * settings, all inside the constructor. The constructor asks hasKey about each known module code
 * in a fixed sequence. hasKey finds the first array element with that modelFullCode and leaves it
 * in mData, which the next getModelArray call or floor-bean constructor reads, so each hasKey call
 * must come directly before the code that uses mData. Floors therefore appear in the order of
 * these checks, not in the order of the response array. A final pass over every element fills the
 * barrage flag, icon background, background colour, search word, image URLs and a cached "my page"
 * banner, and the getters expose them.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [首页实体类]
 */
public class HomeCMSBeanTestB implements Serializable {
    /**
     * Floors in the order the constructor checks for them, not the order they arrive in the
     * response; getFloorList returns this same list and setFloorList swaps the reference.
     */
    private ArrayList<BaseBean> floorList = new ArrayList<>();
    private HashMap<String, BaseBean> maps = new HashMap<>();
    /**
     * Scratch slot written by hasKey: the response element that last matched a key. A failed
     * lookup leaves the old value in place, so it is only read right after hasKey has returned
     * true.
     */
    private JSONObject mData;
    /**
     * 弹幕的标志
     */
    private boolean hasBarrage;
    /**
     * 填充icon背景图
     */
    private String mIconBg;
    /**
     * 搜索栏默认显示词
     */
    private CmsDefaultWord mCmsDefaultWord;
    /**
     * 背景颜色
     */
    private String mBgColor;
    /**
     * Set in the final loop from the picUrl of the first tag entry of a tuike_new module; null
     * when there is no such module.
     */
    private String newCouponBgUrl; // 优惠券背景图
    /**
     * Filled the same way from tuike_zhutu, and institutionsBtnUrl from tuike_anniu; both stay
     * null without their module.
     */
    private String institutionsUrl; // 机构主背景图
    private String institutionsBtnUrl; // 机构按钮图

    /**
     * [<p>一次请求得到的所有floor的构造器]
     *
     * @param jsonObject
     */
    public HomeCMSBeanTestB(JSONObject jsonObject) {
        maps.clear();
        // Without a data key nothing is parsed, and every field keeps its default: an empty floor
        // list, null strings and no barrage.
        if (jsonObject != null && jsonObject.has("data")) {
            JSONObject object = jsonObject.optJSONObject("data");
            // A data object that carries cpm is a search-word response, not a floor list, so only
            // the default word is built and parsing stops.
            if (object != null && object.has("cpm")) {
                mCmsDefaultWord = new CmsDefaultWord(object);
                return;
            }
            try {
                // getJSONArray throws when data is not an array, for example an object without
                // cpm; the catch at the end then logs it and no floors are added.
                JSONArray data = jsonObject.getJSONArray("data");
                if (data == null) {
                    return;
                }
                /**
                 * [一级模块banner 广告条]
                 */
                if (hasKey(data, BANNER)) {
                    // getModelArray returns null when the matched module has no tag, and that null
                    // is passed to the bean as is. Among the FloorBean floors only this banner
                    // passes false as the second argument.
                    BaseBean queuingModel = new FloorBean(getModelArray(mData), false);
                    queuingModel.setFloorType(BANNER);
                    floorList.add(queuingModel);
                }
                /**
                 * [一级模块icon]
                 */
                if (hasKey(data, ICON)) {
                    BaseBean queuingModel = new FloorBean(getModelArray(mData), true);
                    queuingModel.setFloorType(ICON);
                    floorList.add(queuingModel);
                }
                /**
                 * [新人活动资源位]
                 */
                if (hasKey(data, HENGTONG)) {
                    BaseBean queuingModel = new NewCustomBean(getModelArray(mData));
                    queuingModel.setFloorType(HENGTONG);
                    floorList.add(queuingModel);
                }
                /**
                 * -----今日爆款新样式
                 */
                List<BaseBean> image = new ArrayList<>();
                List<BaseBean> baseGood = new ArrayList<>();
                FloorBangDanBean floorBangDanBean = new FloorBangDanBean();
                if (hasKey(data, JRBQ_BJS)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(JRBQ_BJS);
                    image.add(floorBean);
                }
                // 今日特卖标题
                if (hasKey(data, JRBQ_TITLE)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(JRBQ_TITLE);
                    image.add(floorBean);
                }
                if (hasKey(data, JRBQ_TITLE_FU)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(JRBQ_TITLE_FU);
                    image.add(floorBean);
                }
                if (hasKey(data, JRBQ_MORE)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(JRBQ_MORE);
                    image.add(floorBean);
                }
                if (hasKey(data, JRBQ_SP)) {
                    // FloorBangDanSpBean parses goods both here and for the bangdan_sp01 to
                    // bangdan_sp03 modules further down.
                    BaseBean floorBean = new FloorBangDanSpBean(getModelArray(mData));
                    floorBean.setFloorType(JRBQ_SP);
                    baseGood.add(floorBean);
                    floorBangDanBean.setBangDanList(image);
                    floorBangDanBean.setBangDanSPList(baseGood);
                    floorBangDanBean.setFloorType(JRBQ);
                    floorList.add(floorBangDanBean);
                }
                // 广告位adid
                if (hasKey(data, JRBQ_ADID)) {
                    BaseBean floorItem = new FloorBean(getModelArray(mData), true);
                    floorItem.setFloorType(JRBQ_ADID);
                    image.add(floorItem);
                }
                // 首页特卖B背景图bgImage
                if (hasKey(data, JRBQB_BG_IMAGE)) {
                    BaseBean floorItem = new FloorBean(getModelArray(mData), true);
                    floorItem.setFloorType(JRBQB_BG_IMAGE);
                    image.add(floorItem);
                }

                // The countdown and its text become two separate floors with the same bean type,
                // each built from its own module.
                if (hasKey(data, DAOJISHI)) {
                    BaseBean queuingModel = new NewCustomBean(getModelArray(mData));
                    queuingModel.setFloorType(DAOJISHI);
                    floorList.add(queuingModel);
                }
                if (hasKey(data, DAOJISHIWENZI)) {
                    BaseBean queuingModel = new NewCustomBean(getModelArray(mData));
                    queuingModel.setFloorType(DAOJISHIWENZI);
                    floorList.add(queuingModel);
                }
                //轮播
                if (hasKey(data, AD1)) {
                    BaseBean queuingModel = new FloorBean(getModelArray(mData), true);
                    queuingModel.setFloorType(AD1);
                    floorList.add(queuingModel);
                }

                if (hasKey(data, SCROLL)) {
                    // Like the other beans built from mData, FloorScrollBeanTestB receives the
                    // whole matched module, not just its tag array.
                    BaseBean customViewModel = new FloorScrollBeanTestB(mData);
                    customViewModel.setFloorType(SCROLL);
                    floorList.add(customViewModel);
                }
                if (hasKey(data, MARKETINGNEW)) {
                    // Gson parses the entire response array into HomeDataCmsBean objects and keeps
                    // only the first whose modelFullCode is tk_yxqx. The Gson bean itself becomes
                    // the floor.
                    Gson gson = new Gson();
                    List<HomeDataCmsBean> beans = gson.fromJson(data.toString(), new TypeToken<List<HomeDataCmsBean>>() {
                    }.getType());
                    for (HomeDataCmsBean dataCmsBean : beans) {
                        if (MARKETINGNEW.equals(dataCmsBean.getModelFullCode())) {
                            dataCmsBean.setFloorType(MARKETINGNEW);
                            floorList.add(dataCmsBean);
                            break;
                        }
                    }
                }
                if (hasKey(data, MARKETING)) {
                    BaseBean customViewModel = new FloorMarketingBeanTestB(mData);
                    // The marketing floor needs at least two entries. With exactly three, the key
                    // that comes third in the map's iteration order is removed, so keys a, b and c
                    // keep a and b. With one entry or none the floor is dropped, and four or more
                    // entries are kept as they are.
                    if (((FloorMarketingBeanTestB) customViewModel).getMap().size() > 1) {
                        if (((FloorMarketingBeanTestB) customViewModel).getMap().size() == 3) {
                            FloorMarketingBeanTestB marketingBean = (FloorMarketingBeanTestB) customViewModel;
                            List<String> list = new ArrayList<>();
                            for (Map.Entry<String, FloorMarketingBeanTestB.FloorMarketingItemBean> entry : marketingBean.getMap().entrySet()) {
                                list.add(entry.getKey());
                            }
                            marketingBean.getMap().remove(list.get(2));
                        }
                        customViewModel.setFloorType(MARKETING);
                        floorList.add(customViewModel);
                    }
                }
                if (hasKey(data, NEW_USER_DIALOG_BG)) {
                    BaseBean customViewModel = new NewUserDiaLogBean(mData);
                    customViewModel.setFloorType(NEW_USER_DIALOG_BG);
                    floorList.add(customViewModel);
                }
                // Second ranking group: wz01 to wz03 text entries go into image1 and sp01 to sp03
                // goods into baseGood1, each in that order.
                FloorBangDanBean floorBangDanBean1 = new FloorBangDanBean();
                List<BaseBean> image1 = new ArrayList<>();
                List<BaseBean> baseGood1 = new ArrayList<>();
                /**
                 * [一级模块文字版榜单信息]
                 */
                if (hasKey(data, BD_NEIRONG01)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(BD_NEIRONG01);
                    image1.add(floorBean);
                }
                if (hasKey(data, BD_NEIRONG02)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(BD_NEIRONG02);
                    image1.add(floorBean);
                }
                if (hasKey(data, BD_NEIRONG03)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(BD_NEIRONG03);
                    image1.add(floorBean);
                }
                if (hasKey(data, BANGDAN_SP01)) {
                    BaseBean floorBean = new FloorBangDanSpBean(getModelArray(mData));
                    floorBean.setFloorType(BANGDAN_SP01);
                    baseGood1.add(floorBean);
                }
                if (hasKey(data, BANGDAN_SP02)) {
                    BaseBean floorBean = new FloorBangDanSpBean(getModelArray(mData));
                    floorBean.setFloorType(BANGDAN_SP02);
                    baseGood1.add(floorBean);
                }
                if (hasKey(data, BANGDAN_SP03)) {
                    BaseBean floorBean = new FloorBangDanSpBean(getModelArray(mData));
                    floorBean.setFloorType(BANGDAN_SP03);
                    baseGood1.add(floorBean);
                }
                /**
                 * [Description]如果文字版榜单为空，就不添加bangdan_wz楼层，bangdan_sp也不添加
                 */
                if (!image1.isEmpty()) {
                    floorBangDanBean1.setBangDanList(image1);
                    floorBangDanBean1.setBangDanSPList(baseGood1);
                    /**
                     * [一级模块图标榜单信息]
                     */
                    if (hasKey(data, BD_TUBIAO)) {
                        BaseBean image2 = new FloorBean(getModelArray(mData), true);
                        floorBangDanBean1.setIconList(image2);
                    }
                    if (hasKey(data, BD_DOUDI)) {
                        BaseBean baseImgList = new FloorBean(getModelArray(mData), true);
                        floorBangDanBean1.setBaseImgList(baseImgList);
                    }
                    // bangdan_wz is never looked up in the data here; it only labels this combined
                    // floor.
                    floorBangDanBean1.setFloorType(BD_NEIRONG);
                    floorList.add(floorBangDanBean1);
                }

                /**
                 * [一级模块大促标题]
                 */
                if (hasKey(data, DACU_TITLE)) {
                    // The promotion title, row and content floors follow in this order whenever
                    // present, and each is independent of the others.
                    BaseBean image2 = new FloorBean(getModelArray(mData), true);
                    image2.setFloorType(DACU_TITLE);
                    floorList.add(image2);
                }
                /**
                 * [一级模块大促横排推荐]
                 */
                if (hasKey(data, DACU)) {
                    BaseBean dcht = new FloorDaCuBean(getModelArray(mData));
                    dcht.setFloorType(DACU);
                    floorList.add(dcht);
                }
                /**
                 * [一级模块大促内容推荐]
                 */
                if (hasKey(data, TK_DACU_NEIRONG)) {
                    // FloorWithNodesBean gets the whole module, so tk_dacu_neirong and tk_hengtong
                    // share one parser and differ only in floor type.
                    BaseBean model = new FloorWithNodesBean(mData);
                    model.setFloorType(TK_DACU_NEIRONG);
                    floorList.add(model);
                }
                /**
                 * [一级模块横排推荐]
                 */
                if (hasKey(data, TK_HENGTEONG)) {
                    BaseBean model = new FloorWithNodesBean(mData);
                    model.setFloorType(TK_HENGTEONG);
                    floorList.add(model);
                }

                /**
                 * [一级模块下方广告条]
                 */
                if (hasKey(data, AD2)) {
                    BaseBean image2 = new FloorBean(getModelArray(mData), true);
                    image2.setFloorType(AD2);
                    floorList.add(image2);
                }
                /***
                 * 产品推荐区背景图
                 */
                if (hasKey(data, COMMODITY_BG)) {
                    BaseBean image2 = new FloorBean(getModelArray(mData), true);
                    image2.setFloorType(COMMODITY_BG);
                    floorList.add(image2);
                }

                /**
                 * [首页弹框，需要有tag数据]
                 */
                if (hasKey(data, SHOUYETANKUANG) && mData.has("tag")) {
                    BaseBean model = new FloorHomeDialogBean(mData);
                    model.setFloorType(SHOUYETANKUANG);
                    floorList.add(model);

                }
                /**
                 * [年度账单]
                 */
                if (hasKey(data, ANNUAL_BILL)) {
                    BaseBean homeAnnualBillBanner = new AnnualBillBean(getModelArray(mData));
                    homeAnnualBillBanner.setFloorType(ANNUAL_BILL);
                    floorList.add(homeAnnualBillBanner);
                }
                /**
                 * [公告]
                 */
                if (hasKey(data, GONGGAO)) {
                    BaseBean homeNotificationBean = new HomeNotificationBean(mData);
                    homeNotificationBean.setFloorType(GONGGAO);
                    floorList.add(homeNotificationBean);
                }
                /**
                 * [大促氛围]
                 */
                if (hasKey(data, DACUFENWEI)) {
                    BaseBean discountPromotionBean = new HomePromotionBean(mData);
                    discountPromotionBean.setFloorType(DACUFENWEI);
                    floorList.add(discountPromotionBean);
                }
                /**
                 * [遍历所有模块，保存各模块的数据]
                 */
                for (int i = 0; i < data.length(); i++) {
                    // getJSONObject throws if an element is not an object, which ends the whole
                    // parse through the catch below.
                    JSONObject modelObject = data.getJSONObject(i);
                    if (modelObject != null) {
                        // 得到楼层标记
                        String modelName = getModelName(modelObject);
                        // 弹幕楼层
                        if ("tk_danmu".equals(modelName)) {
                            JSONArray tagArray = getModelArray(modelObject);
                            // A non-empty tag array whose first entry is an object turns the
                            // barrage flag on; nothing here turns it off again.
                            if (tagArray != null && tagArray.length() > 0) {
                                JSONObject tagObject = tagArray.getJSONObject(0);
                                if (tagObject != null) {
                                    hasBarrage = true;
                                }
                            }
                        }
                        /**
                         * [填充icon背景图]
                         */
                        else if (TextUtils.equals(ICON_BG_URL, modelName)) {
                            JSONArray tagArray = getModelArray(modelObject);
                            if (tagArray != null && tagArray.length() > 0) {
                                JSONObject tagObject = tagArray.getJSONObject(0);
                                if (tagObject != null) {
                                    // Only a non-empty picUrl replaces mIconBg; an empty one keeps
                                    // the earlier value, or null.
                                    if (!TextUtils.isEmpty(tagObject.optString("picUrl"))) {
                                        mIconBg = ImageUrlUtil.toImageUrl(tagObject.optString("picUrl"));
                                    }
                                }
                            }
                        }
                        /**
                         * [背景颜色]
                         */
                        else if ("tk_bjsz".equals(modelName)) {
                            JSONArray tagArray = getModelArray(modelObject);
                            if (tagArray != null && tagArray.length() > 0) {
                                JSONObject tagObject = tagArray.getJSONObject(0);
                                if (tagObject != null) {
                                    if (!TextUtils.isEmpty(tagObject.optString("color"))) {
                                        mBgColor = tagObject.optString("color");
                                    }
                                }
                            }
                        }
                        /**
                         * [获取搜索默认宣传词]
                         */
                        else if ("tk_mrssc".equals(modelName)) {
                            JSONArray array = getModelArray(modelObject);
                            if (array != null && array.length() > 0) {
                                JSONObject node = array.getJSONObject(0);
                                if (node != null) {
                                    String name = node.optString("elementName");
                                    String url = node.optString("linkUrl");
                                    String desc = node.optString("elementDesc");
                                    // optString supplies empty strings for missing keys, so trim
                                    // never sees null. Only the name is trimmed; the link and
                                    // description are kept as given.
                                    mCmsDefaultWord = new CmsDefaultWord(name.trim(), url, desc);
                                }
                            }
                        }
                        /**
                         * [优惠券背景图]
                         */
                        else if ("tuike_new".equals(modelName)) {
                            JSONArray array = getModelArray(modelObject);
                            if (array != null && array.length() > 0) {
                                JSONObject node = array.getJSONObject(0);
                                if (node != null) {
                                    newCouponBgUrl = ImageUrlUtil.toImageUrl(node.optString("picUrl"));
                                }
                            }
                        }
                        /**
                         * [我的模块]
                         */
                        else if ("mypage".equals(modelName)) {
                            JSONArray array = getModelArray(modelObject);
                            if (array != null && array.length() > 0) {
                                JSONObject node = array.getJSONObject(0);
                                if (node != null) {
                                    FloorItemBean cmsMineBanner = new FloorItemBean();
                                    cmsMineBanner.setImg(ImageUrlUtil.toImageUrl(node.optString("picUrl")));
                                    cmsMineBanner.setUrl(node.optString("linkUrl"));
                                    // The banner goes into SuningSP under mineBannerBean rather
                                    // than onto this bean, so it outlives this object. The check
                                    // after the loop overwrites it when the module is absent.
                                    SuningSP.getInstance().putPreferencesObj("mineBannerBean", cmsMineBanner);
                                }
                            }
                        } /**
                         * [机构主背景图，按钮背景图]
                         */
                        else if ("tuike_zhutu".equals(modelName)) {
                            JSONArray array = getModelArray(modelObject);
                            if (array != null && array.length() > 0) {
                                JSONObject node = array.getJSONObject(0);
                                if (node != null) {
                                    institutionsUrl = ImageUrlUtil.toImageUrl(node.optString("picUrl"));
                                }
                            }
                        } else if ("tuike_anniu".equals(modelName)) {
                            JSONArray array = getModelArray(modelObject);
                            if (array != null && array.length() > 0) {
                                JSONObject node = array.getJSONObject(0);
                                if (node != null) {
                                    institutionsBtnUrl = ImageUrlUtil.toImageUrl(node.optString("picUrl"));
                                }
                            }
                        }
                    }
                }

                /**
                 * [我的模块，如果没有数据，就清空缓存中的图片路径]
                 */
                if (!hasKey(data, "mypage")) {
                    FloorItemBean cmsMineBanner = new FloorItemBean();
                    cmsMineBanner.setImg("");
                    SuningSP.getInstance().putPreferencesObj("mineBannerBean", cmsMineBanner);
                }
            } catch (JSONException e) {
                // Any JSONException ends parsing at that point; the floors and settings gathered
                // before it are kept.
                SuningLog.e("HomeCMSTask", e.toString());
            }
        }
    }

    /**
     * [<p>Description]得到楼层标记
     *
     * @param object
     * @return model的 模板code
     */
    private String getModelName(JSONObject object) {
        // isNull is true both for a missing key and for JSON null. Either way the code becomes an
        // empty string, which equals none of the code constants.
        return ((object.isNull("modelFullCode")) ? "" : object.optString("modelFullCode"));
    }

    /**
     * [<p>Description]得到model模板中的list
     *
     * @param object
     * @return model中的数据列表
     * @throws JSONException
     */
    private JSONArray getModelArray(JSONObject object) throws JSONException {
        // Returns null for a missing or null tag. A tag that is not an array throws JSONException
        // to the caller.
        return ((object.isNull("tag")) ? null : object.getJSONArray("tag"));
    }

    /**
     * [<p>Description]判断数据中是否拥有楼层，找到时把该楼层数据存入mData
     *
     * @param data 总数据
     * @param key  楼层标记
     * @return true:如果拥有该楼层, false：如果找到最后一个楼层还没有找到需要的楼层
     */
    private boolean hasKey(JSONArray data, String key) {
        // Linear scan that returns true at the first element whose code equals key and stores that
        // element in mData. On a miss mData is left untouched. A non-object element met before any
        // match throws, and the exception is printed and false returned, even if a later element
        // would have matched.
        boolean has = false;
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject dataItem = data.getJSONObject(i);
                if (dataItem != null) {
                    String modelName = getModelName(dataItem);
                    if (key.equals(modelName)) {
                        has = true;
                        mData = dataItem;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return has;
    }

    public ArrayList<BaseBean> getFloorList() {
        return floorList;
    }

    public void setFloorList(ArrayList<BaseBean> floorList) {
        this.floorList = floorList;
    }

    /**
     * <p>Description]获取搜索宣传词
     *
     * @return 宣传词
     */
    public CmsDefaultWord getmCmsDefaultWord() {
        return mCmsDefaultWord;
    }

    /**
     * Null unless a tuike_new module with an object as its first tag entry was present.
     */
    public String getNewCouponBgUrl() {
        return newCouponBgUrl;
    }

    private HomeRecommendCmsBean recommendCmsBean;
    /**
     * [首页推荐数据]
     *
     */
    public class HomeRecommendCmsBean{
        /**
         * Filled once by the constructor; it stays empty for a null or empty array.
         */
        private List<FloorItemGoodBean> recommendCMSData=new ArrayList<>();
        /**
         * Reading stops at the first entry that is not an object and keeps the items before it:
         * for [item, 5, item] only the first item is added.
         */
        public HomeRecommendCmsBean(JSONArray cmsRecommendJSONArray) {
            if (cmsRecommendJSONArray == null||cmsRecommendJSONArray.length()<=0) {
                return;
            }
            for (int i = 0; i < cmsRecommendJSONArray.length(); i++) {
                JSONObject itemObject=cmsRecommendJSONArray.optJSONObject(i);
                if (itemObject == null) {
                    return;
                }
                FloorItemGoodBean itemBean = new FloorItemGoodBean(itemObject, true);
                recommendCMSData.add(itemBean);
            }

        }
        /**
         * 获取首页推荐区数据源
         * @return
         */
        public List<FloorItemGoodBean> getRecommendCMSData() {
            return recommendCMSData;
        }
    }

    public HomeRecommendCmsBean getRecommendCmsBean() {
        return recommendCmsBean;
    }

    /**
     * Null unless a tuike_zhutu module was found; the value is its picUrl passed through
     * ImageUrlUtil.toImageUrl.
     */
    public String getInstitutionsUrl() {
        return institutionsUrl;
    }

    /**
     * Same as above, but taken from a tuike_anniu module.
     */
    public String getInstitutionsBtnUrl() {
        return institutionsBtnUrl;
    }

    /**
     * CMS固定的模版对应tag
     */
    public static final String ICON = "tk_icon4";// 一级模块icon

    /**
     * Each constant is compared with an element's modelFullCode. Those used in the constructor
     * also become the floorType of the bean built from that module.
     */
    public static final String AD1 = "tk_hengtong1";// 一级模块广告条
    public static final String AD2 = "tk_hengtong2";// 一级模块广告条

    public static final String BD_NEIRONG = "bangdan_wz";// 一级模块文字版榜单信息
    public static final String BD_NEIRONG01 = "bangdan_wz01";// 一级模块文字版榜单信息
    public static final String BD_NEIRONG02 = "bangdan_wz02";// 一级模块文字版榜单信息
    public static final String BD_NEIRONG03 = "bangdan_wz03";// 一级模块文字版榜单信息
    /**
     * Set as the floor type of the combined today-hot floor; it is not looked up in the data here.
     */
    public static final String JRBQ = "floor_jrbq";// 今日爆款楼层
    public static final String JRBQB_BG_IMAGE = "jrbqB_bgImage";// 今日特卖B背景图
    public static final String JRBQ_ADID = "jrbq_adid";// 今日爆款广告位
    public static final String JRBQ_BJS = "jrbq_btlds";
    public static final String JRBQ_TITLE = "jrbq_title";// 今日特卖标题
    public static final String JRBQ_TITLE_FU = "jrbq_title_fu";// 今日特卖标题副标题
    public static final String BD_TUBIAO = "bangdan_tubiao";// 一级模块图标榜单信息
    public static final String BD_DOUDI = "bangdan_doudi";// 榜单兜底图
    public static final String JRBQ_MORE = "jrbq_more";// 今日爆款更多
    public static final String BANGDAN = "tk_bangdanqu";// 榜单
    public static final String JRBQ_SP = "jrbq_sp";// 爆款商品
    public static final String BANGDAN_SP01 = "bangdan_sp01";// 榜单
    public static final String BANGDAN_SP02 = "bangdan_sp02";// 榜单
    public static final String BANGDAN_SP03 = "bangdan_sp03";// 榜单

    public static final String DACU_TITLE = "tk_dcht";// 一级模块大促标题
    public static final String DACU = "tk_dcht4h";// 一级模块大促横排推荐
    public static final String TK_DACU_NEIRONG = "tk_dacu_neirong";// 一级模块大促内容推荐
    public static final String TK_DACU_NEIRONG1 = "tk_dacu_neirong1";// 一级模块大促内容推荐

    public static final String TK_HENGTEONG = "tk_hengtong";// 一级模块横排推荐
    public static final String TK_DACU_NEIRONG2 = "tk_dacu_neirong2";// 一级模块大促内容推荐
    /**
     * 产品推荐区背景图
     */
    public static final String COMMODITY_BG = "tk_btt";// 一级模块产品背景
    public static final String ZONGCAI = "tk_zcb";

    public static final String NEW_USER_DIALOG_BG = "tuike_xinrentc";// 新人弹窗背景图
    public static final String XSQG = "tk_yxw2_new";//
    public static final String YXPG = "tk_yxw1_new";//
    public static final String MARKETING = "tk_yxq_new";//
    public static final String DAOJISHI = "tuike_xinrenfc";// cms倒计时
    public static final String DAOJISHIWENZI = "tuike_xinrenfcwz";// cms倒计时文字
    public static final String HENGTONG = "tuike_xinrenht";// 新人活动资源位
    public static final String TK_HENGTONG_NEW = "tk_hengtongnew";
    /**
     * Matched through the Gson parse in the constructor rather than through a floor-bean
     * constructor.
     */
    public static final String MARKETINGNEW = "tk_yxqx";
    public static final String YX4 = "tk_yxw4_new";//
    public static final String SHOUYETANKUANG = "tk_bsytc";// 首页弹框
    public static final String BANNER = "tk_banner2";// 一级模块banner 广告条
    public static final String ANNUAL_BILL = "tk_xuf";// 年度账单
    /**
     * Read in the final loop into mIconBg rather than turned into a floor.
     */
    public static final String ICON_BG_URL = "tk_iconbjt4";// 填充icon背景图

    public static final String COUPON = "tuike_quan";// 优惠券
    public static final String GONGGAO = "tk_gonggao";// 公告
    public static final String BAOYOU ="tk_yxw3_new";
    public static final String GAOYONG ="tuike_gaoyong";// 高佣
    public static final String GAOYONGBANG ="tk_gyb";// 高佣排行榜
    public static final String DACUFENWEI = "tk_dcfw_new";// 大促氛围
    public static final String SUOFEN = "tk_sfb";
    public static final String SCROLL = "tk_sudi";//

    /**
     * Holder for a category name, icon and link with no setters. As a non-static inner class, each
     * instance needs an enclosing HomeCMSBeanTestB.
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

    /**
     * True once any tk_danmu module with an object as its first tag entry has been seen.
     */
    public boolean isHasBarrage() {
        return hasBarrage;
    }

    /**
     * Null unless a tk_iconbjt4 module had a non-empty picUrl; the value is that URL passed
     * through ImageUrlUtil.toImageUrl.
     */
    public String getmIconBg() {
        return mIconBg;
    }

    /**
     * Raw colour string from the first tag entry of a tk_bjsz module, neither checked nor
     * converted; null without that module.
     */
    public String getmBgColor() {
        return mBgColor;
    }

}
