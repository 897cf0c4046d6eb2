/*
 * Carries one product line for the cart and quick-buy calls, with every value held as a string. It
 * can nest further product lines in three lists, so a whole product tree can pass between Android
 * components through a Parcel. writeToParcel and the Parcel constructor must visit the fields in
 * exactly the same order, because a Parcel stores values without field names. Any new field has to
 * be added at the same position in both. The nested lists reuse CREATOR, so each child is written
 * and read recursively.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductParam implements Parcelable {
	public String source;// 【 来源 】
	public String itemNo;// 【 商品行号 】
	public String activityType;// 【 活动类型 】
	public String subActivityType;// 【 子活动类型 】
	public String activityId;// 【 活动id 】
	public String cmmdtyCode;// 【 商品号 】
	public String uuid;// 【 唯一标记 】
	public String cmmdtyName;// 【 商品描述 】
	public String shopCode;// 【 商家编码 】
	public String shopAddCode;// 【 店铺地址编码 】
	public String shopName;// 【 店铺名称 】
	public String cmmdtyQty;// 【 商品数量 】
	public String salesPrice;// 【 销售价 】
	public String overSeasFlag;// 【 进出口标识 】
	public String sceneId;// 【 场景编号 】
	public String accessoryRelationID; // 【 关联关系ID 】
	public String verfifyCode;// 【 验证码 】
	public String serveCode;// 【 服务商品编号 】
	public String supplierCode;// 【 服务品商供应商 】
	public String isCollocation;// 【 可选标识 】
	public String payPeriods;// 【 分期数 】
	public String interest;// 【 分期优惠 】
	public String twoSource;// 【 来源 】
	public String talentUnion;// 【 达人信息 】
	public String serviceStoreCode;// 【 服务门店编号 】
	public String serviceStoreName; // 【 服务门店名称 】
	public String commodityType;// 【 商品类型 】
	public List<ProductParam> extendInfoList; // 【拓展信息列表 】
	public List<ProductParam> subInfoList; // 【父子商品，绑定商品销售信息详情】
	public List<ProductParam> serveCodeItemsInfoList;// 数组    【 服务关联商品 】

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order differs from the field declarations: uuid, sceneId and verfifyCode come near
		// the end. Only the match with the reading constructor matters.
		dest.writeString(this.source);
		dest.writeString(this.itemNo);
		dest.writeString(this.activityType);
		dest.writeString(this.subActivityType);
		dest.writeString(this.activityId);
		dest.writeString(this.cmmdtyCode);
		dest.writeString(this.cmmdtyName);
		dest.writeString(this.shopCode);
		dest.writeString(this.shopAddCode);
		dest.writeString(this.shopName);
		dest.writeString(this.cmmdtyQty);
		dest.writeString(this.salesPrice);
		dest.writeString(this.overSeasFlag);
		dest.writeString(this.accessoryRelationID);
		dest.writeString(this.serveCode);
		dest.writeString(this.supplierCode);
		dest.writeString(this.isCollocation);
		dest.writeString(this.payPeriods);
		dest.writeString(this.interest);
		dest.writeString(this.twoSource);
		dest.writeString(this.talentUnion);
		dest.writeString(this.serviceStoreCode);
		dest.writeString(this.serviceStoreName);
		dest.writeString(this.commodityType);
		dest.writeString(this.uuid);
		dest.writeString(this.sceneId);
		dest.writeString(this.verfifyCode);
		// writeTypedList records a null list differently from an empty one and writes each element
		// with its own writeToParcel. Nesting therefore goes as deep as the data does.
		dest.writeTypedList(this.extendInfoList);
		dest.writeTypedList(this.subInfoList);
		dest.writeTypedList(this.serveCodeItemsInfoList);
	}

	/**
	 * Leaves every field null, including the three lists.
	 */
	public ProductParam() {
	}

	protected ProductParam(Parcel in) {
		this.source = in.readString();
		this.itemNo = in.readString();
		this.activityType = in.readString();
		this.subActivityType = in.readString();
		this.activityId = in.readString();
		this.cmmdtyCode = in.readString();
		this.cmmdtyName = in.readString();
		this.shopCode = in.readString();
		this.shopAddCode = in.readString();
		this.shopName = in.readString();
		this.cmmdtyQty = in.readString();
		this.salesPrice = in.readString();
		this.overSeasFlag = in.readString();
		this.accessoryRelationID = in.readString();
		this.serveCode = in.readString();
		this.supplierCode = in.readString();
		this.isCollocation = in.readString();
		this.payPeriods = in.readString();
		this.interest = in.readString();
		this.twoSource = in.readString();
		this.talentUnion = in.readString();
		this.serviceStoreCode = in.readString();
		this.serviceStoreName = in.readString();
		this.commodityType = in.readString();
		this.uuid = in.readString();
		this.sceneId = in.readString();
		this.verfifyCode = in.readString();
		// createTypedArrayList gives null when the list was written as null, so these lists can be
		// null after reading. The three lists must be read in the order they were written.
		this.extendInfoList = in.createTypedArrayList(ProductParam.CREATOR);
		this.subInfoList = in.createTypedArrayList(ProductParam.CREATOR);
		this.serveCodeItemsInfoList = in.createTypedArrayList(ProductParam.CREATOR);
	}

	public static final Creator<ProductParam> CREATOR = new Creator<ProductParam>() {
		@Override
		public ProductParam createFromParcel(Parcel source) {
			// Used by Android when unparcelling, and by the nested list reads in the Parcel
			// constructor.
			return new ProductParam(source);
		}

		@Override
		public ProductParam[] newArray(int size) {
			// The returned array's slots are all null until filled.
			return new ProductParam[size];
		}
	};
}
