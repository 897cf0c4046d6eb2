package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * How an order is paid: online before delivery (PREPARE_PAY), or on delivery in cash, by card
 * terminal, or by scanning a code at delivery or at shipping.
 */
public enum PayType {

    PREPARE_PAY, COD_CASH, COD_POS, COD_SCAN, COD_SCAN_SHIP
}
