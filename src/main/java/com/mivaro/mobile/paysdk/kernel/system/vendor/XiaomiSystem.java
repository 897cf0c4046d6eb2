package com.mivaro.mobile.paysdk.kernel.system.vendor;

/**
 * <p>
 * 针对不同品牌的系统适配
 */
public class XiaomiSystem  extends DefaultSystem{
}
