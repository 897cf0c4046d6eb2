package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * The answer of the commodity status query: status 0 means the commodity can be shared.
 */
public class CommodityStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;

    public int getStatus() {
        return status;
    }
}
