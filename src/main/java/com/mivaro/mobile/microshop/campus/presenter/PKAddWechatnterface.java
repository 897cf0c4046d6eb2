/*
 * Callback receiving a wchat value and a type, both passed as strings.
 */
package com.mivaro.mobile.microshop.campus.presenter;

public interface PKAddWechatnterface {
    void addWechat(String wchat, String type);
}
