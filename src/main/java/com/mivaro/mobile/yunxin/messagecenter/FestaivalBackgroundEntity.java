package com.mivaro.mobile.yunxin.messagecenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 宿主缓存的节日氛围配置（ebuy_head_atm）中消息中心页头的部分
 */
public class FestaivalBackgroundEntity {

    @SerializedName("xxzx_head")
    private XxzxHeadBean xxzxHead;

    public XxzxHeadBean getXxzxHead() {
        return xxzxHead;
    }

    public static class XxzxHeadBean {

        private List<TagBeanXXXXXXX> tag;

        public List<TagBeanXXXXXXX> getTag() {
            return tag;
        }

        public static class TagBeanXXXXXXX {

            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
