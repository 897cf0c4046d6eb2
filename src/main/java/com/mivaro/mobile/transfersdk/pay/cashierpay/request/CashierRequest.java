package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;

/**
 * 请求的基类
 */
public abstract class CashierRequest<T> extends BaseRequestListener {
}
