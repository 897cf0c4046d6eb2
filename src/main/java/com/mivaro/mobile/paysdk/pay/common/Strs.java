package com.mivaro.mobile.paysdk.pay.common;

public interface Strs {
}
