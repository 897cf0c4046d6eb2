/*
 * Declares an empty interface with no constants or methods.
 */
package com.mivaro.mobile.microshop.limitsale.configs;

public interface CommonConfig {
}
