/*
 * Groups the ExchangeRmdNumCallback interface, which declares no methods.
 */
package com.mivaro.mobile.epa.exchangerandomnum.listener;

public class CallbackHolder {

    public interface ExchangeRmdNumCallback{
    }

}
