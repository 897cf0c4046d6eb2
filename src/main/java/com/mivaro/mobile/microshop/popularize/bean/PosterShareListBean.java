/*
 * Turns server JSON into poster-share data through two independent constructors. The JSONObject
 * constructor fills only the four top-level link and QR-code strings. The JSONArray constructor
 * fills only postershareList, one PosterShareItemBean per object element, with twenty string
 * fields each. A bean built one way therefore has the other way's fields empty: null strings, or
 * an empty list. No value is converted or checked; prices, commission, rate and times all stay
 * strings.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosterShareListBean
{
	private String qrFlag;
	private String spQrCode;
	private String promoteUrl;
	private String spPageUrl;
    /**
     * This list is created at declaration, so it is never null, even when a constructor returns
     * early on null input.
     */
    private ArrayList<PosterShareItemBean> postershareList = new ArrayList<PosterShareItemBean>();

	/**
	 * On null input the constructor returns at once and all four strings stay null.
	 */
	public PosterShareListBean(
			 JSONObject json)
    {
    	if (null == json)
		{
            return;
		}
    	// isNull is true both for a missing key and for an explicit JSON null, so in either case
    	// promoteUrl and spPageUrl stay null.
    	if (!json.isNull("promoteUrl")) {
    		promoteUrl = json.optString("promoteUrl");
		}
        if (!json.isNull("spPageUrl")) {
        	spPageUrl = json.optString("spPageUrl");
        }
    	// These two fields are read without the isNull guard, so a missing key gives an empty
    	// string here, where promoteUrl or spPageUrl would be null.
    	spQrCode = json.optString("spQrCode");
    	qrFlag = json.optString("qrFlag");
    }

	public String getPromoteUrl() {
		return promoteUrl;
	}

	public String getSpQrCode() {
		return spQrCode;
	}

	public String getQrFlag() {
		return qrFlag;
	}

	public String getSpPageUrl() {
		return spPageUrl;
	}

	/**
	 * Only spPageUrl and promoteUrl have setters; spQrCode and qrFlag stay as the constructor left
	 * them.
	 */
	public void setSpPageUrl(String spPageUrl) {
		this.spPageUrl = spPageUrl;
	}

	public void setPromoteUrl(String promoteUrl) {
		this.promoteUrl = promoteUrl;
	}

	/**
	 * Builds one item per object element, in array order, and leaves the four top-level strings
	 * null. For example, [{"price":"9.9"}, "x", {}] gives two items: the first has price "9.9" and
	 * every other field null, and the second has every field null.
	 */
	public PosterShareListBean(JSONArray jsonArray)
    {
        if (null == jsonArray) {
            return;
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, such as a
                // string, a number or JSON null. That element is skipped and leaves no gap in the
                // list.
                if (null != jsonArray.optJSONObject(i)) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    PosterShareItemBean postershareItem = new PosterShareItemBean();
                    // Each key is copied only when it is present and not null, so any item field
                    // can be null independently of the others.
                    if (!json.isNull("activitySort")) {
                    	postershareItem.setActivitySort(json.optString("activitySort"));
                    }
                    if (!json.isNull("activityTitle")) {//活动标题
                    	postershareItem.setActivityTitle(json.optString("activityTitle"));
                    }
                    if (!json.isNull("activityUrl")) {//活动链接
                    	postershareItem.setActivityUrl(json.optString("activityUrl"));
                    }
                    if (!json.isNull("createTime")) {//创建时间
                    	postershareItem.setCreateTime(json.optString("createTime"));
                    }
                    if (!json.isNull("endTime")) {//活动结束时间
                    	postershareItem.setEndTime(json.optString("endTime"));
                    }
                    if (!json.isNull("posterType")) {//海报类型
                    	postershareItem.setPosterType(json.optString("posterType"));
                    }
                    if (!json.isNull("proActivityId")) {//活动id
                    	postershareItem.setProActivityId(json.optString("proActivityId"));
                    }
                    if (!json.isNull("sellingPoint")) {//卖点文字
                    	postershareItem.setSellingPoint(json.optString("sellingPoint"));
                    }
                    if (!json.isNull("shareText")) {//分享文案
                    	postershareItem.setShareText(json.optString("shareText"));
                    }
                    if (!json.isNull("startTime")) {//活动开始时间
                    	postershareItem.setStartTime(json.optString("startTime"));
                    }
                    if (!json.isNull("templateImgUrl")) {//海报模板图片链接
                    	postershareItem.setTemplateImgUrl(json.optString("templateImgUrl"));
                    }
                    if (!json.isNull("price")) {//商品价格
                    	postershareItem.setPrice(json.optString("price"));
                    }
                    if (!json.isNull("commission")) {//佣金
                    	postershareItem.setCommission(json.optString("commission"));
                    }
                    if (!json.isNull("qrcodeCoordinate")) {//二维码坐标
                    	postershareItem.setQrcodeCoordinate(json.optString("qrcodeCoordinate"));
                    }
                    if (!json.isNull("commodityCode")) {
                    	postershareItem.setCommodityCode(json.optString("commodityCode"));
                    }
                    if (!json.isNull("supplierCode")) {
                    	postershareItem.setSupplierCode(json.optString("supplierCode"));
                    }
                    if (!json.isNull("pgActiveId")) {
                    	postershareItem.setPgActiveId(json.optString("pgActiveId"));
                    }
                    if (!json.isNull("commodityType")) {
                    	postershareItem.setCommodityType(json.optString("commodityType"));
                    }
                    if (!json.isNull("priceTypeCode")) {
                    	postershareItem.setPriceTypeCode(json.optString("priceTypeCode"));
                    }
                    if (!json.isNull("rate")) {
                    	postershareItem.setRate(json.optString("rate"));
                    }
                    // The item is added even when no key matched, so an empty object still
                    // produces an item.
                    postershareList.add(postershareItem);
                }
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this bean.
     */
    public ArrayList<PosterShareItemBean> getPostershareList()
    {
        return postershareList;
    }

    /**
     * This is a non-static inner class: each item holds a reference to its enclosing
     * PosterShareListBean and can only be created through such an instance, as the array
     * constructor does.
     */
    public class PosterShareItemBean
    {
        private String activitySort;
        private String activityTitle;
        private String activityUrl;
        private String createTime;
        private String endTime;
        private String posterType;
		private String proActivityId;
        private String sellingPoint;
        private String shareText;
        private String startTime;
        private String templateImgUrl;
        /**
         * The price, commission and rate fields are stored as raw strings, and no numeric parsing
         * happens anywhere in this class.
         */
        private String price;
        private String commission;
        private String qrcodeCoordinate;
        
        private String commodityCode;
        private String supplierCode;
		private String pgActiveId;
		private String commodityType;
		private String priceTypeCode;
		private String rate;
		
        public String getActivitySort() {
			return activitySort;
		}
		public void setActivitySort(String activitySort) {
			this.activitySort = activitySort;
		}
		public String getActivityTitle() {
			return activityTitle;
		}
		public void setActivityTitle(String activityTitle) {
			this.activityTitle = activityTitle;
		}
		public String getActivityUrl() {
			return activityUrl;
		}
		public void setActivityUrl(String activityUrl) {
			this.activityUrl = activityUrl;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public String getPosterType() {
			return posterType;
		}
		public void setPosterType(String posterType) {
			this.posterType = posterType;
		}
		public String getProActivityId() {
			return proActivityId;
		}
		public void setProActivityId(String proActivityId) {
			this.proActivityId = proActivityId;
		}
		public String getSellingPoint() {
			return sellingPoint;
		}
		public void setSellingPoint(String sellingPoint) {
			this.sellingPoint = sellingPoint;
		}
		public String getShareText() {
			return shareText;
		}
		public void setShareText(String shareText) {
			this.shareText = shareText;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getTemplateImgUrl() {
			return templateImgUrl;
		}
		public void setTemplateImgUrl(String templateImgUrl) {
			this.templateImgUrl = templateImgUrl;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getCommission() {
			return commission;
		}
		public void setCommission(String commission) {
			this.commission = commission;
		}
		public String getQrcodeCoordinate() {
			return qrcodeCoordinate;
		}
		public void setQrcodeCoordinate(String qrcodeCoordinate) {
			this.qrcodeCoordinate = qrcodeCoordinate;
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
		public String getPgActiveId() {
			return pgActiveId;
		}
		public void setPgActiveId(String pgActiveId) {
			this.pgActiveId = pgActiveId;
		}
		public String getCommodityType() {
			return commodityType;
		}
		public void setCommodityType(String commodityType) {
			this.commodityType = commodityType;
		}
		public String getPriceTypeCode() {
			return priceTypeCode;
		}
		public void setPriceTypeCode(String priceTypeCode) {
			this.priceTypeCode = priceTypeCode;
		}
		public String getRate() {
			return rate;
		}
		public void setRate(String rate) {
			this.rate = rate;
		}

    }

}
