package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * The page asking for a coupon's status, handed through the trade facade to the coupon module.
 */
public class QueryECStatusPage {
}
