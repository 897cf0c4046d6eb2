/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.mivaro.mobile.microshop.home.interfaces;

public interface ITabSelector {
}
