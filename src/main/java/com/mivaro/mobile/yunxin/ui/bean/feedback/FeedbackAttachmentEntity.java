package com.mivaro.mobile.yunxin.ui.bean.feedback;

import java.io.Serializable;

public class FeedbackAttachmentEntity implements Serializable {
    private String localPath;
    private String thumbnailLocalPath;
    private String thumbnailUrl;
    private String url;

    public FeedbackAttachmentEntity(String url, String thumbnailUrl, String localPath, String thumbnailLocalPath) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.localPath = localPath;
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
