/*
 * Holds one shop label's name and ID as public serializable fields.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

public class ShopLabels implements Serializable {

    /**
     * 标签名称
     */
    public String labelName;
    /**
     * 标签ID
     */
    public String id;
}
