/*
 * Immutable pair of bank name and card number, set once in the constructor and read through
 * getters; being Serializable, instances can travel inside Java-serialized containers such as
 * Bundle extras.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

import java.io.Serializable;

public class BankCardInfo implements Serializable {

    private String bankName;
    private String cardNo;

    /**
     * 构造函数
     *
     * @param bankName bankName
     * @param cardNo   cardNo
     */
    public BankCardInfo(String bankName, String cardNo) {
        this.bankName = bankName;
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
