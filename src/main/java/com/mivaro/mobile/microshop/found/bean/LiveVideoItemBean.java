/*
 * Maps one live-room JSON object onto the public fields of a banner item, then parses its
 * commodityList into CommodityBean entries. Text fields stay null and numeric fields 0 whenever
 * their key is absent or JSON null, and optLong also turns unreadable numbers into 0. beginTime is
 * cut short before it is stored when it contains ".0".
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.custom.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LiveVideoItemBean:视频bean
 */
public class LiveVideoItemBean extends BannerItem {
    /**
     * 直播标题
     */
    public String title;
    /**
     * 房间ID
     */
    public long recordId;
    /**
     * 直播主播或者卖家的编号
     */
    public String custNo;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 头像
     */
    public String headPic;
    /**
     * 在线标志
     */
    public String onLineFlag;
    /**
     * 观看人数
     */
    public long mockCount;
    /**
     * 视频类别
     */
    public String videoUseType;
    /**
     * 宣传图
     */
    public String coverUrl;
    /**
     * im房间号
     */
    public String imRoomId;
    /**
     * 直播开始时间
     */
    public String startTime;
    /**
     * 创建时间
     */
    public String createDate;
    /**
     * 回播地址
     */
    public String replayUrl;
    /**
     * 是否是连麦
     */
    public long conferenceFlag;
    /**
     * Read from roomId as text, apart from imRoomId.
     */
    public String roomId;
    public String contentId;
    /**
     * 商品数量
     */
    public long productCount;

    /**
     * description, endDate and location below are copied as text under their own keys and stay
     * null when absent.
     */
    public String description;

    public String endDate;

    public String location;
    /**
     * 直播类型
     */
    public long liveType;
    /**
     * 开始时间
     */
    public String beginTime;
    /**
     * 主播的标签
     */
    public String labelName;
    /**
     * 商品图片
     */
    public String productImg;

    /**
     * 达人的文章Id
     */
    public long talentId;

    /**
     * 达人的标题
     */
    public String talentTitle;

    public List<CommodityBean> commodityList;
    /**
     * Filled by the constructor from commodityList; it starts empty, so it is not null after
     * construction unless reassigned.
     */
    public List<CommodityBean> mCommodityBeanList = new ArrayList<CommodityBean>();

    /**
     * A null object leaves every field at its default and mCommodityBeanList empty. Keys are read
     * one by one, so a bad value under one key only affects that field.
     */
    public LiveVideoItemBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Numeric keys are guarded with isNull as well, so absent and null values both leave 0,
        // while a string such as "1" is coerced to 1.
        if (!jsonObject.isNull("conferenceFlag")) {
            conferenceFlag = jsonObject.optLong("conferenceFlag");
        }

        if (!jsonObject.isNull("contentId")) {
            contentId = jsonObject.optString("contentId");
        }

        if (!jsonObject.isNull("coverUrl")) {
            coverUrl = jsonObject.optString("coverUrl");
        }

        if (!jsonObject.isNull("createDate")) {
            createDate = jsonObject.optString("createDate");
        }

        if (!jsonObject.isNull("custNo")) {
            custNo = jsonObject.optString("custNo");
        }

        if (!jsonObject.isNull("description")) {
            description = jsonObject.optString("description");
        }

        if (!jsonObject.isNull("endDate")) {
            endDate = jsonObject.optString("endDate");
        }

        if (!jsonObject.isNull("headPic")) {
            headPic = jsonObject.optString("headPic");
        }

        if (!jsonObject.isNull("imRoomId")) {
            imRoomId = jsonObject.optString("imRoomId");
        }

        if (!jsonObject.isNull("labelName")) {
            labelName = jsonObject.optString("labelName");
        }

        if (!jsonObject.isNull("liveType")) {
            liveType = jsonObject.optLong("liveType");
        }

        if (!jsonObject.isNull("location")) {
            location = jsonObject.optString("location");
        }

        // mockCount is read as a number; a value that cannot be parsed leaves 0.
        if (!jsonObject.isNull("mockCount")) {
            mockCount = jsonObject.optLong("mockCount");
        }

        if (!jsonObject.isNull("nickName")) {
            nickName = jsonObject.optString("nickName");
        }

        // onLineFlag is kept as a string, so "1" and 1 both read as "1".
        if (!jsonObject.isNull("onLineFlag")) {
            onLineFlag = jsonObject.optString("onLineFlag");
        }

        if (!jsonObject.isNull("productCount")) {
            productCount = jsonObject.optLong("productCount");
        }

        if (!jsonObject.isNull("productImg")) {
            productImg = jsonObject.optString("productImg");
        }

        if (!jsonObject.isNull("recordId")) {
            recordId = jsonObject.optLong("recordId");
        }

        if (!jsonObject.isNull("replayUrl")) {
            replayUrl = jsonObject.optString("replayUrl");
        }

        if (!jsonObject.isNull("roomId")) {
            roomId = jsonObject.optString("roomId");
        }

        if (!jsonObject.isNull("startTime")) {
            startTime = jsonObject.optString("startTime");
        }

        // talentId is numeric and talentTitle is text; both stay at their defaults when absent.
        if (!jsonObject.isNull("talentId")) {
            talentId = jsonObject.optLong("talentId");
        }

        if (!jsonObject.isNull("talentTitle")) {
            talentTitle = jsonObject.optString("talentTitle");
        }

        if (!jsonObject.isNull("title")) {
            title = jsonObject.optString("title");
        }

        if (!jsonObject.isNull("videoUseType")) {
            videoUseType = jsonObject.optString("videoUseType");
        }

        if (!jsonObject.isNull("beginTime")) {
            String optBeginTime = jsonObject.optString("beginTime");
            // Any value containing ".0" loses its last two characters, so "10:00:00.0" becomes
            // "10:00:00"; values without it are copied unchanged.
            if (optBeginTime.contains(".0")) {
                beginTime = optBeginTime.substring(0,optBeginTime.length()-2);
            } else{
                beginTime = jsonObject.optString("beginTime");
            }
        }

        if (!jsonObject.isNull("commodityList")) {
            try {
                // getJSONArray throws when commodityList is not an array; the exception is caught
                // and printed, and the list stays empty.
                JSONArray commodityList = jsonObject.getJSONArray("commodityList");
                for (int i = 0; i < commodityList.length(); i++) {
                    // Non-object entries are skipped, so the list can be shorter than the array.
                    if (commodityList.optJSONObject(i) != null){
                        CommodityBean commodityBean = new CommodityBean(commodityList.optJSONObject(i));
                        this.mCommodityBeanList.add(commodityBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
