package com.mivaro.mobile.yunxin.ui.bean.feedback;

import java.io.Serializable;
import java.util.List;

public class FeedbackTypeListEntity implements Serializable {
    private int resCode;
    private List<FeedbackTypeEntity> resData;

    public int getResCode() {
        return resCode;
    }

    public List<FeedbackTypeEntity> getResData() {
        return resData;
    }

    public static class FeedbackTypeEntity implements Serializable {
        private String dictKey;
        private String dictValue;
        private String extra1;
        private boolean selected;

        public String getDictKey() {
            return dictKey;
        }

        public String getDictValue() {
            return dictValue;
        }

        public String getExtra1() {
            return extra1;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
