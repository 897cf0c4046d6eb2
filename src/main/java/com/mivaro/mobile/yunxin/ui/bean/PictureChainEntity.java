package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图文链接消息：标题文字与带跳转的图片
 */
public class PictureChainEntity implements Serializable {
    private DialogBean dialog;

    public DialogBean getDialog() {
        return dialog;
    }

    public static class DialogBean implements Serializable {
        private List<ImgListBean> imgList;
        private List<TitleBean> title;

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public List<TitleBean> getTitle() {
            return title;
        }

        public static class ImgListBean implements Serializable {
            private EventBean event;
            private String imgUrl;

            public EventBean getEvent() {
                return event;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public static class EventBean implements Serializable {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class TitleBean implements Serializable {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
