/*
 * Response wrapper carrying an order detail payload in data, with success preset to "1".
 */
package com.mivaro.mobile.microshop.lachine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

public class LaH5OrderDetailBean extends BaseBean {
    public LaCusOrderDetailInfo data;
    public String success = "1";
}
