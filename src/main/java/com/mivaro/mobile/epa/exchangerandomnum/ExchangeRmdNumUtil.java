/*
 * Gives callers an ExchangeRmdNumInterface by delegating to ExchangeRmdNumFactory, which returns a
 * new ExchangeRmdNumBean while no instance is cached.
 */
package com.mivaro.mobile.epa.exchangerandomnum;

import com.mivaro.mobile.epa.exchangerandomnum.provider.ExchangeRmdNumFactory;
import com.mivaro.mobile.epa.exchangerandomnum.connector.ExchangeRmdNumInterface;

/**
 * 交易随机数对外接口
 *
 */
public class ExchangeRmdNumUtil {
    /**
     * 获取接口实例
     */
    public static ExchangeRmdNumInterface getInterface() {
        return ExchangeRmdNumFactory.getInstance();
    }

    public interface ExchangeRmdNumListener {
    }
}
