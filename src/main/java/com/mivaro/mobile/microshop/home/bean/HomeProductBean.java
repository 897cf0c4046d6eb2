/*
 * Parses home page product sections into a list of FloorItemGoodBean items plus a promotion tag
 * URL, a result flag and a last-page marker. The four-argument constructor runs three parsers in
 * order: pictures into mPicList, then products, which take their image from that map, then the tag
 * URL. The five-argument constructor skips the pictures and the product head check. The flag field
 * picks the failure report: 0 and 1 name different endpoints, and any other value sends no
 * head-failure report. Missing data sections are reported under the no-data code, with the text
 * depending on whether flag is 0.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页商品Bean
 */

public class HomeProductBean extends BaseBean {

    /**
     * Starts empty for the parsing constructors; the list constructor replaces it with the
     * caller's list itself.
     */
    private ArrayList<FloorItemGoodBean> productList = new ArrayList<FloorItemGoodBean>(); //商品列表
    private HashMap<String, String> mPicList = new HashMap<String, String>(); //图片列表
    /**
     * Stays -1 for the list constructor and for a null JSON object, because it is assigned only
     * after the null check.
     */
    private int flag = -1; //区分接口，标志 0:精选分类接口 1:其它分类接口
    private String flagUrl; //商品标签URL
    /**
     * Stays empty unless the product data carries resultFlag.
     */
    private String resultFlag = ""; // 是否有查询到数据
    /**
     * Defaults to 0 when the data has no isLastPage key. In the list constructor it holds the
     * caller's hasNext value as given.
     */
    private int isLastPage; // 是否是最后一页

    /**
     * Wraps an already built list without parsing, so flagUrl stays null and resultFlag stays
     * empty.
     */
    public HomeProductBean(ArrayList<FloorItemGoodBean> productList, int hasNext) {
        this.productList = productList;
        this.isLastPage = hasNext;
    }

    /**
     * errorCode is the key of the product section and errorUrl the key of the picture section.
     * Pictures are parsed first so that product beans can be matched to them.
     */
    public HomeProductBean(JSONObject object, String errorCode, String errorUrl, int flag) {
        if (object == null) {
            return;
        }

        this.flag = flag;
        //图片列表
        parsePicList(object, errorUrl);

        //商品列表
        parseProductList(object, errorCode, 0);

        //商品角标
        parseFlagUrl(object);
    }


    /**
     * Unlike the four-argument form, a null object is reported as missing data. Product parsing
     * runs with con 1, so no picture map is built and setImgUrl is never called on the beans.
     */
    public HomeProductBean(JSONObject object, String errorCode, String errorUrl, int flag, int con) {
        if (object == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_jx_chosen", "tk_sy_jx_chosen_data_space",
                    "首页_首页精选分类推荐商品_无数据");
            return;
        }

        this.flag = flag;
        //商品列表
        parseProductList(object, errorCode, 1);

        //商品角标
        parseFlagUrl(object);
    }

    private void parsePicList(JSONObject object, String errorUrl) {
        JSONObject objectS = object.optJSONObject(errorUrl);
        if (objectS == null) {
            return;
        }

        JSONObject head = objectS.optJSONObject("head");
        if (head == null) {
            return;
        } else if (!"1".equals(head.optString("successFlg"))) {
            // Only flag 0 or 1 sends a report; the two cases share one error code but name
            // different endpoints.
            if (flag == 0) {
                //接口调用失败，埋点处理
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", "tkapp-1201-2001", "调用首页精选商品与图片合并接口失败-homepageChosenCmmdtyPic");
            } else if (1 == flag) {
                // 调用首页分类商品与图片合并接口失败
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-1201-2001", "调用首页分类商品与图片合并接口失败-homepageCategoryCmmdtyPic");
            }
            return;
        }

        JSONObject data = objectS.optJSONObject("data");
        if (data == null) {
            // 无数据，埋点处理
            String desc = flag == 0 ? "首页_首页精选分类推荐商品_无数据" : "首页_首页其它分类推荐商品_无数据";
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_jx_chosen", "tk_sy_jx_chosen_data_space", desc);
            return;
        }

        if (data.has("commodities")) {
            try {
                JSONArray jsonArray = data.getJSONArray("commodities");
                if (jsonArray == null) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        String commodityCode = jsonArray.optJSONObject(i).optString("cmmdtyCode");
                        String supplierCode = jsonArray.optJSONObject(i).optString("supplierCode");
                        String productImg = jsonArray.optJSONObject(i).optString("cmmdtyUrl");
                        // The key joins commodity code and supplier code, the same join
                        // parseProductList uses for lookup, e.g. "123" + "456" gives "123456".
                        mPicList.put(commodityCode + supplierCode, productImg);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    private void parseProductList(JSONObject object, String errorCode, int con) {
        JSONObject objectC = object.optJSONObject(errorCode);
        if (objectC == null) {
            return;
        }

        // con 0 requires a head whose successFlg is "1"; con 1 skips the head entirely and goes
        // straight to data.
        if (con == 0) {
            JSONObject head = objectC.optJSONObject("head");
            if (head == null) {
                return;
            } else if (!"1".equals(head.optString("successFlg"))) {
                if (flag == 0) {
                    //接口调用失败，埋点处理
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", "tkapp-0104-2001", "调用首页精选商品与图片合并接口失败-homepageChosenCmmdty");
                } else if (1 == flag) {
                    // 调用首页分类商品与图片合并接口失败
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-0103-2001", "调用首页分类商品与图片合并接口失败-homepageCategoryCmmdty");
                }
                return;
            }
        }

        JSONObject data = objectC.optJSONObject("data");
        if (data == null) {
            // 无数据，埋点处理
            String desc = flag == 0 ? "首页_首页精选分类推荐商品_无数据" : "首页_首页其它分类推荐商品_无数据";
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_jx_chosen", "tk_sy_jx_chosen_data_space", desc);
            return;
        }

        if (data.has("resultFlag")) {
            this.resultFlag = data.optString("resultFlag");
        }

        // optInt yields 0 if isLastPage is present but not numeric.
        if (data.has("isLastPage")) {
            this.isLastPage = data.optInt("isLastPage");
        }
        if (data.has("commodities")) {
            // A commodities value that is not an array throws, and the exception is swallowed,
            // leaving productList empty.
            try {
                JSONArray jsonArray = data.getJSONArray("commodities");
                if (jsonArray == null) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        FloorItemGoodBean bean;
                        // con picks the FloorItemGoodBean constructor: the single-argument form
                        // for con 0, the form taking the string "0" otherwise.
                        if (con == 0) {
                            bean = new FloorItemGoodBean(jsonArray.optJSONObject(i));
                        } else {
                            bean = new FloorItemGoodBean(jsonArray.optJSONObject(i), "0");
                        }

                        // When the map is empty, as it always is on the con 1 path, setImgUrl is
                        // not called. When the map is not empty, a product with no matching key
                        // gets a null image URL.
                        if (!mPicList.isEmpty()) {
                            bean.setImgUrl(mPicList.get(bean.getCommodityCode() + bean.getSupplierCode()));
                        }

                        productList.add(bean);
                    }
                }
            } catch (JSONException e) {

            }
        }

    }

    private void parseFlagUrl(JSONObject object) {
        // Both parsing constructors run this last, so a failure here leaves the products already
        // parsed in place.
        JSONObject objectS = object.optJSONObject("homepagePromotionTag");
        if (objectS == null) {
            return;
        }

        JSONObject head = objectS.optJSONObject("head");
        if (head == null) {
            return;
        } else if (!"1".equals(head.optString("successFlg"))) {
            if (flag == 0) {
                //接口调用失败，埋点处理
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", "tkapp-1310-2001", "调用首页精选商品与图片合并接口失败-homepagePromotionTag");
            } else if (1 == flag) {
                // 调用首页分类商品与图片合并接口失败
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-1310-2001", "调用首页分类商品与图片合并接口失败-homepagePromotionTag");
            }
            return;
        }

        JSONObject data = objectS.optJSONObject("data");
        if (data == null) {
            // 无数据，埋点处理
            String desc = flag == 0 ? "首页_首页精选分类推荐商品_无数据" : "首页_首页其它分类推荐商品_无数据";
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_jx_chosen", "tk_sy_jx_chosen_data_space", desc);
            return;
        }

        if (data.has("tagUrl")) {
            // flagUrl stays null when tagUrl is absent.
            this.flagUrl = data.optString("tagUrl");
        }

    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

}
