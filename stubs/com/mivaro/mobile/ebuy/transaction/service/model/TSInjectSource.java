/*
 * Stand-in for the transaction SDK's caller modules (com.mivaro.mobile.ebuy.transaction.service).
 */
package com.mivaro.mobile.ebuy.transaction.service.model;

/**
 * The module that calls the transaction service.
 */
public enum TSInjectSource {
    CHAT
}
