package com.mivaro.mobile.yunxin.ui.bean.feedback;

import java.io.Serializable;
import java.util.List;

public class FeedbackListEntity implements Serializable {
    private int resCode;
    private List<FeedbackEntity> resData;

    public int getResCode() {
        return resCode;
    }

    public List<FeedbackEntity> getResData() {
        return resData;
    }

    public static class FeedbackEntity implements Serializable {
        private String createTime;
        private String imgUrlA;
        private String imgUrlB;
        private String imgUrlC;
        private String problemDescribe;
        private int problemState;
        private String replyTime;
        private String userReply;
        private String videoImgUrl;
        private String videoUrl;

        public String getCreateTime() {
            return createTime;
        }

        public String getImgUrlA() {
            return imgUrlA;
        }

        public String getImgUrlB() {
            return imgUrlB;
        }

        public String getImgUrlC() {
            return imgUrlC;
        }

        public String getProblemDescribe() {
            return problemDescribe;
        }

        public int getProblemState() {
            return problemState;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getUserReply() {
            return userReply;
        }

        public String getVideoImgUrl() {
            return videoImgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
