/*
 * Plain public-field holder for one income order and its item list, with no accessors.
 */
package com.mivaro.mobile.microshop.entity;

import java.util.List;

public class IncomeOrderDetail {
    public String customerAccount;
    public String orderNo;
    public String orderStatus;
    public String createTime;
    public List<IncomeOrderItem> itemList;
}
