/*
 * Declares an empty interface with no constants or methods.
 */
package com.mivaro.mobile.microshop.campus.constant;

public interface CampusConst {
}
