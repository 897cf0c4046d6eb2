package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare;

import java.io.Serializable;

/**
 * 素材分享消息的内容（消息内容 JSON）：渠道与素材
 */
public class YXMaterialShareEntity implements Serializable {

    private String channel;
    private YXMaterialShareEntity.ContentBean content;
    private YXMaterialShareEntity.EventBean YG_XD_Event;

    public String getChannel() {
        return channel;
    }

    public YXMaterialShareEntity.ContentBean getContent() {
        return content;
    }

    public YXMaterialShareEntity.EventBean getYG_XD_Event() {
        return YG_XD_Event;
    }

    /**
     * 素材点击事件：跳转地址
     */
    public static class EventBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ContentBean implements Serializable {
        private String contentType;
        private String contentLabel;
        private String coverImage;
        private String materialTitle;

        public String getContentType() {
            return contentType;
        }

        public String getContentLabel() {
            return contentLabel;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getMaterialTitle() {
            return materialTitle;
        }
    }
}
