/*
 * Declares an interface with no constants or methods at all.
 */
package com.mivaro.mobile.microshop.mine.config;

public interface MineConstant {
}
