/*
 * An empty interface: it declares no constants or methods, so implementing it adds nothing.
 */
package com.mivaro.mobile.microshop.home.configs;

public interface HomeConstant {

}
