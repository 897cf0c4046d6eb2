/*
 * Maps a feed card's bottom buttons. Gson fills bottomBtn from the JSON key "data", and each
 * BottomBtn takes its public fields from the matching JSON keys.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <h2>Feed流 信息气泡</h2>
 */
public class FeedFirstPageInfoEntity {

    public class BottomBtn {
        public String feedId;//当前feed流卡片对应的sid
        public String status;//当前状态
        public String btnName;//按钮名称
        public String action;//业务唯一标识
        public String btnIndex;//每个按钮有唯一的标识
        public String actionParam;//扩展字段
        public String actionType;//功能标识
    }

    public void setBottomBtn(List<BottomBtn> bottomBtn) {
        this.bottomBtn = bottomBtn;
    }

    public List<BottomBtn> getBottomBtn() {
        return bottomBtn;
    }

    @SerializedName("data")
    private List<BottomBtn> bottomBtn;
}
