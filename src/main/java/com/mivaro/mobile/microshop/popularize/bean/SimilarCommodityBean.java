/*
 * Represents one commodity in a similar-items list and turns the server's JSON into such objects.
 * parseCommoditys walks a JSON array and hands each object to ParseCommodity. ParseCommodity fills
 * the fields and looks up the picture URL in a map keyed by commodity code plus supplier code,
 * which SimilarListBean builds first. Identity for equals, hashCode and list lookups is that code
 * pair. appendFiled relies on it to carry selection or coupon display state from an older list
 * onto a freshly parsed one. copyValue and copyCouponValue fill a bean from other commodity types
 * instead of JSON.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimilarCommodityBean extends BaseBean implements ICommodity {

	/**
	 * 商品名称
	 */
	private String commodityName;
	/**
	 * 商品编码
	 */
	private String commodityCode;
	/**
	 * 品牌方编码
	 */
	private String supplierCode;
	/**
	 * 商品价格
	 */
	private String commodityPrice;
	/**
	 * 让利专区活动价
	 */
	private String couponSpecialPrice;
	/**
	 * 佣金
	 */
	private String commissionPrice;
	/**
	 * 商品图片版本号
	 */
	private String imgVersion;
	/**
	 * 优惠券活动ID
	 */
	private String couponActiveId;
	/**
	 * 月销量（大POP、自营）
	 */
	private String monthlySales;
	/**
	 * 优惠后价格
	 */
	private String couponPrice;

	/*****************************************
	 * 代金券相关字段
	 ******************************************/

	/**
	 * 代金券面额
	 */
	private String couponAmount;
	/**
	 * 代金券是否是自营代金券
	 */
	@Deprecated
	private boolean isOwnCommodity;
	/**
	 * 代金券剩余份数
	 */
	private String couponRemainingAmount;

	/**
	 * Filled from the JSON "selected" string. When appendFiled runs outside coupon mode, it copies
	 * this flag over from a previous list.
	 */
	private boolean selected;// 是否已选择

	/**
	 * 商品类型
	 */
	private String commodityType = "";
	/**
	 * diy 换一换自定义，值1时商品会显示“换一换”内容
	 */
	private String mark = "";

	@Override
	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	/**
	 * Returns null both for a null array and for an array with no object elements, so callers get
	 * null rather than an empty list in those cases. Non-object elements are skipped, and the list
	 * is created only when the first object is found.
	 */
	static public List<SimilarCommodityBean> parseCommoditys(JSONArray jo, HashMap<String, String> map) {
		if (jo == null)
			return null;
		List<SimilarCommodityBean> coms = null;
		for (int i = 0; i < jo.length(); i++) {
			JSONObject jnc = jo.optJSONObject(i);
			if (jnc != null) {
				if (coms == null) {
					coms = new ArrayList<SimilarCommodityBean>();
				}
				coms.add(ParseCommodity(jnc,map));
			}
		}
		return coms;
	}

	/**
	 * optString yields an empty string for missing keys, so the unguarded string fields end up
	 * empty rather than null. The isNull-guarded fields further down keep their defaults instead.
	 * The map must be non-null because it is queried at the end.
	 */
	static public SimilarCommodityBean ParseCommodity(JSONObject data, HashMap<String, String> map) {
		SimilarCommodityBean com = new SimilarCommodityBean();

		com.setCommodityName(data.optString("commodityName"));
		com.setCommodityCode(data.optString("commodityCode"));
		com.setSupplierCode(data.optString("supplierCode"));
		// An empty or missing price becomes "0.00", so a JSON object without commodityPrice yields
		// "0.00" rather than an empty string.
		com.setCommodityPrice(TextUtils.isEmpty(data.optString("commodityPrice")) ? "0.00" : data.optString("commodityPrice"));
		com.setCouponSpecialPrice(TextUtils.isEmpty(data.optString("couponSpecialPrice")) ? "0.00" : data.optString("couponSpecialPrice"));
		// The commission is read from the "noConponCommision" key, so this key string must match
		// the server data exactly.
		com.setCommissionPrice(data.optString("noConponCommision"));
		com.setImgVersion(data.optString("imgVersion"));
		com.setCouponAmount(data.optString("couponAmount"));
		com.setCouponActiveId(data.optString("couponActiveId"));
		com.setMonthlySales(data.optString("monthlySales"));
		com.setCouponPrice(data.optString("couponPrice"));

		com.setCouponRemainingAmount(data.optString("couponRemainingAmount"));
		// Boolean.parseBoolean gives true only for "true" in any letter case; a missing, empty or
		// other value leaves the item unselected.
		com.setSelected(Boolean.parseBoolean(data.optString("selected")));
		// An empty or missing value is set to false directly; any other text goes through the same
		// parseBoolean rule as "selected".
		String isOwnCommodity = data.optString("isOwnCommodity");
		if (TextUtils.isEmpty(isOwnCommodity)) {
			com.setOwnCommodity(false);
		} else {
			com.setOwnCommodity(Boolean.parseBoolean(isOwnCommodity));
		}
		// Each isNull guard below leaves the field's default when the key is missing or JSON null:
		// commodityType and mark stay "", baoyou and saleStatus stay 0, and the other string
		// fields stay null.
		if (!data.isNull("commodityType"))
			com.commodityType = data.optString("commodityType");
		if (!data.isNull("mark"))
			com.mark = data.optString("mark");
		if (!data.isNull("priceType"))
			com.priceType = data.optString("priceType");
		// optInt coerces a numeric string such as "1" to 1. A value that cannot be read as a
		// number gives 0, the default postage case.
		if (!data.isNull("baoyou"))
			com.baoyou = data.optInt("baoyou");
		// The group-buy flag is set only for a non-empty id. An empty string is still stored in
		// pgActionId but leaves isPgGood false.
		if (!data.isNull("pgActionId"))// 拼购活动id
		{
			String pgActionId = data.optString("pgActionId");
			com.pgActionId = pgActionId;
			if (!TextUtils.isEmpty(pgActionId)) {
				com.setPgGood(true);
			}
		}
		if (!data.isNull("saleStatus"))
			com.saleStatus = data.optInt("saleStatus", 1);
		if (!data.isNull("pgNum")) {
			com.pgNum = data.optString("pgNum");
		}
		if (!data.isNull("snPrice")) {
			// Like the other prices, an empty snPrice becomes "0.00", but only when the key is
			// present; without the key, snPrice stays null.
			com.snPrice = TextUtils.isEmpty(data.optString("snPrice")) ? "0.00" : data.optString("snPrice");
		}
		if (!data.isNull("priceTypeCode")) {
			com.priceTypeCode = data.optString("priceTypeCode");
		}

		if (!data.isNull("rebateCommissionRate")) {
			com.rebateCommissionRate = data.optString("rebateCommissionRate");
		}

		// The lookup key is the plain concatenation of the two codes: commodity "1001" with
		// supplier "70" looks up "100170", which is how SimilarListBean fills the map. With no
		// entry, imgUrl stays null.
		if(com.getCommodityCode()!=null&&com.getSupplierCode()!=null){
			com.imgUrl = map.get(com.getCommodityCode()+com.getSupplierCode());
		}
		return com;
	}

	/**
	 * Copies per-item state from sourece onto matching items of res and returns res itself.
	 * indexOf uses equals, so items match when both commodity code and supplier code agree, and
	 * only the first match in res is updated. If ViewUtils2.isListEmpty reports either list empty,
	 * res comes back untouched.
	 */
	public static List<SimilarCommodityBean> appendFiled(List<SimilarCommodityBean> res, List<SimilarCommodityBean> sourece, boolean isCouponMode) {
		if (!ViewUtils2.isListEmpty(res) && !ViewUtils2.isListEmpty(sourece)) {
			for (int i = 0; i < sourece.size(); i++) {
				SimilarCommodityBean bean = sourece.get(i);
				int index = res.indexOf(bean);
				if (index != -1) {
					SuningLog.e(bean.toString());
					// Coupon mode copies only the coupon show type and text; the other mode copies
					// only the selected flag, so the two kinds of state never mix.
					if (isCouponMode) {
						res.get(index).setCouponShowType(bean.getCouponShowType());
						res.get(index).setCouponText(bean.getCouponText());
					} else {
						res.get(index).setSelected(bean.isSelected());
					}
				}
			}
		}
		return res;
	}

	/**
	 * Includes only the fields declared near the top of the class; group-buy, price-type, snPrice,
	 * imgUrl and mark values are left out. appendFiled logs this text for each match.
	 */
	@Override
	public String toString() {
		return "Commodity{" + "commodityName='" + commodityName + '\'' + ", commodityCode='" + commodityCode + '\'' + ", supplierCode='" + supplierCode + '\''
				+ ", commodityPrice='" + commodityPrice + '\'' + ", couponSpecialPrice='" + couponSpecialPrice + '\'' + ", commissionPrice='" + commissionPrice + '\''
				+ ", imgVersion='" + imgVersion + '\'' + ", couponActiveId='" + couponActiveId + '\'' + ", monthlySales='" + monthlySales + '\'' + ", couponPrice='" + couponPrice
				+ '\'' + ", couponAmount='" + couponAmount + '\'' + ", isOwnCommodity=" + isOwnCommodity + ", couponRemainingAmount='" + couponRemainingAmount + '\''
				+ ", selected=" + selected + '}';
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getCouponRemainingAmount() {
		return couponRemainingAmount;
	}

	public void setCouponRemainingAmount(String couponRemainingAmount) {
		this.couponRemainingAmount = couponRemainingAmount;
	}

	@Override
	public String getCommodityName() {
		return commodityName;
	}

	@Override
	public String getCommodityType() {
		return commodityType;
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

	public String getCouponSpecialPrice() {
		return couponSpecialPrice;
	}

	public void setCouponSpecialPrice(String couponSpecialPrice) {
		this.couponSpecialPrice = couponSpecialPrice;
	}

	public String getCommissionPrice() {
		return commissionPrice;
	}

	public void setCommissionPrice(String commissionPrice) {
		this.commissionPrice = commissionPrice;
	}

	public String getImgVersion() {
		return imgVersion;
	}

	public void setImgVersion(String imgVersion) {
		this.imgVersion = imgVersion;
	}

	@Override
	public String getCouponActiveId() {
		return couponActiveId;
	}

	public void setCouponActiveId(String couponActiveId) {
		this.couponActiveId = couponActiveId;
	}

	public String getMonthlySales() {
		return monthlySales;
	}

	public void setMonthlySales(String monthlySales) {
		this.monthlySales = monthlySales;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public boolean isOwnCommodity() {
		return isOwnCommodity;
	}

	public void setOwnCommodity(boolean isOwnCommodity) {
		this.isOwnCommodity = isOwnCommodity;
	}

	/**
	 * Set by ParseCommodity only when pgActionId is non-empty, or through setPgGood.
	 */
	private boolean isPgGood = false;// 是否是拼购商品

	public boolean isPgGood() {
		return isPgGood;
	}

	public void setPgGood(boolean pisPgGood) {
		this.isPgGood = pisPgGood;
	}

	/**
	 * Two beans are equal when commodityCode and supplierCode both match; every other field is
	 * ignored. A freshly parsed item therefore equals an older one whose selection or prices
	 * differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SimilarCommodityBean com = (SimilarCommodityBean) o;

		if (!commodityCode.equals(com.commodityCode)) {
			return false;
		}
		return supplierCode.equals(com.supplierCode);
	}

	/**
	 * Combines the same two fields as equals with the usual 31 multiplier, so equal beans share a
	 * hash in hash-based collections.
	 */
	@Override
	public int hashCode() {
		int result = commodityCode.hashCode();
		result = 31 * result + supplierCode.hashCode();
		return result;
	}

	/**
	 * Copies the core product, price and coupon fields from a Commodity. Group-buy, price-type,
	 * snPrice, imgUrl and mark fields are left as this bean already held them.
	 */
	public void copyValue(Commodity commodity) {
		setCommodityName(commodity.getCommodityName());
		setCommodityCode(commodity.getCommodityCode());
		setSupplierCode(commodity.getSupplierCode());
		setCommodityPrice(commodity.getCommodityPrice());
		setCouponSpecialPrice(commodity.getCouponSpecialPrice());
		setCommissionPrice(commodity.getCommissionPrice());
		setImgVersion(commodity.getImgVersion());
		setCouponActiveId(commodity.getCouponActiveId());
		setMonthlySales(commodity.getMonthlySales());
		setCouponPrice(commodity.getCouponPrice());
		setCouponAmount(commodity.getCouponAmount());
		setOwnCommodity(commodity.isOwnCommodity());
		setCouponRemainingAmount(commodity.getCouponRemainingAmount());
		setSelected(commodity.isSelected());

	}

	/**
	 * Fills only the two identity codes plus the coupon show type and text, which is what equals
	 * and coupon-mode appendFiled use.
	 */
	public void copyCouponValue(HomeCouponItemInfoBean commodity) {
		setCommodityCode(commodity.getCommodityCode());
		setCouponShowType(commodity.getCouponShowType());
		setCouponText(commodity.getCouponText());
		setSupplierCode(commodity.getSupplierCode());
	}

	private String pgActionId;
	private int saleStatus;// 0无货，1有货
	private String pgNum;// 拼购人数
	private String priceType;// (1：定价；2：买入价团购商品 )
	private String snPrice;
	private String priceTypeCode;// 零售价类型1-正常价(包括可享受移动专享价格的),4-拼购价

	private String imgUrl;
	private String rebateCommissionRate;

	@Override
	public String getPriceTypeCode() {
		return priceTypeCode;
	}

	public void setPriceTypeCode(String priceTypeCode) {
		this.priceTypeCode = priceTypeCode;
	}

	private String couponShowType;// 代金券商品展现方式
	private String couponText;// 代金券使用门槛和面额展示文案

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

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	private int baoyou; // 标示邮费（baoyou） 0:默认; 1：包邮

	@Override
	public int getBaoyou() {
		return baoyou;
	}

	public void setBaoyou(int baoyou) {
		this.baoyou = baoyou;
	}

	public String getPgActionId() {
		return pgActionId;
	}

	public void setPgActionId(String pgActionId) {
		this.pgActionId = pgActionId;
	}

	public int getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(int saleStatus) {
		this.saleStatus = saleStatus;
	}

	public String getPgNum() {
		return pgNum;
	}

	public void setPgNum(String pgNum) {
		this.pgNum = pgNum;
	}

	public String getSnPrice() {
		return snPrice;
	}

	public void setSnPrice(String snPrice) {
		this.snPrice = snPrice;
	}

	public void setCommodityType(String commodityType) {
		this.commodityType = commodityType;
	}

	/**
	 * Always returns null, since this bean stores no supplier type.
	 */
	@Override
	public String getSupplierType() {
		return null;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getRebateCommissionRate() {
		return rebateCommissionRate;
	}

	public void setRebateCommissionRate(String rebateCommissionRate) {
		this.rebateCommissionRate = rebateCommissionRate;
	}

}
