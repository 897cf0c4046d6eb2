/*
 * getInstance returns the cached instance when one is set. Otherwise it returns a new
 * ExchangeRmdNumBean that is not stored, so each such call gets a distinct object.
 */
package com.mivaro.mobile.epa.exchangerandomnum.provider;

import com.mivaro.mobile.epa.exchangerandomnum.bean.ExchangeRmdNumBean;
import com.mivaro.mobile.epa.exchangerandomnum.connector.ExchangeRmdNumInterface;

/**
 * Static factory supplying the ExchangeRmdNumInterface implementation
 *
 */
public class ExchangeRmdNumFactory {

    private static ExchangeRmdNumBean instance;
    public static ExchangeRmdNumInterface getInstance() {
        return instance == null ? new ExchangeRmdNumBean() : instance;
    }

}
