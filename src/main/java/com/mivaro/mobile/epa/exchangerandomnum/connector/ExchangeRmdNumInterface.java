/*
 * Declares one method that returns an initialization random number as a string.
 */
package com.mivaro.mobile.epa.exchangerandomnum.connector;

public interface ExchangeRmdNumInterface {
    /**
     * @return String 初始化随机数
     */
    public String getRandomNum();
}
