package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

/**
 * 渠道业务信息中的顾客身份：超级会员（superStats "1"）与 VIP（vipStats "1"）
 */
public class CustomerInfoEntity implements Serializable {
    private String superStats;
    private String vipStats;

    public String getSuperStats() {
        return superStats;
    }

    public String getVipStats() {
        return vipStats;
    }
}
