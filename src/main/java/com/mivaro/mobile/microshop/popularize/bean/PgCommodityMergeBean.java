/*
 * Turns one combined JSON response for a group-buy commodity detail page into a single model
 * object. The constructor passes the same root object to seven parsers in a fixed order. Each
 * parser reads its own sub-object (commodity info, price, "is my selection", sold count, main
 * pictures, package contents, video) and fills only its own fields. A parser that finds its
 * section missing or unsuccessful returns early, often after reporting through BusiExceptionUtil,
 * and the fields it owns keep their defaults. The getters and setters then expose or override the
 * parsed values.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PgCommodityMergeBean extends BaseBean {



    /**
     * Only its setter assigns this field; none of the parsers below reads it from JSON.
     */
    String horizontalPicture;

    /**
     * Only its setter assigns this field; the constructor leaves it null.
     */
    String rewardFlag;
    private String videoBGUrl;
    private String videotime;
    private String videoUrl;
    private String endTime;
    /**
     * Filled from commodityInfo.data.mark in parseCmmtList, otherwise null.
     */
    private String mark;//标记
    public String getHorizontalPicture() {
        return horizontalPicture;
    }

    public void setHorizontalPicture(String horizontalPicture) {
        this.horizontalPicture = horizontalPicture;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public PgCommodityMergeBean() {
    }

    /**
     * A null argument leaves every field at its declared default: null strings, zero numbers, and
     * empty picList and packageList.
     */
    public PgCommodityMergeBean(JSONObject data) {
        if (data == null) {
            return;
        }
        // 原生拼购相关接口
        parseCmmtList(data);
        // Each parser reads a separate key of data and returns on its own, so a failed section
        // does not stop the ones after it. The order matters only in that parsePicList relies on
        // isReturnPicIndex still being false, which holds because nothing sets it before this
        // point.
        parseCmmtPriceList(data);
        parseSelectedStation(data);
        parseSaleStore(data); // 已拼销量
        parsePicList(data);// 商品图片接口
        parsePackageData(data);//套装信息
        parseVideo(data);
    }


    public String getVideoBGUrl() {
        return videoBGUrl;
    }

    public void setVideoBGUrl(String videoBGUrl) {
        this.videoBGUrl = videoBGUrl;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    // 商品Code
    protected String commodityCode;
    // 供应商Code
    protected String supplierCode;
    // 拼购Id
    private String pgActivityId;
    // 品牌ID
    private String brandId;
    // 分类ID
    private String classCode;
    // 群Id
    private String groupId;

    /**
     * Read from the top level of commodityInfo, like brandId, classCode and groupId, not from its
     * nested data object.
     */
    private String groupMember;
    // 名称
    protected String commodityName;
    // 成团人数
    private int memberNum;
    // 外链URL
    private String targetUrl;
    // 佣金比例
    protected Double commissionRate;
    // 产地
    private String origin;
    // 库存数量
    private int stockAmount;
    // 促销文案
    private String sellingPoint;
    // 售价
    private String snPrice;
    // 拼购价
    private String pgPrice;
    // 是否是联合购商品
    private String isUnionCommodity;
    // 商品状态
    private int saleStatus;
    // 判断商品是不是我专属的
    private String selected;
    // 已拼销量
    private long saledStore = 0;


    // 多张图片
    private ArrayList<String> picList = new ArrayList<>();

    // 图片位置
    public int picIndex;
    // 判断是否定位图片位置
    private boolean isReturnPicIndex;

    // 奖励金额
    private String rewardRate;
    //拼购活动类型
    private String pgType;

    /**
     * Never set by the parsers; callers must supply it through this setter.
     */
    public void setPgActivityId(String aPgActivityId) {

        pgActivityId = aPgActivityId;

    }

    //返回拼购活动id
    public String getPgActivityId() {

        return pgActivityId;

    }

    public String getBrandId() {
        return brandId;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(String groupMember) {
        this.groupMember = groupMember;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setCommissionRate(Double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setStockAmount(int stockAmount) {
        this.stockAmount = stockAmount;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public void setIsUnionCommodity(String isUnionCommodity) {
        this.isUnionCommodity = isUnionCommodity;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setSaledStore(long saledStore) {
        this.saledStore = saledStore;
    }

    /**
     * Replaces the list that parsePicList filled; getPicList then returns whatever list is passed
     * here.
     */
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public void setPgType(String pgType) {
        this.pgType = pgType;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    /**
     * Setting this to true only matters before parsePicList runs, and that happens inside the
     * constructor, so afterwards it just changes the stored flag.
     */
    public void setReturnPicIndex(boolean returnPicIndex) {
        isReturnPicIndex = returnPicIndex;
    }

    public String getRewardRate() {
        return rewardRate;
    }

    public void setRewardRate(String rewardRate) {
        this.rewardRate = rewardRate;
    }

    /***
     * 作用：解析获取视频URL
     *
     * @param data
     **/
    private void parseVideo(JSONObject data) {
        // The video section uses a "code" value of "1" as its success marker instead of the
        // head.successFlg used by the other sections, and a failure is not reported.
        JSONObject object = data.optJSONObject("picVideo");
        if (object == null) {
            return;
        }
        if (!TextUtils.equals("1", object.optString("code"))) {
            return;
        }
        JSONArray infoArray = object.optJSONArray("data");
        if (infoArray == null || infoArray.length() == 0) {
            return;
        }
        // Only the first entry of the data array is read; any later videos are ignored.
        JSONObject info = infoArray.optJSONObject(0);
        if (info == null) {
            return;
        }
        // isNull is true both for a JSON null and for a missing key, so a field is assigned only
        // when the key carries a real value and otherwise keeps its previous null.
        if (!info.isNull("videoCoverUrl")) {
            videoBGUrl = info.optString("videoCoverUrl");
        }
        if (!info.isNull("videoUrl")) {
            videoUrl = info.optString("videoUrl");
        }
        if (!info.isNull("videoTime")) {
            videotime = info.optString("videoTime");
        }
        if (!info.isNull("endTime")) {
            endTime = info.optString("endTime");
        }
    }
    /**
     * Stays 0 unless the package section has a positive commodityCount.
     */
    private int commodityCount;
    /**
     * Field initializers run before the constructor body even when they are declared below it, so
     * this list is already empty when parsePackageData runs and stays empty if that parser returns
     * early.
     */
    private List<PackageListBean> packageList = new ArrayList<>();
    /***
     * 作用：解析套装数据
     *
     * @param data
     **/
    private void parsePackageData(JSONObject data) {
        JSONObject packageData = data.optJSONObject("packageCommodityInfo");
        if (packageData == null) {
            // A missing packageCommodityInfo and a missing data object are reported under
            // different keys, "fail" versus "data_space", which lets the two cases be told apart.
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_套餐商品信息接口");
            return;
        }
        JSONObject packageDataChild = packageData.optJSONObject("data");
        if (packageDataChild == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_套餐商品信息接口");
            return;
        }
        if (!packageDataChild.has("commodityCount") || packageDataChild.isNull("commodityCount")) {
            return;
        }
        // The count is stored before productList is checked. For example, {"commodityCount":2}
        // with no productList leaves commodityCount at 2 and packageList empty.
        commodityCount = packageDataChild.optInt("commodityCount", 0);
        // A count of zero or less means no package, and the product list is not parsed at all.
        if (commodityCount <= 0) {
            return;
        }
        if (!packageDataChild.has("productList")) {
            return;
        }
        try {
            // getJSONArray throws JSONException when the value is not an array; the catch below
            // logs it and leaves packageList as it was.
            JSONArray packageJSonArray = packageDataChild.getJSONArray("productList");
            if (packageJSonArray == null) {
                return;
            }
            // The whole list is replaced by the result of PackageListBean.parsePackageList rather
            // than appended to.
            packageList = PackageListBean.parsePackageList(packageJSonArray);
        } catch (JSONException e) {
            SuningLog.d("套装列表数据解析失败");
        }
    }

    private void parseCmmtList(JSONObject data) {
        // The section is reported as failed in three cases: it is missing, its head is missing, or
        // head.successFlg is not "1". A missing data object is reported as empty ("data_space")
        // instead.
        JSONObject commodityInfo = data.optJSONObject("commodityInfo");
        if (commodityInfo == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品信息");
            return;
        }
        JSONObject commodityHead = commodityInfo.optJSONObject("head");
        if (commodityHead == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品信息");
            return;
        }
        if (!"1".equals(commodityHead.optString("successFlg"))) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品信息");
            return;
        }
        JSONObject commodityData = commodityInfo.optJSONObject("data");
        if (commodityData == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_拼购原生四级页商品信息");
            return;
        }
        if (!commodityData.isNull("commodityName")) {
            commodityName = commodityData.optString("commodityName");
        }
        if (!commodityData.isNull("memberNum")) {
            // optInt yields 0 when the value is present but not numeric, so a non-numeric
            // memberNum becomes 0 rather than keeping the default.
            memberNum = commodityData.optInt("memberNum");
        }
        if (!commodityData.isNull("targetUrl")) {
            targetUrl = commodityData.optString("targetUrl");
        }
        if (!commodityData.isNull("rate")) {
            // optDouble yields NaN for a present but non-numeric value, so commissionRate can be
            // NaN as well as null or a real rate.
            commissionRate = commodityData.optDouble("rate");
        }
        if (!commodityData.isNull("origin")) {
            origin = commodityData.optString("origin");
        }
        if (!commodityData.isNull("mark")) {
            mark = commodityData.optString("mark");
        }
        if (!commodityData.isNull("stockAmount")) {
            stockAmount = commodityData.optInt("stockAmount");
        }
        if (!commodityData.isNull("sellingPoint")) {
            sellingPoint = commodityData.optString("sellingPoint");
        }
        // These four keys sit beside head and data on commodityInfo itself, not inside
        // commodityData.
        if (!commodityInfo.isNull("brandId")) {
            brandId = commodityInfo.optString("brandId");
        }
        if (!commodityInfo.isNull("classCode")) {
            classCode = commodityInfo.optString("classCode");
        }
        if (!commodityInfo.isNull("groupId")) {
            groupId = commodityInfo.optString("groupId");
        }
        if (!commodityInfo.isNull("groupMember")) {
            groupMember = commodityInfo.optString("groupMember");
        }
    }

    private void parseCmmtPriceList(JSONObject data) {
        // Uses the same head.successFlg and data checks as parseCmmtList, reported under the price
        // message.
        JSONObject priceInfo = data.optJSONObject("commodityPrice");
        if (priceInfo == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品价格");
            return;
        }
        JSONObject priceHead = priceInfo.optJSONObject("head");
        if (priceHead == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品价格");
            return;
        }
        if (!"1".equals(priceHead.optString("successFlg"))) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品价格");
            return;
        }
        JSONObject pricedata = priceInfo.optJSONObject("data");
        if (pricedata == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_拼购原生四级页商品价格");
            return;
        }
        if (!pricedata.isNull("pgPrice")) {
            // Prices are kept as the strings the server sent; no numeric parsing or formatting
            // happens here.
            pgPrice = pricedata.optString("pgPrice");
        }
        if (!pricedata.isNull("snPrice")) {
            snPrice = pricedata.optString("snPrice");
        }
        if (!pricedata.isNull("isUnionCommodity")) {
            isUnionCommodity = pricedata.optString("isUnionCommodity");
        }
        if (!pricedata.isNull("saleStatus")) {
            // Like memberNum, a non-numeric saleStatus becomes 0 through optInt.
            saleStatus = pricedata.optInt("saleStatus");
        }
        if (!pricedata.isNull("pgType")) {
            pgType = pricedata.optString("pgType");
        }
    }

    public String getPgType() {
        return pgType;
    }


    /**
     * 作用：解析商品是否已被选中
     *
     * @param data
     */
    private void parseSelectedStation(JSONObject data) {
        // Unlike the commodity and price sections, every early return here is silent, and selected
        // stays null.
        JSONObject isMySelected = data.optJSONObject("batchQueryIsMySelected");
        if (isMySelected == null){
            return;
        }
        JSONObject selectHead = isMySelected.optJSONObject("head");
        if (selectHead == null){
            return;
        }
        if (!"1".equals(selectHead.optString("successFlg"))) {
            return;
        }
        JSONObject selectData = isMySelected.optJSONObject("data");
        if (selectData == null){
            return;
        }
        JSONArray selectResults = selectData.optJSONArray("results");
        // Only the first result is read, and only when its "selected" key holds a non-null value.
        if (selectResults != null && selectResults.length() > 0) {
            JSONObject object = selectResults.optJSONObject(0);
            if (object != null && !object.isNull("selected")) {
                selected = object.optString("selected");
            }
        }
    }

    /***
     * 作用：解析已拼销量
     *
     * @param data
     **/
    private void parseSaleStore(JSONObject data) {
        JSONObject groupQuantity = data.optJSONObject("getSaleStore");
        // A failure is reported only when the section is missing or has no data key; an empty data
        // array below returns silently with saledStore at 0.
        if (groupQuantity == null || !groupQuantity.has("data")) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_已拼件数查询");
            return;
        }
        JSONArray saleStore = groupQuantity.optJSONArray("data");
        if (saleStore == null || saleStore.length() <= 0) {
            return;
        }
        JSONObject selectObj = saleStore.optJSONObject(0);
        if (selectObj != null && !selectObj.isNull("saledStore")) {
            // Negative counts are clamped to zero by checking the text prefix. For example, "-3"
            // gives 0 and "120" gives 120. A non-numeric string passes this check, and optLong
            // then turns it into 0.
            if (selectObj.optString("saledStore").startsWith("-")) {
                saledStore = 0;
            } else {
                saledStore = selectObj.optLong("saledStore");
            }
        }
    }

    /***
     * 作用：解析商品多张图片
     *
     * @param data
     **/
    private void parsePicList(JSONObject data) {
        // The section passes through the same missing, head and successFlg checks as the others
        // before the picture array is read.
        JSONObject queryMainPic = data.optJSONObject("queryMainPic");
        if (queryMainPic == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_单个商品多张主图");
            return;
        }
        JSONObject head = queryMainPic.optJSONObject("head");
        if (head == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_单个商品多张主图");
            return;
        }
        if (!"1".equals(head.optString("successFlg"))) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_单个商品多张主图");
            return;
        }
        JSONObject queryMainPicData = queryMainPic.optJSONObject("data");
        if (queryMainPicData == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_单个商品多张主图");
            return;
        }
        try {
            // getJSONArray throws when commodities is absent or not an array; the empty catch
            // below then leaves picList empty and picIndex at 0.
            JSONArray dataArray = queryMainPicData.getJSONArray("commodities");
            if (dataArray == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json", "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_单个商品多张主图");
                return;
            }
            // Entries are appended to picList in JSON order. picIndex stores the JSON array index
            // i, which matches the position in picList only when no earlier entry was skipped as
            // null.
            for (int i = 0; i < dataArray.length(); i++) {
                if (dataArray.optJSONObject(i) != null) {
                    // optString returns an empty string when cmmdtyUrl is absent, so such an entry
                    // still adds an empty URL to picList.
                    String cmmdtyUrl = dataArray.optJSONObject(i).optString("cmmdtyUrl");
                    picList.add(cmmdtyUrl);
                    // The first entry whose isAtmospherePic is empty or missing becomes picIndex,
                    // and the flag locks it. For example, with flags "1", "1" and none on entries
                    // 0, 1 and 2, picIndex becomes 2. If every entry is flagged, picIndex stays 0.
                    if (!isReturnPicIndex && TextUtils.isEmpty(dataArray.optJSONObject(i).optString("isAtmospherePic"))) {
                        picIndex = i;
                        isReturnPicIndex = true;
                    }
                }
            }
        } catch (JSONException e) {
        }
    }


    public String getCommodityName() {
        return commodityName;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * Returns null when rate was absent, or NaN when rate was non-numeric; callers unboxing it
     * must handle the null case.
     */
    public Double getCommissionRate() {
        return commissionRate;
    }

    public String getOrigin() {
        return origin;
    }

    public int getStockAmount() {
        return stockAmount;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public String getIsUnionCommodity() {
        return isUnionCommodity;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public String getSelected() {
        return selected;
    }

    /**
     * Never negative after parsing, because parseSaleStore clamps negative values; setSaledStore
     * can still store one.
     */
    public long getSaledStore() {
        return saledStore;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    /**
     * A positive value does not guarantee entries in getPackageList, since the count is stored
     * even when productList is absent.
     */
    public int getCommodityCount() {
        return commodityCount;
    }

    public void setCommodityCount(int commodityCount) {
        this.commodityCount = commodityCount;
    }

    /**
     * Empty by default; after parsing it holds whatever PackageListBean.parsePackageList returned.
     */
    public List<PackageListBean> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageListBean> packageList) {
        this.packageList = packageList;
    }
}
