package com.mivaro.mobile.ebuy.transaction.service.model;

/**
 * The module that calls the transaction service.
 */
public enum TSInjectSource {
    CHAT
}
