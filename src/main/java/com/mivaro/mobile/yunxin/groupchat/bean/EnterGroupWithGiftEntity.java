package com.mivaro.mobile.yunxin.groupchat.bean;

import java.io.Serializable;
import java.util.List;

public class EnterGroupWithGiftEntity implements Serializable {
    private String returnCode;
    private List rewardList;

    public String getReturnCode() {
        return returnCode;
    }

    public List getRewardList() {
        return rewardList;
    }

    public static class Reward implements Serializable {
        private String rewardAmount;

        public String getRewardAmount() {
            return rewardAmount;
        }
    }
}
