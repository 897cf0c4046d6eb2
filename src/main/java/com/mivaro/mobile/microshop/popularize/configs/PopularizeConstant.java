/*
 * Empty interface that declares no constants or methods, so it serves only as a type.
 */
package com.mivaro.mobile.microshop.popularize.configs;

public interface PopularizeConstant {
}
