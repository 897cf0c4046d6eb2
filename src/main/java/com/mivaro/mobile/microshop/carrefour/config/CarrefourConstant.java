/*
 * Declares an interface with no members, so it supplies no constants or methods.
 */
package com.mivaro.mobile.microshop.carrefour.config;

public interface CarrefourConstant {
}
