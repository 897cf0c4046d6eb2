/*
 * Carries one recommended product's display data through plain getters and setters that store
 * values unchanged and derive nothing. Besides selfSupport, it also lacks StoreInfo.Commodity's
 * id, sequence, isAdd, commoditySellingPoint and commoditySubCode fields, so copying from that
 * class drops them.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

/**
 * Every field is a nullable String. This class has the same price and commission fields as
 * StoreInfo.Commodity but no selfSupport, so it has no name prefix like getSelfName.
 */
public class RecommendCommodity extends BaseObject {
	
	/**
	 * Serialization version id. Java serialization rejects a stream stored under a different id.
	 */
	private static final long serialVersionUID = -6005306430548726546L;
	private String commission;   
	private String ebuyPrice;    
	private String imgUrl;       
	private String merchant;     
	private String name;         
	private String partNumber;   
	/**
	 * priceType is plain text, and nothing in this class uses it to choose between ebuyPrice and
	 * salePrice.
	 */
	private String priceType;    
	private String salePrice;
	public String getCommission() {
		return commission;
	}
	public String getEbuyPrice() {
		return ebuyPrice;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getMerchant() {
		return merchant;
	}
	public String getName() {
		return name;
	}
	public String getPartNumber() {
		return partNumber;
	}
	public String getPriceType() {
		return priceType;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setCommission(String commission) {
		this.commission = commission;
	}
	public void setEbuyPrice(String ebuyPrice) {
		this.ebuyPrice = ebuyPrice;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}


}
