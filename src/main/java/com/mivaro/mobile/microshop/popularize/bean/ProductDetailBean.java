/*
 * Holds one commodity's detail, filled from several JSON response shapes and later merged with
 * coupon data. The (JSONObject, int) constructor reads a wrapped or a flat commodity object. The
 * (JSONObject, boolean, boolean) constructor sends the commodity part of a combined response to
 * one of two field parsers, then reads pictures, package items and video. Guarded reads overwrite
 * a field only when its key is present and non-null, so defaults and earlier values survive, and
 * nothing here clears picList. Envelope failures are reported through BusiExceptionUtil and end
 * only that parser. The copy methods derive a coupon price with BigDecimal and either update this
 * bean or build a FloorItemGoodBean.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.home.activity.HomeAdCommoditiesActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.CommodityActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable bean. Fields start at Java defaults or at the initializers below, and every parse or
 * copy method writes into this same instance. What a getter returns therefore depends on which
 * methods ran, and in what order.
 */
public class ProductDetailBean extends BaseBean implements ICommodity {

    protected String commodityName;
    protected String commodityCode;

    public String getSellingPoint() {
        return sellingPoint;
    }

    protected String sellingPoint;
    protected String supplierCode;
    protected String commodityPrice;
    protected String imgVersion;
    protected String commissionRate;
    protected String commissionPrice;
    protected String highCommissionRate;
    protected String highCommissionPrice;
    /**
     * The parsers store this as text. The copy methods may replace it with the commodity price
     * minus a type "1" coupon, for example "59.9" and "5" give "54.9".
     */
    protected String couponSpecialPrice;//优惠后的价格
    protected String couponAmount;
    protected String monthlySales;
    protected String couponLimit;
    protected String couponDesc;
    /**
     * Still filled by both field parsers and by the floor-item copyProduct. It is copied back out
     * when a FloorItemGoodBean is built.
     */
    @Deprecated
    protected String isOwnCommodity;
    protected String isUnionCommodity;//是否是联采商品
    protected String imgCount;
    protected String priceType;//价盘类型
    /**
     * commodityType and mark start as empty text, so their getters return non-null unless a setter
     * passes null. The parsers replace them only when the key holds a non-null value.
     */
    protected String commodityType = "";//商品类型
    protected String mark = "";//角标
    protected String tcCommission;
    /**
     * Filled from the "saleStatus" key. createShareProduct treats 0 as locally sellable, while the
     * pin-group copyProduct reads its source item's status, where 1 means locally sellable.
     */
    private int saleStatus;
    /**
     * The parsers set this to true only when pgActionId is non-empty. Parsing never resets it to
     * false; only setPgGood or the copy methods do.
     */
    private boolean isPgGood = false;
    private int baoyou = 0;
    /**
     * Position, within the JSON "commodity" array, of the first picture whose isAtmospherePic is
     * empty. It stays 0 when no entry qualifies. Entries that are not objects are skipped when
     * picList is filled, so this position can differ from where the same URL sits in picList.
     */
    public int picIndex;
    /**
     * Latch that lets parsePicList record picIndex only once. It is never cleared, so a later call
     * keeps the first result.
     */
    private boolean isReturnPicIndex;
    /**
     * Set only for ten-commodity input that carries couponCommodityList, or through the setter.
     */
    private CouponResponse couponListBean;

    /**
     * Collects URLs from every picture parser that runs, in array order. Nothing in this class
     * clears it.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private String videoBGUrl;//视频背景图

    private String activitySecretKey;
    private String endTime;
    private String snPrice;
    private int isRebate;//是否有返利
    private String rebateCommossion;//返利金额
    /**
     * Stays -1 until setLimitSaleType is called. No parser here sets it, or the two limit-sale
     * times that follow.
     */
    private int limitSaleType = -1;//限时购时间段类型
    private long limitSaleStartTime;//限时购开始时间
    private long limitSaleEndTime;//限时购结束时间
    private String memberNum;//拼团人数
    private String pgPrice;//拼购价
    private String pgNum;
    private String pgActionId;//拼购活动id
    private String couponActiveId;
    private String ysPrice;
    private long bgBeginTime;//拼团开始时间
    private long bgEndTime;//拼团结束时间
    private String priceTypeCode;//商品价格类型
    private String rebateCommissionRate;
    /**
     * The three-argument constructor sets this to "1" when isInternalC is true. Otherwise it stays
     * null unless setInternalC is called.
     */
    private String internalC;
    private String couponShowType;
    private String couponText;//优惠券金额
    /**
     * Read from packageCommodityInfo.data.commodityCount. packageList is parsed only when this is
     * above zero.
     */
    private int commodityCount;//商品的个数
    /**
     * Starts empty and is replaced as a whole by PackageListBean.parsePackageList when products
     * are present.
     */
    private List<PackageListBean> packageList = new ArrayList<>();
    private String pgType;
    private String supplierPrice;
    private String ygPrice;//云购团活动面价
    private int isBookCommodity;
    private String bookSaveAmount;//可立减金额（预约定金支付情况）
    private String bookOriginalPrice;//预售价格（预约定金支付情况）
    private long depositEndTime;//预售付定金结束时间
    private int bookAmount;//预售库存
    private String brandId;
    private String classCode;
    private String groupId;
    private String groupMember;
    private String shopName;
    private String shopDetails;
    private String shopPic;
    private String shopUrl;
    private String videotime;
    private String rewardRate;//视频推广赏金比例
    /**
     * Defaults to true. The copy methods and createShareProduct overwrite it from a sale status or
     * from a flag.
     */
    private boolean isLocalSales = true;//是否本地销售
    private String resaleMode;
    private String limitTimes;
    private CommodityCoupon couponInfo;
    private String videoUrl;
    private String supplierType;
    String rewardFlag;
    String horizontalPicture;
    protected String areaCode;
    private String storeCode;
    protected String shopCode;

    public ProductDetailBean() {

    }

    /**
     * Category 0 expects a response with "head" and "data" wrappers. Category 4 expects the
     * commodity fields at the top level, plus a string array "picList" and a "video" object. Any
     * other category leaves every field at its default.
     */
    public ProductDetailBean(JSONObject jsonObject, int category) {
        if (category == 0) {
            parseProductDetail(jsonObject);
        } else if (4 == category) {
            parseCommodityFieldInfo(jsonObject);
            // A non-array "picList" throws JSONException inside getJSONArray, which is swallowed.
            // No pictures are added in that case, but the video block below still runs.
            if (jsonObject.has("picList")) {
                try {
                    //主图、副图
                    JSONArray picListJSONArray = jsonObject.getJSONArray("picList");
                    if (picListJSONArray == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class,
                                UrlConfig.sumisUrl + "pd/pdDetail.do", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_商品推广主图");
                        return;
                    }
                    // Each entry is copied as its text form, in order, so a numeric entry is added
                    // as its digits.
                    for (int i = 0, len = picListJSONArray.length(); i < len; i++) {
                        if (picListJSONArray.optString(i) != null) {
                            picList.add(picListJSONArray.optString(i));
                        }
                    }
                } catch (JSONException e) {
                }
            }
            //图片视频所在二级对象
            JSONObject videoObjJSONObject = jsonObject.optJSONObject("video");
            // optString returns empty text for a missing key, so each of the three video fields
            // becomes "" rather than null whenever the video object exists.
            if (videoObjJSONObject != null) {
                //视频背景图
                videoBGUrl = videoObjJSONObject.optString("videoCoverUrl");
                //视频url
                videoUrl = videoObjJSONObject.optString("videoUrl");
                //视频时间
                videotime = videoObjJSONObject.optString("videoTime");
            }
        }
    }

    //层级调用
    public ProductDetailBean(JSONObject jsonObject, boolean isInternalC, boolean isTenCommdity) {
        // Each step reads its own top-level key, so one missing part does not stop the others.
        // Field parsing comes first, then pictures, then package data, then video. For
        // ten-commodity input the whole object is the commodity source and pictures come from
        // data.commodityPic. Otherwise the "cmmdty" child and the "cmmdtyPic" envelope are used.
        parseCmmtList(jsonObject, isInternalC, isTenCommdity);
        if (isTenCommdity) {
            parsePicListForTenCommodity(jsonObject);
        } else {
            parsePicList(jsonObject);
        }
        parsePackageData(jsonObject);
        parseVideo(jsonObject);

        //内c
        if (isInternalC) {
            // Set after all parsing. With the flag false, internalC keeps its null default.
            this.internalC = "1";
        }
    }

    @Override
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTcCommission() {
        return tcCommission;
    }

    public void setTcCommission(String tcCommission) {
        this.tcCommission = tcCommission;
    }

    public CouponResponse getCouponListBean() {
        return couponListBean;
    }

    public void setCouponListBean(CouponResponse couponListBean) {
        this.couponListBean = couponListBean;
    }

    public String getSupplierPrice() {
        return supplierPrice;
    }

    public void setSupplierPrice(String supplierPrice) {
        this.supplierPrice = supplierPrice;
    }

    public String getYgPrice() {
        return ygPrice;
    }

    public void setYgPrice(String ygPrice) {
        this.ygPrice = ygPrice;
    }

    public String getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(String limitTimes) {
        this.limitTimes = limitTimes;
    }

    public void setInternalC(String internalC) {
        this.internalC = internalC;
    }

    public String getResaleMode() {
        return resaleMode;
    }

    public void setResaleMode(String resaleMode) {
        this.resaleMode = resaleMode;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoBGUrl() {
        return videoBGUrl;
    }

    public void setVideoBGUrl(String videoBGUrl) {
        this.videoBGUrl = videoBGUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public CommodityCoupon getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CommodityCoupon couponInfo) {
        this.couponInfo = couponInfo;
    }

    public int getIsBookCommodity() {
        return isBookCommodity;
    }

    /**
     * 是否是预约商品
     */
    public boolean isBookCommodity() {
        // Codes 1 to 4 count as booking commodities. 0, which is the default when the key is
        // absent, and any other value give false.
        return isBookCommodity == 1 || isBookCommodity == 2 || isBookCommodity == 3 || isBookCommodity == 4;
    }

    public void setIsBookCommodity(int isBookCommodity) {
        this.isBookCommodity = isBookCommodity;
    }

    public String getBookSaveAmount() {
        return bookSaveAmount;
    }

    public void setBookSaveAmount(String bookSaveAmount) {
        this.bookSaveAmount = bookSaveAmount;
    }

    public String getBookOriginalPrice() {
        return bookOriginalPrice;
    }

    public void setBookOriginalPrice(String bookOriginalPrice) {
        this.bookOriginalPrice = bookOriginalPrice;
    }

    public long getDepositEndTime() {
        return depositEndTime;
    }

    public void setDepositEndTime(long depositEndTime) {
        this.depositEndTime = depositEndTime;
    }

    public int getBookAmount() {
        return bookAmount;
    }

    public void setBookAmount(int bookAmount) {
        this.bookAmount = bookAmount;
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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDetails() {
        return shopDetails;
    }

    public void setShopDetails(String shopDetails) {
        this.shopDetails = shopDetails;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getInternalC() {
        return internalC;
    }

    //视频信息
    private void parseVideo(JSONObject jSONObject) {
        // Reads only picVideo.data[0], and only when picVideo.code is the text "1". Any missing
        // level makes the method return silently, without a report.
        JSONObject picVideoJSONObject = jSONObject.optJSONObject("picVideo");
        if (picVideoJSONObject == null) {
            return;
        }
        if (!TextUtils.equals("1", picVideoJSONObject.optString("code"))) {
            return;
        }
        JSONArray dataJSONArray = picVideoJSONObject.optJSONArray("data");
        if (dataJSONArray == null || dataJSONArray.length() == 0) {
            return;
        }
        // Each of the four keys is applied only when it is present and non-null. A head object
        // without videoTime therefore keeps the previous videotime, and only this parser sets
        // endTime from the response.
        JSONObject headJSONObject = dataJSONArray.optJSONObject(0);
        if (headJSONObject == null) {
            return;
        }
        //视频背景图
        if (!headJSONObject.isNull("videoCoverUrl")) {
            videoBGUrl = headJSONObject.optString("videoCoverUrl");
        }
        //视频url
        if (!headJSONObject.isNull("videoUrl")) {
            videoUrl = headJSONObject.optString("videoUrl");
        }
        //视频时间
        if (!headJSONObject.isNull("videoTime")) {
            videotime = headJSONObject.optString("videoTime");
        }
        //结束时间
        if (!headJSONObject.isNull("endTime")) {
            endTime = headJSONObject.optString("endTime");
        }
    }

    private void parseCmmtList(JSONObject jSONObject, boolean isInternalC, boolean isTenCommdity) {
        JSONObject cmmtJSONObject = jSONObject.optJSONObject("cmmdty");
        // Ten-commodity input passes the whole response on, because its fields sit under its own
        // "data" key. Otherwise the "cmmdty" child is passed; it may be null, and is then ignored
        // downstream.
        if (isTenCommdity) disPathIsTenCommodity(jSONObject, isInternalC, isTenCommdity);
        else disPathIsTenCommodity(cmmtJSONObject, isInternalC, isTenCommdity);
    }

    /*通路判断*/
    private void disPathIsTenCommodity(JSONObject cmmtJSONObject, boolean isInternalC, boolean isTenCommdity) {
        if (cmmtJSONObject == null) {
            return;
        }
        // Internal-C input and ten-commodity input both go to the flat "data" parser. Only the
        // case where both flags are false uses parseProductDetail, with its head/successFlg
        // envelope and its error reporting.
        if (isInternalC) {
            parseisInternalCProductDetail(cmmtJSONObject, isTenCommdity);
        } else {
            if (isTenCommdity) {
                parseisInternalCProductDetail(cmmtJSONObject, isTenCommdity);
            } else {
                parseProductDetail(cmmtJSONObject);
            }
        }

    }


    private void parseisInternalCProductDetail(JSONObject jSONObject, boolean isTenCommdity) {
        // Reads the commodity from the "data" child. There is no success-flag check, and no report
        // when the child is missing. The plain optString reads right below replace their fields
        // even when the key is absent, giving empty text. The guarded reads further down keep the
        // current value instead.
        JSONObject dataJSONObject = jSONObject.optJSONObject("data");
        if (dataJSONObject == null) {
            return;
        }
        commodityName = dataJSONObject.optString("commodityName");
        commodityCode = dataJSONObject.optString("commodityCode");
        supplierCode = dataJSONObject.optString("supplierCode");
        commodityPrice = dataJSONObject.optString("commodityPrice");
        imgVersion = dataJSONObject.optString("imgVersion");
        commissionRate = dataJSONObject.optString("commissionRate");
        // Falls back to "0.00" only when the key is missing. For ten-commodity input it may later
        // be replaced by bdCommission.
        commissionPrice = dataJSONObject.optString("commissionPrice", "0.00");
        highCommissionRate = dataJSONObject.optString("highCommissionRate");
        highCommissionPrice = dataJSONObject.optString("highCommissionPrice");
        couponSpecialPrice = dataJSONObject.optString("couponSpecialPrice");
        couponAmount = dataJSONObject.optString("couponAmount");
        monthlySales = dataJSONObject.optString("monthlySales");

        // sourceType "01" is normalised to "1". Other values, including the empty text for a
        // missing key, are stored as read; for example "02" stays "02".
        String resale = dataJSONObject.optString("sourceType");
        if (TextUtils.equals("01", resale)) {
            this.resaleMode = "1";
        } else {
            this.resaleMode = resale;
        }

        // A negative sales count such as "-5" is shown as "0". The check looks only at the text
        // prefix, so non-numeric text is kept as it is.
        if (!TextUtils.isEmpty(monthlySales) && monthlySales.startsWith("-")) {
            monthlySales = "0";
        }
        couponLimit = dataJSONObject.optString("couponLimit");
        isOwnCommodity = dataJSONObject.optString("isOwnCommodity");
        isUnionCommodity = dataJSONObject.optString("isUnionCommodity");
        imgCount = dataJSONObject.optString("imgCount");
        if (!dataJSONObject.isNull("isBookCommodity")) {
            isBookCommodity = dataJSONObject.optInt("isBookCommodity");
        }
        if (!dataJSONObject.isNull("bookSaveAmount")) {
            bookSaveAmount = dataJSONObject.optString("bookSaveAmount");
        }
        if (!dataJSONObject.isNull("bookOriginalPrice")) {
            bookOriginalPrice = dataJSONObject.optString("bookOriginalPrice");
        }
        if (!dataJSONObject.isNull("depositEndTime")) {
            depositEndTime = dataJSONObject.optLong("depositEndTime");
        }
        if (!dataJSONObject.isNull("bookAmount")) {
            // Stock is clamped by its text. "-3" becomes 0, "12" parses to 12, and text optInt
            // cannot read as a number gives optInt's default of 0.
            if (dataJSONObject.optString("bookAmount").startsWith("-")) {
                bookAmount = 0;
            } else {
                bookAmount = dataJSONObject.optInt("bookAmount");
            }
        }
        if (!dataJSONObject.isNull("priceType")) {
            priceType = dataJSONObject.optString("priceType");
        }
        if (!dataJSONObject.isNull("commodityType")) {
            commodityType = dataJSONObject.optString("commodityType");
        }
        if (!dataJSONObject.isNull("mark")) {
            mark = dataJSONObject.optString("mark");
        }
        if (!dataJSONObject.isNull("couponDesc")) {
            couponDesc = dataJSONObject.optString("couponDesc");
        }
        if (!dataJSONObject.isNull("sellingPoint")) {
            sellingPoint = dataJSONObject.optString("sellingPoint");
        }
        if (!dataJSONObject.isNull("saleStatus")) {
            // The fallback of 1 applies only when the value cannot be read as an int, because the
            // isNull guard already rules out a missing key.
            saleStatus = dataJSONObject.optInt("saleStatus", 1);
        }
        if (!dataJSONObject.isNull("pgActionId")) {
            pgActionId = dataJSONObject.optString("pgActionId");
            // A non-empty pin-group id flags the commodity as a pin-group good. An empty id leaves
            // isPgGood as it was.
            if (!TextUtils.isEmpty(pgActionId)) {
                isPgGood = true;
            }
        }
        if (!dataJSONObject.isNull("snPrice")) {
            this.snPrice = dataJSONObject.optString("snPrice");
        }
        // These fallbacks depend on the reads above having run first. snPrice takes "price", and
        // commodityPrice takes "spotPrice", only when the earlier value is empty. For example,
        // with no "commodityPrice" key and spotPrice "45", commodityPrice becomes "45".
        if (isTenCommdity) {
            if (TextUtils.isEmpty(this.snPrice) && !dataJSONObject.isNull("price")) {
                this.snPrice = dataJSONObject.optString("price");
            }
            if (TextUtils.isEmpty(this.commodityPrice) && !dataJSONObject.isNull("spotPrice")) {
                this.commodityPrice = dataJSONObject.optString("spotPrice");
            }
        }

        // For ten-commodity input, bdCommission overrides the commissionPrice read earlier. It is
        // applied only when the key is present and non-null.
        if (isTenCommdity && !dataJSONObject.isNull("bdCommission")) {
            this.commissionPrice = dataJSONObject.optString("bdCommission", "0.00");
        }

        if (isTenCommdity && !dataJSONObject.isNull("tcCommission")) {
            this.tcCommission = dataJSONObject.optString("tcCommission");
        }

        if (isTenCommdity && !dataJSONObject.isNull("couponCommodityList")) {
            // The coupon response is built from the whole data object, not from the list alone.
            this.couponListBean = CouponResponse.fromCouponCommodities(dataJSONObject);
        }
        if (!dataJSONObject.isNull("baoyou")) {
            this.baoyou = dataJSONObject.optInt("baoyou");
        }

        if (!dataJSONObject.isNull("isRebate")) {
            this.isRebate = dataJSONObject.optInt("isRebate");
        }
        if (!dataJSONObject.isNull("rebateCommission")) {
            this.rebateCommossion = dataJSONObject.optString("rebateCommission");
        }
        if (!dataJSONObject.isNull("pgNum")) {
            this.pgNum = dataJSONObject.optString("pgNum");
        }
        if (!dataJSONObject.isNull("couponActiveId")) {
            this.couponActiveId = dataJSONObject.optString("couponActiveId");
        }
        if (!dataJSONObject.isNull("activitySecretKey")) {
            this.activitySecretKey = dataJSONObject.optString("activitySecretKey");
        }
        if (!dataJSONObject.isNull("priceTypeCode")) {
            this.priceTypeCode = dataJSONObject.optString("priceTypeCode");
        }
        if (!dataJSONObject.isNull("bgBeginTime")) {
            this.bgBeginTime = dataJSONObject.optLong("bgBeginTime");
        }
        if (!dataJSONObject.isNull("bgEndTime")) {
            this.bgEndTime = dataJSONObject.optLong("bgEndTime");
        }
        if (!dataJSONObject.isNull("rebateCommissionRate")) {
            this.rebateCommissionRate = dataJSONObject.optString("rebateCommissionRate");
        }
        if (!dataJSONObject.isNull("pgType")) {
            this.pgType = dataJSONObject.optString("pgType");
        }
        if (!dataJSONObject.isNull("brandId")) {
            this.brandId = dataJSONObject.optString("brandId");
        }
        if (!dataJSONObject.isNull("classCode")) {
            this.classCode = dataJSONObject.optString("classCode");
        }
        if (!dataJSONObject.isNull("groupId")) {
            this.groupId = dataJSONObject.optString("groupId");
        }
        if (!dataJSONObject.isNull("groupMember")) {
            this.groupMember = dataJSONObject.optString("groupMember");
        }
        if (!dataJSONObject.isNull("areaCode")) {
            // Only this parser reads areaCode and storeCode; parseCommodityFieldInfo does not set
            // them.
            this.areaCode = dataJSONObject.optString("areaCode");
        }
        if (!dataJSONObject.isNull("storeCode")) {
            this.storeCode = dataJSONObject.optString("storeCode");
        }

    }

    private void parseProductDetail(JSONObject jsonObject) {
        // Requires head.successFlg to be the text "1" and requires a "data" object. Each failure
        // reports a business exception tagged with CommodityActivity and returns, leaving the
        // fields unchanged.
        JSONObject headJSONObject = jsonObject.optJSONObject("head");
        if (headJSONObject == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广信息");
            return;
        }
        if (!"1".equals(headJSONObject.optString("successFlg"))) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广信息");
            return;
        }

        // The data object is read from the top level, next to head, not from inside head.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_商品推广信息");
            return;
        }
        //child data
        if (data.has("commodity")) {
            JSONObject commodity = data.optJSONObject("commodity");
            if (commodity == null) {
                return;
            }
            parseCommodityFieldInfo(commodity);
        }
    }

    /**
     * Shared by category 0, category 4 and the plain cmmdty path. It follows the internal parser's
     * shape, with these differences: commissionPrice comes from another key, there is no
     * sourceType mapping and no ten-commodity fallback, and it also reads supplierPrice, ygPrice
     * and limitTimes.
     */
    private void parseCommodityFieldInfo(JSONObject commodity) {
        commodityName = commodity.optString("commodityName");
        commodityCode = commodity.optString("commodityCode");
        supplierCode = commodity.optString("supplierCode");
        commodityPrice = commodity.optString("commodityPrice");
        imgVersion = commodity.optString("imgVersion");
        commissionRate = commodity.optString("commissionRate");
        // commissionPrice is taken from the "noConponCommision" key and defaults to "0.00" when
        // that key is missing.
        commissionPrice = commodity.optString("noConponCommision", "0.00");
        highCommissionRate = commodity.optString("highCommissionRate");
        highCommissionPrice = commodity.optString("highCommissionPrice");
        couponSpecialPrice = commodity.optString("couponSpecialPrice");
        couponAmount = commodity.optString("couponAmount");
        monthlySales = commodity.optString("monthlySales");
        if (!TextUtils.isEmpty(monthlySales) && monthlySales.startsWith("-")) {
            monthlySales = "0";
        }
        couponLimit = commodity.optString("couponLimit");
        isOwnCommodity = commodity.optString("isOwnCommodity");
        isUnionCommodity = commodity.optString("isUnionCommodity");
        imgCount = commodity.optString("imgCount");
        if (!commodity.isNull("isBookCommodity")) {
            isBookCommodity = commodity.optInt("isBookCommodity");
        }
        if (!commodity.isNull("bookSaveAmount")) {
            bookSaveAmount = commodity.optString("bookSaveAmount");
        }
        if (!commodity.isNull("bookOriginalPrice")) {
            bookOriginalPrice = commodity.optString("bookOriginalPrice");
        }
        if (!commodity.isNull("depositEndTime")) {
            depositEndTime = commodity.optLong("depositEndTime");
        }
        if (!commodity.isNull("bookAmount")) {
            if (commodity.optString("bookAmount").startsWith("-")) {
                bookAmount = 0;
            } else {
                bookAmount = commodity.optInt("bookAmount");
            }
        }
        if (!commodity.isNull("priceType")) {
            priceType = commodity.optString("priceType");
        }
        if (!commodity.isNull("commodityType")) {
            commodityType = commodity.optString("commodityType");
        }
        if (!commodity.isNull("mark")) {
            mark = commodity.optString("mark");
        }
        if (!commodity.isNull("couponDesc")) {
            couponDesc = commodity.optString("couponDesc");
        }
        if (!commodity.isNull("sellingPoint")) {
            sellingPoint = commodity.optString("sellingPoint");
        }
        if (!commodity.isNull("saleStatus")) {
            saleStatus = commodity.optInt("saleStatus", 1);
        }
        if (!commodity.isNull("pgActionId")) {
            pgActionId = commodity.optString("pgActionId");
            if (!TextUtils.isEmpty(pgActionId)) {
                isPgGood = true;
            }
        }
        if (!commodity.isNull("snPrice")) {
            this.snPrice = commodity.optString("snPrice");
        }
        if (!commodity.isNull("baoyou")) {
            this.baoyou = commodity.optInt("baoyou");
        }

        if (!commodity.isNull("isRebate")) {
            this.isRebate = commodity.optInt("isRebate");
        }
        if (!commodity.isNull("rebateCommission")) {
            this.rebateCommossion = commodity.optString("rebateCommission");
        }
        if (!commodity.isNull("pgNum")) {
            this.pgNum = commodity.optString("pgNum");
        }
        if (!commodity.isNull("couponActiveId")) {
            this.couponActiveId = commodity.optString("couponActiveId");
        }
        if (!commodity.isNull("activitySecretKey")) {
            this.activitySecretKey = commodity.optString("activitySecretKey");
        }
        if (!commodity.isNull("priceTypeCode")) {
            this.priceTypeCode = commodity.optString("priceTypeCode");
        }
        if (!commodity.isNull("bgBeginTime")) {
            this.bgBeginTime = commodity.optLong("bgBeginTime");
        }
        if (!commodity.isNull("bgEndTime")) {
            this.bgEndTime = commodity.optLong("bgEndTime");
        }
        if (!commodity.isNull("rebateCommissionRate")) {
            this.rebateCommissionRate = commodity.optString("rebateCommissionRate");
        }
        if (!commodity.isNull("pgType")) {
            this.pgType = commodity.optString("pgType");
        }
        if (!commodity.isNull("brandId")) {
            this.brandId = commodity.optString("brandId");
        }
        if (!commodity.isNull("classCode")) {
            this.classCode = commodity.optString("classCode");
        }
        if (!commodity.isNull("groupId")) {
            this.groupId = commodity.optString("groupId");
        }
        if (!commodity.isNull("groupMember")) {
            this.groupMember = commodity.optString("groupMember");
        }
        if (!commodity.isNull("supplierPrice")) {
            this.supplierPrice = commodity.optString("supplierPrice");
        }
        if (!commodity.isNull("ygPrice")) {
            this.ygPrice = commodity.optString("ygPrice");
        }
        // A second pass over saleStatus. The exact texts "0", "1" and "2" set the status directly.
        // Any other text keeps the optInt result from above, so "abc" stays at the fallback 1 and
        // "5" stays 5.
        if (!commodity.isNull("saleStatus")) {
            String status = commodity.optString("saleStatus");
            if (TextUtils.equals("0", status)) {
                saleStatus = 0;
            } else if (TextUtils.equals("1", status)) {
                saleStatus = 1;
            } else if (TextUtils.equals("2", status)) {
                saleStatus = 2;
            }
        }
        if (!commodity.isNull("limitTimes")) {
            this.limitTimes = commodity.optString("limitTimes");
        }
    }

    /**
     * Appends the cmmdtyUrl of each object in data.commodityPic. Entries that are not objects are
     * skipped, and an object without cmmdtyUrl adds empty text. A non-array commodityPic throws
     * before the loop, which is swallowed, so nothing is added. This path never touches picIndex.
     */
    private void parsePicListForTenCommodity(JSONObject jsonObject) {
        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
        if (dataJSONObject == null) {
            return;
        }
        if (dataJSONObject.has("commodityPic")) {
            try {
                //主图、副图
                JSONArray picListJSONArray = dataJSONObject.getJSONArray("commodityPic");
                if (picListJSONArray == null) {
                    return;
                }
                for (int i = 0; i < picListJSONArray.length(); i++) {
                    if (picListJSONArray.optJSONObject(i) != null) {
                        String picUrl = picListJSONArray.optJSONObject(i).optString("cmmdtyUrl");
                        picList.add(picUrl);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Walks the two-level cmmdtyPic envelope. A missing cmmdtyPic, a missing head, a successFlg
     * other than "1", or a missing inner data object each reports a business exception and
     * returns. When the inner data has no "commodity" key, nothing is added and nothing is
     * reported.
     */
    private void parsePicList(JSONObject jSONObject) {
        // 两层data结构
        JSONObject dataJSONObject = jSONObject.optJSONObject("cmmdtyPic");
        if (dataJSONObject == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广主图");
            return;
        }
        JSONObject headJSONObject = dataJSONObject.optJSONObject("head");
        if (headJSONObject == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广主图");
            return;
        }

        if (!"1".equals(headJSONObject.optString("successFlg"))) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广主图");
            return;
        }
        //child data
        JSONObject dataJSONObjectChild = dataJSONObject.optJSONObject("data");
        if (dataJSONObjectChild == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_商品推广主图");
            return;
        }
        if (dataJSONObjectChild.has("commodity")) {
            try {
                //主图、副图
                JSONArray picListJSONArray = dataJSONObjectChild.getJSONArray("commodity");
                if (picListJSONArray == null) {
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_商品推广主图");
                    return;
                }
                for (int i = 0; i < picListJSONArray.length(); i++) {
                    if (picListJSONArray.optJSONObject(i) != null) {
                        String picUrl = picListJSONArray.optJSONObject(i).optString("cmmdtyUrl");
                        picList.add(picUrl);
                        //记录第一张非氛围图的位置
                        if (!isReturnPicIndex && TextUtils.isEmpty(picListJSONArray.optJSONObject(i).optString("isAtmospherePic"))) {
                            picIndex = i;
                            isReturnPicIndex = true;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    private void parsePackageData(JSONObject productDetail) {
        // Reads packageCommodityInfo.data. A missing wrapper or a missing data object is reported,
        // and the method returns without changing the package fields.
        JSONObject jsonObject = productDetail.optJSONObject("packageCommodityInfo");
        if (jsonObject == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_套餐商品信息接口");
            return;
        }
        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
        if (dataJSONObject == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_套餐商品信息接口");
            return;
        }

        if (dataJSONObject.has("commodityCount") && !dataJSONObject.isNull("commodityCount")) {
            commodityCount = dataJSONObject.optInt("commodityCount", 0);
            // productList is parsed only for a positive count. For example, commodityCount 3 with
            // a productList array replaces packageList. A count of 0, or no productList key,
            // leaves packageList as it was. A non-array productList throws, which is swallowed.
            if (commodityCount > 0 && dataJSONObject.has("productList")) {
                try {
                    JSONArray productListJSONArray = dataJSONObject.getJSONArray("productList");
                    if (productListJSONArray == null) {
                        return;
                    }
                    packageList = PackageListBean.parsePackageList(productListJSONArray);
                } catch (JSONException e) {
                }
            }
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getHighCommissionRate() {
        return highCommissionRate;
    }

    public void setHighCommissionRate(String highCommissionRate) {
        this.highCommissionRate = highCommissionRate;
    }

    public String getHighCommissionPrice() {
        return highCommissionPrice;
    }

    public void setHighCommissionPrice(String highCommissionPrice) {
        this.highCommissionPrice = highCommissionPrice;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    public String getCouponLimit() {
        return couponLimit;
    }

    public void setCouponLimit(String couponLimit) {
        this.couponLimit = couponLimit;
    }

    public String getIsOwnCommodity() {
        return isOwnCommodity;
    }

    public void setIsOwnCommodity(String isOwnCommodity) {
        this.isOwnCommodity = isOwnCommodity;
    }

    public String getIsUnionCommodity() {
        return isUnionCommodity;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public String getPriceType() {
        return priceType;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public boolean isPgGood() {
        return isPgGood;
    }

    public void setPgGood(boolean pgGood) {
        isPgGood = pgGood;
    }

    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setBaoyou(int baoyou) {
        this.baoyou = baoyou;
    }

    public int getIsRebate() {
        return isRebate;
    }

    public void setIsRebate(int isRebate) {
        this.isRebate = isRebate;
    }

    public String getRebateCommossion() {
        return rebateCommossion;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public void setCouponActiveId(String couponActiveId) {
        this.couponActiveId = couponActiveId;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    public void setSupplierType(String supplierType) {
        this.supplierType = supplierType;
    }

    @Override
    public String getSupplierType() {
        return supplierType;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }


    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    /**
     * Returns the bean's own list, not a copy, so changes a caller makes show up here and in later
     * parsing.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public int getLimitSaleType() {
        return limitSaleType;
    }

    public long getLimitSaleStartTime() {
        return limitSaleStartTime;
    }

    public long getLimitSaleEndTime() {
        return limitSaleEndTime;
    }

    public void setLimitSaleType(int limitSaleType) {
        this.limitSaleType = limitSaleType;
    }

    public void setLimitSaleStartTime(long limitSaleStartTime) {
        this.limitSaleStartTime = limitSaleStartTime;
    }

    public void setLimitSaleEndTime(long limitSaleEndTime) {
        this.limitSaleEndTime = limitSaleEndTime;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getYsPrice() {
        return ysPrice;
    }

    public void setYsPrice(String ysPrice) {
        this.ysPrice = ysPrice;
    }

    public long getBgBeginTime() {
        return bgBeginTime;
    }

    /**
     * Takes a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException. The same holds for setBgEndTime.
     */
    public void setBgBeginTime(Long bgBeginTime) {
        this.bgBeginTime = bgBeginTime;
    }

    public long getBgEndTime() {
        return bgEndTime;
    }

    public void setBgEndTime(Long bgEndTime) {
        this.bgEndTime = bgEndTime;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public int getCommodityCount() {
        return commodityCount;
    }

    public void setCommodityCount(int commodityCount) {
        this.commodityCount = commodityCount;
    }

    public List<PackageListBean> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageListBean> packageList) {
        this.packageList = packageList;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public String getPgType() {
        return pgType;
    }

    public boolean isLocalSales() {
        return isLocalSales;
    }

    public void setLocalSales(boolean localSales) {
        isLocalSales = localSales;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getHorizontalPicture() {
        return horizontalPicture;
    }

    public void setHorizontalPicture(String horizontalPicture) {
        this.horizontalPicture = horizontalPicture;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getRewardRate() {
        return rewardRate;
    }

    public void setRewardRate(String rewardRate) {
        this.rewardRate = rewardRate;
    }

    /**
     * Overwrites this bean's identity, price, type and pin-group fields from a floor item and
     * returns this same instance; fields not listed keep their earlier values. An empty commodity
     * type or price-type code becomes "0". Without coupon data, couponShowType becomes "3", and
     * the floor item's special price, set just above, stays.
     */
    public ProductDetailBean copyProduct(FloorItemGoodBean floorItemGoodBeanNew, HomeCouponItemInfoBean couponResponseData) {
        this.setCommodityName(floorItemGoodBeanNew.getCommodityName());
        this.setSupplierCode(floorItemGoodBeanNew.getSupplierCode());
        this.setCommodityCode(floorItemGoodBeanNew.getCommodityCode());
        this.setLocalSales(floorItemGoodBeanNew.getIsLocalSales());
        this.setCommodityPrice(floorItemGoodBeanNew.getCommodityPrice());
        this.setCouponSpecialPrice(floorItemGoodBeanNew.getCouponSpecialPrice());
        this.setIsOwnCommodity(floorItemGoodBeanNew.getIsOwnCommodity());
        this.setImgVersion(floorItemGoodBeanNew.getImgVersion());
        this.setCommodityType(!TextUtils.isEmpty(floorItemGoodBeanNew.getCommodityType()) ? floorItemGoodBeanNew.getCommodityType() : "0");
        this.setPriceTypeCode(!TextUtils.isEmpty(floorItemGoodBeanNew.getPriceTypeCode()) ? floorItemGoodBeanNew.getPriceTypeCode() : "0");
        this.setSnPrice(floorItemGoodBeanNew.getSnPrice());
        if (couponResponseData != null) {
            this.setCouponShowType(couponResponseData.getCouponShowType());
            this.setCouponText(couponResponseData.getCouponText());
            this.setCouponActiveId(couponResponseData.getActivityId());
            //如果【优惠券类型】为【优惠券】，且【优惠券金额】小于【满赠价格】时，面价显示（【满赠价格】-【优惠券金额】）：99-10
            if (TextUtils.equals("1", couponResponseData.getCouponShowType()) && !TextUtils.isEmpty(floorItemGoodBeanNew.getCommodityPrice()) && !TextUtils.isEmpty(couponResponseData.getCouponText())) {
                if (Utils.parseFloatSafe(couponResponseData.getCouponText()) < Utils.parseFloatSafe(floorItemGoodBeanNew.getCommodityPrice())) {
                    BigDecimal bigPrice = new BigDecimal(floorItemGoodBeanNew.getCommodityPrice());
                    BigDecimal bigCoupon = new BigDecimal(couponResponseData.getCouponText());
                    BigDecimal result = bigPrice.subtract(bigCoupon);
                    String price = String.valueOf(result);
                    this.setCouponSpecialPrice(price);
                } else {
                    // A coupon equal to or above the price leaves the floor item's own special
                    // price in place.
                    this.setCouponSpecialPrice(floorItemGoodBeanNew.getCouponSpecialPrice());
                }
            } else {
                this.setCouponSpecialPrice(floorItemGoodBeanNew.getCouponSpecialPrice());
            }
        } else {
            this.setCouponShowType("3");
        }
        this.setPgActionId(floorItemGoodBeanNew.getPgActionId());
        this.setPgGood(floorItemGoodBeanNew.isPgGood());
        return this;
    }

    /**
     * Adjusts this bean in place for sharing: saleStatus 0 marks it locally sellable, and any
     * other status marks it not. The coupon handling matches the floor-item copy, but uses this
     * bean's own commodityPrice. When the coupon does not apply, couponSpecialPrice keeps its
     * current value.
     */
    public ProductDetailBean createShareProduct(HomeCouponItemInfoBean couponTol) {
        if (this.saleStatus == 0) {
            this.setLocalSales(true);
        } else {
            this.setLocalSales(false);
        }
        if (couponTol != null) {
            this.setCouponShowType(couponTol.getCouponShowType());
            this.setCouponText(couponTol.getCouponText());
            this.setCouponActiveId(couponTol.getActivityId());
            //如果【优惠券类型】为【优惠券】，且【优惠券金额】小于【满赠价格】时，面价显示（【满赠价格】-【优惠券金额】）：99-10
            if (TextUtils.equals("1", couponTol.getCouponShowType()) && !TextUtils.isEmpty(this.getCommodityPrice()) && !TextUtils.isEmpty(couponTol.getCouponText())) {
                // For example, commodityPrice "128" with a type "1" coupon "20" gives
                // couponSpecialPrice "108". A coupon of "128" or more leaves couponSpecialPrice as
                // it was.
                if (Utils.parseFloatSafe(couponTol.getCouponText()) < Utils.parseFloatSafe(this.getCommodityPrice())) {
                    BigDecimal bigPrice = new BigDecimal(this.getCommodityPrice());
                    BigDecimal bigCoupon = new BigDecimal(couponTol.getCouponText());
                    BigDecimal result = bigPrice.subtract(bigCoupon);
                    this.setCouponSpecialPrice(String.valueOf(result));
                } else {
                    this.setCouponSpecialPrice(this.getCouponSpecialPrice());
                }
            } else {
                this.setCouponSpecialPrice(this.getCouponSpecialPrice());
            }
        } else {
            this.setCouponShowType("3");
        }
        return this;
    }

    /**
     * Fills this bean from a pin-group merge item. The pin-group price becomes commodityPrice,
     * priceTypeCode is fixed at "99", imgVersion is cleared, and the commodity type is mapped from
     * the item's origin. Unlike the floor-item copy, couponSpecialPrice is reset to empty text
     * whenever there is no coupon or the coupon does not apply. The item is always flagged as a
     * pin-group good with the given activity id.
     */
    public ProductDetailBean copyProduct(PgCommodityMergeBean product, String imgUrl, String activityId, HomeCouponItemInfoBean couponResponseData) {
        this.setCommodityName(product.getCommodityName());
        this.setSupplierCode(product.getSupplierCode());
        this.setCommodityCode(product.getCommodityCode());
        // Here a sale status of 1 means locally sellable, and any other value means not.
        if (1 == product.getSaleStatus()) {
            this.setLocalSales(true);
        } else {
            this.setLocalSales(false);
        }
        this.setCommodityPrice(product.getPgPrice());
        this.setCouponSpecialPrice("");
        this.setImgVersion("");
        String commodityType = SearchTypeMapper.convertType(product.getOrigin());
        this.setCommodityType(commodityType);
        this.setPriceTypeCode("99");
        this.setSnPrice(product.getSnPrice());
        if (couponResponseData != null) {
            this.setCouponShowType(couponResponseData.getCouponShowType());
            this.setCouponText(couponResponseData.getCouponText());
            this.setCouponActiveId(couponResponseData.getActivityId());
            // For example, pgPrice "39.9" with a type "1" coupon "5" gives couponSpecialPrice
            // "34.9". A coupon of "39.9" or more leaves it as empty text.
            if (TextUtils.equals("1", couponResponseData.getCouponShowType()) && !TextUtils.isEmpty(product.getPgPrice()) && !TextUtils.isEmpty(couponResponseData.getCouponText())) {
                if (Utils.parseFloatSafe(couponResponseData.getCouponText()) < Utils.parseFloatSafe(product.getPgPrice())) {
                    BigDecimal bigPrice = new BigDecimal(product.getPgPrice());
                    BigDecimal bigCoupon = new BigDecimal(couponResponseData.getCouponText());
                    BigDecimal result = bigPrice.subtract(bigCoupon);
                    String price = String.valueOf(result);
                    this.setCouponSpecialPrice(price);
                } else {
                    this.setCouponSpecialPrice("");
                }
            } else {
                this.setCouponSpecialPrice("");
            }
        } else {
            this.setCouponShowType("3");
        }
        this.setPgActionId(activityId);
        this.setPgGood(true);
        this.setSellingPoint(product.getSellingPoint());
        String commissionAmount = "";
        // Commission is pgPrice times the commission rate, truncated toward zero to two decimals;
        // for example 59.9 × 0.05 = 2.995 gives "2.99". An empty price or a null rate leaves
        // commissionPrice as empty text. The rate goes through String.valueOf before BigDecimal
        // parses it.
        if (!TextUtils.isEmpty(product.getPgPrice()) && product.getCommissionRate() != null) {
            BigDecimal bigPrice = new BigDecimal(product.getPgPrice());
            BigDecimal bigRate = new BigDecimal(String.valueOf(product.getCommissionRate()));
            BigDecimal bigAmount = bigPrice.multiply(bigRate).setScale(2, RoundingMode.DOWN);
            commissionAmount = bigAmount.toString();
        }
        this.setCommissionPrice(commissionAmount);
        // The rate is stored as text next to the computed amount, so both travel with the bean.
        this.setRebateCommissionRate(product.getCommissionRate() + "");
        return this;
    }

    /**
     * Builds a new FloorItemGoodBean from this bean and leaves this bean unchanged. The same
     * coupon rule applies, using this bean's commodityPrice. Without coupon data, the new item's
     * couponShowType is "3".
     */
    public FloorItemGoodBean copyProduct(HomeCouponItemInfoBean couponResponse, String imgUrl, final String activityId) {
        final FloorItemGoodBean product = new FloorItemGoodBean();
        product.setCommodityName(this.getCommodityName());
        product.setSupplierCode(this.getSupplierCode());
        product.setCommodityCode(this.getCommodityCode());
        product.setIsLocalSales(this.isLocalSales());
        product.setCommodityPrice(this.getCommodityPrice());
        product.setCouponSpecialPrice(this.getCouponSpecialPrice());
        product.setOwnCommodity(this.getIsOwnCommodity());
        product.setImgVersion(this.getImgVersion());
        product.setCommodityType(!TextUtils.isEmpty(this.getCommodityType()) ? this.getCommodityType() : "0");
        product.setPriceTypeCode(!TextUtils.isEmpty(this.getPriceTypeCode()) ? this.getPriceTypeCode() : "0");
        product.setSnPrice(this.getSnPrice());
        if (couponResponse != null) {
            product.setCouponShowType(couponResponse.getCouponShowType());
            product.setCouponText(couponResponse.getCouponText());
            product.setCouponActiveId(couponResponse.getActivityId());
            //如果【优惠券类型】为【优惠券】，且【优惠券金额】小于【满赠价格】时，面价显示（【满赠价格】-【优惠券金额】）：99-10
            if (TextUtils.equals("1", couponResponse.getCouponShowType()) && !TextUtils.isEmpty(this.getCommodityPrice()) && !TextUtils.isEmpty(couponResponse.getCouponText())) {
                if (Utils.parseFloatSafe(couponResponse.getCouponText()) < Utils.parseFloatSafe(this.getCommodityPrice())) {
                    BigDecimal bigPrice = new BigDecimal(this.getCommodityPrice());
                    BigDecimal bigCoupon = new BigDecimal((couponResponse.getCouponText()));
                    BigDecimal result = bigPrice.subtract(bigCoupon);
                    String price = String.valueOf(result);
                    product.setCouponSpecialPrice(price);
                } else {
                    product.setCouponSpecialPrice(this.getCouponSpecialPrice());
                }
            } else {
                product.setCouponSpecialPrice(this.getCouponSpecialPrice());
            }
        } else {
            product.setCouponShowType("3");
        }
        // 是否是拼购商品
        product.setPgActionId(TextUtils.isEmpty(this.getPgActionId()) ? "" : this.getPgActionId());
        product.setPgGood(this.isPgGood());
        // imgUrl fills both the image URL and the commodity picture URL of the new item.
        // activityId is stored as given.
        product.setImgUrl(imgUrl);
        product.setActivityId(activityId);
        product.setCmmdtyPicUrl(imgUrl);
        product.setSellingPoint(this.getSellingPoint());
        product.setCommissionPrice(this.getCommissionPrice());
        product.setRebateCommissionRate(this.getRebateCommissionRate());
        return product;
    }

}
