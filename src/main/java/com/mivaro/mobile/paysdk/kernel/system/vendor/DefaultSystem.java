package com.mivaro.mobile.paysdk.kernel.system.vendor;

import android.content.Context;

import com.mivaro.mobile.paysdk.kernel.system.AndroidSystem;

/**
 * <p>
 * 系统适配的默认实现；各品牌的适配继承它，只覆盖需要特殊处理的方法.
 */
public class DefaultSystem implements AndroidSystem {

    /**
     * 默认系统无需额外设置.
     */
    @Override
    public void init(Context context) {
    }
}
