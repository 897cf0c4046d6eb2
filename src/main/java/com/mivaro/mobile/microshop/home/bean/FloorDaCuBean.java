/*
 * Models a promotion floor as a list of items, each with a color, a picture URL and a link. The
 * JSON constructor builds items from a CMS array. The nested transferToThis turns an AdSourceBean
 * into an item marked isAd2, and setDacuList replaces the whole list at once.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.base.task.bean.AdSourceBean;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 楼层大促
 */
public class FloorDaCuBean extends BaseBean {
	/**
	 * One promotion item. It is filled either field by field from CMS data or, for ad-sourced
	 * items, through transferToThis, which also sets the ad fields.
	 */
	public static class FloorDaCuItemBean extends BaseBean {
		private String color;
		private String picUrl;
		private String linkUrl;

        /**
         * True only for items made by transferToThis.
         */
        private boolean isAd2;
        private String impressionId;
        private String adId;
        private String adApsUrl;

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}


        public String getAdId() {
            return adId;
        }

        public String getAdApsUrl() {
            return adApsUrl;
        }

        public String getImpressionId() {
            return impressionId;
        }

        public boolean isAd2() {
            return isAd2;
        }

        /**
         * Copies link, aps URL, ad id and image from the ad source and records the impression id
         * passed in. Color stays null, and the image URL is used as it is, without ImageUrlUtil
         * conversion.
         */
        public static FloorDaCuItemBean transferToThis(AdSourceBean bean, String impressionId) {

            FloorDaCuItemBean ad2bean = new FloorDaCuItemBean();
            ad2bean.isAd2 = true;
            ad2bean.linkUrl = bean.getUrl();
            ad2bean.adApsUrl = bean.getApsUrl();
            ad2bean.adId = bean.getAdId();
            ad2bean.impressionId = impressionId;

            ad2bean.picUrl = bean.getImgUrl();

            return ad2bean;

        }
	}

	/** 楼层包含元素 */
	private List<FloorDaCuItemBean> dacuList = new ArrayList<FloorDaCuItemBean>();

	public FloorDaCuBean() {
		super();
	}

	public FloorDaCuBean(JSONArray data) {
		super();

		if (data == null) {
			return;
		}

		// The try sits inside the loop, so a non-object element throws, is logged and skipped, and
		// the loop goes on with the next index. Every element that parses well still gets an item,
		// even one with every field null.
		for (int i = 0; i < data.length(); i++) {
			FloorDaCuItemBean dacuBean = new FloorDaCuItemBean();
			try {
				if (!data.getJSONObject(i).isNull("color")) {
					dacuBean.setColor(data.getJSONObject(i).optString("color"));
				}

				// CMS picture paths are converted by ImageUrlUtil.toImageUrl before storing.
				if (!data.getJSONObject(i).isNull("picUrl")) {
					dacuBean.setPicUrl(ImageUrlUtil.toImageUrl(data
							.getJSONObject(i).optString("picUrl")));
				}

				if (!data.getJSONObject(i).isNull("linkUrl")) {
					dacuBean.setLinkUrl(data.getJSONObject(i).optString(
							"linkUrl"));
				}

				dacuList.add(dacuBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears and refills the existing list instead of swapping the reference, so a list obtained
	 * earlier from getDacuList sees the new items.
	 */
	public void setDacuList(List<FloorDaCuItemBean> beans) {
		this.dacuList.clear();
		this.dacuList.addAll(beans);
	}

	public List<FloorDaCuItemBean> getDacuList() {
		return dacuList;
	}
}
