package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * Answer of a trade sub-module (see TransactionService), handed through the facade as it is.
 */
public interface AddCartCallback {
}
