/*
 * Declares an empty interface with no constants or methods.
 */
package com.mivaro.mobile.microshop.suxiaopu.config;

public interface SuXPConstant {
}
