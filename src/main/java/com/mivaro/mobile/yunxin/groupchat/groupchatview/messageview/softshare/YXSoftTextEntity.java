package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare;

import java.io.Serializable;
import java.util.List;

/**
 * 图文分享消息的内容（消息内容 JSON）：模板、标题、描述、图片、文章地址与统计信息
 */
public class YXSoftTextEntity implements Serializable {

    private String template;
    private String title;
    private String desc;
    private List<String> pics;
    private String articleUrl;
    private YXSoftTextEntity.Extra extra;

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public YXSoftTextEntity.Extra getExtra() {
        return extra;
    }

    public static class Extra implements Serializable {
        private String pageId;
        private String pageTitle;

        public String getPageId() {
            return pageId;
        }

        public String getPageTitle() {
            return pageTitle;
        }
    }
}
