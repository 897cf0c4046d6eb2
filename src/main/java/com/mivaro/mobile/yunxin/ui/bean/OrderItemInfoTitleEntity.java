package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

/**
 * 订单弹窗的标题项
 */
public class OrderItemInfoTitleEntity implements Serializable {
}
