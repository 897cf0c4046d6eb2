/*
 * Represents one floor item, used as a banner entry, with title, image, link and ad data. Three
 * JSON constructors cover plain CMS items, "RM" ads (type 1, which sets isAd) and element-based
 * blocks. Two transferToThis factories build ad items (isAd2) from PromotionBean or AdSourceBean.
 * Each path that sets the main image also passes it to setImageUrl from BannerItem, so the banner
 * shows the same picture.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.base.task.bean.AdSourceBean;
import com.mivaro.mobile.base.task.bean.PromotionBean;
import com.mivaro.mobile.microshop.custom.banner.BannerItem;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 楼层模块
 */
public class FloorItemBean extends BannerItem{
	private String img;
	private String title;
	private String subtitle;
	private String url;
	/**
	 * Stays 0 when the plain constructor finds no "id" or when another constructor is used.
	 */
	private int id;
	private String color;

	/**
	 * 区块
	 */
	private String block;


	/**
	 * Set only by the type-1 constructor; isAd2 marks items built by transferToThis instead.
	 */
	private boolean isAd;
    private boolean isAd2;

    private String adApsUrl;
    private String adTime;
    private String adID;

    private String adComission;
    /**
     * Second creative image: crts element 1 in the type-1 constructor, or creative 1 in the
     * PromotionBean factory.
     */
    private String subImg;
    private String impressionId;
    /**
     * Filled only by the PromotionBean factory; it stays 0 otherwise.
     */
    private int ad2Position;//广告2在第几个位置

	public FloorItemBean() {
		super();
		isAd = false;
        isAd2 = false;
	}

	public FloorItemBean(JSONObject data) {
		super();
        isAd = false;
        isAd2 = false;
		if (data == null) {
			return;
		}
		if (!data.isNull("title")) {
			title = data.optString("title");
		}
		if (!data.isNull("subtitle")) {
			subtitle = data.optString("subtitle");
		}
		if (!data.isNull("img")) {
			img = data.optString("img");
		}
        // Called even when "img" is absent, so the banner then gets a null image.
        setImageUrl(img);

		if (!data.isNull("url")) {
			url = data.optString("url");
		}
		if (!data.isNull("id")) {
			id = data.optInt("id");
		}
	}

	/**
	 * 构造服务器返回RM内容
	 *
	 * @param data
	 * @param type
	 *            type为1，动态楼层
	 */
	public FloorItemBean(JSONObject data, int type) {
		super();
        isAd = false;
        isAd2 = false;

		if (data == null) {
			return;
		}

		// For any type other than 1, only the two ad flags are set and every field stays null.
		if (1 == type) {
			JSONObject object = data;
			isAd = true;

			if (!object.isNull("activityTitle")) {
				title = object.optString("activityTitle");
			}

			if (!object.isNull("activityTime")) {
				adTime = object.optString("activityTime");
			}

            if (!object.isNull("commissionRate")) {
                adComission = object.optString("commissionRate");
            }

			if (!object.isNull("clickUrl")) {
				url = object.optString("clickUrl");
			}

            if (!object.isNull("apsClickUrl")) {
                adApsUrl = object.optString("apsClickUrl");
            }

            if (!object.isNull("pid")) {
                adID = object.optString("pid");
            }

			// Without a "crts" array the constructor returns here, so setImageUrl is never called
			// and the item has no banner image.
			JSONArray array = object.optJSONArray("crts");
			if (array == null) {
				return;
			}
			for (int n = 0; n < array.length(); n++) {
				JSONObject imgObject = array.optJSONObject(n);
				if (imgObject == null) {
					continue;
				}
				// Only the first two creatives are read: index 0 gives the main image and tone
				// color, index 1 gives the sub image, and any further entries are ignored.
				if(n==0) {
                    if (!imgObject.isNull("adSrc")) {
                        img = imgObject.optString("adSrc");
                    }
                    setImageUrl(img);
                    if (!imgObject.isNull("tone")) {
                        color = imgObject.optString("tone");
                    }
                }else if (n==1) {
                    if (!imgObject.isNull("adSrc")) {
                        subImg = imgObject.optString("adSrc");
                    }
                }
			}
		}
	}

	/**
	 * 特殊节点，根据正式数据格式重新适配
	 *
	 * @param data
	 * @param useElementName
	 *            为true 使用elementName 作为title和elementDesc作为副标题
	 */
	public FloorItemBean(JSONObject data, boolean useElementName) {
		super();
        isAd = false;
        isAd2 = false;

		if (data == null) {
			return;
		}

		if (useElementName) {
			if (!data.isNull("elementName")) {
				title = data.optString("elementName");
			}
			if (!data.isNull("elementDesc")) {
				block = data.optString("elementDesc");
				subtitle = data.optString("elementDesc");
			}
		} else {
			if (!data.isNull("elementDesc")) {
				title = data.optString("elementDesc");
			}
		}

		// adID must be read before picUrl, because its presence decides how the picture URL is
		// built below.
		if (!data.isNull("advistismentCode")) {
			adID = data.optString("advistismentCode");
		}

        // With no ad code the picture goes through toImageUrl; with an ad code it goes through
        // toBaseUrl. For example, the same picUrl converts differently depending on whether
        // "advistismentCode" is present.
        if (!data.isNull("picUrl")) {
            String imgUrl;
            if (TextUtils.isEmpty(adID)) {
                imgUrl = ImageUrlUtil.toImageUrl(data.optString("picUrl"));
            } else {
                imgUrl = ImageUrlUtil.toBaseUrl(data.optString("picUrl"));

            }
        img = imgUrl;

        }
        // Runs even when picUrl is null, so the banner image can be null.
        setImageUrl(img);

		if (!data.isNull("linkUrl")) {
			url = data.optString("linkUrl");
		}

        if (!data.isNull("color")) {
            color = data.optString("color");
        }
	}

    /**
     * Builds an isAd2 item from a promotion. Title, time, commission, links, ad id and position
     * are copied, and the impression id is the one passed in. Creative 0 becomes the main and
     * banner image and creative 1 the sub image, so with one creative subImg stays null and with
     * none no image is set.
     */
    public static FloorItemBean transferToThis(PromotionBean bean, String impressionId) {
        FloorItemBean ad2bean = new FloorItemBean();
        ad2bean.isAd2 = true;
        ad2bean.title = bean.getTitle();
        ad2bean.adTime = bean.getAdTime();
        ad2bean.adComission = bean.getAdCommission();
        ad2bean.url = bean.getUrl();
        ad2bean.adApsUrl = bean.getApsUrl();
        ad2bean.adID = bean.getAdId();
        ad2bean.impressionId = impressionId;
        ad2bean.ad2Position = bean.getPosition();

        List<PromotionBean.CreativeBean> creativeBeanList = bean.getCreatives();
        PromotionBean.CreativeBean mainBean = null;
        PromotionBean.CreativeBean subBean = null;
        if (!ListUtils.isEmpty(creativeBeanList)) {
            mainBean = creativeBeanList.get(0);
            // 副图可能不存在
            subBean = creativeBeanList.size() > 1 ? creativeBeanList.get(1) : null;
            if (mainBean != null) {
                ad2bean.img = mainBean.getImgUrl();
                ad2bean.setImageUrl(ad2bean.img);

            }
            if (subBean != null) ad2bean.subImg = subBean.getImgUrl();
        }

        return ad2bean;
    }


    /**
     * Lighter variant for an AdSourceBean: only link, aps URL, ad id, image and the impression id
     * are set. Title, time, commission and position stay at their defaults.
     */
    public static FloorItemBean transferToThis(AdSourceBean bean, String impressionId) {

        FloorItemBean ad2bean = new FloorItemBean();
        ad2bean.isAd2 = true;
        ad2bean.url = bean.getUrl();
        ad2bean.adApsUrl = bean.getApsUrl();
        ad2bean.adID = bean.getAdId();
        ad2bean.impressionId = impressionId;
        ad2bean.img = bean.getImgUrl();
        ad2bean.setImageUrl(ad2bean.img);

        return ad2bean;

    }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getBlock() {
		return block;
	}

	public int getId() {
		return id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getColor() {
		return color;
	}


    public String getAdApsUrl() {
        return adApsUrl;
    }

    public void setAdApsUrl(String adApsUrl) {
        this.adApsUrl = adApsUrl;
    }

    public String getAdID() {
        return adID;
    }

    public String getAdTime() {
        return adTime;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public String getSubImg() {
        return subImg;
    }

    public String getAdComission() {
        return adComission;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isAd2() {
        return isAd2;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public int getAd2Position() {
        return ad2Position;
    }
}
